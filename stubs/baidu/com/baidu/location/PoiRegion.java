// Stand-in for the Baidu location SDK's com.baidu.location.PoiRegion (the SDK is not served by the
// registry). The app only names the type; the stand-in client never produces one.
package com.baidu.location;

public class PoiRegion {
}
