/*
 * A mutable record of one location fix: coordinates, motion, accuracy, indoor and address details,
 * traffic estimates and timestamps. Every field starts at zero, false or null, apart from the
 * coordinate type, which starts as BD09LL. clone builds a new instance and copies every field
 * while holding this object's lock, so a writer that also synchronizes on the instance cannot
 * change it partway through the copy. toString prints the same fields under the label
 * KyLinLocData.
 */
package com.braravel.driver.location

import android.os.Bundle
import com.baidu.location.PoiRegion

class LocationData : Cloneable {
  //纬度
  var latitude = 0.0

  //经度
  var longitude = 0.0

  //速度
  var speed = 0f

  //方向
  var direction = 0f
  var accuracy = 0f

  //可用卫星个数
  var satellitesNum = 0

  //构成定位之后的类型
  var locType = 0

  /**
   * Its toString gives the code string, here bd09ll.
   */
  var coordType = KyLinLocationChangeListener.CoordType.CoordType_BD09LL
  var buildingId: String? = null
  var floorId: String? = null

  //联网类型
  var networkLocType: String? = null
  var isIbeacon = 0
  var isIndoorMode = false
  var indoorState = 0
  var altitude = 0.0
  var province: String? = null
  var city: String? = null
  var cityCode: String? = null
  var district: String? = null
  var addr: String? = null

  //道路信息
  var roadLoc: String? = null
  var bias = 0f
  var travelType: String? = null

  //地铁距离分析得到的站点
  var relativeSubwayStation = 0
  var trafficConfidence = 0f
  var trafficSkipProbability = 0f
  /**
   * clone copies this reference, not the Bundle's contents, so the original and the copy share one
   * Bundle.
   */
  var extraInfo: Bundle? = null

  //模拟定位
  var mockGpsProbability = 0

  //时间戳
  var timestamps = 0L
  //sdk时间戳
  var sdkDataTimestamps = 0L

  /**
   * Shared by reference between an instance and its clones, like extraInfo.
   */
  var poiRegion: PoiRegion? = null

  //乡镇信息
  var town: String? = null

  var townCode: String? = null

  //街道
  var street: String? = null

  // 克隆对象时使用
  public override fun clone(): LocationData {
    // A fresh instance is built instead of calling super.clone(), so each field must be listed
    // below; a field added to the class but not here keeps its default in copies.
    val data = LocationData()
    // Only the reads need the lock; the new object is not yet visible to other threads, so its
    // writes need none.
    synchronized(this) {
      data.accuracy = accuracy
      data.direction = direction
      data.latitude = latitude
      data.longitude = longitude
      data.satellitesNum = satellitesNum
      data.speed = speed
      data.locType = locType
      data.coordType = coordType
      data.buildingId = buildingId
      data.floorId = floorId
      data.networkLocType = networkLocType
      data.isIbeacon = isIbeacon
      data.isIndoorMode = isIndoorMode
      data.indoorState = indoorState
      data.altitude = altitude
      data.province = province
      data.city = city
      data.cityCode = cityCode
      data.district = district
      data.addr = addr
      data.roadLoc = roadLoc
      data.bias = bias
      data.travelType = travelType
      data.relativeSubwayStation = relativeSubwayStation
      data.trafficConfidence = trafficConfidence
      data.trafficSkipProbability = trafficSkipProbability
      data.extraInfo = extraInfo
      data.mockGpsProbability = mockGpsProbability
      data.timestamps = timestamps
      data.sdkDataTimestamps = sdkDataTimestamps
      data.poiRegion = poiRegion
      data.town = town
      data.townCode = townCode
      data.street = street
    }
    return data
  }

  /**
   * The sdk timestamp is labelled getSdkDataTimestamps and has no space before poiRegion, so any
   * text matching on this output must use those exact labels.
   */
  override fun toString(): String {
    return "KyLinLocData(latitude=$latitude, longitude=$longitude, speed=$speed, direction=$direction, " +
        "accuracy=$accuracy, satellitesNum=$satellitesNum, locType=$locType, coordType=$coordType, buildingId=$buildingId, " +
        "floorId=$floorId, networkLocType=$networkLocType, isIbeacon=$isIbeacon, isIndoorMode=$isIndoorMode, " +
        "indoorState=$indoorState, altitude=$altitude, province=$province, city=$city, cityCode=$cityCode, " +
        "district=$district, addr=$addr, roadLoc=$roadLoc, bias=$bias, travelType=$travelType, " +
        "relativeSubwayStation=$relativeSubwayStation, trafficConfidence=$trafficConfidence, " +
        "trafficSkipProbability=$trafficSkipProbability, extraInfo=$extraInfo, mockGpsProbability=$mockGpsProbability, " +
        "timestamps=$timestamps, getSdkDataTimestamps=$sdkDataTimestamps,poiRegion=$poiRegion, town=$town, townCode=$townCode, " +
        "street=$street)"
  }
}
