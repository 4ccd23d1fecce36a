/*
 * Keeps process-wide ad, link and store settings in static fields. Each value can be read and
 * written in two ways: through the static getter and setter pairs, or through the accessor object,
 * whose methods forward to those same static methods. Both paths therefore share a single copy of
 * each value for the whole process. Nothing here sets defaults, so some other code has to call the
 * setters before the getters return anything but null.
 */
package com.sellerex.abdejabare.model;

public final class StaticSettings {
    /**
     * Every field starts null and changes only when its own setter runs, through either path.
     */
    private static String privacyPolicyUrl;
    private static String publisherId;
    private static String adMobStartInterstitialId;
    private static String adMobPreviousInterstitialId;
    private static String adMobNextInterstitialId;
    private static String adMobPlayInterstitialId;
    private static String adMobBannerId;
    private static String adMobListBannerId;
    private static String storeUrl;
    private static String splashImageUrl;
    private static String facebookBannerId;
    private static String facebookInterstitialId;
    private static String adNetwork;
    private static String adMobAppPrefix;

    /**
     * Created once when the class initializes. A value set through accessor is read back by the
     * static getter, and the reverse, since both reach the same field.
     */
    public static final StaticSettings.SettingsAccessor accessor = new SettingsAccessor();

    /**
     * Static getters return the value as last set, with no fallback.
     */
    public static final String getAdMobBannerId() {
        return adMobBannerId;
    }

    /**
     * Setters store the value as given, null or empty included, with no format check; each call
     * replaces the earlier value.
     */
    public static final void setAdMobBannerId(String value) {
        adMobBannerId = value;
    }

    public static final String getAdMobListBannerId() {
        return adMobListBannerId;
    }

    public static final void setAdMobListBannerId(String value) {
        adMobListBannerId = value;
    }

    public static final String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public static final void setFacebookInterstitialId(String value) {
        facebookInterstitialId = value;
    }

    public static final String getAdNetwork() {
        return adNetwork;
    }

    /**
     * Any string is accepted as the network name; this class does not limit which values it holds
     * or check them against the other ids.
     */
    public static final void setAdNetwork(String value) {
        adNetwork = value;
    }

    public static final String getSplashImageUrl() {
        return splashImageUrl;
    }

    public static final void setSplashImageUrl(String value) {
        splashImageUrl = value;
    }

    public static final String getAdMobAppPrefix() {
        return adMobAppPrefix;
    }

    /**
     * The app prefix is stored like the rest; nothing in this class combines it with the other
     * ids.
     */
    public static final void setAdMobAppPrefix(String value) {
        adMobAppPrefix = value;
    }

    public static final String getAdMobStartInterstitialId() {
        return adMobStartInterstitialId;
    }

    public static final void setAdMobStartInterstitialId(String value) {
        adMobStartInterstitialId = value;
    }

    public static final String getAdMobPreviousInterstitialId() {
        return adMobPreviousInterstitialId;
    }

    public static final void setAdMobPreviousInterstitialId(String value) {
        adMobPreviousInterstitialId = value;
    }

    public static final String getAdMobNextInterstitialId() {
        return adMobNextInterstitialId;
    }

    public static final void setAdMobNextInterstitialId(String value) {
        adMobNextInterstitialId = value;
    }

    public static final String getAdMobPlayInterstitialId() {
        return adMobPlayInterstitialId;
    }

    public static final void setAdMobPlayInterstitialId(String value) {
        adMobPlayInterstitialId = value;
    }

    public static final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * The privacy policy and store URLs are kept as plain strings; they are not parsed or
     * validated here.
     */
    public static final void setPrivacyPolicyUrl(String value) {
        privacyPolicyUrl = value;
    }

    public static final String getPublisherId() {
        return publisherId;
    }

    public static final void setPublisherId(String value) {
        publisherId = value;
    }

    public static final String getFacebookBannerId() {
        return facebookBannerId;
    }

    public static final void setFacebookBannerId(String value) {
        facebookBannerId = value;
    }

