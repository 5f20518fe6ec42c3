/*
 * Receives the SDK's answer to a quit request and, only when quitting is confirmed, obtains the
 * PayManager instance and calls its exitGame.
 */
package com.b.a.operate;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;

final class QuitListener implements OperateCenter.OnQuitGameListener {
    final Activity activity;

    QuitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQuitGame(boolean isShouldQuit) {
        if (isShouldQuit) {
            PayManager.getInstance(this.activity);
            PayManager.exitGame();
        }
    }
}
