package com.zalvolio.firebase.fcm;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Sends each notification OneSignal receives to the AIR side as JSON.
 */
public class ReceivedHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification notification) {
        MyExtension.toDispatch(Constants.OS_NOTIFICATION_RECEIVED, notification.toJSONObject().toString());
    }
}
