/*
 * Callback for new location fixes, plus coordinate system names whose toString yields their
 * lowercase code string.
 */
package com.braravel.driver.location

interface KyLinLocationChangeListener {
  fun onLocationChanged(locationData: LocationData)


  enum class CoordType(private val value: String) {
    //百度经纬度坐标系
    CoordType_BD09LL("bd09ll"),

    //百度墨卡托坐标系
    CoordType_BD09("bd09"),

    //国测局坐标系
    CoordType_GCJ02("gcj02");

    override fun toString(): String {
      return value
    }
  }
}
