/*
 * Pins down which inputs FormValidation accepts. An email needs a dotted domain after the "@", and
 * a phone number is judged by its digit count with "+" allowed only at the front. Empty strings
 * fail both checks.
 */
package com.allevia.Utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormValidationTest {

    @Test
    public void emailAddresses() {
        assertTrue(FormValidation.isValidEmail("ann@example.com"));
        assertFalse(FormValidation.isValidEmail("ann@example"));
        assertFalse(FormValidation.isValidEmail("ann.example.com"));
        assertFalse(FormValidation.isValidEmail(""));
    }

    @Test
    public void phoneNumbersCountTheirDigits() {
        // "+911234567890" has 12 digits and "555-123-4567" has 10 with dashes; both pass, while 9
        // digits and 16 digits fail.
        assertTrue(FormValidation.isValidPhoneNumber("+911234567890"));
        assertTrue(FormValidation.isValidPhoneNumber("555-123-4567"));
        assertFalse(FormValidation.isValidPhoneNumber("555123456"));
        assertFalse(FormValidation.isValidPhoneNumber("+9112345678901234"));
        // "91+12345678" has 10 digits, yet it fails because the "+" is not at the start.
        assertFalse(FormValidation.isValidPhoneNumber("91+12345678"));
        assertFalse(FormValidation.isValidPhoneNumber(""));
    }
}
