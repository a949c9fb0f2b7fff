// Stand-in for OneSignal's OSEmailSubscriptionObserver.
package com.onesignal;

public interface OSEmailSubscriptionObserver {
    void onOSEmailSubscriptionChanged(OSEmailSubscriptionStateChanges stateChanges);
}
