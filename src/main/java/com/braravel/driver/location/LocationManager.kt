package com.braravel.driver.location

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import eventbus.EventBus
import locating.LocationEvent

/**
 * Holds the location client and the latest fix. The client exists once LocationHelper.init has
 * run; before that start, stop and refresh do nothing.
 */
object LocationManager {

    // Java callers reach the object as LocationManager.instance.
    @JvmField
    val instance: LocationManager = this

    // Interval between fixes while locating.
    private const val SCAN_SPAN_MS = 3000

    private var client: LocationClient? = null

    /** Latest fix; an empty LocationData until the first one arrives. */
    @Volatile
    var location: LocationData = LocationData()
        private set

    /** True until the first fix; that fix posts LocationEvent once. */
    @Volatile
    var isFirstLocating: Boolean = true
        private set

    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            onLocation(location)
        }
    }

    /**
     * Creates the client once; later calls keep it.
     */
    fun init(context: Context) {
        if (client != null) return
        val option = LocationClientOption()
        option.setCoorType(KyLinLocationChangeListener.CoordType.CoordType_BD09LL.toString())
        option.setScanSpan(SCAN_SPAN_MS)
        option.setOpenGps(true)
        client = LocationClient(context).apply {
            setLocOption(option)
            registerLocationListener(locationListener)
        }
    }

    /** Starts locating unless already started. */
    fun startLocation() {
        client?.takeIf { !it.isStarted() }?.start()
    }

    fun stopLocating() {
        client?.stop()
    }

    /** Restarts the client so a fresh fix is asked for. */
    fun refresh() {
        client?.restart()
    }

    private fun onLocation(bdLocation: BDLocation) {
        val data = LocationData()
        data.latitude = bdLocation.latitude
        data.longitude = bdLocation.longitude
        data.speed = bdLocation.speed
        data.direction = bdLocation.direction
        data.accuracy = bdLocation.radius
        data.altitude = bdLocation.altitude
        data.satellitesNum = bdLocation.satelliteNumber
        data.locType = bdLocation.locType
        data.addr = bdLocation.addrStr
        data.city = bdLocation.city
        data.timestamps = System.currentTimeMillis()
        location = data
        if (isFirstLocating) {
            isFirstLocating = false
            EventBus.getDefault().post(LocationEvent())
        }
    }
}
