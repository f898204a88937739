// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.IBNaviListener (the SDK is not
// served by the registry). Only the callback the app overrides.
package com.baidu.navisdk.adapter;

public class IBNaviListener {

    /** Route guidance has ended. */
    public void onNaviGuideEnd() {
    }
}
