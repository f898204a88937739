/*
 * Routes between pages: each open method packs its arguments into a Bundle under fixed keys such
 * as INPUT_ORDER_ID and starts the page through AppContextHolder. Guards scan
 * ActivityLifecycleRegistry's history so that GoingPage and ConfirmBillPage are not opened over
 * themselves, and several routes clear the stack first with finishAll. Order navigation runs a
 * chain of location and state checks, then either opens GoingPage directly or fetches order
 * details and lets OrderDetailCallback decide.
 */
package app.navigation.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.IMBaseInfoService
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.response.CancelOrderResponse
import com.braravel.driver.data.response.IMBaseInfoResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.fragmentactivity.ChargeDetailsPage
import com.braravel.driver.fragmentactivity.ConfirmBillPage
import com.braravel.driver.fragmentactivity.ConfirmMobilePage
import com.braravel.driver.fragmentactivity.GoingPage
import com.braravel.driver.fragmentactivity.GuideLoginPage
import com.braravel.driver.fragmentactivity.HeatMapPage
import com.braravel.driver.fragmentactivity.ItineraryDetailsPage
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.fragmentactivity.MoreActionsPage
import com.braravel.driver.fragmentactivity.OrderDetailPage
import com.braravel.driver.fragmentactivity.ProNaviPage
import com.braravel.driver.im.InstantMessagePage
import com.braravel.driver.location.LocationHelper
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.LogUtils
import com.braravel.driver.util.ToastUtil
import com.braravel.driver.web.WebViewPage
import j1.ActivityLifecycleRegistry
import common.AppContextHolder
import route.PageRoute
import settings.LocationSettings
import t1.UserSession
import callback.ResponseCallback

object PageNavigator {

    /**
     * Status codes are plain ints: only 5 counts as awaiting a bill, and 2, 3 and 4 count as in
     * progress, so 4 gives true and 5 gives false for isStatusInProgress.
     */
    fun isStatusAwaitingBill(status: Int): Boolean = status == 5
    fun isStatusInProgress(status: Int): Boolean =
        status == 2 || status == 3 || status == 4

