// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (the SDK is not served by the
// registry). It keeps the privacy consent and reports the start as finished; there is no map
// engine behind it, so the coordinate type is taken and dropped.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /**
     * Like the SDK, refuses to start before the privacy consent is given.
     */
    public static void initialize(Context context, ISDKInitializerListener listener) {
        if (!agreePrivacy) {
            throw new IllegalStateException("map SDK started before privacy consent");
        }
        if (listener != null) {
            listener.initializerFinish();
        }
    }

    public static void setCoordType(CoordType type) {
    }
}
