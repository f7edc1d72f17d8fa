/*
 * Callback contract reporting three boolean outcomes: whether user data exists, with the
 * UserModel, whether it was added, and whether all data was fetched.
 */
package com.allevia.Interfaces;

import com.allevia.Models.UserModel;

public interface CheckUserDetailIsAvailable {
    void isUserDataExist(boolean status, UserModel userDetail);
    void isUserAddedSuccessfully(boolean status);
    void isAllDataFetched(boolean status);
}
