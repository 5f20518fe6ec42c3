/*
 * Keeps one process-wide pay mode, starting at 2 and backed by a private SharedPreferences file.
 * load copies the saved mode in, updateConfig takes a new mode from JSON and saves it, and
 * getPayMode reads the value held in memory.
 */
package com.b.a.operate;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.core.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

// Pay modes: 1 SMS first, 2 the player chooses, 3 SDK only.
final class PayConfig {
    private static final String PREFS = "pay_config";
    private static final String KEY_PAY_MODE = "payMode";
    private static PayConfig instance = null;
    private final SharedPreferences prefs;
    private int payMode = 2;

    private PayConfig(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first context passed wins; later calls return the same instance and ignore their
     * argument.
     */
    public static PayConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PayConfig(context);
        }
        return instance;
    }

    public final void load() {
        this.payMode = this.prefs.getInt(KEY_PAY_MODE, this.payMode);
    }

    public final int getPayMode() {
        return this.payMode;
    }

    public final void updateConfig(String json) {
        try {
            // For {"payMode":3} the mode becomes 3 and is saved; if the key is missing or not an
            // int, getInt throws before either step, so both the field and the stored value stay
            // as they were.
            this.payMode = new JSONObject(json).getInt(KEY_PAY_MODE);
            this.prefs.edit().putInt(KEY_PAY_MODE, this.payMode).apply();
        } catch (JSONException exception) {
            GameInfo.log("PayConfig: bad pay type json " + json);
        }
    }
}
