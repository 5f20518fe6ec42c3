/*
 * Callbacks for the operator SDK's initialisation: when init finishes it starts a login through
 * LoginListener, and account switches and logouts are only logged.
 */
package com.b.a.operate;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.sdk.core.GameInfo;

final class InitListener implements OperateCenter.OnInitGloabListener {
    final Activity activity;

    InitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitFinished(boolean isInitSuccess, User curUser) {
        GameInfo.log("");
        // Login starts whatever isInitSuccess says; LoginListener ignores the result unless a
        // payment is waiting.
        SdkManager.sdk.login(this.activity, new LoginListener(this.activity));
    }

    @Override
    public final void onSwitchUserAccountFinished(User account) {
        GameInfo.log("initSdK:Switch Account: " + account.toString());
    }

    @Override
    public final void onUserAccountLogout(boolean isFromUserCenter, int resultCode) {
        // Picks one of two fixed notices depending on whether the logout came from the user
        // center.
        String logoutNotice = isFromUserCenter ? "\u4ece\u7528\u6237\u4e2d\u5fc3\u9000\u51fa" : "\u4e0d\u662f\u4ece\u7528\u6237\u4e2d\u5fc3\u9000\u51fa";
        GameInfo.log("" + OperateCenter.getResultMsg(resultCode) + "(" + logoutNotice + ")");
    }
}
