/*
 * Central billing flow for the game: a lazily created singleton holds the context, the current
 * choice and wait dialogs and a list of pending orders, while static state keeps the product
 * catalog and pay-type labels. The game registers products with addProduct and fills in names and
 * prices through updateProductInfo. requestPurchase checks the id and network, then picks SMS, the
 * SDK or a user choice dialog. Every outcome is funneled into onBillingFinish, which notifies the
 * native side, shows a toast and commits an analytics event. getInstance must run before the
 * static catalog methods, since it creates the product list.
 */
package com.b.a.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.sdk.core.GameInfo;
import com.b.a.platform.AnalyticsLogger;
import com.paysdk.client.PayServerClient;
import com.privera.android.horque.NativeBindings;
import com.xiaoao.free.rawsniper.m4399.R;
import com.xiaoao.pay.util.PubUtils;
import com.xiaoao.pay.util.RechargeTypePay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PayManager
{
  /**
   * Set once by getInstance; later calls return it unchanged, whatever activity they pass.
   */
  private static PayManager instance = null;
  public static String messageTypeName = "";
  public static String weixinTypeName = "";
  public static String alipayTypeName = "";
  public static String bankcardTypeName = "";
  public static String rechargeCardTypeName = "";
  public static String sdkTypeName = "";
  private static boolean firstPayFlag = false;
  private static boolean secondPayFlag = true;
  private static boolean thirdPayFlag = true;
  /**
   * Registered products in registration order; created only by the constructor when a non-null
   * context is given, so it is null until then.
   */
  private static ArrayList<ProductItem> products = null;
  private Context context = null;
  /**
   * The click listeners close the dialog through this field, so it must point at the dialog they
   * belong to.
   */
  OtherPayDialog choiceDialog = null;
  private WaitDialog waitDialog = null;
  /**
   * Each entry is {productId, payChannel, price}; requestPurchase uses the first entry matching a
   * purchase id and then removes it.
   */
  private ArrayList<String[]> pendingOrders = new ArrayList<String[]>();

  private PayManager(Context context) {
    this.context = context;
    if (context != null) {
      // Both casts require the context to be an Activity, including the GameInfo context used when
      // getInstance gets null.
      PayServerClient.init((Activity) context);
      SdkManager.init((Activity) context);
      PayConfig.getInstance(context).load();
      products = new ArrayList<ProductItem>();
      messageTypeName = context.getResources().getString(R.string.pay_type_message);
      weixinTypeName = context.getResources().getString(R.string.pay_type_weixin);
      alipayTypeName = context.getResources().getString(R.string.pay_type_alpay);
      bankcardTypeName = context.getResources().getString(R.string.pay_type_bankcard);
      rechargeCardTypeName = context.getResources().getString(R.string.pay_type_rechargeCard);
      sdkTypeName = context.getResources().getString(R.string.pay_type_sdk);
    }
  }

  public static PayManager getInstance(Activity activity)
  {
    PayManager manager;
    if (instance != null)
      manager = instance;
    else {
      // A null activity falls back to the global game context.
      if (activity == null)
        instance = new PayManager(GameInfo.getContext());
      else
        instance = new PayManager(activity);
      manager = instance;
    }
    return manager;
  }

  /**
   * Reports a finished payment: resultCode 0 is success, 5 is a payment already in progress, and
   * 1, 3 and any other value are reported to the game as cancellation. The payCode argument is
   * overwritten before use, so callers pass an empty string.
   */
  public static void onBillingFinish(int resultCode, String itemId, String purchaseKey, String payCode, String tradeId, int payType) {
    String resultText;
    GameInfo.logWithTag("KK",

            "billing finish, status result = " + resultCode + " itemId=" + itemId + " key=" + purchaseKey + " paycode=" + payCode + " tradeID=" + tradeId + " payType=" + payType);
    switch (resultCode) {
      case 0:
        GameInfo.showToast("订单已提交", Toast.LENGTH_LONG);
        try {
          payCode = String.valueOf(payType);
          JSONObject json = new JSONObject();
          json.accumulate("payType", payType);
          json.accumulate("orderId", tradeId);
          json.accumulate("gameId", GameInfo.getGameId());
          json.accumulate("channel", GameInfo.getChannel());
          json.accumulate("version", GameInfo.getVersion());
          json.accumulate("imei", GameInfo.getImei());
          // Item ids arrive in the "android" form used for payment and are mapped back to the
          // "google.free" form the catalog and game use, e.g. a.android.x becomes a.google.free.x.
          json.accumulate("itemName", getProductName(itemId.replace("android", "google.free")));
          json.accumulate("privateCode", GameInfo.getPrivateCode());
          GameInfo.logWithTag("KK", "checkBillingSuc json=" + json.toString());
          NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_COMPLETED", itemId.replace("android", "google.free"), purchaseKey, json.toString(), "");
        } catch (Exception exception) { //failed
                exception.printStackTrace();
                NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", purchaseKey, false, false);
        }
      break;
      case 1:
        GameInfo.showToast("支付失败", Toast.LENGTH_SHORT);
        NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", purchaseKey, false, false);
      break;
      case 3:
        GameInfo.showToast("取消支付", Toast.LENGTH_SHORT);
        NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", purchaseKey, false, false);
      break;
      case 5:
        GameInfo.showToast("已有支付进行中", Toast.LENGTH_SHORT);
        // The last flag is true only here, marking the cancel as caused by a payment already in
        // progress.
        NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", purchaseKey, false, true);
      break;
      default:
        GameInfo.showToast("支付失败", Toast.LENGTH_SHORT);
        NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", purchaseKey, false, false);
    }

    AnalyticsLogger.beginEvent("onBillingFinish");
    switch (resultCode) {
      case 0:
        resultText = "成功";
      break;
      case 1:
        resultText = "失败";
      break;
      case 3:
        resultText = "取消";
      break;
      case 5:
        resultText = "支付中";
      break;
      default:
        resultText = "失败";
    }

    AnalyticsLogger.addParam("result", resultText);
    AnalyticsLogger.addParam("itemId", itemId);
    // payType only selects the analytics label; 3 and values above 5 fall to the default text
    // label.
    switch (payType) {
      case 0:
        payCode = GameInfo.getContext().getString(R.string.pay_type_message);
      break;
      case 1:
        payCode = GameInfo.getContext().getString(R.string.pay_type_alpay);
      break;
      case 2:
        payCode = GameInfo.getContext().getString(R.string.pay_type_weixin);
      break;
      case 4:
        payCode = GameInfo.getContext().getString(R.string.pay_type_bankcard);
      break;
      case 5:
        payCode = GameInfo.getContext().getString(R.string.pay_type_rechargeCard);
      break;
      default:
        payCode = "短信";
    }
    AnalyticsLogger.addParam("payType", payCode);
    AnalyticsLogger.addParam("scene", GameInfo.getScene());
    AnalyticsLogger.addParam("lastMission", GameInfo.getLastMission());

    AnalyticsLogger.commitEvent();
  }

  public final void dismissWaitDialog() {
    if (this.waitDialog != null) {
      this.waitDialog.dismiss();
      this.waitDialog = null;
    }
  }

  /**
   * Applies a product's reported name and price in cents; an empty name, or an empty or "0" price,
   * keeps the old value. Only when the matched product is last in the list is the full list sent,
   * as alternating id and yuan text: 600 cents gives "6元" and 50 cents gives "0.5元".
   */
  public static void updateProductInfo(String productId, String productName, String price) {
    for (int index = 0; index < products.size(); index++) {
      ProductItem item = products.get(index);
      int cents;
      if (item.productId.equals(productId)) {
        if (!"".equals(productName))
          item.productName = productName;
        if ((!price.equals("0")) && (!"".equals(price)))
          item.priceCents = price;
        // Once the last product has been updated, send the whole price list to the game
        if (index == products.size() - 1) {
          List<String> infoList = new ArrayList<String>(products.size());
          for (ProductItem product : products) {
            infoList.add(product.productId);
            // Every stored price must parse as an integer, or this throws out of the method.
            cents = Integer.parseInt(product.priceCents);
            String priceText = " ";
            if (cents >= 100)
              priceText = String.valueOf(cents / 100);
            else {
              priceText = String.valueOf(cents / 100.0F);
            }
            infoList.add(priceText + "元");
          }
          if (infoList.size() > 0) {
            NativeBindings.SendNativeMessage("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", infoList.toArray(new String[0]));
          }
          infoList.clear();
        }
      }
    }
  }

  public static void setPayFlags(boolean first, boolean second, boolean third)
  {
    firstPayFlag = first;
    secondPayFlag = second;
    thirdPayFlag = third;
  }

  public static boolean checkNetwork(Context context) {
    GameInfo.log("checkNetWitNotice");
    return PubUtils.IsHaveInternet(context);
  }

  /**
   * SMS is allowed only when the price is at most 3000 cents, the id is one of those listed below,
   * the pay mode is 1 or 2 and the GameInfo SMS flag is non-zero. Unknown products are priced at
   * 999999, so they are rejected.
   */
  public static boolean canPayByMessage(String productId) {
    boolean canPay = false;
    if (getProductPrice(productId) <= 3000) {
      // Outside mode 3 the config is first refreshed from RechargeTypePay, so the pay mode read
      // below can differ from the one seen on entry.
      if (PayConfig.getInstance(GameInfo.getContext()).getPayMode() != 3) {
        GameInfo.log("updatePayConfig");
        PayConfig.getInstance(GameInfo.getContext()).updateConfig(RechargeTypePay.getJson());
      }
      int listed = 0;
      listed = productId.equals("com.xiaoao.google.free.rawsniper.gold1") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.gold2") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.gold3") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.bucks1") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.bucks2") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.bucks3") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.powerupbundle4") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.gold7") ? 1 : listed;
      if (listed == 0) {
        listed = productId.equals("com.xiaoao.google.free.rawsniper.currencybundle1") ? 1 : listed;
      }
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.currencybundle2") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.currencybundle3") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.currencybundle4") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.currencybundle6") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.weaponbundle21") ? 1 : listed;
      if (listed == 0)
        listed = productId.equals("com.xiaoao.google.free.rawsniper.weaponbundle22") ? 1 : listed;
      int smsFlag = GameInfo.getSmsPayFlag();
      int payMode = PayConfig.getInstance(GameInfo.getContext()).getPayMode();
      if ((1 == payMode) || (2 == payMode)) {
        if (listed != 0)
          if (smsFlag != 0)
            canPay = true;
      }
    }
    GameInfo.log("GamePay---->isCanPayByMessage=" + canPay);
    return canPay;
  }

  public static String buildOrderId()
  {
    // Joins game id, channel, version and the current time in milliseconds with underscores.
    return GameInfo.getGameId() + "_" + GameInfo.getChannel() + "_" + GameInfo.getVersion() + "_" + System.currentTimeMillis();
  }

  public static void onKeyBack(Activity activity) {
    GameInfo.log("onKeyBack");
    SdkManager.quitGame(activity);
  }

  public static void payWithDispatcher(Activity activity, String productId, String purchaseKey, int price, String productName) {

    // Price is in cents; analytics receives it in yuan, e.g. 600 becomes 6.0, labeled with the SDK
    // pay type name.
    AnalyticsLogger.logOrder(purchaseKey, productName, price / 100.0D, sdkTypeName);
    SdkManager.pay(activity, productId, purchaseKey, productName, price);
  }

  public static void onStart() {
    SdkManager.preInit();
  }

  public static void onStop() {
    SdkManager.onStart();
  }

  public static void onResume() {
    SdkManager.onStop();
  }

  public static void onPause() {
    SdkManager.onRestart();
  }

  public static void onDestroy() {
    SdkManager.onPause();
  }

  public static void onRestart() {
    SdkManager.onResume();
  }

  public static void onSleep() {
    SdkManager.onEnter();
  }

  public static void onWake() {
    SdkManager.destroy();
  }

  public static void onTrimMemory() {
  }

  public static void onLowMemory() {
  }

  /**
   * Adds a placeholder entry and asks the native side for its info, which is expected to come back
   * through updateProductInfo. Duplicates are not checked, and lookups use the first match.
   */
  public static void addProduct(String productId) {
    products.add(new ProductItem(productId));

    NativeBindings.SendNativeMessage("GET_PAY_ITEM_INFO", productId);
  }

  public static int getProductPrice(String productId) {
    // Fallback for unknown ids; it is above the 3000-cent SMS limit, so such products never go to
    // SMS.
    int price = 999999;
    for (ProductItem item : products) {
      if (item.productId.equals(productId)) {
        price = Integer.parseInt(item.priceCents);
        break;
      }
    }
    return price;
  }

  private static String getProductName(String productId) {
    String name = "";
    for (ProductItem item : products) {
      if (item.productId.equals(productId)) {
        name = item.productName;
        break;
      }
    }
    return name;
  }

  public static void exitGame() {
    GameInfo.log("exit");
    NativeBindings.SendNativeMessage("QUIT_GAME");
  }

  /**
   * Returns the first pending order whose id equals productId, or null.
   */
  private String[] findPendingOrder(String productId) {
    String[] found = null;
    Iterator<String[]> iterator = this.pendingOrders.iterator();
    while (iterator.hasNext()) {
      String[] order = iterator.next();
      if (productId.equals(order[0])) {
        found = order;
        break;
      }
    }
    return found;
  }

  /**
   * Starts a purchase: a null or empty id, or no network, reports result 2, which onBillingFinish
   * treats as a failure. Otherwise a pending order takes priority, and any exception along the way
   * reports result 1.
   */
  public final void requestPurchase(Activity activity, String purchaseId, String purchaseKey) {
    boolean hasNetwork = true;
    if ((purchaseId == null) || (purchaseId.equals(""))) {
      onBillingFinish(2, purchaseId, purchaseKey, "", "", 0);
    }
    else {
      GameInfo.log("checkNetWitNotice");
      hasNetwork = PubUtils.IsHaveInternet(activity);
      if (!hasNetwork)
      {
        CheckNetDialog checkNetDialog = new CheckNetDialog(activity);
        checkNetDialog.show();
      }
      if (!hasNetwork) {
        onBillingFinish(2, purchaseId, purchaseKey, "", "", 0);
      } else {
        int price;
        try {
          // Payment systems get the "android" form of the id, while catalog lookups use the
          // original purchaseId.
          String productId = purchaseId.replace("google.free", "android");
          String productName = getProductName(purchaseId);
          int cost = getProductPrice(purchaseId);
          GameInfo.log("GamePay->order: purchaseId=" + purchaseId + " cost=" + cost + " name=" + productName);
          String[] pendingOrder = findPendingOrder(purchaseId);
          if (pendingOrder != null)
          {
            // A stored price of 0 means the catalog price is used; a channel of 0 means SMS, and
            // any other value means the SDK.
            price = Integer.parseInt(pendingOrder[2]);
            if (price == 0)
              price = getProductPrice(purchaseId);
            if (Integer.parseInt(pendingOrder[1]) == 0)
              payBySms(activity, productId, purchaseKey, price, productName);
            else {
              AnalyticsLogger.logOrder(purchaseKey, productName, price / 100.0D, sdkTypeName);
              SdkManager.pay(activity, productId, purchaseKey, productName, price);
            }
            GameInfo.log("paySet: size=" + this.pendingOrders.size());
            // The order is removed after use, so it applies to one purchase only.
            this.pendingOrders.remove(pendingOrder);
            GameInfo.log("paySet: size=" + this.pendingOrders.size());
          } else {
            // With no pending order, mode 1 with SMS allowed goes to SMS. Mode 3 or a price over
            // 3000 cents goes straight to the SDK, and everything else lets the user choose.
            if ((PayConfig.getInstance(activity).getPayMode() == 1) && (canPayByMessage(purchaseId)) ) {
              payBySms(activity, productId, purchaseKey, cost, productName);
            }
            else if ((PayConfig.getInstance(activity).getPayMode() == 3) || (cost > 3000)) {
              AnalyticsLogger.logOrder(purchaseKey, productName, cost / 100.0D, sdkTypeName);
              SdkManager.pay(activity, productId, purchaseKey, productName, cost);
            }
            else {
              this.choiceDialog = new PayChoiceDialog(this, activity, new OtherPayClickListener(this, activity, productId, purchaseKey, cost, productName), new SmsPayClickListener(this, activity, productId, purchaseKey, cost, productName), productId, purchaseKey);
              this.choiceDialog.show();
            }
          }
        } catch (Exception exception) {
          onBillingFinish(1, purchaseId, purchaseKey, "", "", 0);
          exception.printStackTrace();
        }
      }
    }
  }

  public final void payBySms(Activity activity, String productId, String purchaseKey, int price, String productName) {
    GameInfo.log("短信支付: " + productName + "=" + price);
    AnalyticsLogger.logOrder(purchaseKey, productName, price / 100.0D, messageTypeName);
    // The result arrives later in PayResultCallback, which passes it to onBillingFinish.
    PayServerClient.smsPay(PubUtils.getAppID(activity), price, productId, new PayResultCallback(this, activity, productId, purchaseKey));
  }

  /**
   * Only one wait dialog is kept; any existing one is dismissed before the new one is shown.
   */
  public final void showWaitDialog(String message) {
    if (this.waitDialog != null) {
      this.waitDialog.dismiss();
      this.waitDialog = null;
    }
    this.waitDialog = new WaitDialog(this.context, message);
    this.waitDialog.show();
  }

  public final void showErrorDialog(String message) {
    new AlertDialog.Builder(this.context).setMessage(message).setPositiveButton("确定", new ErrorOkClickListener(this)).show();
  }

  /**
   * Registers an order for requestPurchase to pick up; payChannel and price must be integer
   * strings, since they are parsed there.
   */
  public final void addPendingOrder(String productId, String payChannel, String price) {
    this.pendingOrders.add(new String[] { productId, payChannel, price });
  }
}
