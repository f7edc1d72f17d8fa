package com.allevia.Utilities;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the email addresses and phone numbers that the forms take.
 */
public class FormValidation {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A phone number has 10 digits, or up to 13 with its country code, and may start with '+' and
     * hold '-' between digits.
     */
    public static boolean isValidPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.matches("\\+?[0-9]+(-[0-9]+)*")) {
            return false;
        }
        int digits = phone.replaceAll("[^0-9]", "").length();
        return digits >= 10 && digits <= 13;
    }
}
