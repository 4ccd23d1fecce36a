// Stand-in for Google Mobile Ads (not served here): an ad request, made by d_2.a().a().
package com.google.android.gms.ads.o;

public final class d_2 {
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public d_2 a() {
            return new d_2();
        }
    }
}
