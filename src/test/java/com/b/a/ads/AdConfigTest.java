/*
 * Checks AdConfig's parsing of a '#'-separated list of ad types, and that a later empty config
 * replaces the earlier result instead of adding to it.
 */
package com.b.a.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privera.android.horque.HorqueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void parsedTypesAreRecordedAndAnEmptyConfigClearsThem() {
        HorqueActivity activity = Robolectric.buildActivity(HorqueActivity.class).setup().get();
        AdConfig config = AdConfig.getInstance(activity);
        // Of "0#2#9", types 0 and 2 are reported present, 1 is absent because it is not listed,
        // and 9 is absent although it is listed.
        config.parseConfig(activity, "0#2#9");
        assertTrue(config.hasAdType(0));
        assertFalse(config.hasAdType(1));
        assertTrue(config.hasAdType(2));
        assertFalse(config.hasAdType(9));

        config.parseConfig(activity, "");
        assertFalse(config.hasAdType(0));
        assertFalse(config.hasAdType(2));
    }
}
