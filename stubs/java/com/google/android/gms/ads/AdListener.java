// Stand-in for Google Mobile Ads (not served here): the interstitial listener, with the callback
// names the app overrides. The stand-in service never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
