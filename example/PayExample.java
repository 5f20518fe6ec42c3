/*
 * Drives the pay layer the way the game engine would and prints each step instead of asserting. It
 * fills the engine-side values in NativeBindings, starts HorqueActivity under Robolectric and
 * brings PayManager through its start and resume hooks. It then registers and prices three
 * products and places orders: some open the choice dialog, one goes straight to the operate SDK
 * and one carries an empty id. It ends by parsing an ad config and running the back-key and
 * shutdown hooks.
 */
import com.b.a.ads.AdConfig;
import com.b.a.operate.PayManager;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeBindings;
import com.xiaoao.free.rawsniper.m4399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Plays the game engine's part: runs its activity and calls the pay layer as the engine would. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    static final String GOLD = "com.xiaoao.google.free.rawsniper.gold1";
    static final String BUCKS = "com.xiaoao.google.free.rawsniper.bucks1";
    static final String WEAPONS = "com.xiaoao.google.free.rawsniper.weaponbundle20";

    static void step(String text) {
        System.out.println("\n== " + text);
    }

    /**
     * Always orders GOLD whatever the key, then clicks the view with the given id in whatever
     * dialog was shown last, so the request has to open one for the tap to land on it.
     */
    static void order(PayManager manager, HorqueActivity activity, String key, int tap) {
        manager.requestPurchase(activity, GOLD, key);
        ShadowDialog.getLatestDialog().findViewById(tap).performClick();
    }

    @Test
    public void run() {
        step("the engine starts its activity and the pay layer");
        NativeBindings.privateCode = "player-42";
        NativeBindings.scene = "shop";
        NativeBindings.lastMission = "7";
        // setup() takes the activity through create, start and resume before the pay layer is
        // built on top of it.
        HorqueActivity activity = Robolectric.buildActivity(HorqueActivity.class).setup().get();
        PayManager manager = PayManager.getInstance(activity);
        PayManager.onStart();
        PayManager.onResume();

        step("products: registered, then priced as the engine answers");
        PayManager.addProduct(GOLD);
        PayManager.addProduct(BUCKS);
        PayManager.addProduct(WEAPONS);
        PayManager.updateProductInfo(GOLD, "Gold pack", "600");
        PayManager.updateProductInfo(BUCKS, "Bucks pack", "50");
        PayManager.updateProductInfo(WEAPONS, "Weapon bundle", "4800");

        step("cheap listed product: the choice dialog opens, tap 'message'");
        order(manager, activity, "key-1", R.id.pay_choose_list_message);
        step("again, tap 'other'");
        order(manager, activity, "key-2", R.id.pay_choose_list_other);
        step("again, tap close");
        order(manager, activity, "key-3", R.id.pay_choose_close);

        step("product above 3000 cents goes to the operate SDK");
        manager.requestPurchase(activity, WEAPONS, "key-4");
        step("an empty product id");
        manager.requestPurchase(activity, "", "key-5");

        step("ad config \"0#2\"");
        AdConfig ads = AdConfig.getInstance(activity);
        ads.parseConfig(activity, "0#2");
        // With "0#2", types 0 and 2 print true and type 1 prints false, the same result
        // AdConfigTest asserts for this parse.
        for (int type = 0; type <= 2; type++) {
            System.out.println("hasAdType(" + type + ") = " + ads.hasAdType(type));
        }

        step("back key, then the engine pauses, stops and ends");
        PayManager.onKeyBack(activity);
        PayManager.onPause();
        PayManager.onStop();
        PayManager.onDestroy();
    }
}
