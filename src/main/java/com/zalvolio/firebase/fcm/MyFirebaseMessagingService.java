package com.zalvolio.firebase.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps what FCM hands over until the AIR side asks for it: a new token, with the refresh flag
 * that checkIfTokenRefreshed reads, and each data message on the stack that getDataMessagesStack
 * reads.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private SharedPreferences prefs() {
        return getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void onNewToken(String token) {
        prefs().edit().putString(Constants.KEY_TOKEN, token).putBoolean(Constants.KEY_IS_TOKEN_REFRESHED, true).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        SharedPreferences prefs = prefs();
        try {
            JSONArray stack = new JSONArray(prefs.getString(Constants.KEY_DATA_MSG, "[]"));
            stack.put(new JSONObject(message.getData()));
            prefs.edit().putString(Constants.KEY_DATA_MSG, stack.toString()).apply();
        } catch (JSONException e) {
            com.zalvolio.dependency.overrideAir.MyExtension.toTrace(Constants.ANE_NAME, getClass().getSimpleName(), e.getMessage());
        }
    }
}
