// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (the SDK is not served by the
// registry). It keeps the privacy consent and coordinate type and reports the start as finished;
// there is no map engine behind it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static CoordType coordType = CoordType.BD09LL;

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
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
