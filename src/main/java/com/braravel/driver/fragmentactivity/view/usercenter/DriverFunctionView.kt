/*
 * A user-center row of driver shortcuts: inflating its layout wires four click targets, one
 * starting the trip page and three opening web pages whose URLs come from the base info last
 * passed to updateData. Until updateData supplies non-null info carrying the matching URL, those
 * three taps do nothing.
 */
package com.braravel.driver.fragmentactivity.view.usercenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.UserCenterDriverFunctionBinding
import com.braravel.driver.data.response.UserCenterResponse
import com.braravel.driver.fragmentactivity.MyTripPage
import com.braravel.driver.web.WebViewPage
import common.AppContextHolder

class DriverFunctionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  RelativeLayout(context, attrs, defStyleAttr) {


  private var baseInfo: UserCenterResponse.BaseInfo? = null

  /**
   * The third argument is true, so the inflated views are added as children of this view at
   * construction.
   */
  private val binding: UserCenterDriverFunctionBinding =
    UserCenterDriverFunctionBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    bindClickListeners()
  }

  private fun bindClickListeners() {
    binding.apply {
      tripLayout.setOnClickListener {
        AppContextHolder.startPage(MyTripPage::class.java)
      }
      walletLayout.setOnClickListener {
        baseInfo?.walletUrl?.let {
          WebViewPage.openPageWithCloseCallback(it, true, null)
        }
      }
      flowLayout.setOnClickListener {
        baseInfo?.flowUrl?.let {
          WebViewPage.openPageWithCloseCallback(it, true, null)
        }
      }
      servicePointsLayout.setOnClickListener {
        baseInfo?.servicePointsUrl?.let {
          WebViewPage.openPageWithCloseCallback(it, true, null)
        }
      }
    }
  }

  /**
   * Only stores the info for later taps; nothing on screen is redrawn, and passing null disables
   * the three web shortcuts.
   */
  fun updateData(baseInfo: UserCenterResponse.BaseInfo?) {
    this.baseInfo = baseInfo
  }

}
