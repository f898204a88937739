/*
 * Covers the trip pages: the trip list, order detail, charge details, bill and phone confirmation,
 * itinerary details, and the going trip page with its more-actions page. home signs in, launches
 * and waits until the home page has sent /driver/listenOrder. Pages are then opened through
 * AppContextHolder or PageNavigator, and page<P>() waits until the top page is a P with a view.
 * Tests set order statuses, failures and driver fields in server.state() beforehand, and count
 * entries in the request log to prove reloads.
 */
package com.braravel.driver.fragmentactivity

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.page.PageNavigator
import com.braravel.driver.AppTest
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.fragmentactivity.adapter.ChargeDetailsAdapter
import com.braravel.driver.im.InstantMessagePage
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.location.deviceFix
import com.braravel.driver.location.deviceLocation
import com.braravel.driver.location.forgetLocation
import com.braravel.driver.tts.KylinTTSPlayer
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class TripPagesTest : AppTest() {
    private lateinit var activity: MainActivity

    private fun home() {
        signIn()
        activity = launch()
        waitUntil(what = "home") { topPage(activity) is MainFramePage && "/driver/listenOrder" in server.requestLog() }
        idle(100)
    }

    /**
     * Reified so the wait and the cast use the same page class; its simple name labels the wait.
     */
    private inline fun <reified P : BasePage> page(): P {
        waitUntil(what = P::class.simpleName!!) { (topPage(activity) as? P)?.view != null }
        return topPage(activity) as P
    }

    /**
     * Lookups go through the top page's view rather than the activity, so an id that also exists
     * on a page further down the stack resolves to the visible one.
     */
    private fun <V : View> find(id: Int): V = topPage(activity)!!.requireView().findViewById(id)
    private fun tap(id: Int) = find<View>(id).performClick()
    private fun shown() = texts(topPage(activity)!!.requireView())
    private fun waitText(vararg wanted: String) = waitUntil(what = wanted.joinToString()) { shown().containsAll(wanted.toList()) }
    private fun back() { activity.onBackPressed(); idle(100) }
    /**
     * Advances the main looper clock by 600 ms so main-thread tasks posted with delays up to that
     * long run; submit uses it between typing and tapping continue.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)

    /**
     * Flattens each charge row into one string, e.g. type 1, name 起步价 and value 13.00 become "1
     * 起步价 13.00".
     */
    private fun rows(id: Int) =
        (find<RecyclerView>(id).adapter as ChargeDetailsAdapter).items!!.map { "${it.type} ${it.name} ${it.value}" }

    /**
     * The field is read with get(null), so it is static; setting it to null makes lastSpoken
     * return null until a page creates a player and speaks again.
     */
    private val tts = KylinTTSPlayer::class.java.getDeclaredField("tts").apply { isAccessible = true }
    private fun lastSpoken() = (tts.get(null) as TextToSpeech?)?.let { shadowOf(it).lastSpokenText }

    /**
     * Only rows already laid out are searched and first throws if none matches, so the test that
     * uses it runs on an h1200dp screen.
     */
    private fun tapTrip(start: String) {
        val list = find<RecyclerView>(R.id.tripList)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_order_start_name).text == start }
            .findViewById<View>(R.id.rl_order_container).performClick()
        idle(100)
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun myTripsLoadThenOpenEachOrderByItsStatus() {
        home()
        val state = server.state()
        state.order("A1001").status = 4
        state.order("A1002").status = 5
        // Inside the block holding the lock on the server state the loading view must still show,
        // so the list reply only lands after the block ends.
        synchronized(state) {
            AppContextHolder.startPage(MyTripPage::class.java)
            page<MyTripPage>()
            idle(100)
            assertTrue(find<View>(R.id.loadingView).isShown)
        }
        waitText("西湖文化广场", "杭州萧山国际机场", "武林广场", "西溪湿地")
        assertFalse(find<View>(R.id.loadingView).isShown)

        // With location permission off, tapping this trip shows a toast and opens no page.
        deviceLocation(permitted = false)
        tapTrip("西湖文化广场")
        assertEquals("请开启定位权限！", ShadowToast.getTextOfLatestToast())
        // The new status only reaches the list after a reload, which returning from the itinerary
        // page triggers.
        state.order("A1001").status = 1
        tapTrip("武林广场")
        page<ItineraryDetailsPage>()
        // Count of list requests so far; the wait below needs a larger count to prove the list
        // reloaded after going back.
        val loads = server.requestLog().count { it == "/driver/order/list" }
        back()
        page<MyTripPage>()
        waitUntil(what = "reload") { server.requestLog().count { it == "/driver/order/list" } > loads }
        idle(100)
        // After the reload this row opens no page, so the trip list stays on top.
        tapTrip("西湖文化广场")
        assertTrue(topPage(activity) is MyTripPage)

        tapTrip("西溪湿地")
        page<OrderDetailPage>()
        tap(R.id.leftIconView)
        page<MyTripPage>()
        tapTrip("杭州萧山国际机场")
        // A1002 was set to status 5, and its row opens bill confirmation with the id passed as
        // INPUT_ORDER_ID.
        assertEquals("A1002", page<ConfirmBillPage>().arguments!!.getString("INPUT_ORDER_ID"))
    }

    @Test
    fun myTripsShowErrorThenEmptyStateOnRetry() {
        server.state().failures["/driver/order/list"] = 3001
        home()
        AppContextHolder.startPage(MyTripPage::class.java)
        page<MyTripPage>()
        waitUntil(what = "error") { find<View>(R.id.errorView).isShown }
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast())
        server.state().failures.clear()
        // With failures and orders both cleared, the retry succeeds with an empty list and the
        // empty container takes the list's place.
        server.state().orders.clear()
        tap(R.id.retryButton)
        waitUntil(what = "empty") { find<View>(R.id.emptyContainer).isShown }
        assertFalse(find<View>(R.id.tripList).isShown)
    }

    @Test
    fun orderDetailShowsTheOrderAndItsButtonsWork() {
        // listenStatus 2 gives the button text 返回首页继续听单, while listenStatus 1 in the next test
        // gives 您已收车，返回首页.
        server.state().driver.listenStatus = 2
        home()
        PageNavigator.openOrderDetail("A1002")
        page<OrderDetailPage>()
        waitText("行程结束｜待支付", "105.00元", "杭州萧山国际机场", "钱江新城", "返回首页继续听单")
        assertFalse(find<View>(R.id.topBar).isShown)

        tap(R.id.customerServicePhoneContainer)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The service phone row copies the number to the clipboard and toasts 已复制.
        assertEquals("4000000000", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        tap(R.id.priceContainer)
        assertEquals("A1002", page<ChargeDetailsPage>().arguments!!.getString("INPUT_ORDER_ID"))
        waitText("司机总收入87.00元")
        back()
        page<OrderDetailPage>()
        tap(R.id.backHomePage)
        waitUntil(what = "home") { topPage(activity) is MainFramePage }
        // Going back home pops every page above the home page, leaving one.
        assertEquals(1, activity.pageStack().size)
    }

    @Test
    fun orderDetailTitleAndBackHomeTextFollowTheStatuses() {
        server.state().driver.listenStatus = 1
        home()
        PageNavigator.openOrderDetail("A1001", true)
        page<OrderDetailPage>()
        waitText("行程结束｜已支付", "40.70元", "您已收车，返回首页")
        back()
        // With listenOrder failing and the order at status 5, the page shows only 行程结束 and 回到首页.
        server.state().failures["/driver/listenOrder"] = 3001
        server.state().order("A1001").status = 5
        PageNavigator.openOrderDetail("A1001", true)
        page<OrderDetailPage>()
        waitText("行程结束", "回到首页")
    }

    @Test
    fun chargeDetailsShowIncomeChargeTreeAndPayments() {
        home()
        PageNavigator.openChargeDetails("A1002")
        page<ChargeDetailsPage>()
        waitText("司机总收入87.00元")
        assertEquals(
            listOf("0 行程费 90.00", "1 起步价 13.00", "1 里程费 68.00", "1 时长费 9.00", "0 其他费用 15.00", "1 高速费 15.00"),
            rows(R.id.costDetailsRecyclerView))
        assertEquals(
            listOf("0 平台抽成比例 20%", "1 乘客支付 105.00", "2 行程费 90.00", "2 其他费用 15.00", "1 平台抽成 -18.00"),
            rows(R.id.revenueAnalysisRecyclerView))
        assertTrue(find<View>(R.id.order_instructions3_container).isShown)
        back()

        PageNavigator.openChargeDetails("A1001")
        page<ChargeDetailsPage>()
        waitText("司机总收入32.56元")
        assertFalse(find<View>(R.id.order_instructions3_container).isShown)
        back()
        // Opening and closing the page while the state lock is held means its charge request is
        // answered only after the page is gone.
        synchronized(server.state()) {
            PageNavigator.openChargeDetails("A1002")
            page<ChargeDetailsPage>()
            back()
        }
        // The bill that comes after the page has closed is dropped.
        idle()
        // For A1003 the expected result is the 暂无账单 toast rather than a shown bill.
        PageNavigator.openChargeDetails("A1003")
        waitUntil(what = "toast") { ShadowToast.getTextOfLatestToast() == "暂无账单" }
    }

    /**
     * With GoingPage's class name as from, the arrival prompt is spoken; with the default empty
     * value nothing is.
     */
    private fun openConfirmBill(from: String = "") {
        home()
        // Clears the static player so a prompt left over from home cannot pass as this page's.
        tts.set(null, null)
        server.state().order("A1001").status = 5
        PageNavigator.openConfirmBill("A1001", from)
        page<ConfirmBillPage>()
        waitText("40.70元")
    }

    /**
     * Fills both amount fields, lets 600 ms pass, then taps continue; an empty string leaves that
     * fee out.
     */
    private fun submit(first: String, second: String) {
        find<EditText>(R.id.firstAmountInput).setText(first)
        find<EditText>(R.id.secondAmountInput).setText(second)
        later()
        tap(R.id.continueButton)
    }

    @Test
    fun confirmBillChecksLimitsThenSubmitsAndOpensOrderDetail() {
        openConfirmBill(GoingPage::class.java.name)
        assertEquals("已到达目的地，请提醒乘客带好随身物品，如有高速费记得添加，核对账单后发送给乘客", lastSpoken())
        // 200.5 fails the first field's check while 60 passes the second's, so only the first
        // error shows and nothing is submitted.
        submit("200.5", "60")
        assertTrue(find<View>(R.id.firstAmountError).isShown)
        assertFalse(find<View>(R.id.secondAmountError).isShown)
        // Focusing the field again hides its error.
        find<View>(R.id.firstAmountInput).requestFocus()
        assertFalse(find<View>(R.id.firstAmountError).isShown)
        submit("20", "50.5")
        assertTrue(find<View>(R.id.secondAmountError).isShown)
        assertEquals(5, server.state().order("A1001").status)

        // 12.34 is stored as 1234 fen, the order moves from status 5 to 6, and the total grows
        // from 40.70 to 53.04 yuan.
        submit("12.34", "")
        page<OrderDetailPage>()
        assertEquals(6, server.state().order("A1001").status)
        assertEquals(1234, server.state().order("A1001").extraFees.single().fen)
        waitText("行程结束｜待支付", "53.04元")
    }

    @Test
    fun highFeesShowTheCheckDialogWhoseConfirmResubmits() {
        openConfirmBill()
        assertEquals(null, lastSpoken())
        // 150 and 40 pass the checks but bring up a fee dialog listing both instead of submitting;
        // back_modify closes it without sending.
        submit("150", "40")
        waitUntil(what = "fee dialog") { find<ViewGroup>(R.id.billContainer).childCount > 0 }
        assertEquals(5, server.state().order("A1001").status)
        waitText("高速费", "150.00元", "停车费", "40.00元")
        tap(R.id.back_modify)
        waitUntil(what = "dialog closed") { find<ViewGroup>(R.id.billContainer).childCount == 0 }

        submit("150", "")
        waitUntil(what = "fee dialog") { find<ViewGroup>(R.id.billContainer).childCount > 0 }
        // Confirming in the dialog submits the fees as entered, so the single 150 yuan fee is
        // stored as 15000 fen.
        tap(R.id.continue_submit)
        page<OrderDetailPage>()
        assertEquals(listOf(15000), server.state().order("A1001").extraFees.map { it.fen })
    }

    @Test
    fun confirmMobileTakesTwoDigitsAndAnswersMismatchAndMatch() {
        server.state().order("A1002").status = 3
        home()
        val below = topPage(activity)!!
        // The phone field carries the passenger's tail digits 23, shown one per box and in the
        // tip.
        PageNavigator.openConfirmMobile(OrderDetailResponse.OrderDetailData().apply { orderId = "A1002"; phone = "23" })
        page<ConfirmMobilePage>()
        assertEquals("请与乘客核对行程信息及手机尾号", lastSpoken())
        assertEquals(listOf("2", "3"), listOf(R.id.tvTailDigit1, R.id.tvTailDigit2).map { find<TextView>(it).text.toString() })
        assertEquals("尾号提示23", find<TextView>(R.id.tvTip).text.toString())
        val first = find<EditText>(R.id.etDigit1)
        val second = find<EditText>(R.id.etDigit2)
        first.requestFocus()
        // Neither a letter nor two digits stay in the first box, which ends up empty.
        first.setText("a")
        first.setText("45")
        assertEquals("", first.text.toString())
        // A digit typed into the second box while the first is empty lands in the first box, and
        // focus moves to the second.
        second.setText("9")
        assertEquals("9", first.text.toString())
        assertTrue(second.hasFocus())
        // 99 does not match 23: a toast appears, both boxes turn colorPrimary and the server's
        // phoneConfirmed flag stays false.
        second.setText("9")
        waitUntil(what = "mismatch") { ShadowToast.getTextOfLatestToast() == "手机尾号不正确，请与乘客核对" }
        val error = activity.getColor(R.color.colorPrimary)
        assertEquals(listOf(error, error), listOf(first, second).map { it.currentTextColor })
        assertFalse(server.state().order("A1002").phoneConfirmed)

        second.setText("")
        // Delete on an empty second box sends focus back to the first.
        second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertTrue(first.hasFocus())
        first.setText("")
        first.setText("2")
        second.setText("3")
        // A match marks the phone confirmed on the server, closes the page and returns
        // CONFIRM_MOBILE_SUCCESS as true to the page below.
        waitUntil(what = "page closed") { topPage(activity) === below }
        assertTrue(below.getPageResult()!!.getBoolean("CONFIRM_MOBILE_SUCCESS"))
        assertTrue(server.state().order("A1002").phoneConfirmed)
    }

    @Test
    fun itineraryShowsPassedDetailThenFetchedOneAndOpensHelp() {
        home()
        val passed = OrderDetailResponse.OrderDetailData().apply {
            startPoint = OrderDetailResponse.PointInfo().apply { name = "旧起点" }
        }
        // The passed detail with its old start name shows while the lock holds back the fetch for
        // A1003; the fetched detail then replaces it.
        AppContextHolder.startPage(ItineraryDetailsPage::class.java, android.os.Bundle().apply {
            putString("INPUT_ORDER_ID", "A1003")
            putSerializable("INPUT_ORDER_DETAIL_DATA", passed)
        })
        synchronized(server.state()) {
            page<ItineraryDetailsPage>()
            assertTrue(shown().contains("旧起点"))
        }
        waitText("武林广场", "浙江大学紫金港校区", "乘客取消，乘客责任", "本次取消不影响您的服务分")
        assertFalse(shown().contains("旧起点"))
        tap(R.id.safeCenter)
        val url = page<WebViewPage>().arguments!!.getString("url")!!
        assertTrue(url, url.endsWith("/h5/help"))
    }

    /** The trip page of order A1002 at [status], opened as the trip list opens it. */
    private fun trip(status: Int) {
        // Location is permitted and any earlier fix forgotten before home; after a fix at 30.27,
        // 120.15, startOrderNavigation must return true and open the going page.
        deviceLocation(permitted = true)
        forgetLocation()
        server.state().order("A1002").status = status
        home()
        deviceFix(30.27, 120.15)
        assertTrue(PageNavigator.startOrderNavigation("A1002", false))
        page<GoingPage>()
        waitText("杭州萧山国际机场", "钱江新城")
    }

    private val slideWord = "滑动核对乘客手机尾号"

    @Test
    fun tripPageOpensTheChatAndTheSafeCentre() {
        trip(2)
        tap(R.id.imGuide)
        page<InstantMessagePage>()
        waitText("陈女士", "好的，马上到")
        back()
        page<GoingPage>()
        tap(R.id.lightNaviSafeCenter)
        assertTrue(page<WebViewPage>().arguments!!.getString("url")!!.endsWith("/h5/help"))
    }

    @Test
    fun moreActionsPageCancelsTheOrderAndShowsTheItinerary() {
        // With cancelCount 2, the cancel is followed by the risk-control dialog checked below.
        server.state().driver.cancelCount = 2
        trip(2)
        // At status 2 the slide prompt is absent; at status 3 it appears.
        assertFalse(shown().contains(slideWord))
        tap(R.id.orderPlayCard)
        page<MoreActionsPage>()
        waitText("杭州萧山国际机场", "钱江新城", "尾号23")
        tap(R.id.leftIconView)
        page<GoingPage>()
        tap(R.id.orderPlayCard)
        page<MoreActionsPage>()
        tap(R.id.passengerCancelOrder)
        waitText("乘客上车后不能取消订单", "确认取消")
        tap(R.id.tv_confirm_cancel)
        page<ItineraryDetailsPage>()
        assertEquals(7, server.state().order("A1002").status)
        assertEquals(listOf("风控提示", "您今日取消订单次数较多，请注意接单质量", "确认"),
            texts(ShadowDialog.getLatestDialog().window!!.decorView))
        waitText("司机取消，司机责任")
    }

    @Test
    fun slidingAtStatusThreeChecksThePhoneAndRefreshesTheTrip() {
        trip(3)
        waitText(slideWord)
        val bar = find<View>(R.id.slideToggleView)
        // A down at the left edge and an up at the bar's full width make a complete slide, which
        // opens phone confirmation.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.width.toFloat(), 10f, 0))
        page<ConfirmMobilePage>()
        // Detail requests are counted before confirming, so the wait below proves that returning
        // to the trip page fetched the order again.
        val details = server.requestLog().count { it == "/driver/order/detail" }
        find<EditText>(R.id.etDigit1).setText("2")
        find<EditText>(R.id.etDigit2).setText("3")
        page<GoingPage>()
        waitUntil(what = "fresh detail") { server.requestLog().count { it == "/driver/order/detail" } > details }
        assertTrue(server.state().order("A1002").phoneConfirmed)
    }

    @Test
    fun arrivalClosesTheTripPageAndOpensTheBillWithItsPrompt() {
        trip(4)
        tts.set(null, null)
        server.state().order("A1002").status = 5
        // Ten seconds of main-looper time let the trip page notice status 5; bill confirmation
        // then replaces it and is the only page on the stack.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        page<ConfirmBillPage>()
        assertEquals(listOf(ConfirmBillPage::class.java), activity.pageStack().map { it.javaClass })
        assertEquals("已到达目的地，请提醒乘客带好随身物品，如有高速费记得添加，核对账单后发送给乘客", lastSpoken())
    }
}
