package com.braravel.driver.widget

/**
 * Look of the tabs in a TabAdapter row. With IndicatorWidthMode.CUSTOM the line under the selected
 * tab is indicatorWidthDp wide.
 */
class TabConfig(
    val indicatorWidthMode: TabView.IndicatorWidthMode,
    val indicatorWidthDp: Int = 20
)
