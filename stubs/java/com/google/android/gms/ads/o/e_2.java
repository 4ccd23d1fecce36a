// Stand-in for Google Mobile Ads (not served here): an empty banner view; it never shows an ad.
package com.google.android.gms.ads.o;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class e_2 extends View {
    private String adUnitId;

    public e_2(Context context) {
        super(context);
    }

    // No ad is ever shown, so the banner takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSizes(AdSize... sizes) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d_2 request) {
    }
}
