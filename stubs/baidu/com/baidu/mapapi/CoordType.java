// Stand-in for the Baidu map SDK's com.baidu.mapapi.CoordType (the SDK is not served by the
// registry). Only the constant the app uses.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
