/*
 * Runs each library job once inside a Robolectric app and prints what it returns, to be read by
 * eye rather than asserted. In order it registers an activity, darkens status-bar icons, times two
 * clicks, logs, opens store pages, hashes a signature, resolves a feed ad's best price and
 * refreshes plugin version flags in preferences.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import app.ads.pricing.GromorePriceResolver;
import app.util.ActivityStack;
import app.util.AppStoreHelper;
import app.util.ClickUtils;
import app.util.Logger;
import app.util.MarketLauncher;
import app.util.SignatureUtils;
import app.util.StatusBarUtils;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.CachedBid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The library as an app calls it, each job once; run with: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console, so the library's log lines appear among
        // the prints.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().activities.add(activity);
        System.out.println("activities: " + ActivityStack.getInstance().activities.size());
        StatusBarUtils.setDarkStatusBar(activity, true);
        System.out.println("system-UI flags: 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));

        boolean first = ClickUtils.isFastClick();
        // 200 ms is inside the one-second window, so the second call should print true.
        Thread.sleep(200);
        System.out.println("fast click: " + first + ", then 200 ms later: " + ClickUtils.isFastClick());
        Logger.instance.log("hello from the example");

        PackageInfo store = new PackageInfo();
        store.packageName = "com.xiaomi.market";
        shadowOf(app.getPackageManager()).installPackage(store);
        // With the store package installed and the brand set to Xiaomi, jumpToMarket targets that
        // store; openMarket gets an empty store and starts an intent with no package.
        ShadowBuild.setBrand("Xiaomi");
        System.out.println("jumpToMarket: " + MarketLauncher.instance.jumpToMarket(app, "com.example.game"));
        System.out.println("openMarket: " + AppStoreHelper.openMarket(app, "com.example.game", ""));
        // Drains the activity starts the shadow recorded, oldest first, until none remain.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent.getAction() + " " + intent.getDataString() + " in " + intent.getPackage());
        }

        PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        own.signatures = new Signature[]{new Signature("616263")};
        shadowOf(app.getPackageManager()).installPackage(own);
        System.out.println("SHA-1: " + SignatureUtils.getSha1(app));

        ATSDK.setNetworkLogDebug(true);
        // Prints 12.5: slot-b's 1250 cents is the highest bid.
        TTFeedAd ad = new TTFeedAd(new CachedBid("slot-a", 900), new CachedBid("slot-b", 1250), new CachedBid("slot-c", 400));
        System.out.println("best price: " + GromorePriceResolver.getBestPrice(ad));

        for (String version : new String[]{"6314", "6300"}) {
            new File(app.getFilesDir(), "pangle_p/com.byted.pangle/version-" + version).mkdirs();
        }
        // A null options map does not block the refresh.
        GromorePriceResolver.refreshPluginVersions(app, null);
        System.out.println("pangle_meta_data_sp: " + app.getSharedPreferences("pangle_meta_data_sp", 0).getAll());
    }
}
