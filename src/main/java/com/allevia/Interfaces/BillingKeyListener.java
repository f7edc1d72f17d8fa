/*
 * Callback contract through which an implementer receives a key string via base64SecretKey.
 */
package com.allevia.Interfaces;

public interface BillingKeyListener {
    void base64SecretKey(String key);
}
