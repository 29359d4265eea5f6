// Stand-in for FlycoTabLayout (not served): icon tabs; a tap shows the fragment of its index.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Each tab here is a bare icon image with no title text or indicator, unlike FlycoTabLayout, whose
 * CommonTabLayout also draws each entry's title beside its icon.
 */
public class CommonTabLayout extends LinearLayout {

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        FragmentTransaction add = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setOnClickListener(v -> {
                FragmentTransaction show = activity.getSupportFragmentManager().beginTransaction();
                for (int j = 0; j < tabs.size(); j++) {
                    CustomTabEntity entry = tabs.get(j);
                    ((ImageView) getChildAt(j)).setImageResource(j == index ? entry.getTabSelectedIcon() : entry.getTabUnselectedIcon());
                    if (j == index) show.show(fragments.get(j));
                    else show.hide(fragments.get(j));
                }
                show.commit();
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            add.add(containerViewId, fragments.get(i));
        }
        add.commit();
        getChildAt(0).performClick();
    }
}
