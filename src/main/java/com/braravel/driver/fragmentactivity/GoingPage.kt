package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NaviLayoutBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.response.ListenOrderResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.manager.DriverStatusManager
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.ToastUtils
import callback.ResponseCallback

/**
 * 行程中页面。Opened by PageNavigator with INPUT_ORDER_ID and, when the detail is already known,
 * INPUT_ORDER_DETAIL_DATA; without the detail the page fetches it. The order is shown in the
 * OrderPlayCard, which opens the more-actions page; the switch button opens professional
 * navigation. When the order reaches status 5 the page gives way to the bill page.
 */
class GoingPage : BasePage(), DriverStatusManager.DriverStatusListener {

    private var binding: NaviLayoutBinding? = null
    private var orderId: String? = null
    private var detailData: OrderDetailResponse.OrderDetailData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DriverStatusManager.get().addStatusListener(this)
        // A page shown again after being covered keeps the detail it fetched since.
        if (isRestored()) return
        orderId = arguments?.getString("INPUT_ORDER_ID")
        detailData = arguments?.getSerializable("INPUT_ORDER_DETAIL_DATA") as? OrderDetailResponse.OrderDetailData
    }

    override fun onPageDestroy() {
        DriverStatusManager.get().removeStatusListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding outlives the view; a reused root is detached from its old parent first.
        if (binding == null) {
            binding = NaviLayoutBinding.inflate(inflater)
            binding!!.switchNaviBtn.setOnClickListener { PageNavigator.openProNavi() }
            binding!!.imGuide.setOnClickListener { PageNavigator.openInstantMessage(orderId, detailData?.status ?: 0) }
            binding!!.orderPlayCard.setOnClickListener { PageNavigator.openMoreActions(orderId, detailData) }
            binding!!.lightNaviSafeCenter.setOnClickListener { ItineraryDetailsPage.openHelpPage(it) }
            binding!!.proNaviSafeCenter.setOnClickListener { ItineraryDetailsPage.openHelpPage(it) }
            // Sliding checks the passenger's phone tail while the order waits for the passenger.
            binding!!.bottomSlideBar.slideToggleView.setOnSlideListener {
                detailData?.takeIf { it.status == 3 }?.let { PageNavigator.openConfirmMobile(it) }
            }
        } else {
            (binding!!.root.parent as ViewGroup?)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = detailData
        if (data != null) {
            showOrder(data)
        } else if (!orderId.isNullOrEmpty()) {
            requestOrderDetail(orderId!!)
        }
    }

    private fun showOrder(data: OrderDetailResponse.OrderDetailData) {
        binding?.orderPlayCard?.bindOrder(data)
        binding?.bottomSlideBar?.slideToggleView?.setText(if (data.status == 3) "滑动核对乘客手机尾号" else "")
    }

    /** A confirmed phone tail changes the order, so its detail is fetched again. */
    override fun onPageResult(bundle: Bundle) {
        super.onPageResult(bundle)
        val id = orderId
        if (bundle.getBoolean("CONFIRM_MOBILE_SUCCESS") && !id.isNullOrEmpty()) {
            requestOrderDetail(id)
        }
    }

    override fun onListenOrderUpdated(data: ListenOrderResponse.Data?) {
        // openConfirmBill refuses while this page is open, so it closes first.
        if (data != null && PageNavigator.isStatusAwaitingBill(data.status)) {
            finishPage()
            PageNavigator.openConfirmBill(data.orderId, GoingPage::class.java.name)
        }
    }

    override fun onListenStatusChanged(oldStatus: Int, newStatus: Int) {}

    override fun onLoginExpired() {}

    private fun requestOrderDetail(id: String) {
        val request = OrderDetailService(context)
        request.orderId = id
        request.request(object : ResponseCallback<OrderDetailResponse> {
            override fun onResponse(
                service: INetService<OrderDetailResponse>,
                response: OrderDetailResponse?,
                code: Int
            ) {
                // The answer can arrive after the page is gone.
                if (binding == null || isPageDestroyed) return
                val data = response?.data
                if (data == null) {
                    ToastUtils.show("详情数据异常")
                    return
                }
                detailData = data
                showOrder(data)
            }
        })
    }
}
