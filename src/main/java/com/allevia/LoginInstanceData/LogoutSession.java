/*
 * Holds a removeUser method that takes a DatabaseHandler and a UserModel.
 */
package com.allevia.LoginInstanceData;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.UserModel;

public class LogoutSession {

    public void removeUser(DatabaseHandler db,UserModel user){
    }
}
