/*
 * Builds a UserModel from login details and stores it with DatabaseHandler.addUserData in a single
 * call; the model is not kept afterwards.
 */
package com.allevia.LoginInstanceData;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.UserModel;

public class LoginSession {

    public void saveUser(DatabaseHandler db, String firebaseId,String userName,String userEmail,String userProfilePic){
        UserModel user=new UserModel();
        user.setFirebaseId(firebaseId);
        user.setUserName(userName);
        user.setUserEmail(userEmail);
        // Phone, city and country are not known at this point, so they are stored as empty strings
        // rather than left null.
        user.setUserPhone("");
        user.setUserProfilePic(userProfilePic);
        user.setUserCity("");
        user.setUserCountry("");
        db.addUserData(user);
    }
}
