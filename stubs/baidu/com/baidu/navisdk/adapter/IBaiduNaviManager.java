// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.IBaiduNaviManager (the SDK is
// not served by the registry). Only the members the app calls.
package com.baidu.navisdk.adapter;

import android.content.Context;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

public interface IBaiduNaviManager {

    boolean isInited();

    void init(Context context, BNaviInitConfig config);

    void setGpsNeverClose(boolean neverClose);

    interface INaviInitListener {
        void initStart();

        void initSuccess();

        void onAuthResult(int code, String msg);

        void initFailed(int errCode);
    }
}
