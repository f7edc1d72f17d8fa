/*
 * Callback contract that reports through a boolean whether user data was updated.
 */
package com.allevia.Interfaces;

public interface UserDataUpdate {
    void isUserDataUpdated(boolean status);
}
