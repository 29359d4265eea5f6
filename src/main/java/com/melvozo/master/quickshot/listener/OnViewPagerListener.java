/*
 * Page events from PagerLayoutManager: the first page laid out, each snapped page, and each
 * detached page.
 */
package com.melvozo.master.quickshot.listener;

import android.view.View;

public interface OnViewPagerListener {
    void onInitComplete(View view);

    void onPageSelected(int position, boolean isBottom, View view);

    void onPageRelease(boolean isNext, int position, View view);
}
