/*
 * Holds one shared list of enabled ad type codes, parsed from a '#'-separated string, and answers
 * whether a given code is in it. The constructor parses an empty string, so the list stays empty
 * until parseConfig gets real data.
 */
package com.b.a.ads;

import android.app.Activity;

import com.sdk.core.GameInfo;

import java.util.ArrayList;

public final class AdConfig {
    private static AdConfig instance = null;
    public static int FIRST_TYPE = 0;
    public static int SECOND_TYPE = 1;
    public ArrayList adTypes = null;

    private AdConfig(Activity activity) {
        parseConfig(activity, "");
    }

    /**
     * The activity is used only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static AdConfig getInstance(Activity activity) {
        if (instance != null) {
            return instance;
        }
        instance = new AdConfig(activity);
        return instance;
    }

    /**
     * Each valid call replaces the list, while a null config or activity leaves the previous list
     * as it was. Only the tokens 0, 1 and 2 are kept, in order and with duplicates, so "0#2#x#2"
     * yields [0, 2, 2].
     */
    public final void parseConfig(Activity activity, String config) {
        GameInfo.log("config=" + config);
        if (config != null && activity != null) {
            this.adTypes = new ArrayList();
            this.adTypes.clear();
            if (!"".equals(config)) {
                String[] array = config.split("#");
                for (int i = 0; i < array.length; i++) {
                    String adType = array[i];
                    GameInfo.log("adType:" + adType);
                    if (adType.equals("0")) {
                        GameInfo.log("");
                        this.adTypes.add(Integer.valueOf(0));
                    } else if (adType.equals("1")) {
                        GameInfo.log("");
                        this.adTypes.add(Integer.valueOf(1));
                    } else if (adType.equals("2")) {
                        GameInfo.log("");
                        this.adTypes.add(Integer.valueOf(2));
                    }
                }
            }
        }
    }

    public final boolean hasAdType(int type) {
        GameInfo.log("" + type);
        if (this.adTypes != null) {
            for (Object adType : this.adTypes) {
                if (adType.equals(Integer.valueOf(type))) {
                    return true;
                }
            }
        }
        return false;
    }
}
