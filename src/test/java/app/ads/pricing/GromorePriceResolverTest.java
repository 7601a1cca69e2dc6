/*
 * Checks GromorePriceResolver's two jobs: finding an ad's best eCPM, read in cents and returned in
 * yuan, and marking pangle plugin version folders in the "pangle_meta_data_sp" preferences. Static
 * state (the debug switch and the once-per-process refresh flag) is reset after each test so test
 * order does not matter.
 */
package app.ads.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;


import com.anythink.core.api.ATSDK;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.msdk.test.RootBid;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.CachedBid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GromorePriceResolverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The resolver is expected to read high, 750, rather than low or count.
     */
    static class BridgeEntry implements Bridge {
        double low = 300;
        double high = 750;
        int count = 9000;
    }

    @After
    public void reset() {
        ATSDK.setNetworkLogDebug(false);
        // The refresh runs once per process, so without clearing this flag every later refresh
        // test would be skipped.
        GromorePriceResolver.pluginRefreshDone = false;
    }

    private static TTFeedAd feedAd() {
        return new TTFeedAd(new CachedBid("slot-a", 900), new CachedBid("slot-b", 1250));
    }

    @Test
    public void bestCachedPriceInYuan() {
        // Bids 900 and 1250 give the highest, 1250 cents, which is 12.5 yuan.
        assertEquals(12.5, GromorePriceResolver.getBestPrice(feedAd()), 0);
    }

    @Test
    public void ecpmFoundThroughGetCpmBridgeFieldsAndRootMethods() {
        assertEquals(900, GromorePriceResolver.findEcpm(new CachedBid("s", 900)), 0);
        assertEquals(750, GromorePriceResolver.findEcpm(new BridgeEntry()), 0);
        assertEquals(0, GromorePriceResolver.findEcpm(new Object()), 0);
        assertEquals(420, GromorePriceResolver.findEcpm(new RootBid.Entry(420)), 0);
        // An entry priced 50 still yields 100 from the root's floor(), so both getters are read
        // and the larger wins.
        assertEquals(100, GromorePriceResolver.findEcpm(new RootBid.Entry(50)), 0);
    }

    @Test
    public void debugLogComparesWithTheMediationManager() {
        ShadowLog.clear();
        ATSDK.setNetworkLogDebug(true);
        GromorePriceResolver.getBestPrice(feedAd());
        // An object with no mediation manager is expected to log a TK price of 0.0.
        GromorePriceResolver.getBestPrice(new Object());
        String logs = ShadowLog.getLogsForTag("AlexGromoreUtil").toString();
        assertTrue(logs, logs.contains("结果一致。GM Price: 1250.0, TK Price: 1250.0"));
        assertTrue(logs, logs.contains("slotId: slot-b"));
        assertTrue(logs, logs.contains("TK Price: 0.0 getMediationManager()返回对象为空"));
    }

    private File versionDir(String authority, String version) {
        // Folders sit at pangle_p/<authority>/version-<version> under the files directory; mkdirs
        // must succeed, so a leftover folder fails the test.
        File dir = new File(app.getFilesDir(), "pangle_p/" + authority + "/version-" + version);
        assertTrue(dir.mkdirs());
        return dir;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("pangle_meta_data_sp", 0);
    }

    @Test
    public void pluginVersionMatchingTheSdkIsMarked() {
        versionDir("com.byted.pangle", "6314");
        versionDir("com.byted.pangle", "6300");
        GromorePriceResolver.refreshPluginVersions(app, null);
        assertTrue(prefs().getBoolean("INSTALLED_com.byted.pangle-6314", false));
        // A default of true proves the key was written as false, not just absent.
        assertFalse(prefs().getBoolean("INSTALLED_com.byted.pangle-6300", true));
    }

    @Test
    public void pluginRefreshUsesTheMFolderAndRunsOncePerProcess() {
        versionDir("com.byted.pangle.m", "6314");
        GromorePriceResolver.refreshPluginVersions(app, Collections.<String, Object>emptyMap());
        assertTrue(prefs().getBoolean("INSTALLED_com.byted.pangle.m-6314", false));
        versionDir("com.byted.pangle.m", "6200");
        // This call finds the flag set and returns at once, so the new 6200 folder gets no key.
        GromorePriceResolver.refreshPluginVersions(app, null);
        assertFalse(prefs().contains("INSTALLED_com.byted.pangle.m-6200"));
    }

    @Test
    public void pluginRefreshForbidden() {
        versionDir("com.byted.pangle", "6314");
        // The mere presence of forbid_gm_refresh blocks the refresh, even with the value false.
        GromorePriceResolver.refreshPluginVersions(app, Collections.<String, Object>singletonMap("forbid_gm_refresh", false));
        assertFalse(prefs().contains("INSTALLED_com.byted.pangle-6314"));
    }
}
