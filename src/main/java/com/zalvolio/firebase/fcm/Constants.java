/*
 * Holds string constants only: the name used as the log tag for traces, the codes of the status
 * events the AIR side receives, and the preference file and keys that MyFirebaseMessagingService
 * writes and the token and message commands read back. Changing a value changes what the AIR side
 * must listen for, or what stored data is found.
 */
package com.zalvolio.firebase.fcm;

/**
 * The extension's name, the event codes sent to the AIR side and the keys of its preferences.
 */
public class Constants {
    public static final String ANE_NAME = "FirebaseFCM";

    // Firebase Messaging
    public static final String ON_TOKEN = "ON_TOKEN";
    /**
     * Its level is the new token itself, and it is sent once for each onNewToken, not on every
     * check.
     */
    public static final String TOKEN_REFRESHED = "TOKEN_REFRESHED";
    public static final String ON_MESSAGE = "ON_MESSAGE";
    /**
     * Levels join the topic, "|||" and whether the call succeeded, as in news|||true;
     * ON_UNSUBSCRIBE uses the same form.
     */
    public static final String ON_SUBSCRIBE = "ON_SUBSCRIBE";
    public static final String ON_UNSUBSCRIBE = "ON_UNSUBSCRIBE";

    // OneSignal
    public static final String TAGS_GET = "TAGS_GET";
    public static final String TAGS_SEND_SUCCESS = "TAGS_SEND_SUCCESS";
    public static final String TAGS_SEND_FAILURE = "TAGS_SEND_FAILURE";
    public static final String TAGS_DELETE_SUCCESS = "TAGS_DELETE_SUCCESS";
    public static final String TAGS_DELETE_FAILURE = "TAGS_DELETE_FAILURE";
    public static final String SET_EMAIL_SUCCESS = "SET_EMAIL_SUCCESS";
    public static final String SET_EMAIL_FAILURE = "SET_EMAIL_FAILURE";
    public static final String LOGOUT_EMAIL_SUCCESS = "LOGOUT_EMAIL_SUCCESS";
    public static final String LOGOUT_EMAIL_FAILURE = "LOGOUT_EMAIL_FAILURE";
    public static final String POST_NOTIFICATION_SUCCESS = "POST_NOTIFICATION_SUCCESS";
    public static final String POST_NOTIFICATION_FAILURE = "POST_NOTIFICATION_FAILURE";
    public static final String OS_PERMISSION_CHANGED = "OS_PERMISSION_CHANGED";
    public static final String OS_SUBSCRIPTION_CHANGED = "OS_SUBSCRIPTION_CHANGED";
    public static final String OS_EMAIL_SUBSCRIPTION_CHANGED = "OS_EMAIL_SUBSCRIPTION_CHANGED";
    public static final String OS_NOTIFICATION_RECEIVED = "OS_NOTIFICATION_RECEIVED";
    public static final String OS_NOTIFICATION_OPENED = "OS_NOTIFICATION_OPENED";

    // Preferences shared with MyFirebaseMessagingService
    public static final String SHARED_PREFERENCES = "com.zalvolio.firebase.fcm";
    public static final String KEY_TOKEN = "token";
    /**
     * Set true by onNewToken together with the token, so a refresh is reported only after a new
     * token arrives.
     */
    public static final String KEY_IS_TOKEN_REFRESHED = "isTokenRefreshed";
    /**
     * Holds the text of a JSON array of data-message objects; onMessageReceived appends to it,
     * reading a missing value as "[]".
     */
    public static final String KEY_DATA_MSG = "dataMessages";
}
