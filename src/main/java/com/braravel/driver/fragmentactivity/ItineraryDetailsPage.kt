/*
 * Shows the itinerary and cancellation details for one order, and re-fetches them from the network
 * every time the page resumes. On first creation it reads the order id, any cached detail and any
 * cancel data from its arguments. If the cancel data carries a non-empty risk tip, it shows an
 * alert. The view binding outlives view recreation, so its listeners are bound only once. Argument
 * data is drawn as soon as the view exists, and each successful fetch then overwrites the same
 * widgets through showOrderDetail.
 */
package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import common.AppContextHolder
import callback.ResponseCallback
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.response.CancelOrderResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.dialog.CommonAlertDialog
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.web.WebViewPage
import app.binding.ItineraryDetailsLayoutBinding
import listener.TopBarClickListener
import route.PageRoute

class ItineraryDetailsPage : BasePage() {

    /**
     * Falls back to an empty string when the argument is absent, and is sent to the detail request
     * unchanged.
     */
    private var orderId: String = ""
    private var orderDetail: OrderDetailResponse.OrderDetailData? = null
    private var cancelData: CancelOrderResponse.Data? = null
    private var binding: ItineraryDetailsLayoutBinding? = null

    companion object {
        fun onAlertConfirm(view: View?) {
            // Nothing to do on confirm.
        }

        fun openHelpPage(view: View?) {
            WebViewPage.openPageWithCloseCallback(
                PageRoute.getUrl(4),
                true,
                null
            )
        }
    }

    override fun isKeepAlive(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance neither re-reads its arguments nor shows the risk alert again.
        if (isRestored()) {
            return
        }
        orderId = arguments?.getString("INPUT_ORDER_ID").orEmpty()
        // The safe cast yields null when the extra is missing or of another type, and
        // onViewCreated then skips the first render.
        orderDetail = arguments?.getSerializable("INPUT_ORDER_DETAIL_DATA") as? OrderDetailResponse.OrderDetailData
        cancelData = arguments?.getSerializable("INPUT_ORDER_CANCEL_DATA") as? CancelOrderResponse.Data
        // The alert appears only when cancel data exists and its risk tip is non-empty; confirming
        // does nothing beyond the auto-dismiss.
        if (cancelData != null && !TextUtils.isEmpty(cancelData?.riskTip())) {
            CommonAlertDialog.Builder(AppContextHolder.get())
                .setTitle("\u98ce\u63a7\u63d0\u793a")
                .setSubtitle(cancelData?.riskTip())
                .setPositiveButton("\u786e\u8ba4") { view -> onAlertConfirm(view) }
                .setAutoDismiss(true)
                .setCancelable(true)
                .show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is created once and reused. A reused root is first detached from its
        // previous parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (binding == null) {
            binding = ItineraryDetailsLayoutBinding.inflate(layoutInflater)
            bindListeners()
        } else {
            (binding!!.root.parent as? ViewGroup)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // The detail is requested on every resume, not only the first, so returning to the page
        // refreshes it.
        loadOrderDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws the argument copy immediately; a later network response replaces it.
        orderDetail?.let { showOrderDetail(it) }
    }

    private fun bindListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                goBack()
            }

            override fun onRightClick() {
            }
        })
        binding?.safeCenter?.setOnClickListener { view ->
            openHelpPage(view)
        }
    }

    private fun loadOrderDetail() {
        // When offline, the request is skipped and whatever is already shown stays on screen.
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01")
            return
        }
        val request = OrderDetailService(AppContextHolder.get())
        request.orderId = orderId
        request.request(object : ResponseCallback<OrderDetailResponse> {
            override fun onResponse(
                service: INetService<OrderDetailResponse>,
                response: OrderDetailResponse?,
                code: Int
            ) {
                // Responses that arrive while the page is hidden are dropped.
                if (isHidden) {
                    return
                }
                // Only code 0 with non-null data updates the view; any other result leaves the
                // current content as it is.
                if (response != null && response.code == 0 && response.data != null) {
                    showOrderDetail(response.data)
                }
            }
        })
    }

    private fun showOrderDetail(detail: OrderDetailResponse.OrderDetailData?) {
        if (detail == null) {
            return
        }
        binding?.passengerItineraryContainer?.bind(
            detail.passengerInfo,
            detail.startPoint,
            detail.endPoint
        )

        // Each text is overwritten only by a non-empty value, so an empty statement or impact
        // keeps the earlier text.
        detail.cancelDetail()?.let { cancelDetail: OrderDetailResponse.CancelDetail ->
            if (!TextUtils.isEmpty(cancelDetail.statement())) {
                binding?.responsibilityStatement?.text = cancelDetail.statement()
            }
            if (!TextUtils.isEmpty(cancelDetail.impact())) {
                binding?.responsibilityImpact?.text = cancelDetail.impact()
            }
        }
    }
}
