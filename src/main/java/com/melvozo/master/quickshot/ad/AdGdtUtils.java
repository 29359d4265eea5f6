/*
 * Process-wide holders for the remote config item and the interstitial switch, shared through
 * static getters and setters; both start with every switch false until something sets them.
 */
package com.melvozo.master.quickshot.ad;

import com.melvozo.master.quickshot.bean.AppSeeEntity;

public class AdGdtUtils {

    private static AppSeeEntity.Item sAppInfo = new AppSeeEntity.Item();
    private static boolean sIsOpenInterstitialAd;

    public static AppSeeEntity.Item getAppInfo() {
        return sAppInfo;
    }

    public static void setAppInfo(AppSeeEntity.Item appInfo) {
        sAppInfo = appInfo;
    }

    public static boolean isOpenInterstitialAd() {
        return sIsOpenInterstitialAd;
    }

    public static void setIsOpenInterstitialAd(boolean isOpen) {
        sIsOpenInterstitialAd = isOpen;
    }
}
