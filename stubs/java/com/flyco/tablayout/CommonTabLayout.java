// Stand-in for FlycoTabLayout's CommonTabLayout (not served): one icon tab per entry; a tap selects
// it and shows the fragment of the same index in the container, the others hidden.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private ArrayList<CustomTabEntity> mTabs;
    private ArrayList<Fragment> mFragments;
    private FragmentManager mFragmentManager;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mTabs = tabs;
        mFragments = fragments;
        mFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setOnClickListener(v -> setCurrentTab(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            transaction.add(containerViewId, fragments.get(i));
        }
        transaction.commit();
        setCurrentTab(0);
    }

    private void setCurrentTab(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            CustomTabEntity tab = mTabs.get(i);
            ((ImageView) getChildAt(i)).setImageResource(i == index ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon());
            if (i == index) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
    }
}
