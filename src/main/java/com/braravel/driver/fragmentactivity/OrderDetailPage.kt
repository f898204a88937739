/*
 * Shows the details of one finished trip: a title set by order status or an image, the fare, the
 * passenger and itinerary block, and buttons for the home page, copying the customer service
 * phone, the help web page and charge details. onCreate reads the order id, a top bar visibility
 * flag and an optional preloaded OrderDetailData from the arguments. onViewCreated draws that
 * preloaded data at once, and every onResume fetches fresh detail and the driver's listen status,
 * with both callbacks ignoring results while the page is hidden. updateData stores each result and
 * reloads the full activity view only when the order status changes.
 */
package com.braravel.driver.fragmentactivity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OrderDetailBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.data.request.ListenOrderService
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.response.ListenOrderResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.data.response.OrderDetailResponse.OrderDetailData
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.AmountUtils
import com.braravel.driver.util.DialogManager
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewVisibilityUtils
import com.braravel.driver.web.WebViewPage
import common.AppContextHolder
import common.ImageLoader
import route.PageRoute
import callback.ResponseCallback
import listener.TopBarClickListener

/**
 * 订单详情页（输入：订单ID，输出：无）
 */
class OrderDetailPage : BasePage() {

    private var binding: OrderDetailBinding? = null
    /**
     * Stays empty if the argument is missing, and is passed unchanged to both services and to the
     * charge details page.
     */
    private var orderId = ""
    /**
     * The status last handled by updateFullActivityState, starting at 0. updateData compares it
     * with new data so activities load only on a change: two resumes that both return status 6
     * call loadActivities once.
     */
    private var status = 0
    /**
     * Filled from the arguments or from the latest response, and read later by onCopyClick.
     */
    private var detailData: OrderDetailData? = null
    /**
     * Controls the whole top bar, and with it the back button on its left, not only an icon.
     */
    private var backIconVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (binding == null) {
            binding = OrderDetailBinding.inflate(layoutInflater)
            // Reads backIconVisible, which onCreate has already set because Fragment calls
            // onCreate before onCreateView.
            updateBackIconVisibility()
            bindClickListeners()
        } else {
            (binding!!.root.parent as? ViewGroup)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true the arguments are not read, so orderId, backIconVisible and
        // detailData keep their initial values in this instance.
        if (isRestored()) {
            return
        }
        orderId = arguments?.getString("INPUT_ORDER_ID") ?: ""
        backIconVisible = arguments?.getBoolean("BACK_ICON_VISIBLE", false) ?: false
        // If the argument is not an OrderDetailData, the safe cast leaves detailData null.
        arguments?.getSerializable("INPUT_ORDER_DETAIL_DATA")?.let {
            detailData = it as? OrderDetailData
        }
    }

    private fun updateBackIconVisibility() {
        val topBar = binding?.topBar ?: return
        topBar.setVisibility(if (backIconVisible) View.VISIBLE else View.GONE)
    }

