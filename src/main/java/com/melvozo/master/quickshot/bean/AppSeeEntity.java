/*
 * Gson model of the config response, filled by matching JSON keys to field names: renaming a field
 * breaks parsing, and a missing key leaves its switch false.
 */
package com.melvozo.master.quickshot.bean;

public class AppSeeEntity {

    private Item app_version_info;

    public Item getApp_version_info() {
        return app_version_info;
    }

    public static class Item {
        private boolean openSplashAd;
        private boolean openInterstitialAd;
        private boolean openCustomReview;

        public boolean isOpenSplashAd() {
            return openSplashAd;
        }

        public boolean isOpenInterstitialAd() {
            return openInterstitialAd;
        }

        public boolean isOpenCustomReview() {
            return openCustomReview;
        }
    }
}
