/* Stand-in for the pay SDK's result callback (the billing service is not rebuilt). */
package com.xiaoao.pay;

public interface PayCallback {
    void payResult(int payType, int resultCode, String message, String tradeId, String extra);

    void payCardResult(String cardNumber, String cardPassword, int amount, int resultCode, String message);
}
