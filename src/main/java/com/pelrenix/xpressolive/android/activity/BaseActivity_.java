/*
 * Sets BaseActivity's fields around the lifecycle. onCreate makes the window fullscreen and sets
 * app before the superclass's onCreate runs, then sets the base_activity layout. The
 * setContentView override then finds the web view and calls initAfterViews.
 */
package com.pelrenix.xpressolive.android.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.pelrenix.xpressolive.android.R;
import com.pelrenix.xpressolive.android.XpressoApplication;

public final class BaseActivity_ extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
    }

    private void init_(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        app = (XpressoApplication) getApplication();
    }

    private void afterSetContentView_() {
        web = findViewById(R.id.web);
        initAfterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs only after super.setContentView has inflated the layout, because findViewById
        // finds nothing before that.
        afterSetContentView_();
    }
}
