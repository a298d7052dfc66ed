/*
 * Holds the init server's answer in three read-only groups: one package offer, app-wide settings
 * kept as strings, and one channel flag. No field has a setter, so values appear only when an
 * answer is parsed into these classes. A group the answer lacks stays null.
 */
package com.yy.yyplaysdk.model;

/**
 * The init server's answer: the game update on offer and the app and channel settings.
 */
public class InitInfo {
    private GameUpdateInfo gameUpdateInfo;
    private AppCfg appCfg;
    private ChlCfg chlCfg;

    public GameUpdateInfo getGameUpdateInfo() {
        return gameUpdateInfo;
    }

    public AppCfg getAppCfg() {
        return appCfg;
    }

    public ChlCfg getChlCfg() {
        return chlCfg;
    }

    /**
     * A boolean or number missing from the answer keeps its Java default of false or 0, so a
     * missing forceUpdae reads as no forced update.
     */
    public static class GameUpdateInfo {
        private String appId;
        private String channel;
        private int versionCode;
        private String versionName;
        private String description;
        private boolean forceUpdae;
        private String downloadUrl;
        private String md5;
        private long size;

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForceUpdae() {
            return forceUpdae;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * Every setting is a String, so callers compare text, for example isVistorPay against "1",
     * rather than a boolean.
     */
    public static class AppCfg {
        /** "1" when guests may pay. */
        private String isVistorPay;
        private String logoutAd;
        private String logoutAdUrl;
        private String strategyUrl;

        public String getIsVistorPay() {
            return isVistorPay;
        }

        public String getLogoutAd() {
            return logoutAd;
        }

        public String getLogoutAdUrl() {
            return logoutAdUrl;
        }

        public String getStrategyUrl() {
            return strategyUrl;
        }
    }

    /**
     * A single flag that keeps its default of false when the answer omits it.
     */
    public static class ChlCfg {
        private boolean hasNotice;

        public boolean isHasNotice() {
            return hasNotice;
        }
    }
}
