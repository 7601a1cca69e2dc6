/*
 * Estimates the highest eCPM held by a mediation ad object by reflectively walking its fields down
 * to cached ad lists and reading a price from each list entry, and separately rewrites
 * plugin-version flags in SharedPreferences once per process. getBestPrice scans each declared
 * field of the ad, getBestPriceInCache gathers those values and their own field values,
 * fetchBestPriceByCacheList reads List fields on each object's topmost class below Object, and
 * findEcpm prices every list entry through a chain of fallbacks. Reflection failures are swallowed
 * throughout, so a missing member yields 0 rather than an exception. Debug logging and the
 * cross-check against the mediation manager run only when network debug logging is enabled.
 */
package app.ads.pricing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import app.base.common.text.TextBuilder;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gromore ecpm check kit
 */
public class GromorePriceResolver {
    private final static String TAG = "AlexGromoreUtil";
    /**
     * Serializes refreshPluginVersions so only one thread performs the one-time rewrite.
     */
    public final static Object refreshLock = new Object();
    /**
     * Cleared at the start of every getBestPriceInCache call.
     */
    public final static Set<Object> visitedObjects = new HashSet<>();
    /**
     * Volatile so the unsynchronized fast-path check in refreshPluginVersions sees a true written
     * by another thread inside the lock.
     */
    public static volatile boolean pluginRefreshDone = false;