    public static final String getStoreUrl() {
        return storeUrl;
    }

    public static final void setStoreUrl(String value) {
        storeUrl = value;
    }

    /**
     * Holds no state of its own: each method calls the static method of the same name. Adding a
     * setting therefore means adding the field, its static pair and a matching forwarding pair
     * here, so that both paths stay complete.
     */
    public final static class SettingsAccessor {
        /**
         * Private, so the accessor field is the only instance.
         */
        private SettingsAccessor() {
        }

        /**
         * Forwarding adds no caching, so a read here always sees the latest value stored by either
         * path.
         */
        public final String getAdMobBannerId() {
            return StaticSettings.getAdMobBannerId();
        }

        public final void setAdMobBannerId(String value) {
            StaticSettings.setAdMobBannerId(value);
        }

        public final String getAdMobListBannerId() {
            return StaticSettings.getAdMobListBannerId();
        }

        public final void setAdMobListBannerId(String value) {
            StaticSettings.setAdMobListBannerId(value);
        }

        public final String getFacebookInterstitialId() {
            return StaticSettings.getFacebookInterstitialId();
        }

        public final void setFacebookInterstitialId(String value) {
            StaticSettings.setFacebookInterstitialId(value);
        }

        public final String getAdNetwork() {
            return StaticSettings.getAdNetwork();
        }

        /**
         * Changing the network through this forwarder takes effect for every reader at once, since
         * there is one static field.
         */
        public final void setAdNetwork(String value) {
            StaticSettings.setAdNetwork(value);
        }

        public final String getSplashImageUrl() {
            return StaticSettings.getSplashImageUrl();
        }

        public final void setSplashImageUrl(String value) {
            StaticSettings.setSplashImageUrl(value);
        }

        public final String getAdMobAppPrefix() {
            return StaticSettings.getAdMobAppPrefix();
        }

        public final void setAdMobAppPrefix(String value) {
            StaticSettings.setAdMobAppPrefix(value);
        }

        public final String getAdMobStartInterstitialId() {
            return StaticSettings.getAdMobStartInterstitialId();
        }

        public final void setAdMobStartInterstitialId(String value) {
            StaticSettings.setAdMobStartInterstitialId(value);
        }

        public final String getAdMobPreviousInterstitialId() {
            return StaticSettings.getAdMobPreviousInterstitialId();
        }

        public final void setAdMobPreviousInterstitialId(String value) {
            StaticSettings.setAdMobPreviousInterstitialId(value);
        }

        public final String getAdMobNextInterstitialId() {
            return StaticSettings.getAdMobNextInterstitialId();
        }

        public final void setAdMobNextInterstitialId(String value) {
            StaticSettings.setAdMobNextInterstitialId(value);
        }

        public final String getAdMobPlayInterstitialId() {
            return StaticSettings.getAdMobPlayInterstitialId();
        }

        public final void setAdMobPlayInterstitialId(String value) {
            StaticSettings.setAdMobPlayInterstitialId(value);
        }

        public final String getPrivacyPolicyUrl() {
            return StaticSettings.getPrivacyPolicyUrl();
        }

        public final void setPrivacyPolicyUrl(String value) {
            StaticSettings.setPrivacyPolicyUrl(value);
        }

        public final String getPublisherId() {
            return StaticSettings.getPublisherId();
        }

        public final void setPublisherId(String value) {
            StaticSettings.setPublisherId(value);
        }

        public final String getFacebookBannerId() {
            return StaticSettings.getFacebookBannerId();
        }

        public final void setFacebookBannerId(String value) {
            StaticSettings.setFacebookBannerId(value);
        }

        /**
         * For example, after accessor.setStoreUrl(u), both this method and
         * StaticSettings.getStoreUrl() return u until another setter call replaces it.
         */
        public final String getStoreUrl() {
            return StaticSettings.getStoreUrl();
        }

        /**
         * Passing null clears the stored URL for both paths.
         */
        public final void setStoreUrl(String value) {
            StaticSettings.setStoreUrl(value);
        }
    }

}
