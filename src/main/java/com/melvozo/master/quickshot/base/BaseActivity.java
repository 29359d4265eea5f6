/*
 * Template for activities: onCreate inflates the layout id a subclass returns, then calls
 * initAfterSetView, so views can be looked up there.
 */
package com.melvozo.master.quickshot.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initAfterSetView();
    }

    protected abstract int getLayoutId();

    protected abstract void initAfterSetView();
}
