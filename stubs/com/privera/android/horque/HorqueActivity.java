/*
 * Stand-in for the game engine's activity. The engine is the host program and is not rebuilt:
 * this activity only tells which one is running.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.os.Bundle;

public class HorqueActivity extends Activity {
    private static HorqueActivity running = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = this;
    }

    @Override
    protected void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    public static Activity GetActivity() {
        return running;
    }
}
