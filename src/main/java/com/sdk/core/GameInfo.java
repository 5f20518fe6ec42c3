/*
 * Static helpers the pay code uses to reach the running game. Each getter fetches the current
 * activity from HorqueActivity.GetActivity on every call and asks PubUtils for device and app
 * values, while private code, scene and last mission come from NativeBindings. log and logWithTag
 * write debug lines, and showToast posts a toast to the UI thread.
 */
package com.sdk.core;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeBindings;
import com.xiaoao.pay.util.PubUtils;

public final class GameInfo {
    private static final String TAG = "GameInfo";

    private GameInfo() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * runOnUiThread lets callers on any thread show the toast and runs it at once on the UI
     * thread; a null activity from getContext makes this throw.
     */
    public static void showToast(final String msg, final int length) {
        final Activity activity = getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, length).show();
            }
        });
    }

    public static Activity getContext() {
        return HorqueActivity.GetActivity();
    }

    public static String getGameId() {
        return PubUtils.getGameID(getContext());
    }

    public static String getChannel() {
        return PubUtils.getAppID(getContext());
    }

    public static String getVersion() {
        return PubUtils.getVserionCode(getContext());
    }

    public static String getImei() {
        return PubUtils.getImei(getContext());
    }

    public static int getSmsPayFlag() {
        return PubUtils.getIMSI(getContext());
    }

    public static String getPrivateCode() {
        return NativeBindings.GetPrivateCode();
    }

    public static String getScene() {
        return NativeBindings.GetScene();
    }

    public static String getLastMission() {
        return NativeBindings.GetLastMission();
    }
}
