package com.braravel.driver.fragmentactivity.view.activity

import action.ActivityClickAction
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.braravel.driver.data.response.PopupListResponse
import common.ImageLoader

/**
 * One page of the full activity view: the activity's picture; a tap goes to the click action.
 */
class OperationsActivityItem(context: Context) : AppCompatImageView(context) {

    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    fun bind(data: PopupListResponse.PopupData, action: ActivityClickAction) {
        contentDescription = data.title
        ImageLoader.load(this, context, data.imageUrl) {}
        setOnClickListener { action.onActivityClick(data) }
    }
}