    /**
     * Scans every recorded activity and matches on its fully qualified class name; a null history
     * counts as not on the stack.
     */
    fun isGoingPageOnStack(): Boolean {
        val history = ActivityLifecycleRegistry.getInstance().getHistory() ?: return false
        for (historyRecord in history) {
            if (GoingPage::class.qualifiedName.equals(historyRecord!!.className)) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as isGoingPageOnStack, but for ConfirmBillPage.
     */
    fun isConfirmBillOnStack(): Boolean {
        val history = ActivityLifecycleRegistry.getInstance().getHistory() ?: return false
        for (historyRecord in history) {
            if (ConfirmBillPage::class.qualifiedName.equals(historyRecord!!.className)) {
                return true
            }
        }
        return false
    }

    /**
     * Fires an ACTION_VIEW intent from the top activity and lets the system pick the handler; any
     * exception is caught and printed, so the caller gets no failure signal.
     */
    fun openUrl(url: String?) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            ActivityLifecycleRegistry.getInstance().getTopActivity().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends the session's common parameters to route 5's URL and opens the result through
     * openUrl's ACTION_VIEW intent, not by starting WebViewPage.
     */
    fun openWebViewPage() {
        val urlWithParams = WebViewPage.buildUrlWithParams(
            PageRoute.getUrl(5),
            UserSession.getCommonParams(false)
        )
        openUrl(urlWithParams)
    }

    fun openChargeDetails(orderId: String?) {
        val bundle = Bundle()
        bundle.putString("INPUT_ORDER_ID", orderId)
        AppContextHolder.startPage(ChargeDetailsPage::class.java, bundle)
    }

    /**
     * Does nothing while a ConfirmBillPage or a GoingPage is in the history, so a bill page is
     * never opened twice or over GoingPage; the defaults store both extras as empty strings.
     */
    fun openConfirmBill(orderId: String? = "", pageFrom: String? = "") {
        if (isConfirmBillOnStack()){
            return
        }
        if (isGoingPageOnStack()){
            return
        }
        val bundle = Bundle()
        bundle.putString("INPUT_ORDER_ID", orderId)
        bundle.putString("INPUT_PAGE_FROM", pageFrom)
        AppContextHolder.startPage(ConfirmBillPage::class.java, bundle)
    }

    /**
     * The detail data travels as a Serializable extra under the same key that openMoreActions
     * uses.
     */
    fun openConfirmMobile(detailData: OrderDetailResponse.OrderDetailData) {
        val bundle = Bundle()
        bundle.putSerializable("INPUT_ORDER_DETAIL_DATA", detailData)
        AppContextHolder.startPage(ConfirmMobilePage::class.java, bundle)
    }

    fun openMoreActions(orderId: String?, detailData: OrderDetailResponse.OrderDetailData?) {
        val bundle = Bundle()
        bundle.putString("INPUT_ORDER_ID", orderId)
        bundle.putSerializable("INPUT_ORDER_DETAIL_DATA", detailData)
        AppContextHolder.startPage(MoreActionsPage::class.java, bundle)
    }

    fun openOrderDetail(orderId: String? = "", backIconVisible: Boolean = false) {
        val bundle = Bundle()
        bundle.putString("INPUT_ORDER_ID", orderId)
        bundle.putBoolean("BACK_ICON_VISIBLE", backIconVisible)
        AppContextHolder.startPage(OrderDetailPage::class.java, bundle)
    }

    /**
     * Returns false at the first failing check, in this order: location permission, GPS switch,
     * location readiness, a non-empty orderId, and GoingPage not already open. The first three
     * show a toast and the last two only log. A true result means GoingPage was started or a
     * detail fetch was sent, not that GoingPage opened.
     */
    fun startOrderNavigation(orderId: String?, isOrderDetail: Boolean?): Boolean {
        if (!LocationSettings.hasLocationPermission(AppContextHolder.get())) {
            ToastUtil.show("请开启定位权限！")
            return false
        }
        if (!LocationSettings.isGpsEnabled(AppContextHolder.get())) {
            ToastUtil.show("请打开GPS定位开关！")
            return false
        }
        if (!LocationHelper.isLocationReady()) {
            ToastUtil.show("定位获取异常，请稍后再试")
            return false
        }
        if (orderId.isNullOrEmpty()) {
            LogUtils.log(TAG, "单号为空")
            return false
        }
        if (isGoingPageOnStack()){
            LogUtils.log(TAG, "goingPageInPageStack")
            return false
        }
        // A null isOrderDetail takes the fetch branch, like false. The true branch clears every
        // activity and opens GoingPage at once with only the order id, skipping any status check.
        if (isOrderDetail == true) {
            LogUtils.log(TAG, "跳行中")
            ActivityLifecycleRegistry.getInstance().finishAll()
            val bundle = Bundle()
            bundle.putString("INPUT_ORDER_ID", orderId)
            AppContextHolder.startPage(GoingPage::class.java, bundle)
        } else {
            // The fetch is asynchronous, and OrderDetailCallback checks the stack and the status
            // again when the reply arrives.
            OrderDetailService(MyApplication.getAppContext()).apply {
                this.orderId = orderId
                request(OrderDetailCallback(orderId))
            }
        }
        return true
    }

    /**
     * Clears the whole stack first, so the login guide becomes the only page.
     */
    fun openGuideLogin() {
        ActivityLifecycleRegistry.getInstance().finishAll()
        AppContextHolder.startPage(GuideLoginPage::class.java)
    }

    /**
     * finishPage runs for the page class before startPage, and openProNavi below follows the same
     * order.
     */
    fun openHeatMap() {
        AppContextHolder.finishPage(HeatMapPage::class.java)
        AppContextHolder.startPage(HeatMapPage::class.java)
    }

    /**
     * Same reset as openGuideLogin, landing on MainFramePage.
     */
    fun openMainFrame() {
        ActivityLifecycleRegistry.getInstance().finishAll()
        AppContextHolder.startPage(MainFramePage::class.java)
    }

    /**
     * Null data shows a retry-later toast and opens nothing; the status int goes under
     * INPUT_ORDER_STATUS_DATA.
     */
    fun openInstantMessage(
        orderId: String?,
        status: Int,
        data: IMBaseInfoResponse.IMBaseInfoData?
    ) {
        if (data == null) {
            ToastUtil.show("暂未获取到最新信息，请稍后再试")
            return
        }
        val bundle = Bundle()
        bundle.putString("INPUT_ORDER_ID", orderId)
        bundle.putInt("INPUT_ORDER_STATUS_DATA", status)
        bundle.putSerializable("INPUT_IM_BASE_INFO_DATA", data)
        AppContextHolder.startPage(InstantMessagePage::class.java, bundle)
    }

    /**
     * Fetches the order's chat info first; a failed fetch gets the null-data toast above.
     */
    fun openInstantMessage(orderId: String?, status: Int) {
        // A null orderId is sent to the service as an empty string, while the page still receives
        // the original nullable value.
        IMBaseInfoService(MyApplication.getAppContext()).apply {
            this.orderId = orderId.orEmpty()
            request(object : ResponseCallback<IMBaseInfoResponse> {
                override fun onResponse(
                    service: INetService<IMBaseInfoResponse>,
                    response: IMBaseInfoResponse?,
                    code: Int
                ) {
                    openInstantMessage(orderId, status, response?.data)
                }
            })
        }
    }

    fun openItineraryDetails(orderId: String? = "", data: CancelOrderResponse.Data? = null) {
        val bundle = Bundle()
        bundle.putString("INPUT_ORDER_ID", orderId)
        bundle.putSerializable("INPUT_ORDER_CANCEL_DATA", data)
        AppContextHolder.startPage(ItineraryDetailsPage::class.java, bundle)
    }

    fun openProNavi() {
        AppContextHolder.finishPage(ProNaviPage::class.java)
        AppContextHolder.startPage(ProNaviPage::class.java)
    }

    /**
     * Handles the detail reply for the fetch branch of startOrderNavigation.
     */
    class OrderDetailCallback(val orderId: String?) :ResponseCallback<OrderDetailResponse> {
        override
        fun onResponse(
            service: INetService<OrderDetailResponse>,
            response: OrderDetailResponse?,
            code: Int
        ) {
            if (response?.data == null) {
                ToastUtil.show("详情数据异常")
                return
            }
            // The stack is checked again because it may have changed while the request was in
            // flight; if GoingPage is now present, only a log line is written.
            if (!isGoingPageOnStack()) {
                LogUtils.log(TAG, "跳行中")
                // Only statuses 2 to 4 open GoingPage: for example, 3 clears the stack and opens
                // it with the fetched details, while 5 returns without navigating.
                if (isStatusInProgress(response.data!!.status)) {
                    ActivityLifecycleRegistry.getInstance().finishAll()
                    val bundle = Bundle()
                    bundle.putString("INPUT_ORDER_ID", orderId)
                    bundle.putSerializable(
                        "INPUT_ORDER_DETAIL_DATA", response.data
                    )
                    AppContextHolder.startPage(GoingPage::class.java, bundle)
                }
                return
            }
            LogUtils.log(TAG, "goingPageInPageStack")
        }

    }

    /**
     * Log tag shared by startOrderNavigation and OrderDetailCallback.
     */
    private const val TAG = "PageNaviUtil"
}
