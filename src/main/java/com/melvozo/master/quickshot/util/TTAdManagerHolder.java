/*
 * One ad manager, created when the class loads, shared by every get call.
 */
package com.melvozo.master.quickshot.util;

import com.bytedance.sdk.openadsdk.TTAdManager;

public class TTAdManagerHolder {

    private static final TTAdManager sManager = new TTAdManager();

    public static TTAdManager get() {
        return sManager;
    }
}
