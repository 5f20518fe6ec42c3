/* Stand-in for the pay SDK's device and app helpers, reading what Android tells. */
package com.xiaoao.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class PubUtils {
    public static boolean IsHaveInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getAppID(Context context) {
        return getMetaData(context, "PAY_APP_ID");
    }

    public static String getGameID(Context context) {
        return getMetaData(context, "PAY_GAME_ID");
    }

    private static String getMetaData(Context context, String key) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
        } catch (PackageManager.NameNotFoundException exception) {
            return "";
        }
    }

    public static String getVserionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException exception) {
            return "";
        }
    }

    /** The device id, "" where the app may not read it. */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException exception) {
            return "";
        }
    }

    /** The SIM operator (MCC and MNC) as a number, 0 without a SIM. */
    public static int getIMSI(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        return operator == null || operator.isEmpty() ? 0 : Integer.parseInt(operator);
    }
}
