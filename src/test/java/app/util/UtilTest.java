/*
 * Checks the app.util helpers under Robolectric: the shared activity stack, store-page intents,
 * the fast-click timer, tagged log lines, signature SHA-1 with its cache, and dark status-bar
 * icons. Intents are read back from the shadow application in start order, and packages are
 * installed through the shadow package manager.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        // Returns and removes the oldest recorded start, or null when none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is enough for the installed-app checks.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void activityStackIsOneSharedList() {
        ActivityStack stack = ActivityStack.getInstance();
        assertSame(stack, ActivityStack.getInstance());
        assertSame(stack.activities, ActivityStack.getInstance().activities);
    }

    @Test
    public void openMarketStartsTheStorePage() {
        assertEquals("DAZISHERY", AppStoreHelper.openMarket(app, "com.example.game", "com.xiaomi.market"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertEquals("com.xiaomi.market", intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openMarketWithoutStoreOrPackage() {
        AppStoreHelper.openMarket(app, "com.example.game", "");
        assertNull(nextStarted().getPackage());
        // An empty package name yields "" and starts nothing.
        assertEquals("", AppStoreHelper.openMarket(app, "", "com.xiaomi.market"));
        assertNull(nextStarted());
    }

    @Test
    public void listPackagesGivesTheMarker() {
        assertEquals("DAZISHERY", AppStoreHelper.listPackages(app));
    }

    @Test
    public void secondClickWithinASecondIsFast() throws InterruptedException {
        // A last click time of zero makes the first call slow; the second, 5 ms later, falls
        // inside the one-second window.
        ClickUtils.lastClickTime = 0;
        assertFalse(ClickUtils.isFastClick());
        Thread.sleep(5);
        assertTrue(ClickUtils.isFastClick());
    }

    @Test
    public void loggerNamesThreadFileAndLine() {
        ShadowLog.clear();
        Logger.instance.log("hello");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LuckPan");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        Thread t = Thread.currentThread();
        // The message carries the thread name and id and the caller's file and line, so the test
        // file's name must appear.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches(
                "\\[" + t.getName() + "\\(" + t.getId() + "\\): UtilTest.java:\\d+\\] - hello"));
    }

    @Test
    public void loggerSilenced() {
        ShadowLog.clear();
        Logger.enabled = false;
        try {
            Logger.instance.log("hidden");
        } finally {
            Logger.enabled = true;
        }
        assertTrue(ShadowLog.getLogsForTag("LuckPan").isEmpty());
    }

    @Test
    public void jumpToMarketOpensTheBrandsStore() {
        ShadowBuild.setBrand("Xiaomi");
        // Xiaomi gets com.xiaomi.market here although getMarketPackage("Xiaomi") is empty, so that
        // store is not chosen through that lookup.
        assertTrue(MarketLauncher.instance.jumpToMarket(app, "com.example.game"));
        Intent intent = nextStarted();
        assertEquals("com.xiaomi.market", intent.getPackage());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
    }

    @Test
    public void brandStoresAndUnknownBrandFallbacks() {
        MarketLauncher launcher = MarketLauncher.instance;
        assertEquals("com.huawei.appmarket", launcher.getMarketPackage("HONOR"));
        assertEquals("com.oppo.market", launcher.getMarketPackage("ONEPLUS"));
        assertEquals("", launcher.getMarketPackage("Xiaomi"));

        ShadowBuild.setBrand("acme");
        // For an unknown brand: no package while no known store is installed, qqdownloader once it
        // is, and com.baidu.appsearch ahead of it once both are.
        assertFalse(launcher.isAppInstalled(app, "com.tencent.android.qqdownloader"));
        launcher.jumpToMarket(app, "com.example.game");
        assertNull(nextStarted().getPackage());
        install("com.tencent.android.qqdownloader");
        launcher.jumpToMarket(app, "com.example.game");
        assertEquals("com.tencent.android.qqdownloader", nextStarted().getPackage());
        install("com.baidu.appsearch");
        launcher.jumpToMarket(app, "com.example.game");
        assertEquals("com.baidu.appsearch", nextStarted().getPackage());
    }

    @Test
    public void sha1OfTheAppsSignature() throws Exception {
        // Clearing the static cache before and after keeps a hash made here from reaching other
        // tests.
        SignatureUtils.signatureCache.clear();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("616263")};
        shadowOf(app.getPackageManager()).installPackage(info);
        // SHA-1 of "abc": A9993E364706816ABA3E25717850C26C9CD0D89D
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", SignatureUtils.getSha1(app));
        // An unknown digest algorithm makes hashSignature return "error!" instead of throwing.
        assertEquals("error!", SignatureUtils.hashSignature(info.signatures[0], "NO-SUCH-DIGEST"));
        SignatureUtils.signatureCache.clear();
    }

    @Test
    public void sha1WithoutContextOrSignatureIsEmpty() {
        SignatureUtils.signatureCache.clear();
        assertEquals("", SignatureUtils.getSha1(null));
        assertEquals("", SignatureUtils.getSha1(app));
        SignatureUtils.signatureCache.clear();
    }

    @Test
    public void darkStatusBarIconsKeepOtherFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtils.setDarkStatusBar(activity, true);
        // 0x2000 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, OR-ed in so LAYOUT_STABLE survives; the
        // status bar also turns transparent.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 0x2000, decor.getSystemUiVisibility());
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        StatusBarUtils.setDarkStatusBar(activity, false);
        // Turning dark icons off clears only that bit.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }
}
