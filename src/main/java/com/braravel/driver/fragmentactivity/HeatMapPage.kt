package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.HeatMapLayoutBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.ipstack.BasePage

/**
 * 热点地区全屏地图。The map view gets the page's lifecycle; the bottom panel's switch button opens
 * professional navigation.
 */
class HeatMapPage : BasePage() {

    private var binding: HeatMapLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = HeatMapLayoutBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.mapBackIcon?.setOnClickListener { goBack() }
        binding?.heatMapPanel?.bindSwitchProNaviClick { PageNavigator.openProNavi() }
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.mapView?.onDestroy()
        binding = null
    }
}
