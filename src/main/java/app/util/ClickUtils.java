/*
 * Treats a click as too fast when it comes under one second after the last accepted click; only
 * accepted clicks move the shared timestamp.
 */
package app.util;

public class ClickUtils {

    public static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (0 < time - lastClickTime && time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
