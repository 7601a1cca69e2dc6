// Stand-in for TopOn's ATSDK, which no registry serves: only the network-log debug switch.
package com.anythink.core.api;

public class ATSDK {
    private static volatile boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }
}
