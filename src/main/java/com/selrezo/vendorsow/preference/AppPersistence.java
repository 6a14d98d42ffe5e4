package com.selrezo.vendorsow.preference;

/**
 * Names of the vendor's profile values kept by AppPreference.
 */
public class AppPersistence {
    public enum keys {
        USER_ID, USER_NAME, USER_EMAIL, USER_NUMBER, USER_IMAGE, CITY, USER_ADDRESS
    }
}
