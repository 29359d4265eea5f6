// Stand-in for FlycoTabLayout's tab entry (not served): the icons a tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
