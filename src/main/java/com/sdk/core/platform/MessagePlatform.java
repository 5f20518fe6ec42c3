/*
 * Platform hooks that forward login, payment and exit events to MessageManager; track does
 * nothing.
 */
package com.sdk.core.platform;

import android.app.Activity;

import com.sdk.core.GameInfo;
import com.b.a.operate.PayManager;
import com.xiaoao.client.MessageManager;
import com.xiaoao.pay.util.CheckMd5;

import java.util.Map;

public final class MessagePlatform extends BasePlatform {
    @Override
    public final void login(Activity activity) {
        // MessageManager is initialised with the app id, the channel id and the signature from
        // CheckMd5 before the login_1 event is posted.
        String signInfo = new CheckMd5().getSingInfo("", activity);
        MessageManager.getInstance().init(activity, GameInfo.getAppId(), GameInfo.getChannelId(), signInfo);
        MessageManager.getInstance().postMsg("login_1", "");
    }

    @Override
    public final void pay(String type, String pid, String bundleID) {
        GameInfo.log("Analytics_examplesoft", "type=" + type + " receiptId=" + pid + " bundleID=" + bundleID + " TeamID=" + GameInfo.getTeamId());
        // type and pid are only logged. The event carries the bundle id, its price from PayManager
        // as text, a fixed "0" and the team id.
        MessageManager.getInstance().postMsg("pay", bundleID, PayManager.getProductPrice(bundleID) + "", "0", GameInfo.getTeamId());
    }

    @Override
    public final void track(String event, Map data) {
    }

    @Override
    public final void exit() {
        MessageManager.getInstance().postMsg("tuichu", "");
    }
}
