/*
 * Switches an activity's status bar icons between dark and light, choosing a mechanism by ROM. A
 * build whose fingerprint, incremental or display text marks the first vendor ROM gets a vendor
 * LayoutParams bit set by reflection. Otherwise the hidden SystemProperties version name
 * ro.miui.ui.version.name, at 6 or above, selects that ROM's extra window flag plus the standard
 * API 23 light-status-bar flag. Any other device on API 23 or later uses only the standard flag,
 * and older ones are left unchanged.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarUtils {
    public static void setDarkStatusBar(Activity activity, boolean dark) {
        boolean isFlyme = Build.FINGERPRINT.contains("Flyme_OS_4")
            || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
            || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
        if (isFlyme) {
            Window window = activity.getWindow();
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // The flag constant is a static field, so it is read with a null target, while
                    // meizuFlags is per instance on lp; setAttributes then applies the changed
                    // params.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (dark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                } catch (Exception e) {
                    Log.e("StatusBar", "darkIcon: failed");
                }
            }
        } else {
            boolean isMIUI = false;
            try {

                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getMethod("get", String.class);
                String version = (String) getMethod.invoke(null, "ro.miui.ui.version.name");
                // A version name such as "V12" becomes 12 and qualifies; a missing property or
                // non-numeric text throws and is treated as not matching.
                isMIUI = Integer.parseInt(version.replaceAll("[vV]", "")) >= 6;

            } catch (Exception e) {
                isMIUI = false;
            }
            if (isMIUI) {
                Window window = activity.getWindow();
                Class<? extends Window> clazz = window.getClass();
                try {
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field darkStatusBarMode = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkModeFlag = darkStatusBarMode.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // setExtraFlags(value, mask) changes only the dark-mode bit: passing the flag
                    // as the value sets it, and passing 0 clears it.
                    extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setDarkStatusBarWindow(window, dark);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                setDarkStatusBarWindow(window, dark);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setDarkStatusBarWindow(Window window, boolean dark) {
        // Clearing translucent status and enabling FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for setStatusBarColor to take effect; the bar is then made transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        int ui = decorView.getSystemUiVisibility();

        // The light-status-bar flag requests dark icons, so dark=true sets it and false clears
        // only that bit, keeping the other visibility flags read from the decor view.
        if (dark) {
            //亮色状态栏
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        window.getDecorView().setSystemUiVisibility(ui);
    }
}
