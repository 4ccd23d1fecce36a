/*
 * At application start, after the superclass setup, initializes the Audience Network ads SDK, then
 * configures OneSignal to show in-focus messages as notifications and starts it.
 */
package com.sellerex.abdejabare;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

public class YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
        // OneSignal Initialization
        OneSignal.Builder builder=OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.a(true);
        builder.init();

    }
}
