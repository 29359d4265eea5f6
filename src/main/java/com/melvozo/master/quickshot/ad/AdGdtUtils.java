package com.melvozo.master.quickshot.ad;

import com.melvozo.master.quickshot.bean.AppSeeEntity;

public class AdGdtUtils {

    private static AppSeeEntity.Item sAppInfo = new AppSeeEntity.Item();
    private static boolean sIsOpenInterteristalAd;

    public static AppSeeEntity.Item getAppInfo() {
        return sAppInfo;
    }

    public static void setAppInfo(AppSeeEntity.Item appInfo) {
        sAppInfo = appInfo;
    }

    public static boolean isOpenInterteristalAd() {
        return sIsOpenInterteristalAd;
    }

    public static void setIsOpenInterteristalAd(boolean isOpen) {
        sIsOpenInterteristalAd = isOpen;
    }
}
