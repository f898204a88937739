// Stand-in for the Baidu map SDK's com.baidu.mapapi.ISDKInitializerListener (the SDK is not served
// by the registry).
package com.baidu.mapapi;

public interface ISDKInitializerListener {
    void initializerFinish();
}
