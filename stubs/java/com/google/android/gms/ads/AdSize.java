// Stand-in for Google Mobile Ads (not served here): a banner size; g is the standard banner.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize g = new AdSize();
}
