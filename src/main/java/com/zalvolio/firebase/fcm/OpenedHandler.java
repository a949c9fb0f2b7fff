package com.zalvolio.firebase.fcm;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Sends each notification the user opens to the AIR side as JSON.
 */
public class OpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        MyExtension.toDispatch(Constants.OS_NOTIFICATION_OPENED, result.toJSONObject().toString());
    }
}
