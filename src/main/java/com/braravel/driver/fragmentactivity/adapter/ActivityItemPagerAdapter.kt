/*
 * Builds one pager page for each PopupData: createView makes an OperationsActivityItem and binds
 * it to the data and to the ActivityClickAction given to the adapter, so all pages report clicks
 * through that same action.
 */
package com.braravel.driver.fragmentactivity.adapter

import action.ActivityClickAction
import android.content.Context
import android.view.View
import com.braravel.driver.data.response.PopupListResponse.PopupData
import com.braravel.driver.fragmentactivity.view.activity.OperationsActivityItem
import com.braravel.driver.widget.viewpager.BaseViewPagerAdapter

class ActivityItemPagerAdapter(
    val context: Context,
    private val clickAction: ActivityClickAction
) : BaseViewPagerAdapter<PopupData>() {

    override fun createView(adapterData: PopupData): View {
        val view = if (adapterData.type == 1) {
            OperationsActivityItem(context)
        } else {
            OperationsActivityItem(context)
        }
        view.bind(adapterData, clickAction)
        return view
    }
}
