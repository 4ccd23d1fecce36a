// Stand-in for the ad consent SDK (not served here): the builder takes the app's ids and asks
// no one, so no consent form ever shows.
package d.d;

import android.content.Context;

public final class a {
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public Builder a(Context context) {
            return this;
        }

        public Builder a(String privacyUrl) {
            return this;
        }

        public Builder a(String[] publisherIds) {
            return this;
        }

        public void a() {
        }
    }
}