    private fun bindClickListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                goBack()
            }

            override fun onRightClick() {
            }
        })
        // The complaint and report containers get handlers that do nothing.
        binding?.backHomePage?.setOnClickListener { view -> onBackHomeClick(view) }
        binding?.customerServicePhoneContainer?.setOnClickListener { view -> onCopyClick(view) }
        binding?.tripComplaintsContainer?.setOnClickListener { view -> onTripComplaintsClick(view) }
        binding?.tripReportContainer?.setOnClickListener { view -> onTripReportClick(view) }
        binding?.safeCenter?.setOnClickListener { view -> openHelpPage(view) }
        binding?.priceContainer?.setOnClickListener { view -> onPriceClick(view) }
    }

    override fun onStop() {
        super.onStop()
        // The activity overlay is closed on stop unless AppStatus.current() is BACKGROUND, in
        // which case it is left as it was.
        if (AppStatus.current() != AppStatus.BACKGROUND) {
            binding?.fullActivityView?.hide()
        }
    }

    override fun onBackPressed(): Boolean {
        // While the overlay is showing, back only closes it and consumes the event; otherwise
        // BasePage decides.
        if (binding?.fullActivityView?.isShowing() == true) {
            binding?.fullActivityView?.hide()
            return true
        }
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The two requests run independently, and their callbacks may arrive in either order.
        loadOrderDetail()
        refreshListenStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preloaded data is drawn right away, and the detail fetched in onResume replaces it when
        // it arrives.
        detailData?.let { updateData(it) }
    }

    /**
     * The field is updated for every status, but only 6 and 8 load activities: status 6 loads 6
     * and status 8 loads 7.
     */
    private fun updateFullActivityState(status: Int) {
        this.status = status
        if (status == 6) {
            binding?.fullActivityView?.loadActivities(6)
            return
        }
        if (status == 8) {
            binding?.fullActivityView?.loadActivities(7)
        }
    }

    private fun refreshListenStatus() {
        val request = ListenOrderService(context)
        request.orderId = orderId
        request.request(object : ResponseCallback<ListenOrderResponse> {
            override fun onResponse(service: INetService<ListenOrderResponse>, response: ListenOrderResponse?, code: Int) {
                // 页面不可见时不处理数据
                if (isHidden) {
                    return
                }
                // Requires both code 0 and data. The three listed listen statuses choose the
                // continue-listening text, other statuses the already-stopped text, and any
                // failure the plain back-home text.
                if (response?.data != null && response.code == 0) {
                    val listenStatus = response.data!!.listenStatus
                    if (listenStatus == DriverListenStatus.LISTENING_ORDERS.code ||
                        listenStatus == DriverListenStatus.TIME_LIMITED_DISPATCH.code ||
                        listenStatus == DriverListenStatus.RESTRICT_ORDERS.code
                    ) {
                        binding?.backHomePage?.setText("返回首页继续听单")
                    } else {
                        binding?.backHomePage?.setText("您已收车，返回首页")
                    }
                } else {
                    binding?.backHomePage?.setText("回到首页")
                }
            }
        })
    }

    private fun loadOrderDetail() {
        // Offline, only a toast appears; the page keeps whatever content it already shows.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show("网络连接异常！")
            return
        }
        val request = OrderDetailService(context)
        request.orderId = orderId
        request.request(object : ResponseCallback<OrderDetailResponse> {
            override fun onResponse(service: INetService<OrderDetailResponse>, response: OrderDetailResponse?, code: Int) {
                // 页面不可见时不处理数据
                if (isHidden) {
                    return
                }
                if (response != null) {
                    if (response.code == 0) {
                        // Code 0 without data shows a toast, and the return leaves onResponse
                        // because run is inline, so updateData is not called.
                        val data = response.data ?: run {
                            ToastUtils.show("网络连接异常！")
                            return
                        }
                        updateData(data)
                    } else {
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.show(response.message)
                        } else {
                            ToastUtils.show("网络连接异常！")
                        }
                    }
                } else {
                    ToastUtils.show("网络连接异常！")
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateData(data: OrderDetailData?) {
        detailData = data
        data?.let { currentData ->
            if (status != currentData.status) {
                updateFullActivityState(currentData.status)
            }
            // With no image, any previous image load on titleIv is detached and the title text
            // depends on status (6 and 8 get their own text). With an image, a generic title is
            // shown and the image is loaded.
            if (TextUtils.isEmpty(currentData.imageUrl)) {
                binding?.titleIv?.let { ImageLoader.detach(it) }
                when (currentData.status) {
                    6 -> {
                        binding?.titleTv?.setText("行程结束｜待支付")
                    }
                    8 -> {
                        binding?.titleTv?.setText("行程结束｜已支付")
                    }
                    else -> {
                        binding?.titleTv?.setText("行程结束")
                    }
                }
            } else {
                binding?.titleTv?.setText("行程结束")
                binding?.titleIv?.let {
                    ImageLoader.load(it, AppContextHolder.get(), currentData.imageUrl) { }
                }
            }
            // A missing charge detail shows as the format of 0. The formatted amount is passed
            // twice, once inside the full text with the 元 suffix and once on its own, together
            // with size 44 and bold.
            val amount = AmountUtils.formatAmount(currentData.chargeDetail?.amount ?: 0)
            val builder = AmountUtils.buildSpannable(
                "${amount}元",
                amount,
                44,
                "",
                Typeface.BOLD,
                AppContextHolder.get()
            )
            ViewVisibilityUtils.setSpannableText(binding?.priceTv, builder, true)
            // The price row appears only once data exists; tapping it opens charge details.
            ViewVisibilityUtils.setVisible(binding?.priceContainer, true)
            binding?.passengerItineraryContainer?.bind(
                currentData.passengerInfo,
                currentData.startPoint,
                currentData.endPoint
            )
        }
    }

    private fun onCopyClick(view: View) {
        // Copies the phone from detailData, which is null until preloaded or fetched data is
        // present.
        DialogManager.copyText(detailData?.customerServicePhone)
    }

    private fun onTripComplaintsClick(view: View) {
    }

    private fun onTripReportClick(view: View) {
    }

    private fun onBackHomeClick(view: View) {
        PageNavigator.openMainFrame()
    }

    private fun openHelpPage(view: View) {
        WebViewPage.openPageWithCloseCallback(PageRoute.getUrl(4), true, null)
    }

    /**
     * 点击后以当前订单为入参，跳转费用明细页面。
     */
    private fun onPriceClick(view: View) {
        // Uses orderId instead of detailData, so this works even before the detail has loaded.
        PageNavigator.openChargeDetails(orderId)
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
