/*
 * Scales the density of activities at creation to fit the screen width, picking the design width
 * by subclass. Because isTvVersion is a constant false, only the non-TV branch runs.
 * SplashActivity is scaled to a 1080-wide design, and other subclasses keep the system density.
 */
package com.valsarex.splash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private static final boolean isTvVersion = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before a subclass calls setContentView, so its layout
        // inflates with the adjusted density.
        adaptTvVersion(isTvVersion);
    }

    private void adaptTvVersion(boolean isTvVersion) {
        if(isTvVersion){
            if (this instanceof SplashActivity) {
                DisplayMetricsUtils.setCustomDensity(this, getApplication(), 1920f);
            } else if (this instanceof WebSplashActivity) {
                DisplayMetricsUtils.setCustomDensity(this, getApplication(), 812f);
            }
        }else {
            if (this instanceof SplashActivity) {
                DisplayMetricsUtils.setCustomDensity(this, getApplication(), 1080f);
            }
        }
    }

    public boolean getIsTvVersion(){
        return isTvVersion;
    }
}
