package com.misano.common.manager.checker;

/** The last results of ConnChecker, shared by every screen. */
public class CheckedValue {
    public static boolean network = false;
    public static boolean internet = false;
    public static boolean isStartNetwork = false;
    public static boolean isStartInternet = false;

    public static boolean getInternet() {
        return internet;
    }
}
