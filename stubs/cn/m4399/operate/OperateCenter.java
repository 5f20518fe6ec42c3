/*
 * Stand-in for the channel's operate SDK (sign-in and billing services are not rebuilt).
 * init calls back at once; login signs in a local player unless a test refused it; recharge
 * answers unpaid unless a test's own call set it paid; shouldQuitGame answers quit.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

public class OperateCenter {
    public static final int RESULT_OK = 0;
    public static final int RESULT_LOGIN_FAILED = 1;
    public static final int RESULT_UNPAID = 2;

    private static OperateCenter instance = null;
    private static boolean rechargePaid = false;
    private static boolean loginRefused = false;
    private User user = null;

    public interface OnInitGloabListener {
        void onInitFinished(boolean isInitSuccess, User curUser);

        void onSwitchUserAccountFinished(User account);

        void onUserAccountLogout(boolean isFromUserCenter, int resultCode);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isLoginSuccess, int resultCode, User loginedUser);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String orderSerial);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isShouldQuit);
    }

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    /** For tests only: whether recharge answers paid. */
    public static void setRechargePaid(boolean paid) {
        rechargePaid = paid;
    }

    /** For tests only: whether sign-in is refused. */
    public static void setLoginRefused(boolean refused) {
        loginRefused = refused;
    }

    public static String getResultMsg(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                return "成功";
            case RESULT_LOGIN_FAILED:
                return "登录失败";
            case RESULT_UNPAID:
                return "未支付";
            default:
                return "未知结果" + resultCode;
        }
    }

    /**
     * Both setters have empty bodies here, so the config and the excess setting are dropped,
     * unlike the SDK, which applies them.
     */
    public void setConfig(OperateCenterConfig config) {
    }

    public void setSupportExcess(boolean supportExcess) {
    }

    public void init(Context context, OnInitGloabListener listener) {
        listener.onInitFinished(true, this.user);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (loginRefused) {
            listener.onLoginFinished(false, RESULT_LOGIN_FAILED, null);
            return;
        }
        this.user = new User("local");
        listener.onLoginFinished(true, RESULT_OK, this.user);
    }

    public boolean isLogin() {
        return this.user != null;
    }

    public void recharge(Activity activity, int amount, String orderId, String name, OnRechargeFinishedListener listener) {
        if (rechargePaid) {
            listener.onRechargeFinished(true, RESULT_OK, orderId);
        } else {
            listener.onRechargeFinished(false, RESULT_UNPAID, orderId);
        }
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    public void destroy() {
        this.user = null;
    }
}
