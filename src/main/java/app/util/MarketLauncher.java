package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MarketLauncher {

    public static MarketLauncher instance = new MarketLauncher();

    /**
     * Empty names return false without a lookup; an unknown name makes getPackageInfo throw
     * NameNotFoundException, which leaves packageInfo null and so yields false.
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        if ("".equals(packageName) || packageName.length() <= 0) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            // ignored
        }
        return packageInfo != null;
    }

    /**
     * Returns true once a launch has been attempted, even when no store could start it, because
     * startMarketIntent catches and logs its own failures; false comes only from an empty brand or
     * an exception thrown outside that call, logged under MarketUtils.
     */
    public boolean jumpToMarket(Context context, String packageName) {
        String err = "要跳转的应用市场不存在!";
        try {
            // Upper-casing lets the brand match getMarketPackage's constants, e.g. "Sony" becomes
            // "SONY" and maps to com.android.vending.
            String brand = Build.BRAND.toUpperCase();
            if (TextUtils.isEmpty(brand)) {
                return false;
            }
            String marketPkg = getMarketPackage(brand);
            // Unknown brand: prefer the Baidu store, then the Tencent one if installed; otherwise
            // the empty marketPkg leaves the choice of store to the system.
            if ("".equals(marketPkg)) {
                if (isAppInstalled(context, "com.baidu.appsearch")) {
                    tryStartMarket(context, packageName, "com.baidu.appsearch");
                } else if(isAppInstalled(context, "com.tencent.android.qqdownloader")) {
                    tryStartMarket(context, packageName, "com.tencent.android.qqdownloader");
                } else {
                    tryStartMarket(context, packageName, marketPkg);
                }
                return true;
            } else {
                tryStartMarket(context, packageName, marketPkg);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            err = "要跳转的应用市场不存在!";
        } catch (Exception e) {
            err = "其他错误：" + e.getMessage();
        }
        Log.e("MarketUtils", err);
        return false;
    }

    /**
     * 获取应用商店包名
     */
    public final String getMarketPackage(String brand) {
        // Matching is exact and case-sensitive against upper-case names, so the caller must
        // upper-case the brand first; several brands share one store package, and any brand not
        // listed yields an empty string.
        if ("HUAWEI".equals(brand)) {
            return "com.huawei.appmarket";
        }
        if ("OPPO".equals(brand)) {
            return "com.oppo.market";
        }
        if ("VIVO".equals(brand)) {
            return "com.bbk.appstore";
        }
        if ("XIAOMI".equals(brand)) {
            return "com.xiaomi.market";
        }
        if ("LENOVO".equals(brand)) {
            return "com.lenovo.leos.appstore";
        }
        if ("360".equals(brand)) {
            return "com.qihoo.appstore";
        }
        if ("MEIZU".equals(brand)) {
            return "com.meizu.mstore";
        }
        if ("HONOR".equals(brand)) {
            return "com.huawei.appmarket";
        }
        // 小辣椒
        if ("XIAOLAJIAO".equals(brand)) {
            return "com.zhuoyi.market";
        }
        // 中兴
        if ("ZTE".equals(brand)) {
            return "zte.com.market";
        }
        // nubia
        if ("NUBIA".equals(brand)) {
            return "com.nubia.neostore";
        }
        if ("ONEPLUS".equals(brand)) {
            return "com.oppo.market";
        }
        if ("MEITU".equals(brand)) {
            return "com.android.mobile.appstore";
        }
        if ("SONY".equals(brand)) {
            return "com.android.vending";
        }
        if ("GOOGLE".equals(brand)) {
            return "com.android.vending";
        }
        return "";
    }

    /**
     * 启动到app详情界面
     */
    public final void startMarketIntent(Context context, String packageName, String marketPackage) {
        String err = "要跳转的应用市场不存在!";
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Restricts the intent to one store unless marketPackage is empty; if no store can
            // take it, startActivity throws ActivityNotFoundException, caught below and logged.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK is needed because the Context passed in may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException anfe) {
            err = "要跳转的应用市场不存在!";
        } catch (Exception e) {
            err = "其他错误：" + e.getMessage();
        }
        // Reached only after a caught exception, because the successful path returns early.
        Log.e("MarketUtils", err);
    }

    /**
     * Delegates to startMarketIntent and logs under MarketUtils if that call throws.
     */
    public void tryStartMarket(Context context, String packageName, String marketPackage) {
        String err = "要跳转的应用市场不存在!";
        try {
            startMarketIntent(context, packageName, marketPackage);
            return;
        } catch (ActivityNotFoundException anfe) {
            err = "要跳转的应用市场不存在!";
        } catch (Exception e) {
            err = "其他错误：" + e.getMessage();
        }
        Log.e("MarketUtils", err);
    }
}
