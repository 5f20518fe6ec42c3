/*
 * Connects the game's native side, reached through NativeBindings messages, with several payment
 * paths. A static list of PayItem entries is filled in two steps: getPriceToDisplay registers an
 * id and asks natively for its info, and setPayItemInfo later stores the name and price that come
 * back. order picks a route for each purchase from any one-shot pay set, the item's cost and the
 * value ae reports: payByMessage, payByOhter or a choice dialog. Outcomes come back through
 * onBillingFinish, which turns them into COMMERCE_* native messages and EventStatistics "pay"
 * events. getInstance must run before the list is used, because only the constructor creates it.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.xiaoao.pay.util.PubUtils;
import com.xiaoao.pay.util.RechargeTypePay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoaoPay {
	
	private static final String APPLICATION_JSON = "application/json";
	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	private static final String TAG = "KK";
	private static final boolean DEBUG = true;
	
	// Indexes into a pay set entry: {bundleID, payType, cost}
	private static final int payset_id = 0;
	private static final int payset_type = 1;
	private static final int payset_cost = 2;
	
	/**
	 * Set once and never cleared, so after the first getInstance every later call returns this
	 * object and ignores its argument.
	 */
	private static XiaoaoPay m_instance = null;	
	private Context m_context = null;

	private static boolean m_isShowMesagePay = false;
	private static boolean m_isShowAliPay = true;
	private static boolean m_isShowWeiXinPay = true;
	
	public static final int paytype_default = 0;
	public static final int paytype_alipay = 1;
	public static final int paytype_weixin = 2;
	public static final int paytype_other = 3;
	/**
	 * Shares the value 0 with paytype_default, so a switch on pay type treats both the same.
	 */
	public static final int paytype_message = 0;	
	
	public static final int result_suc = 0;
	public static final int result_fail = 1;
	public static final int result_fail_unknow = 2;
	public static final int result_cancel = 3;
	public static final int result_cancel_iap = 4;
	public static final int result_paying = 5;

	/**
	 * Raw list of PayItem, keyed by the game-side bundle id; it stays null until the constructor
	 * runs with a non-null context, so the static lookups below throw NullPointerException before
	 * that.
	 */
	private static ArrayList m_PayItemList = null;
	private static String playerLevel = "";
	
	public static Purchase purchase;
	
	ac m_choosePayDlg = null;
	private ag m_wateDlg = null;
	ah m_welcome = null;

	/**
	 * Timer timings in milliseconds for checkPay: the first check runs after delay (1000) and then
	 * repeats every period (5000).
	 */
	private long period = 5000;
	private long delay = 1000;	
	int MAX_TIMES_PERIOD = 200000;
	
	String QUERY_URL = "http://203.0.113.10:8080/example/QueryServlet";
	/**
	 * Holds String[3] entries {bundleID, payType, cost} added by setPayType; order removes the one
	 * it uses, so a pay set covers a single purchase.
	 */
	private ArrayList m_paySet = new ArrayList();
	
	/**
	 * With a null context nothing is set up and m_PayItemList stays null; otherwise it shows the
	 * ah screen, schedules ai once after 1000 ms, and starts the helper objects on the context
	 * cast to Activity.
	 */
	private XiaoaoPay(Context context){
		this.m_context = context;
		if(context!=null){
			m_welcome = new ah(context);
			m_welcome.show();
			new Timer().schedule(new ai(this),1000);
			
			com.b.a.a.c.a.a((Activity)context);
			com.b.b.a.a((Activity)context);
			ae.a(context).a();
			com.b.a.a.ah.a((Activity)context);
			com.b.a.a.l.a().b();
			m_PayItemList = new ArrayList();
		}
	}	
	
	/**
	 * Falls back to HorqueActivity's activity when none is given; the argument only matters on the
	 * first call.
	 */
	public static XiaoaoPay getInstance(Activity m_context) {
		if (m_instance!=null) {
			return m_instance;
		}
		if (m_context == null) {
			m_instance = new XiaoaoPay(getMainActivity());
		}else{
			m_instance = new XiaoaoPay(m_context);
		}
		return m_instance;
	}	
	
	/**
	 * Returns true when a connection exists and false otherwise, despite the local's name; the
	 * dialog appears only when offline and is is true.
	 */
	public static boolean checkNetWitNotice(Context context,boolean is) {		
		boolean isError = false; 
		if (!PubUtils.IsHaveInternet(context)) {
			if (is) {
				new a(context).show();
			}
			isError =  false;
		} else {
			isError = true;
		}
		return isError;
	}

	public static String getImei(){
		return PubUtils.getImei(getMainActivity());
	}
	
	public static int getImsi(){
		return PubUtils.getIMSI(getMainActivity());
	}
	
	
	public void dismissWateDlg() {
		if (m_wateDlg != null) {
			m_wateDlg.dismiss();
			m_wateDlg = null;
		}
	}
	
	/**
	 * Appends without a duplicate check, so calling twice with one id makes two entries that
	 * setPayItemInfo will both update.
	 */
	public static void getPriceToDisplay(String bundleID){	
	
		m_PayItemList.add(new PayItem(bundleID) );
		NativeBindings.SendNativeMessage("GET_PAY_ITEM_INFO",bundleID);	
	}		
	
	/**
	 * Every entry with a matching id is updated, but an empty name keeps the old name, and a price
	 * of "0" or "" keeps the old price.
	 */
	public static void setPayItemInfo(String bundleID,String name,String price) {	
	
		for( int i = 0; i < m_PayItemList.size(); i++ )		
		{
			PayItem item = (PayItem)m_PayItemList.get( i );	
			if( item.bundleID.equals(bundleID) )
			{
				if(!"".equals(name))
				{
					item.name = name;
					
				}	
				
				if( (!price.equals("0")) && (!"".equals(price)) )
				{
					item.price = price;
				}				
				
				if(DEBUG)
				{
					printLog("getPayItemInfo: bundleID="+bundleID
										+" name="+name
										+" price="+price
										);
				   printLog("getPayItemInfo: bundleID="+bundleID
						 	+" item.name="+item.name
						 	+" item.price="+item.price);
				}
				
				// The full price list is published only when the matched entry is the last one in
				// the list. For a list [A, B], info for A alone publishes nothing, and info for B
				// publishes both.
				if( i == (m_PayItemList.size() - 1) )
				{
					setPriceToDisplay();
				}
			}
		}		
	}
	
	/**
	 * Builds a flat array that alternates bundle id and display price, e.g. prices "600", "150"
	 * and "50" give "6", "1" (integer division) and "0.5" (float division). A price that isn't an
	 * integer string makes parseInt throw NumberFormatException out of this method.
	 */
	private static void setPriceToDisplay()
	{		
		List infoList = new ArrayList(m_PayItemList.size()); 
		int price;
		
		for( int i = 0; i < m_PayItemList.size(); i++ )			
		{
			PayItem item = (PayItem)m_PayItemList.get( i );	
			infoList.add( item.bundleID );
			
			price = Integer.parseInt(item.price);
			if( price >= 100)
				infoList.add(String.valueOf(price/100)+"");
			else
				infoList.add(String.valueOf(price/100.0f)+"");
		}
			
		// Sends nothing when no items are registered.
		if( infoList.size() > 0 )
		{
			NativeBindings.SendNativeMessage("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED",	(String[])infoList.toArray( new String[0] ));   
		}
		
		infoList.clear();
	}	
	
	public static void exit(Activity context) {
		printLog("exit");
		
		NativeBindings.SendNativeMessage("QUIT_GAME");	
	}
	
	public static String getPlayerLevel() {
		return playerLevel;	
	}
	
	/**
	 * A null level is stored and returned as "0".
	 */
	public static String setPlayerLevel(String level){
		if(level==null){
			level = "0";
		}		
		playerLevel = level;		
		return level;
	}
	
	
	
	/**
	 * Replaces every "android" with "google.free" to get the game-side id used as the key in
	 * m_PayItemList; getItemPurchaseId does the reverse, e.g. "x.google.free.y" becomes
	 * "x.android.y".
	 */
	public static String getGamePurchaseId(String p) {
		return p.replace("android", "google.free");
	}
	public static String getItemPurchaseId(String p) {
		return p.replace("google.free", "android");
	}
	
	
	/**
	 * Yields 0 when the context is null or the game id isn't a number.
	 */
	public static int getGameId(Context context) {
		int id = 0;		
		if (context != null) { try {
			id = Integer.parseInt(PubUtils.getGameID(context));
		} catch (NumberFormatException e) {
		}}		
		return id;
	}	
	
	public static String getChannelId(Context context) {
		if (context != null) {
			return PubUtils.getAppID(context);
		}
		return "0";
	}

	public static String getGameVerion(Context context) {
		if (context != null) {
			return PubUtils.getVserionCode(context);
		}
		return "0";
	}

	public static String getGameName() {
		String appName = "";	
		return appName;
	}
	
	public static String getItemDescribe(String bundleId) {		
		for( PayItem item : (ArrayList<PayItem>) m_PayItemList )		
		{
			if( item.bundleID.equals(bundleId) )
			{
				return item.name;
			}
		}	
		
		return "";
	}
	
	/**
	 * A missing id yields 999999. That is above order's 3000 limit, so an unregistered item
	 * without a pay set goes to payByOhter.
	 */
	public static int getItemCost(String bundleId) {		
		for( PayItem item : (ArrayList<PayItem>) m_PayItemList )		
		{
			if( item.bundleID.equals(bundleId) )
			{
				return Integer.parseInt(item.price);
			}
		}	
		
		return 999999;
	}
	
	
	/**
	 * Joins game id, channel id, version and the current time in milliseconds with underscores; a
	 * null context gives "0_0_0_<millis>".
	 */
	public static String getUniqueOrderId(Context context) {	
		return getGameId(context) + "_"
				+ getChannelId(context) + "_" + getGameVerion(context) + "_"
				+ System.currentTimeMillis();
	}

	public static void configPay(boolean isShowMesagePay, boolean isShowAliPay,
			boolean isShowWeiXinPay) {
		m_isShowMesagePay = isShowMesagePay;
		m_isShowAliPay = isShowAliPay;
		m_isShowWeiXinPay = isShowWeiXinPay;
	}
	
	public static String getTeamID() {
		return NativeBindings.GetTeamID();
	}

	public static String getUserPrivateCode() {
		return NativeBindings.GetPrivateCode();
	}			
	
	/**
	 * Returns the first entry whose id matches, or null, which order reads as no override.
	 */
	private String[] isPayTypeSet(String bundleid)
	{
	    for( String[] paySet : (ArrayList<String[]>)m_paySet )		
		{
			if( bundleid.equals(paySet[0]) )
			{
				return paySet;
			}
		}
	    
	    return null;
	}
	
	public void setPayType(String bundleid,String paySetID,String paySetCost)
	{
		String[] paySet = {bundleid,paySetID,paySetCost};		
		m_paySet.add( paySet	);
	}
	
	/**
	 * The payment paths receive the item-side id (getItemPurchaseId), while cost lookups use
	 * bundleID as given, which matches the keys in m_PayItemList.
	 */
	public void order(Activity context, String bundleID, String requestId) {
	    
	    // A null or empty id, or no network (the offline dialog is shown), ends at once as
	    // result_fail_unknow with paytype_default.
	    if (bundleID ==null ||bundleID.equals("") ||!checkNetWitNotice(context, true)) {
	    	
	    	onBillingFinish(result_fail_unknow, bundleID, requestId, "", "", paytype_default);
			return;
	    }
	    
	    try{
			
			String gameBundleId = getItemPurchaseId(bundleID);
			getItemDescribe(bundleID);				
			int cost = getItemCost(bundleID);		
			
			String[] paySet = isPayTypeSet(bundleID);
			if( paySet != null )
			{
				// A pay set cost of 0 means the item's own cost is used instead.
				int paySetCost = Integer.parseInt(paySet[2]);
				if(paySetCost==0)
				{
					paySetCost = getItemCost(bundleID);
				}
				
				// A pay set type of 0 selects message payment; any other number selects
				// payByOhter.
				int paySetID = Integer.parseInt(paySet[1]);
				
				if(paySetID==0)
				{
					payByMessage(context,gameBundleId,requestId,paySetCost);
				}
				else
				{
					payByOhter(context,gameBundleId,requestId,paySetCost);
				}
				
				printLog("paySet: size="+m_paySet.size());	
				m_paySet.remove(paySet);
				printLog("paySet: size="+m_paySet.size());				
			}
			else if( cost > 3000){
				payByOhter(context,gameBundleId,requestId,cost);
			}
			else{			
				// The second test always holds on this branch, since cost is already at most 3000
				// here; the config refresh runs whenever ae doesn't report paytype_other.
				if( (ae.a(context).b() != paytype_other) && (cost <= 3000) ) {	
					updatePayConfig();
				}
				
				// This one bundle id is never offered message payment and falls to payByOhter.
				boolean isOfficialChannelNotSupportMessage = bundleID.equals("com.xiaoao.google.free.rawsniper.weaponbundle20");
				if( (paytype_other != ae.a(context).b()) && !isOfficialChannelNotSupportMessage )  {	
					// Tracing ae's value: paytype_alipay makes both tests false and leads to
					// payByMessage; paytype_default, paytype_weixin or any other value besides
					// paytype_other leads to the choice dialog.
					if( ((paytype_weixin == ae.a(context).b()) && !isOfficialChannelNotSupportMessage) || (paytype_alipay != ae.a(context).b()) ) {				
						showPayChoose( context, gameBundleId, requestId,cost);
					}
					else{				
						payByMessage(context,gameBundleId,requestId,cost);
					}
				}
				else{
					payByOhter(context,gameBundleId,requestId,cost);
				}
			}	
		}	catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The receipt JSON is sent with the game-side id in COMMERCE_PURCHASE_COMPLETED. Any exception
	 * while building it reports the purchase as canceled and posts a fail_unknow event instead.
	 */
	void checkBillingSuc(int result, String gamebundleID,String requestId, String info,String extra,int payType) {

		try {
			
			String paytag = String.valueOf(payType);
			
			JSONObject jObj = new JSONObject();	
			jObj.accumulate("payType", payType);
			jObj.accumulate("orderId", extra);	
			jObj.accumulate("gameId", PubUtils.getGameID(m_context));
			jObj.accumulate("channel", PubUtils.getAppID(m_context));
			jObj.accumulate("version", PubUtils.getVserionCode(m_context));
			jObj.accumulate("imei", PubUtils.getImei(m_context));	
			jObj.accumulate("itemName", getItemDescribe(getGamePurchaseId(gamebundleID))   );
			
			jObj.accumulate("privateCode", getUserPrivateCode());
			
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_COMPLETED", getGamePurchaseId(gamebundleID), requestId, jObj.toString(),"");			

			EventStatistics.postMsg("pay", gamebundleID, String.valueOf( getItemCost(  getGamePurchaseId(gamebundleID) )    ), "0", getPayTypeDescirbe(payType));
		} catch (Exception e) {
			e.printStackTrace();			
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(gamebundleID), "0", "1", getPayTypeDescirbe(payType) + "_pay_fail_unknow");			
		}
	}
	
	/**
	 * A non-empty cause is added after an underscore, e.g. "JSONException" gives the tag
	 * "_pay_fail_check_JSONException", because getPayTypeDescirbe yields "".
	 */
	void checkBillingFail(String requestId, String gamebundleID, int payType,
			String cause) {
		NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, false);		
		EventStatistics.postMsg("pay", getItemPurchaseId(gamebundleID), "0", "1", getPayTypeDescirbe(payType) + "_pay_fail_check"  + ( "".equals(cause) ? "" : ("_"+ cause)   )   );		
	}
	
	/**
	 * If building the query JSON fails, checkBillingFail reports it and no timer starts. Otherwise
	 * an ap task runs on its own Timer (first after delay, then every period) and is given the
	 * timer along with the order data.
	 */
	private void checkPay(final int result, final String gamebundleID, final String requestId, final String info,final String extra,int payType) {
		HorqueActivity.SendMessage("",0, "");

		JSONObject jObj;
		try {
			jObj = new JSONObject();
			jObj.accumulate("gameId", PubUtils.getGameID(m_context));
			jObj.accumulate("channel", PubUtils.getAppID(m_context));
			jObj.accumulate("version", PubUtils.getVserionCode(m_context));
			jObj.accumulate("imei", PubUtils.getImei(m_context));
			jObj.accumulate("orderId", extra);	
			jObj.accumulate("payType", payType);
		} 
		catch (NumberFormatException e1) {
			e1.printStackTrace();			
			checkBillingFail(requestId, gamebundleID, payType, "NumberFormatException");
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			checkBillingFail(requestId, gamebundleID, payType, "JSONException");
			return;
		}
	
		final Timer timer = new Timer();
		timer.schedule(new ap(this, jObj, result, gamebundleID, requestId, info, extra, payType, timer), delay, period);
	}
	
	/**
	 * Each branch, including default, yields "", so event tags built from it start directly with
	 * their suffix.
	 */
	private String getPayTypeDescirbe(int payType){	
		String ret = "";
		switch (payType) {
		case paytype_default:				
			ret = "";
			break;			
		case paytype_alipay:				
			ret = "";		
			break;	
		case paytype_weixin:				
			ret = "";	 
			break;
		default:
			ret = "";
			break;
		}
		
		return ret;
	}


	/**
	 * Each call replaces m_choosePayDlg; aj and ak get the same order data as the dialog.
	 */
	public void showPayChoose( final Activity context, final String bundleID,	final String requestId,final int cost) {		
		m_choosePayDlg = new al(
				this,
				context, 
				new aj(this, context, bundleID, requestId,cost),
				new ak(this, context, bundleID, requestId,cost),				
						bundleID, requestId);
		m_choosePayDlg.show();
	}

	
	public void showMessagePayNotice(final Activity context, final String bundleID, final String requestId,final int cost) {
		// cost/100 is integer division, so a cost of 150 shows as 1.
		String content = "" + cost/100 + "" + getItemDescribe(   getGamePurchaseId(bundleID)   );		
		com.b.a.a.ai.a(context, 	content, new am(this, context, bundleID, requestId,cost), new an(this,bundleID, requestId ));		
	}	
	
	/**
	 * result_cancel_iap (4) has no case and ends in default as "_pay_fail_unknow". Only
	 * result_paying sends true as the last COMMERCE_PURCHASE_CANCELED argument.
	 */
	public void onBillingFinish(int result, String bundleID,String requestId, String info,String extra,int paytype) {
		switch (result) {
		case result_suc:			
			HorqueActivity.SendMessage("XIAOAO_SHOW_TOAST", 0, "\u8ba2\u5355\u5df2\u63d0\u4ea4\u5904\u7406", 1);
			checkBillingSuc(result,  bundleID, requestId, info, extra,paytype);
			break;
		case result_fail:			
			showToast( "",1);	
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(bundleID), "0", "1", getPayTypeDescirbe(paytype) + "_pay_fail_pay");
			break;		
		case result_fail_unknow:
			showToast( "",1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(bundleID), "0", "1", getPayTypeDescirbe(paytype)+ "_pay_fail_unknow");
			break;
		case result_cancel:			
			HorqueActivity.SendMessage("XIAOAO_SHOW_TOAST", 0, "", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(bundleID), "0", "1", getPayTypeDescirbe(paytype)+ "_pay_fail_cancel_iap");
			break;
		case result_paying:
			showToast( "\u5df2\u6709\u652f\u4ed8\u8fdb\u884c\u4e2d",1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, true);
			EventStatistics.postMsg("pay", getItemPurchaseId(bundleID), "0", "1", getPayTypeDescirbe(paytype)+ "_pay_fail_paying");
			break;	
		default:
			showToast( "",1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(bundleID), "0", "1", getPayTypeDescirbe(paytype)+ "_pay_fail_unknow");
			break;
		}

	}

	public void showTimeOutDlg(String message) {
		new AlertDialog.Builder(m_context)
				.setMessage(message)
				.setPositiveButton("", new aq(this)).show();
	}

	/**
	 * Dismisses any previous wait dialog first, so at most one is held in m_wateDlg.
	 */
	public void showWateDlg(String waterinfo) {
		dismissWateDlg();
		m_wateDlg = new ag(m_context);
		m_wateDlg.show();
	}

	/**
	 * A null message is dropped; an empty one is still sent.
	 */
	public static void showToast(String msg, int leng) {		
		if(msg!=null) {
			HorqueActivity.SendMessage("XIAOAO_SHOW_TOAST", 0, msg, leng);
		}
	}
	
	public static Activity getMainActivity() {		
		return HorqueActivity.GetActivity();
	}
	
	/**
	 * This and the lifecycle methods below each forward to a different call on com.b.a.a.c.a; only
	 * onExit passes its Activity on.
	 */
	public void finish(Activity context) {
		com.b.a.a.c.a.g();
	}

	public void onInitFinish(String s) {		
	}

	public void onNewIntent(Intent intent) {
		com.b.a.a.c.a.i();
	}

	public void onResume(Activity context) {
		com.b.a.a.c.a.f();
	}

	public void onPause(Activity context) {
		com.b.a.a.c.a.e();
	}

	public void onDestroy(Activity context) {
		com.b.a.a.c.a.h();
	}
	
	public void onCreate(Activity context) {
		com.b.a.a.c.a.a();
	}

	public void onStart(Activity context) {
		com.b.a.a.c.a.c();

	}

	public void onStop(Activity context) {
		com.b.a.a.c.a.d();

	}

	public void onRestart(Activity context) {
		com.b.a.a.c.a.b();

	}

	public void onExit(Activity context) {		
		printLog("onKeyBack");
		com.b.a.a.c.a.b(context);
	}
	
	public void promptToQuit(Activity context) {
		printLog("promptToQuit");
		NativeBindings.SendNativeMessage("PROMPT_TO_QUIT");
	}
	
	public void onGetPruductInfo() {		
	}
	
	// Logging is disabled; this has no effect.
	public static void printLog(String s){
		if(s != null && s.equals("")){
		}
	}
	
	
	/**
	 * The first argument passed is the app id from PubUtils, and ao receives the order data for
	 * the result.
	 */
	public void payByMessage(final Activity context, final String gameBundleId, final String requestId,final int cost){
			
		com.b.b.a.a(PubUtils.getAppID(context),	cost, gameBundleId, new ao(this, context, gameBundleId,requestId) );				
	}
	
	/**
	 * An exception from the channel call is only printed, and no result is reported for the
	 * request.
	 */
	public void payByOhter(final Activity context, final String gameBundleId, final String requestId,final int cost){
		
	    try
	    {
	    	printLog("XiaoaoPay->order: purchaseId="+gameBundleId+" key=" + requestId);	
			com.b.a.a.c.a.a(context, gameBundleId, requestId, getItemDescribe( getGamePurchaseId(gameBundleId)   ), cost);
			return;			
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Hands RechargeTypePay's JSON to ae for the main activity; order reads ae's value again after
	 * this call.
	 */
	private static void updatePayConfig() {
		printLog("updatePayConfig");	
		ae.a( getMainActivity() ).b(RechargeTypePay.getJson());
	}

}
