/*
 * Shows the SDK splash on a white background. When it ends, it opens the guide activity on a first
 * launch or PlatformActivity otherwise, and finishes itself either way.
 */
package com.telriren.szqx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.bgwlkjxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    private final String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        if(isFirstEnterApp()){
            Intent intent = new Intent(SplashActivity.this, PersonInfoGuideActivity.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(SplashActivity.this, PlatformActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads this activity's private preferences; if the key was never stored it returns true, so
     * the guide is shown.
     */
    private boolean isFirstEnterApp() {
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        return sp.getBoolean(SP_IS_FIRST_ENTER_APP, true);
    }
}