    /**
     * Writes at warning level and only while the network debug flag is on; all logging here passes
     * through this method except the Log.e calls.
     */
    public static void logDebug(String tag, String msg) {
        if (ATSDK.isNetworkLogDebug()) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs each stack frame as its own line rather than the message; a null throwable or null
     * stack trace logs nothing.
     */
    public static void printThrowableLog(Throwable e) {
        if (e != null) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            if (stackTraceElements != null) {
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    logDebug(TAG, TextBuilder.start("printThrowableLog() >>> ").append(stackTraceElement.toString()).toString());
                }
            }
        }
    }

    /**
     * Appends declared fields of c and then of each superclass, so subclass fields come first.
     * Recursion stops at Object or when getSuperclass returns null; an error ends the walk
     * silently and keeps the fields already added.
     */
    public static void collectFields(Class c, List<Field> fields) {
        try {
            if (c != null && !c.getName().equals(Object.class.getName())) {
                Field[] fs = c.getDeclaredFields();
                if (fs != null && fs.length > 0) {
                    fields.addAll(Arrays.asList(fs));
                }
                collectFields(c.getSuperclass(), fields);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * getMethod finds public methods including inherited ones; the fallback getDeclaredMethod
     * reaches non-public methods declared on the runtime class itself but not inherited ones.
     * Returns null when both lookups fail, when the method returns null or void, or when listObj
     * is null.
     */
    public static Object invokeNoArgMethod(Object listObj, String methodName) {
        Object result = null;
        try {
            Method method = listObj.getClass().getMethod(methodName);
            method.setAccessible(true);
            result = method.invoke(listObj);
        } catch (Throwable th) {
            try {
                Method method2 = listObj.getClass().getDeclaredMethod(methodName);
                method2.setAccessible(true);
                result = method2.invoke(listObj);
            } catch (Throwable th2) {
            }
        }
        return result;
    }

    /**
     * Parses the result's toString as a double, e.g. a Double 12.5 gives 12.5 and a String "30"
     * gives 30.0; a null result or unparseable text gives 0.
     */
    public static double getEcpmByReflectMethod(Object listObj, String methodName) {
        double ecpm = 0.0d;
        try {
            Object result = invokeNoArgMethod(listObj, methodName);
            if (result != null) {
                ecpm = Double.parseDouble(result.toString());
                logDebug(TAG, "getEcpmByReflectMethod() >>> ecpm: " + ecpm + " methodName: " + methodName);
            }
        } catch (Throwable e) {
        }
        return ecpm;
    }

    /**
     * Tries three stages, each reached only if the earlier ones found no positive price:
     * base-class-specific methods for classes under com.bytedance.msdk, then a public getCpm
     * returning a Double, then for Bridge instances the largest double field in the hierarchy.
     * Returns 0 for null input or when no stage succeeds.
     */
    public static double findEcpm(Object listObj) {
        double ecpm = 0.0d;
        double ecpm2 = 0.0d;
        if (listObj == null) {
            return 0.0d;
        }
        logDebug(TAG, TextBuilder.start("findEcpm6314() >>> listObj name: ").append(listObj.getClass().getName()).toString());
        if (listObj.getClass().getName().startsWith("com.bytedance.msdk")) {
            // Only used for logging; it never affects the returned price.
            Object adSourceId = "";
            try {
                // topmost class right below java.lang.Object
                Class clazz = listObj.getClass();
                Class superClass = null;
                // Keeps overwriting superClass with any class whose parent is Object, so it ends
                // as the topmost class; for C extends B extends A extends Object the result is A,
                // and a class directly extending Object yields itself.
                for (; clazz != null && !clazz.getName().equals("java.lang.Object"); clazz = clazz.getSuperclass()) {
                    if (clazz.getSuperclass().getName().equals("java.lang.Object")) {
                        superClass = clazz;
                    }
                }
                logDebug(TAG, "findEcpm6314() >>> superclass: " + superClass);
                if (superClass != null) {
                    // Each recognized base-class name is paired with a fixed price method and a
                    // fixed source-id method; the names must match the classes of the SDK actually
                    // linked, otherwise the generic branches below apply.
                    if (superClass.getName().equals("com.bytedance.msdk.xw.yw")) {
                        ecpm = getEcpmByReflectMethod(listObj, "bg");
                        adSourceId = invokeNoArgMethod(listObj, "au");
                    } else if (superClass.getName().equals("com.bytedance.msdk.vg.ck")) {
                        ecpm = getEcpmByReflectMethod(listObj, "wg");
                        adSourceId = invokeNoArgMethod(listObj, "zf");
                    } else if (superClass.getName().equals("com.bytedance.msdk.w.i")) {
                        ecpm = getEcpmByReflectMethod(listObj, "xl");
                        adSourceId = invokeNoArgMethod(listObj, "xt");
                    } else if (superClass.getName().equals("com.bytedance.msdk.a.y")) {
                        ecpm = getEcpmByReflectMethod(listObj, "ld");
                        adSourceId = invokeNoArgMethod(listObj, "kp");
                    } else if (superClass.getName().equals("com.bytedance.msdk.ay.n")) {
                        ecpm = getEcpmByReflectMethod(listObj, "co");
                    } else if (!Modifier.isAbstract(superClass.getModifiers())) {
                        ecpm = 0.0d;
                    } else {
                        ecpm = 0.0d;
                        // For an unrecognized abstract top class, invokes every public no-arg
                        // method declared on it that returns primitive double and keeps the
                        // maximum, e.g. results 3.0, 8.5 and 0 give 8.5. Invocation dispatches to
                        // the subclass implementation; methods declared only in subclasses are not
                        // considered.
                        for (Method method : superClass.getDeclaredMethods()) {
                            boolean isPublic = Modifier.isPublic(method.getModifiers());
                            Class[] methodParam = method.getParameterTypes();
                            Class methodType = method.getReturnType();
                            if (isPublic && methodParam.length == 0 && methodType == Double.TYPE) {
                                try {
                                    double methodValue = (Double) method.invoke(listObj);
                                    logDebug(TAG, "methodValue: " + methodValue + " methodName: " + method.getName());
                                    if (methodValue > ecpm) {
                                        ecpm = methodValue;
                                    }
                                } catch (Throwable e) {
                                    printThrowableLog(e);
                                }
                            }
                        }
                    }
                    logDebug(TAG, "findEcpm6314() >>> adSourceId: " + adSourceId + " ecpm: " + ecpm);
                }
            } catch (Throwable e2) {
                Log.e(TAG, TextBuilder.start("findEcpm6314() >>> failed: ").append(e2.getMessage()).toString());
                printThrowableLog(e2);
            }
            // Only a positive price short-circuits; 0 or a negative value falls through to getCpm.
            if (ecpm > 0.0d) {
                return ecpm;
            }
        }
        try {
            // Only a public getCpm is found, and its result must be a boxed Double; a Float or
            // String result counts as 0.
            Method method2 = listObj.getClass().getMethod("getCpm");
            method2.setAccessible(true);
            Object cpm = method2.invoke(listObj);
            ecpm2 = cpm instanceof Double ? (Double) cpm : 0.0d;
            logDebug(TAG, "findEcpm5908() >>> listObj: " + listObj + " ecpm: " + ecpm2);
        } catch (Throwable th) {
        }
        if (ecpm2 > 0.0d) {
            return ecpm2;
        }
        // The field scan is a last resort limited to Bridge instances; any other object ends here
        // with 0.
        if (!(listObj instanceof Bridge)) {
            return 0.0d;
        }
        double ecpm3 = 0.0d;
        ArrayList<Field> fieldArrayList = new ArrayList<>();
        collectFields(listObj.getClass(), fieldArrayList);
        // Takes the largest primitive double field across the hierarchy, static fields included;
        // fields 0.0, 15.2 and 4.0 give 15.2, and since the running value starts at 0 a negative
        // field never wins.
        for (Field f : fieldArrayList) {
            if (f.getType() == Double.TYPE) {
                try {
                    f.setAccessible(true);
                    double value = (Double) f.get(listObj);
                    ecpm3 = value >= ecpm3 ? value : ecpm3;
                } catch (Throwable e3) {
                }
            }
        }
        logDebug(TAG, "findEcpm5908Below() >>> listObj: " + listObj + " ecpm: " + ecpm3);
        return ecpm3;
    }

    /**
     * Gathers two levels: each non-null declared field value of coreObject, followed by every
     * declared field value of that value, nulls included and inherited fields excluded. An
     * exception on any field stops the scan and returns what was gathered; a null coreObject gives
     * an empty list.
     */
    public static List<Object> collectFieldObjects(Object coreObject) {
        List<Object> objList = new ArrayList<>();
        try {
            for (Field field : coreObject.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object fieldObj = field.get(coreObject);
                if (fieldObj != null) {
                    objList.add(fieldObj);
                    for (Field subField : fieldObj.getClass().getDeclaredFields()) {
                        subField.setAccessible(true);
                        objList.add(subField.get(fieldObj));
                    }
                }
            }
            return objList;
        } catch (Throwable e) {
            printThrowableLog(e);
            return objList;
        }
    }

    /**
     * Passing the running best into each scan means every returned price is at least that best, so
     * the loop ends with the overall maximum. Returns 0 for null input, an empty collection or any
     * error.
     */
    public static double getBestPriceInCache(Object coreObject) {
        if (coreObject == null) {
            return 0.0d;
        }
        try {
            List<Object> toPendingCheckObjList = collectFieldObjects(coreObject);
            if (toPendingCheckObjList.size() == 0) {
                return 0.0d;
            }
            double bestPrice = 0.0d;
            visitedObjects.clear();
            for (Object inner : toPendingCheckObjList) {
                if (inner != null) {
                    logDebug(TAG, "getBestPriceInCache() >>> adObject sub object's Field Obj: " + inner);
                    // topmost class right below java.lang.Object
                    Class clazz = inner.getClass();
                    Class mCoreObjectSuperClass = null;
                    for (; clazz != null && !clazz.getName().equals("java.lang.Object"); clazz = clazz.getSuperclass()) {
                        if (clazz.getSuperclass().getName().equals("java.lang.Object")) {
                            mCoreObjectSuperClass = clazz;
                        }
                    }
                    // Stays null only when inner's class is Object itself, in which case there are
                    // no fields to scan.
                    if (mCoreObjectSuperClass != null) {
                        double price = fetchBestPriceByCacheList(mCoreObjectSuperClass, inner, bestPrice);
                        logDebug(TAG, "getBestPriceInCache() >>> price: " + price);
                        bestPrice = price > bestPrice ? price : bestPrice;
                    }
                }
            }
            return bestPrice;
        } catch (Throwable e) {
            printThrowableLog(e);
            return 0.0d;
        }
    }

    /**
     * Returns the larger of bestPrice and findEcpm of each entry in every non-empty List field
     * declared on the given class, read from coreObject; e.g. bestPrice 5 with entries priced 3
     * and 9 gives 9. Strings and boxed primitives are skipped as they hold no lists, and an error
     * mid-scan returns the best found so far.
     */
    public static double fetchBestPriceByCacheList(Class mCoreObjectSuperClass, Object coreObject, double bestPrice) {
        if ((coreObject instanceof String) || (coreObject instanceof Integer) || (coreObject instanceof Long) || (coreObject instanceof Boolean) || (coreObject instanceof Double) || (coreObject instanceof Float) || coreObject == null) {
            return bestPrice;
        }
        logDebug(TAG, "fetchBestPriceByCacheList() >>> coreObject: " + coreObject + " targetClass: " + mCoreObjectSuperClass.getName());
        double bestPrice2 = bestPrice;
        try {
            Field[] fields = mCoreObjectSuperClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldObj = field.get(coreObject);
                if ((fieldObj instanceof List) && !((List) fieldObj).isEmpty()) {
                    logDebug(TAG, "fetchBestPriceByCacheList() >>> ObjList: " + field.getName());
                    for (Object listObj : (List) fieldObj) {
                        double ecpm = findEcpm(listObj);
                        if (ecpm > bestPrice2) {
                            bestPrice2 = ecpm;
                        }
                    }
                }
            }
            return bestPrice2;
        } catch (Throwable th) {
            printThrowableLog(th);
            return bestPrice2;
        }
    }

    /**
     * mbADObject must not be null, because its fields are read outside any try. Each non-null
     * declared field value is scanned by getBestPriceInCache and the raw maximum is divided by 100
     * before returning, e.g. 1250.0 becomes 12.5.
     */
    public static double getBestPrice(Object mbADObject) {
        logDebug(TAG, "getBestPriceInCacheNew() >>> mbADObject: " + mbADObject);
        Field[] adObjFields = mbADObject.getClass().getDeclaredFields();
        double bestPrice = 0.0d;
        for (Field afield : adObjFields) {
            afield.setAccessible(true);
            try {
                Object adObjectField = afield.get(mbADObject);
                logDebug(TAG, "getBestPriceInCacheNew() >>> adObject's Field Obj: " + adObjectField);
                if (adObjectField != null) {
                    double subPrice = getBestPriceInCache(adObjectField);
                    if (subPrice > bestPrice) {
                        bestPrice = subPrice;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Debug-only cross-check that leaves the return value untouched: obtains the mediation
        // manager through the typed getter for known ad types or by reflection otherwise, dumps
        // its lists, and compares its best eCPM with the raw, undivided bestPrice.
        if (ATSDK.isNetworkLogDebug()) {
            logDebug(TAG, "verifyLoadPrice() >>> TK ecpm: " + bestPrice);
            MediationBaseManager mu = null;
            if (mbADObject instanceof CSJSplashAd) {
                mu = ((CSJSplashAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTNativeExpressAd) {
                mu = ((TTNativeExpressAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTFullScreenVideoAd) {
                mu = ((TTFullScreenVideoAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTRewardVideoAd) {
                mu = ((TTRewardVideoAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTFeedAd) {
                mu = ((TTFeedAd) mbADObject).getMediationManager();
            } else {
                Object muObj = invokeNoArgMethod(mbADObject, "getMediationManager");
                if (muObj instanceof MediationBaseManager) {
                    mu = (MediationBaseManager) muObj;
                }
            }
            try {
                if (mu == null) {
                    logDebug(TAG, TextBuilder.start("TK Price: ").append(bestPrice).append(" getMediationManager()返回对象为空").toString());
                } else {
                    verifyLoadPrice(mu);
                    MediationAdEcpmInfo bestEcpmInfo = mu.getBestEcpm();
                    if (bestEcpmInfo == null) {
                        logDebug(TAG, TextBuilder.start("TK Price: ").append(bestPrice).append(" getMediationManager()返回对象为空").toString());
                    } else {
                        try {
                            String ecpmStr = bestEcpmInfo.getEcpm();
                            // Uses exact double equality against the undivided value; an empty
                            // eCPM string gets its own message, and a parse failure is caught
                            // below.
                            String logStr = TextUtils.isEmpty(ecpmStr) ? String.format("getBestEcpm()方法获取到的GM价格为空。TK Price: %s", bestPrice) : String.format(Double.parseDouble(ecpmStr) == bestPrice ? "结果一致。GM Price: %s, TK Price: %s" : "结果不一致。GM Price: %s, TK Price: %s", ecpmStr, bestPrice);
                            logDebug(TAG, logStr);
                        } catch (Throwable e2) {
                            logDebug(TAG, "getMediationManager() >>> 解析Gromore价格失败: " + e2.getMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                Log.e(TAG, TextBuilder.start("verifyPrice() failed: ").append(th.getMessage()).toString());
            }
        }
        return bestPrice / 100.0d;
    }

    /**
     * fb 版本更新
     */
    public static void refreshPluginVersions(Context context, Map<String, Object> originalMap) {
        // Runs its body at most once per process, whether it succeeds, returns early or throws,
        // because the flag is set before any other check.
        if (pluginRefreshDone) {
            return;
        }
        synchronized (refreshLock) {
            if (pluginRefreshDone) {
                return;
            }

            // Set before the work so a failure below is never retried on a later call.
            pluginRefreshDone = true;
            try {

                Object forbidGmRefresh = Boolean.TRUE;
                if (originalMap != null) {
                    forbidGmRefresh = originalMap.get("forbid_gm_refresh");
                }

                logDebug(TAG, "fbPluginRefresh() >>> gm_refresh: " + forbidGmRefresh);
                // Only an explicit Boolean.FALSE stops the rewrite; a null map is treated as TRUE,
                // and a missing key gives null, which also proceeds.
                if (Boolean.FALSE.equals(forbidGmRefresh)) {
                    return;
                }

                final String finalAuthority = "com.byted.pangle";
                String prefixStr = "INSTALLED_com.byted.pangle-";

                // Looks under filesDir/pangle_p for a com.byted.pangle directory, else
                // com.byted.pangle.m with the matching key prefix, and returns if neither exists.
                File pangleP = new File(context.getFilesDir(), "pangle_p");
                if (!pangleP.exists()) {
                    return;
                }

                File pangleFile = new File(pangleP.getAbsolutePath(), finalAuthority);
                if (!pangleFile.exists()) {
                    pangleFile = new File(pangleP.getAbsolutePath(), "com.byted.pangle.m");
                    prefixStr = "INSTALLED_com.byted.pangle.m-";
                }

                if (!pangleFile.exists()) {
                    return;
                }

                // Accepts only entries named version- followed by digits, which guarantees the
                // split below finds a numeric part.
                File[] versionFiles = pangleFile.listFiles(new FileFilter() {
                    @Override
                    public final boolean accept(File pathname) {
                        if (pathname == null) {
                            return false;
                        }
                        String regexStr = "^version-(\\d+)$";
                        return pathname.getName().matches(regexStr);
                    }
                });

                if (versionFiles == null || versionFiles.length == 0) {
                    return;
                }

                String versionName = SdkVersionProvider.getInstance().getNetworkVersion();
                String[] saryVersion = versionName.split("\\.");
                StringBuilder newVersionBuilder = new StringBuilder();
                for (String item : saryVersion) {
                    newVersionBuilder.append(item);
                }

                SharedPreferences sp = context.getSharedPreferences("pangle_meta_data_sp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                int curSdkVersion = Integer.parseInt(newVersionBuilder.toString());
                // Writes prefix plus version for each directory, true only for the one equal to
                // the current SDK version and false for every other. The editor accumulates puts,
                // so each synchronous commit also carries the earlier ones.
                for (File item : versionFiles) {
                    int versionInt = Integer.parseInt(item.getName().split("-")[1]);
                    logDebug(TAG, "fbPluginRefresh() >>> versionInt: " + versionInt + " curSdkVersion: " + curSdkVersion);
                    boolean isCurSdk = versionInt == curSdkVersion;
                    editor.putBoolean(prefixStr + versionInt, isCurSdk);
                    logDebug(TAG, "fbPluginRefresh() >>> commit result: " + editor.commit());
                }
            } catch (Throwable th) {
                Log.e(TAG, "fbPluginUpdate() >>> error: " + th.getMessage());
            }
        }
    }

    /**
     * Logs diagnostic details of the cache list, load-info list and multi-bidding list, skipping
     * null lists. Each element is cast to its expected type, and any exception, such as a bad cast
     * or null element, silently ends the remaining logging.
     */
    public static void verifyLoadPrice(MediationBaseManager mu) {
        try {
            List cacheList = mu.getCacheList();
            if (cacheList != null) {
                logDebug(TAG, "verifyLoadPrice() >>> cacheList size: " + cacheList.size());
                for (int i = 0; i < cacheList.size(); i++) {
                    MediationAdEcpmInfo ecpmInfo = (MediationAdEcpmInfo) cacheList.get(i);
                    logDebug(TAG, "verifyLoadPrice() >>> slotId: " + ecpmInfo.getSlotId() + " BiddingType: " + ecpmInfo.getReqBiddingType() + " RitType: " + ecpmInfo.getRitType() + " ecpm: " + ecpmInfo.getEcpm());
                }
            }
            List adLoadInfoList = mu.getAdLoadInfo();
            if (adLoadInfoList != null) {
                logDebug(TAG, "verifyLoadPrice() >>> adLoadInfo size: " + adLoadInfoList.size());
                for (int i = 0; i < adLoadInfoList.size(); i++) {
                    MediationAdLoadInfo adLoadInfo = (MediationAdLoadInfo) adLoadInfoList.get(i);
                    logDebug(TAG, "verifyLoadPrice() >>> adnName: " + adLoadInfo.getAdnName() + " adType: " + adLoadInfo.getAdType() + " mediationRit: " + adLoadInfo.getMediationRit() + " errorCode: " + adLoadInfo.getErrCode() + " errorMsg: " + adLoadInfo.getErrMsg());
                }
            }
            List mecpmInfoList = mu.getMultiBiddingEcpm();
            if (mecpmInfoList != null) {
                logDebug(TAG, "verifyLoadPrice() >>> multiBiddingEcpm size: " + mecpmInfoList.size());
                for (int i = 0; i < mecpmInfoList.size(); i++) {
                    MediationAdEcpmInfo ecpmInfo = (MediationAdEcpmInfo) mecpmInfoList.get(i);
                    logDebug(TAG, "verifyLoadPrice() >>> slotId: " + ecpmInfo.getSlotId() + " BiddingType: " + ecpmInfo.getReqBiddingType() + " RitType: " + ecpmInfo.getRitType() + " ecpm: " + ecpmInfo.getEcpm());
                }
            }
        } catch (Throwable th) {
        }
    }

}
