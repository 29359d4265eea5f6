/*
 * Tab entry for FlycoTabLayout holding a selected and an unselected icon resource id, fixed at
 * construction and returned unchanged by the two overrides.
 */
package com.melvozo.master.quickshot.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabBean implements CustomTabEntity {

    private final int selectedIcon;
    private final int unselectedIcon;

    public TabBean(int selectedIcon, int unselectedIcon) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
