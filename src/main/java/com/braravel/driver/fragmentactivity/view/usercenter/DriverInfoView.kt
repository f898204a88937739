/*
 * Shows the driver's name, car type and avatar from a driver info record, and opens the driver's
 * user page in a web view when its container is tapped. updateData both stores the record, which
 * the click listener reads at tap time, and refreshes the views.
 */
package com.braravel.driver.fragmentactivity.view.usercenter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.UserCenterDriverInfoBinding
import com.braravel.driver.data.response.UserCenterResponse
import com.braravel.driver.util.setTxt
import com.braravel.driver.util.setTxtWithFlag
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import common.ImageLoader

class DriverInfoView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  RelativeLayout(context, attrs, defStyleAttr) {


  private val binding = UserCenterDriverInfoBinding
    .inflate(LayoutInflater.from(context), this)
  private var driverInfo: UserCenterResponse.DriverInfo? = null

  private fun setupListeners() {
    binding.userPageContainer.setOnClickListener {
      driverInfo?.userPageUrl?.let {
        WebViewPage.openPageWithCloseCallback(it, true, null)
      }
    }
  }

  init {
    setupListeners()
  }

  fun updateData(driverInfo: UserCenterResponse.DriverInfo?) {
    this.driverInfo = driverInfo
    // With null info the name and car type keep their previous text; only the avatar is reset.
    driverInfo?.let {
      binding.userName.setTxt(it.driverName)
      binding.carType.setTxtWithFlag(it.carType, singleLine = true)
    }
    // A null or empty URL falls back to the bundled default head image; otherwise ImageLoader
    // fetches it with an empty completion callback.
    if (TextUtils.isEmpty(driverInfo?.headImageUrl)) {
      binding.userHeaderImage.setImageResource(R.drawable.icon_user_head)
    } else {
      ImageLoader.load(
        binding.userHeaderImage,
        context,
        driverInfo?.headImageUrl
      ) { }
    }
  }


}
