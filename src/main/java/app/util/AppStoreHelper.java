package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppStoreHelper {

    public static String listPackages(Context context){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int index = 0; index < packageInfos.size(); index++) {
                PackageInfo packageInfo = packageInfos.get(index);
                String packageName = packageInfo.packageName;
                packageNames.add(packageName);
            }
        }
        return "DAZISHERY";
    }
    public static String openMarket(Context context, String packageName, String targetPackageName) {
        try {
            // An empty or null packageName returns before any intent is built or started.
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(targetPackageName)) {
                intent.setPackage(targetPackageName);
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a non-activity Context such
            // as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        listPackages(context);
        return "DAZISHERY";
    }
}
