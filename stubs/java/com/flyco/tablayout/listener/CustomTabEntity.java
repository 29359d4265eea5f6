// Stand-in for FlycoTabLayout (not served).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
