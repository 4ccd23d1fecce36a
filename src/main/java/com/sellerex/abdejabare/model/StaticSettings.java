package com.sellerex.abdejabare.model;

/**
 * All fourteen settings are static, so every caller in the process shares one copy; a value set
 * anywhere is seen everywhere until overwritten, and all start as null.
 */
public final class StaticSettings {
    /**
     * Fields are plain statics with no synchronization or volatile, so a write on one thread is
     * not guaranteed visible to reads on another.
     */
    private static String settingA;
    private static String settingB;
    private static String settingC;
    private static String settingD;
    private static String settingE;
    private static String settingF;
    private static String settingG;
    private static String settingH;
    private static String settingI;
    private static String settingJ;
    private static String settingK;
    private static String settingL;
    private static String settingM;
    private static String settingN;

    /**
     * Single shared instance that forwards each call to the static getters and setters; it holds
     * no state of its own, so reading through it and through the class gives the same value.
     */
    public static final StaticSettings.SettingsAccessor accessor = new SettingsAccessor();

    public static final String getSettingG() {
        return settingG;
    }

    public static final void setSettingG(String value) {
        settingG = value;
    }

    public static final String getSettingH() {
        return settingH;
    }

    public static final void setSettingH(String value) {
        settingH = value;
    }

    public static final String getSettingL() {
        return settingL;
    }

    public static final void setSettingL(String value) {
        settingL = value;
    }

    public static final String getSettingM() {
        return settingM;
    }

    public static final void setSettingM(String value) {
        settingM = value;
    }

    public static final String getSettingJ() {
        return settingJ;
    }

    public static final void setSettingJ(String value) {
        settingJ = value;
    }

    public static final String getSettingN() {
        return settingN;
    }

    public static final void setSettingN(String value) {
        settingN = value;
    }

    public static final String getSettingC() {
        return settingC;
    }

    public static final void setSettingC(String value) {
        settingC = value;
    }

    public static final String getSettingD() {
        return settingD;
    }

    public static final void setSettingD(String value) {
        settingD = value;
    }

    public static final String getSettingE() {
        return settingE;
    }

    public static final void setSettingE(String value) {
        settingE = value;
    }

    public static final String getSettingF() {
        return settingF;
    }

    public static final void setSettingF(String value) {
        settingF = value;
    }

    public static final String getSettingA() {
        return settingA;
    }

    public static final void setSettingA(String value) {
        settingA = value;
    }

    public static final String getSettingB() {
        return settingB;
    }

    public static final void setSettingB(String value) {
        settingB = value;
    }

    public static final String getSettingK() {
        return settingK;
    }

    public static final void setSettingK(String value) {
        settingK = value;
    }

    public static final String getSettingI() {
        return settingI;
    }

    public static final void setSettingI(String value) {
        settingI = value;
    }

    /**
     * The constructor is private, so the accessor field is the only instance; adding a setting
     * means adding a static field, a static pair and a forwarding pair here.
     */
    public final static class SettingsAccessor {
        private SettingsAccessor() {
        }

        /**
         * Each method only delegates, so any change in behaviour must be made in the static method
         * to keep both paths consistent.
         */
        public final String getSettingG() {
            return StaticSettings.getSettingG();
        }

        public final void setSettingG(String value) {
            StaticSettings.setSettingG(value);
        }

        public final String getSettingH() {
            return StaticSettings.getSettingH();
        }

        public final void setSettingH(String value) {
            StaticSettings.setSettingH(value);
        }

        public final String getSettingL() {
            return StaticSettings.getSettingL();
        }

        public final void setSettingL(String value) {
            StaticSettings.setSettingL(value);
        }

        public final String getSettingM() {
            return StaticSettings.getSettingM();
        }

        public final void setSettingM(String value) {
            StaticSettings.setSettingM(value);
        }

        public final String getSettingJ() {
            return StaticSettings.getSettingJ();
        }

        public final void setSettingJ(String value) {
            StaticSettings.setSettingJ(value);
        }

        public final String getSettingN() {
            return StaticSettings.getSettingN();
        }

        public final void setSettingN(String value) {
            StaticSettings.setSettingN(value);
        }

        public final String getSettingC() {
            return StaticSettings.getSettingC();
        }

        public final void setSettingC(String value) {
            StaticSettings.setSettingC(value);
        }

        public final String getSettingD() {
            return StaticSettings.getSettingD();
        }

        public final void setSettingD(String value) {
            StaticSettings.setSettingD(value);
        }

        public final String getSettingE() {
            return StaticSettings.getSettingE();
        }

        public final void setSettingE(String value) {
            StaticSettings.setSettingE(value);
        }

        public final String getSettingF() {
            return StaticSettings.getSettingF();
        }

        public final void setSettingF(String value) {
            StaticSettings.setSettingF(value);
        }

        public final String getSettingA() {
            return StaticSettings.getSettingA();
        }

        public final void setSettingA(String value) {
            StaticSettings.setSettingA(value);
        }

        public final String getSettingB() {
            return StaticSettings.getSettingB();
        }

        public final void setSettingB(String value) {
            StaticSettings.setSettingB(value);
        }

        public final String getSettingK() {
            return StaticSettings.getSettingK();
        }

        public final void setSettingK(String value) {
            StaticSettings.setSettingK(value);
        }

        public final String getSettingI() {
            return StaticSettings.getSettingI();
        }

        public final void setSettingI(String value) {
            StaticSettings.setSettingI(value);
        }
    }

}
