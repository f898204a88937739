/*
 * Drives the chat page in Robolectric against the in-process test server. Each test signs in,
 * fetches the chat's base info through the real request service, opens the page with it, then acts
 * on the page's views. Checks read what the page shows by collecting every text under its root,
 * and what the server stored by copying the backend's message list under its lock. Where a test
 * sends while holding that lock, it checks the pending label before letting go. Tests that wait on
 * the page's own polling move the main looper's clock forward a second at a time.
 */
package com.braravel.driver.im

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.navigation.page.PageNavigator
import backend.BackendState
import callback.ResponseCallback
import com.braravel.driver.AppTest
import com.braravel.driver.data.request.IMBaseInfoService
import com.braravel.driver.data.response.IMBaseInfoResponse
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Every test lays the page out on the same 360 by 1600 dp screen.
 */
@Config(qualifiers = "w360dp-h1600dp")
class InstantMessagePageTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var page: InstantMessagePage
    /**
     * The read-only notice; tests check for it to tell whether the chat still accepts input.
     */
    private val closed = "会话已结束，无法继续发送消息"

    /**
     * Signs in and launches MainActivity, then requests base info and waits in waitUntil until the
     * callback stores it. A null response leaves data null, so the wait goes on until waitUntil
     * gives up. The status is handed to the page as the order status: tests use 2, 3 and 6 for an
     * open chat and 7 and 8 for a closed one. The page is kept only once it is on top and its root
     * is shown.
     */
    private fun open(orderId: String, status: Int) {
        signIn()
        activity = launch()
        var data: IMBaseInfoResponse.IMBaseInfoData? = null
        IMBaseInfoService(null).apply { this.orderId = orderId }.request(object : ResponseCallback<IMBaseInfoResponse> {
            override fun onResponse(service: INetService<IMBaseInfoResponse>, response: IMBaseInfoResponse?, code: Int) {
                data = response?.data
            }
        })
        waitUntil(what = "base info") { data != null }
        PageNavigator.openInstantMessage(orderId, status, data)
        waitUntil(what = "chat page") { (topPage(activity) as? InstantMessagePage)?.binding?.root?.isShown == true }
        page = topPage(activity) as InstantMessagePage
    }

    /**
     * Whole strings, so checks match a full label rather than part of one.
     */
    private fun shown() = texts(page.binding!!.root)

    private fun await(text: String) = waitUntil(what = text) { shown().contains(text) }

    /**
     * Copies the order's messages under the state's lock, so the list is not read while the server
     * changes it.
     */
    private fun chat(orderId: String = "A1002"): List<BackendState.Message> =
        synchronized(server.state()) { server.state().messages(orderId).toList() }

    /**
     * Contents of stored messages with direction 2 and status 1, in stored order, so a whole list
     * can be compared.
     */
    private fun sent(orderId: String = "A1002") = chat(orderId).filter { it.direction == 2 && it.status == 1 }.map { it.content }

    /**
     * Goes through the same input and button a user would; refused input shows up only as a toast.
     */
    private fun send(text: String) {
        page.binding!!.editMsg.setText(text)
        page.binding!!.wordSendBt.performClick()
    }

    /** Waits while the page's polling runs, a second of the main looper's clock at a time. */
    private fun polled(what: String, condition: () -> Boolean) =
        waitUntil(what = what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); condition() }

    /**
     * Depth-first, returning the first TextView whose full text matches, or null when none does.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun openingLoadsLatestMessages() {
        open("A1002", 6)
        await("好的，马上到")
        assertTrue(shown().containsAll(listOf("陈女士", "师傅我在3号门出口", "已读")))
        assertFalse(shown().contains(closed))
    }

    @Test
    fun sentTextShowsAtOnceAndIsStored() {
        open("A1002", 6)
        await("好的，马上到")
        // The looper is idled inside the lock, so the new row and its pending label are checked
        // before the stored copy changes.
        synchronized(server.state()) {
            send("我在门口等您")
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown().containsAll(listOf("我在门口等您", "发送中")))
        }
        // The input is emptied as soon as the message is handed off, not when the server answers.
        assertEquals("", page.binding!!.editMsg.text.toString())
        waitUntil(what = "stored") { sent().contains("我在门口等您") }
        await("未读")
        // One copy means the pending row was replaced by the stored one, not shown beside it.
        assertEquals(1, shown().count { it == "我在门口等您" })
    }

    @Test
    fun failedSendIsMarkedAndResentOnLongClick() {
        open("A1002", 6)
        await("好的，马上到")
        synchronized(server.state()) {
            // With the order at status 7 the message is refused, and the page marks it failed.
            server.state().order("A1002").status = 7
            send("还在吗")
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown().contains("发送中"))
        }
        await("发送失败")
        // The order is writable again before the resend, so the second try can be stored.
        synchronized(server.state()) { server.state().order("A1002").status = 6 }
        // A long click on the failed row opens a dialog, and its confirm button sends the same
        // text again.
        find(page.binding!!.messageRv, "还在吗")!!.performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        find(dialog.window!!.decorView, "确认")!!.performClick()
        waitUntil(what = "resent") { sent().contains("还在吗") }
        await("未读")
        assertFalse(shown().contains("发送失败"))
        assertEquals(1, shown().count { it == "还在吗" })
    }

    @Test
    fun blankEmojiOnlyAndOverLongInputIsRefusedAsThePageSays() {
        open("A1002", 6)
        await("好的，马上到")
        // Whitespace only, and emoji only, are each refused with a toast and nothing is stored.
        send("   ")
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast())
        send("😀👍")
        assertEquals("暂不支持发送表情", ShadowToast.getTextOfLatestToast())
        // Mixed text is sent with its emoji dropped.
        send("好的😀")
        waitUntil(what = "emoji dropped") { sent().contains("好的") }
        // 150 characters go in and the field keeps 140, and all 140 are stored.
        page.binding!!.editMsg.setText("路".repeat(150))
        assertEquals(140, page.binding!!.editMsg.text.length)
        page.binding!!.wordSendBt.performClick()
        waitUntil(what = "140 stored") { sent().contains("路".repeat(140)) }
        // The seeded reply and the two accepted sends, in order, show that the refused inputs
        // stored nothing.
        assertEquals(listOf("好的，马上到", "好的", "路".repeat(140)), sent())
    }

    @Test
    fun commonPhraseSendsItsText() {
        open("A1002", 6)
        await("我已到达")
        var item = find(page.binding!!.imCommonPhrasesPanel, "我已到达")!!
        // Climbs from the label to the row with id imItemContainer, which takes the click. Without
        // such an ancestor the cast fails once the parents run out.
        while (item.id != R.id.imItemContainer) item = item.parent as View
        item.performClick()
        // The panel shows a short label while the full phrase is what gets stored.
        waitUntil(what = "phrase stored") { sent().contains("我已到达上车点，请您尽快上车") }
    }

    @Test
    fun pullToRefreshLoadsHistory() {
        // 25 passenger messages are seeded before the page opens, each with state 2.
        repeat(25) { synchronized(server.state()) { server.state().passengerSends("A1002", "第${it}条").state = 2 } }
        open("A1002", 2)
        await("第24条")
        // The first load lists 20 items; the rest come from pulling down.
        assertEquals(20, page.messageAdapter!!.itemCount)
        val layout = page.binding!!.imPullRefreshLayout
        val x = layout.width / 2f
        val t = SystemClock.uptimeMillis()
        // Twelve events 10 ms apart, starting at y = 20 and 60 px apart. The last event, the up,
        // is at 20 + 11 × 60 = 680, a 660 px pull.
        for (i in 0..11) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, if (i == 0) MotionEvent.ACTION_DOWN else if (i == 11) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE, x, 20f + i * 60, 0))
        assertTrue(layout.isRefreshing)
        // The spinner's settle animation ends in the listener; Robolectric draws no frames to end it.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // 27 items once the older messages are loaded.
        waitUntil(what = "history") { page.messageAdapter!!.itemCount == 27 }
        // The page stops the spinner itself once the history arrives.
        assertFalse(layout.isRefreshing)
        // The oldest seeded message is on screen after the refresh.
        await("师傅我在3号门出口")
    }

    @Test
    fun passengerMessagesGetReadReceiptsAndDriverSeesReads() {
        val first = synchronized(server.state()) { server.state().passengerSends("A1002", "到哪了") }
        open("A1002", 2)
        // The page acknowledges on open: a stored message with status 2 whose statusMid lists just
        // the first message's mid. The passenger's message then has state 2.
        waitUntil(what = "acked") { chat().any { it.status == 2 && it.statusMid == listOf(first.mid) } }
        assertEquals(2, chat().first { it.mid == first.mid }.state)
        val second = synchronized(server.state()) { server.state().passengerSends("A1002", "快点") }
        // The second message only arrives through polling, so the clock must move.
        polled("快点") { shown().contains("快点") }
        waitUntil(what = "second acked") { chat().any { it.status == 2 && it.statusMid == listOf(second.mid) } }
        // The driver's own message keeps its unread label until the passenger reads it and the
        // next poll picks that up.
        send("马上")
        await("未读")
        synchronized(server.state()) { server.state().passengerReads("A1002") }
        polled("read") { !shown().contains("未读") }
        // Two acknowledgements with direction 2, one for each passenger message.
        assertEquals(2, chat().count { it.status == 2 && it.direction == 2 })
    }

    @Test
    fun closedChatOpensReadOnlyWithoutReceipts() {
        // Order A1004 is opened with status 8.
        synchronized(server.state()) { server.state().passengerSends("A1004", "谢谢师傅") }
        open("A1004", 8)
        await("谢谢师傅")
        assertTrue(shown().contains(closed))
        assertFalse(page.binding!!.imCommonPhrasesPanel.isShown)
        // A closed chat sends no acknowledgement for the message it shows.
        assertTrue(chat("A1004").none { it.status == 2 })
        // A tap on the bar stays there: no input under it takes focus, so nothing can be typed and sent.
        val bar = page.binding!!.imCloseContainer
        // The tap goes through the decor view at the bar's centre in window coordinates, so normal
        // hit-testing picks the view that gets it.
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + bar.width / 2f, at[1] + bar.height / 2f, 0))
        // Typing is tried only if the tap focused the input; the checks that follow would catch a
        // message let through that way.
        page.binding!!.editMsg.takeIf { it.isFocused }?.run { setText("还在吗"); onEditorAction(EditorInfo.IME_ACTION_SEND) }
        idle()
        assertFalse(shown().contains("还在吗"))
        // The server holds only the passenger's message.
        assertEquals(listOf("谢谢师傅"), chat("A1004").map { it.content })
    }

    @Test
    fun finishedOrderStatusOpensReadOnly() {
        open("A1002", 7)
        await("好的，马上到")
        assertTrue(shown().contains(closed))
    }

    @Test
    fun chatClosingWhileOpenTurnsReadOnly() {
        // Status 3 opens a writable chat.
        open("A1002", 3)
        await("好的，马上到")
        assertFalse(shown().contains(closed))
        // Closing the order on the server while the page is open turns it read-only on a later
        // poll.
        synchronized(server.state()) { server.state().order("A1002").status = 7 }
        polled(closed) { shown().contains(closed) }
    }

    @Test
    fun nullBaseInfoShowsToastInsteadOfOpening() {
        // Base info is null here, so the page refuses to open and shows a toast instead.
        signIn()
        activity = launch()
        PageNavigator.openInstantMessage("A1002", 6, null)
        idle(0)
        assertEquals("暂未获取到最新信息，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertFalse(topPage(activity) is InstantMessagePage)
    }
}
