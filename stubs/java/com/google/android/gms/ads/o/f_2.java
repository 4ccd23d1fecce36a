// Stand-in for Google Mobile Ads (not served here): an interstitial that never loads, so a()
// (is loaded) stays false and b() (show) is never reached.
package com.google.android.gms.ads.o;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class f_2 {
    private AdListener listener;

    public f_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d_2 request) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
