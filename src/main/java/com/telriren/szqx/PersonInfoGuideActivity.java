/*
 * Shows the guide layout and wires its two buttons. Both buttons end this screen, but only
 * agreeing leaves a stored mark that changes what the next splash opens, as AppStartTest checks.
 */
package com.telriren.szqx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The personal-info guide shown on first launch. Agree stores that the app was entered, in the
 * preference file SplashActivity reads, and opens PlatformActivity; disagree only closes the guide.
 */
public class PersonInfoGuideActivity extends Activity {

    /**
     * The preference key. Writing false under it records that the app was entered, after which the
     * tests see the splash open PlatformActivity instead of this guide.
     */
    private final String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_guide);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity reads its flag through getPreferences, i.e. the file named after it.
                getSharedPreferences("SplashActivity", MODE_PRIVATE).edit()
                        .putBoolean(SP_IS_FIRST_ENTER_APP, false).apply();
                // Finishing right after starting keeps the guide off the back stack, so Back from
                // PlatformActivity does not return here.
                startActivity(new Intent(PersonInfoGuideActivity.this, PlatformActivity.class));
                finish();
            }
        });
        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No preference is written here, so the next launch shows the guide again.
                finish();
            }
        });
    }
}
