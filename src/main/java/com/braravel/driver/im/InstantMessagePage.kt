/*
 * Shows the chat for one order and keeps it in sync with the server. onCreate reads the order,
 * driver and passenger data from the arguments. If the order id differs from the shared ImModel's,
 * the model is reset, and then the latest messages are requested through netHelper. Responses come
 * back in onMessageResponse, which merges, de-duplicates, sorts and links the messages into
 * imModel.messages, which the adapter displays. Outgoing text goes through sendMessage to
 * IMManager and is shown at once as a local message; onSendResult then either reloads the list or
 * marks that message as failed. A global layout listener measures the keyboard height and
 * KeyboardWatcher reports its visibility; together they switch the bottom area between the soft
 * keyboard and the common-phrase panel.
 */
package com.braravel.driver.im

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.ImLayoutBinding

import listener.MessageClickListener
import listener.MessageListener

import com.braravel.driver.data.response.IMBaseInfoResponse
import com.braravel.driver.data.response.IMMessageItemInfo
import com.braravel.driver.data.response.IMMessageResponseData
import com.braravel.driver.dialog.CommonAlertDialog
import com.braravel.driver.im.callback.IIMNetHelper
import com.braravel.driver.im.callback.IMessageManager
import com.braravel.driver.im.constant.NetworkStatus
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.util.CollectionUtils
import com.braravel.driver.util.EmojiUtils
import com.braravel.driver.util.KeyboardUtils
import com.braravel.driver.util.MaxLengthFilter
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewUtils

import model.ChatMessage
import model.ImModel
import factory.ConnectionFactory
import factory.NetHelperFactory
import manager.IMManager
import adapter.MessageAdapter
import adapter.PhraseAdapter
import helper.KeyboardWatcher
import helper.MessageBuilder
import helper.MessageComparator
import helper.MessageUtils
import common.AppContextHolder
import common.ImageLoader
import listener.TopBarClickListener

import java.util.Collections

/**
 * Serves as its own editor-action handler, netHelper callback and IMManager message listener. The
 * last two are registered in onViewCreated.
 */
class InstantMessagePage: BasePage(), TextView.OnEditorActionListener,
    IIMNetHelper.Callback, MessageListener {

    /**
     * Kept across onCreateView calls, so the same view tree is returned again after it is detached
     * from its old parent.
     */
    var binding: ImLayoutBinding? = null
    // order_status_data 订单状态
    var orderStatus = 0
    /**
     * Comes from the arguments. It supplies the driver id, passenger name, top-bar title, phrases
     * and chat status, so it must be set before bindListeners and initPhraseView run.
     */
    var baseInfoData: IMBaseInfoResponse.IMBaseInfoData? = null
    var messageAdapter: MessageAdapter? = null
    var phraseAdapter: PhraseAdapter? = null

    // 是否显示键盘
    var keyboardShown = false

    /**
     * Holds the last positive measurement only, so the phrase container can take the keyboard's
     * height after the keyboard has closed.
     */
    var keyboardHeight = 0

    /**
     * Created in onCreate only when null and destroyed in onDestroy.
     */
    var netHelper: IIMNetHelper? = null
    /**
     * Held by the IMManager singleton rather than by this page, so messages and the draft outlive
     * view recreation until onDestroy clears them.
     */
    private val imModel: ImModel = IMManager.getInstance().imModel
    var orderId = ""
    var driverId = ""
    var passengerName = ""

    // 键盘收起时是否展示常用语面板
    var keyboardMode = true


    /**
     * Kept in a field so that this exact instance can be removed before it is re-added and again
     * on destroy.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { updateKeyboardHeight() }

    /**
     * Rebinds the whole list, then scrolls either to the adapter's last row or to the given
     * position.
     */
    private fun onMessagesUpdated(toLast: Boolean, position: Int) {
        messageAdapter?.notifyDataSetChanged()
        val count = messageAdapter?.itemCount?:0
        if (toLast) {
            binding?.messageRv?.let {
                it.scrollToPosition(count - 1)
            }
        } else {
            binding?.messageRv?.scrollToPosition(position)
        }
    }

    /**
     * The keyboard height is the root view height minus the visible frame height, minus the status
     * bar. For example, root 2400, visible frame 0..1500 and status bar 80 give 900 - 80 = 820.
     */
    private fun updateKeyboardHeight() {
        val activity = activity?:return
        val window = activity.window?:return
        val decorView = window.decorView
        val r = Rect()
        binding?.root?.getWindowVisibleDisplayFrame(r) // 该方法会返回当前可用内容区域
        val heightDiff: Int = decorView.rootView.height - (r.bottom - r.top)
        var statusBarHeight = 0
        try {
            // The status-bar dimension id is read by reflection. If any step throws,
            // statusBarHeight stays 0 and the whole height difference is treated as keyboard.
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field.get(obj).toString().toInt()
            statusBarHeight = AppContextHolder.get().resources.getDimensionPixelSize(x)
        } catch(e: Exception) {
            e.printStackTrace()
        }
        val newKeyboardHeight = heightDiff - statusBarHeight
        // A result of zero or less, as when the keyboard is closed, leaves the previous height in
        // place.
        if (heightDiff - statusBarHeight > 0) {
            keyboardHeight = newKeyboardHeight
        }
    }

    private fun onPhraseSelected(phrase: String) {
        sendMessage(phrase)
    }

    private fun onPullRefresh() {
        // Type 1 makes requestMessages fetch history anchored at the first message in the list.
        requestMessages(1)
    }

    /**
     * Four cases. If the panel is hidden and the keyboard is up, keyboardMode is set and the
     * keyboard is hidden; the visibility callback then shows the panel. If the panel is hidden and
     * the keyboard is down, the panel and mask are shown here directly. If the panel is visible,
     * the keyboard is shown, and the callback hides the panel. If the panel is visible and the
     * keyboard is up, the keyboard is hidden.
     */
    private fun onToggleInputClick(view: View) {
        if (!ViewUtils.isVisible(binding?.commonUseRvContainer)) {
            if (keyboardShown) {
                keyboardMode = true
                KeyboardUtils.hide(binding?.editMsg, AppContextHolder.get())
            } else {
                // When the order status is 2, the button keeps its current icon.
                if (orderStatus != 2) {
                    binding?.commonUseBt?.setImageResource(com.braravel.driver.xuanxuanchuxing.R.drawable.icon_im_keyboard_black)
                }
                ViewUtils.setVisible(binding?.commonUseRvContainer, true)
                ViewUtils.setVisible(binding?.messageMaskView, true)
                binding?.messageRv?.scrollToPosition(imModel.count - 1)
            }
        } else {
            if (!keyboardShown) {
                KeyboardUtils.show(binding?.editMsg, AppContextHolder.get())
            } else {
                keyboardMode = true
                KeyboardUtils.hide(binding?.editMsg, AppContextHolder.get())
            }
        }
    }

    private fun onEmptyAreaClick(view: View) {

    }

    /**
     * Empty input does nothing. Clearing the field also fires afterTextChanged, which stores the
     * now-empty draft again.
     */
    private fun onSendClick(view: View) {
        val content = binding?.editMsg?.text.toString()
        if (!TextUtils.isEmpty(content)) {
            sendMessage(content)
            imModel.draft = ""
            binding?.editMsg?.setText("")
        }
    }

    /**
     * Driven by KeyboardWatcher. While the keyboard is up, the hidden phrase container is resized
     * to keyboardHeight, so the panel later fills the same space. When the keyboard goes down, the
     * container returns to its dimension height and keyboardMode decides whether the panel takes
     * the keyboard's place.
     */
    private fun onKeyboardVisibilityChanged(visible: Boolean) {
        keyboardShown = visible
        if (visible) {
            if (!TextUtils.isEmpty(binding?.editMsg?.text)) {
                ViewUtils.setVisible(binding?.wordSendBt, true)
            }
            binding?.commonUseBt?.setImageResource(com.braravel.driver.xuanxuanchuxing.R.drawable.icon_im_message)
            ViewUtils.setVisible(binding?.messageMaskView, true)
            binding?.commonUseRvContainer?.let {
                val layoutParams = it.layoutParams
                layoutParams.height = keyboardHeight
                it.layoutParams = layoutParams
                ViewUtils.setVisible(it, false)
            }
        } else {
            binding?.commonUseRvContainer?.let {
                val layoutParams = it.layoutParams
                layoutParams.height = AppContextHolder.get().resources.getDimension(
                    com.braravel.driver.xuanxuanchuxing.R.dimen.im_common_user_height).toInt()
                it.layoutParams = layoutParams
            }
            if (!TextUtils.isEmpty(binding?.editMsg?.text)) {
                ViewUtils.setVisible(binding?.wordSendBt, false)
            }
            if (keyboardMode) {
                binding?.commonUseBt?.setImageResource(com.braravel.driver.xuanxuanchuxing.R.drawable.icon_im_keyboard_black)
                ViewUtils.setVisible(binding?.commonUseRvContainer, true)
            } else {
                binding?.commonUseBt?.setImageResource(com.braravel.driver.xuanxuanchuxing.R.drawable.icon_im_message)
            }
        }
        // Runs for both states, so the newest message stays in view as the layout resizes.
        binding?.messageRv?.scrollToPosition(imModel.count - 1)
    }

    /**
     * Shared by the send button, the IME send action, both phrase lists and resend.
     */
    fun sendMessage(content: String) {

        // Only plain spaces are stripped for this check, so text made only of other whitespace
        // passes.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.replace(" ", ""))) {
            ToastUtils.show("不能发送空白消息")
            return
        }

        // Content that the emoji filter reduces to nothing is rejected with a separate toast.
        val filterContent = EmojiUtils.filterEmoji(content)
        if (TextUtils.isEmpty(filterContent)) {
            ToastUtils.show("暂不支持发送表情")
            return
        }


        val originContent = MessageBuilder.getInstance().buildSendMsg(filterContent)
        // The millisecond timestamp makes the id that onSendResult uses to find the local copy of
        // this message.
        val sendId: String = "sendId:" + System.currentTimeMillis()
        // Sends with message type 1 and the string type "1"; onSendResult only marks failures for
        // type 1.
        IMManager.getInstance().sendMessage(
            orderId,
            driverId,
            "1", originContent, sendId, 1, listOf(0L))
        // Added before any server result arrives, so the message appears immediately.
        imModel.addLocalMessage(filterContent, sendId)
        scrollListTo(true, 0)
    }

    /**
     * Posting to the root view defers the update until after the current frame's work. If there is
     * no binding, nothing runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun scrollListTo(toLast: Boolean, position: Int) {
        binding?.root?.post {
            onMessagesUpdated(toLast, position)
        }
    }

    /**
     * NORMAL hides the status banner. Each other handled status shows it with its own text, and
     * any status not listed leaves it unchanged.
     */
    override fun onNetworkStatusChanged(status: NetworkStatus) {
        when (status) {
            NetworkStatus.NORMAL -> {
                binding?.netStatusContainer?.let { ImageLoader.hide(it) }
            }

            NetworkStatus.API_EXCEPTION -> {
                binding?.netStatusContent?.text = "刷新中"
                binding?.netStatusContainer?.let { ImageLoader.show(it) }
            }

            NetworkStatus.DATA_EXCEPTION -> {
                binding?.netStatusContainer?.let { ImageLoader.show(it) }
                binding?.netStatusContent?.text = "当前网络不可用，请稍后重试"
            }

            NetworkStatus.DATA_AND_API_EXCEPTION -> {
                binding?.netStatusContainer?.let { ImageLoader.show(it) }
                binding?.netStatusContent?.text = "当前网络不可用，请稍后重试"
            }

            NetworkStatus.NETWORK_EXCEPTION -> {
                binding?.netStatusContainer?.let { ImageLoader.show(it) }
                binding?.netStatusContent?.text = "当前网络不可用，请检查网络设置"
            }
            else -> {}
        }
    }

    /**
     * Runs the full merge for both latest (type 0) and history (type 1) responses. A terminal
     * response closes the input area first.
     */
    override fun onMessageResponse(
        messageResponseData: IMMessageResponseData,
        requestType: Int
    ) {
        binding?.imPullRefreshLayout?.finishRefresh()
        if (messageResponseData.isTerminal) {
            showChatClosed()
        }
        val list = messageResponseData.messageItemInfoList
        val notEmpty = CollectionUtils.isEmpty(list).not()
        // A refresh on a type 0 request replaces the cached list instead of extending it.
        if (messageResponseData.isRefresh && requestType == 0) {
            imModel.messages.clear()
        }
        if (!CollectionUtils.isEmpty(list) && requestType == 0) {
            imModel.appendMessages(list)
        }

        // 遍历messageInfoList，更新消息列表
        for(i in 0 until CollectionUtils.size(list)) {
            // Items with status 2 are not displayed; they carry status updates keyed by statusMid.
            // All other items are added only if their mid is not present yet, which guards against
            // overlapping pages.
            val messageItemInfo = CollectionUtils.getItem(list, i)?:continue
            if (messageItemInfo.status != 2) {
                // 普通消息，过滤重复的消息
                if (!MessageUtils.containsMid(imModel.messages, messageItemInfo.mid)) {
                    imModel.messages.add(messageItemInfo)
                }
            } else {
                // 状态消息，更新状态
                imModel.updateStatuses(messageItemInfo.statusMid)
            }
        }
        imModel.refresh()

        // Sorting must come before linking, because each message is linked to the one just before
        // it in this order.
        Collections.sort(imModel.messages, MessageComparator());

        for (j in 0 until imModel.count) {
            val messageItemInfo = CollectionUtils.getItem(imModel.messages, j) as IMMessageItemInfo
            // While the chat is open, each message with direction 1 and state other than 2
            // triggers a type 2 status message carrying its mid. Its success updates statuses in
            // onSendResult.
            if (!messageResponseData.isTerminal && messageItemInfo.state != 2) {
                if (messageItemInfo.direction == 1) {
                    val originContent = MessageBuilder.getInstance().buildStatusMsg(messageItemInfo.mid)
                    IMManager.getInstance().sendMessage(orderId, driverId, "2", originContent, "", 2, listOf(messageItemInfo.mid))
                }
            }
            if (j > 0) {
                val messagePreItemInfo = CollectionUtils.getItem(imModel.messages, j - 1) as IMMessageItemInfo
                imModel.linkMessages(messageItemInfo, messagePreItemInfo)
            } else {
                // The first message always shows its time. Later ones get their display link from
                // linkMessages with their predecessor.
                messageItemInfo.showTime = true
            }
        }

        // For history, the scroll keeps the user near the loaded page. For example, totalCount 20
        // scrolls to 19, and a count of 0 is clamped to 0. Latest loads scroll to the end.
        if (notEmpty) {
            if (requestType == 1) {
                scrollListTo(false, (messageResponseData.getTotalCount() - 1).coerceAtLeast(0))
            } else {
                scrollListTo(false, imModel.count - 1)
            }
        }
    }

    /**
     * On success, type 2 results apply their status mids, and every success reloads the latest
     * messages. On failure, only type 1 messages are changed: the local copy found by sendId gets
     * sendState -1 and the list is redrawn.
     */
    override fun onSendResult(
        isSuccess: Boolean,
        sendId: String,
        messageType: Int,
        statusMids: MutableList<Long>
    ) {
        if (isSuccess) {
            if (messageType == 2) {
                imModel.updateStatuses(statusMids)
            }
            requestMessages(0)
        } else {
            if (messageType != 1) {
                return
            }
            imModel.findBySendId(sendId)?.let {
                it.sendState = -1
                imModel.updateMessage(it)
                messageAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Removing before adding keeps a single registration when the view is created again for the
     * same binding.
     */
    private fun registerKeyboardListener() {
        binding?.root?.let {
            if (it.viewTreeObserver != null) {
                it.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                it.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    /**
     * Starts a tel: view intent from the application context. An empty number does nothing, and
     * any exception shows a toast.
     */
    fun dialPhone(phoneNumber: String) {
        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                val dialIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("tel:$phoneNumber")
                )
                AppContextHolder.get().startActivity(dialIntent)
            }
        } catch (e: Exception) {
            ToastUtils.show("当前服务异常")
        }
    }

    /**
     * Clearing keyboardMode stops a later keyboard hide from bringing the phrase panel back.
     */
    private fun showChatClosed() {
        keyboardMode = false
        KeyboardUtils.hide(binding?.editMsg, AppContextHolder.get())
        ViewUtils.setVisible(binding?.commonUseRvContainer, false)
        ViewUtils.setVisible(binding?.messageMaskView, false)
        ViewUtils.setVisible(binding?.imCommonPhrasesPanel, false)
        ViewUtils.setVisible(binding?.imCloseContainer, true)
    }

    /**
     * The click lambda sends the chosen phrase straight away through sendMessage.
     */
    private fun initPhraseList() {
        val layoutManager = LinearLayoutManager(AppContextHolder.get(), RecyclerView.VERTICAL, false)
        binding?.commonUseRv?.layoutManager = layoutManager
        phraseAdapter = PhraseAdapter(AppContextHolder.get(), Any()) { s -> onPhraseSelected(s) }
        binding?.commonUseRv?.adapter = phraseAdapter
        binding?.commonUseRv?.setItemViewCacheSize(10)
    }

    /**
     * Reads baseInfoData for the title and phone, so it depends on onCreate having read the
     * arguments.
     */
    private fun bindListeners() {
        binding?.imPullRefreshLayout?.setOnRefreshListener {
            onPullRefresh()
        }
        binding?.commonUseBt?.setOnClickListener {
            onToggleInputClick(it)
        }
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                // The top bar's left action passes passengerId to dialPhone, then closes both the
                // keyboard and the phrase panel.
                val phone = baseInfoData?.passengerInfo?.passengerId ?: ""
                dialPhone(phone)
                keyboardMode = false
                ViewUtils.setVisible(binding?.commonUseRvContainer, false)
                KeyboardUtils.hide(binding?.editMsg, AppContextHolder.get())
            }
            override fun onRightClick() {
                goBack()
            }

        })
        binding?.topBar?.title = baseInfoData?.passengerInfo?.name ?: ""
        binding?.netStatusContainer?.setOnClickListener {
            onEmptyAreaClick(it)
        }

        binding?.wordSendBt?.setOnClickListener{
            onSendClick(it)
        }

        binding?.editMsg?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Toggles the send button and saves the draft on every edit, so initInput can restore
            // the text if the view is rebuilt.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(binding?.editMsg?.text)) {
                    ViewUtils.setVisible(binding?.wordSendBt, true)
                } else {
                    ViewUtils.setVisible(binding?.wordSendBt, false)
                }
                imModel.draft = binding?.editMsg?.text.toString()
            }
        })

        binding?.editMsg?.setOnEditorActionListener(this)
    }

    /**
     * netHelper is created before requestMessages runs, because otherwise the request would be
     * skipped by the null-safe call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (netHelper == null) {
            initNetHelper()
        }
        var arguments = arguments
        if (arguments != null) {
            orderId = arguments.getString("INPUT_ORDER_ID", "")
            baseInfoData = arguments.getSerializable("INPUT_IM_BASE_INFO_DATA") as IMBaseInfoResponse.IMBaseInfoData?
            driverId = baseInfoData?.driverInfo?.driverId ?: ""
            orderStatus = arguments.getInt("INPUT_ORDER_STATUS_DATA", 0)
            passengerName = baseInfoData?.passengerInfo?.name ?: "当前乘客"
        }
        // Reopening the same order keeps the cached messages and draft; only a different order
        // resets the model.
        if (orderId != imModel.orderId) {
            imModel.orderId = orderId
            imModel.reset()
        }
        // Nothing is requested unless both ids are known.
        if (driverId.isNotEmpty() && orderId.isNotEmpty()) {
            requestMessages(0)
        }
    }

    /**
     * First call: initInput runs before bindListeners, so the restored draft is not written back
     * through the text watcher. Later calls reuse the binding and detach its root from the
     * previous parent, because a view can have only one parent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (binding == null) {
            binding = ImLayoutBinding.inflate(layoutInflater)
            initInput()
            bindListeners()
            initPhraseView()
        } else {
            binding?.root?.parent?.let {
                (it as ViewGroup).removeView(binding?.root)
            }
        }
        return binding?.root
    }

    /**
     * Clears the shared model, destroys the poller and unhooks the layout listener from the root
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        imModel.clear()
        netHelper?.destroy()
        binding?.root?.let {
            if (it.viewTreeObserver != null) {
                it.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    /**
     * Handles only IME_ACTION_SEND. It returns true when text was sent; empty text returns false
     * so the default handling applies.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEND) {
            val content = binding?.editMsg?.getText().toString()
            if (!TextUtils.isEmpty(content)) {
                sendMessage(content)
                binding?.editMsg?.setText("");
                imModel.draft = ""
                true
            } else {
                false
            }
        } else false
    }

    /**
     * Prevents the keyboard from staying open while the page is not in front.
     */
    override fun onPause() {
        super.onPause()
        binding?.editMsg?.clearFocus()
        KeyboardUtils.hide(binding?.editMsg, AppContextHolder.get())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode shrinks the visible frame when the keyboard opens, which is what
        // updateKeyboardHeight measures.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        registerKeyboardListener()
        setupKeyboardWatcher()
        netHelper?.registerCallback(this)
        // A new SERVICE_PUSH connection is set on the manager each time the view is created.
        IMManager.getInstance().setConnection(ConnectionFactory.create(IMessageManager.ConnectionType.SERVICE_PUSH))
        IMManager.getInstance().addListener(this)
    }

    override fun isKeyboardResizeEnabled(): Boolean {
        return true
    }

    private fun initNetHelper() {
        netHelper = NetHelperFactory.create(IIMNetHelper.ConnectionType.SERVICE_POLLING)
    }

    /**
     * Forwards visibility changes to onKeyboardVisibilityChanged. keyboardShown is updated only
     * through this path.
     */
    private fun setupKeyboardWatcher() {
        KeyboardWatcher().watch(binding?.root).setOnVisibilityChangedListener { visible -> onKeyboardVisibilityChanged(visible) }
    }

    /**
     * A long press on a message finds it by mid in the model. If found, a confirmation dialog
     * offers to resend it; confirming calls resendMessage.
     */
    private fun initMessageAdapter() {
        val layoutManager = LinearLayoutManager(AppContextHolder.get(), RecyclerView.VERTICAL, false)
        binding?.messageRv?.layoutManager = layoutManager
        messageAdapter = MessageAdapter(
            AppContextHolder.get(), Any(), object : MessageClickListener {
                override fun onMessageLongClick(item: ChatMessage?) {
                    if (item == null) {
                        return
                    }
                    imModel.findByMid(item.mid)?.let { message ->
                        val alertDialogBuilder =
                            CommonAlertDialog.Builder(AppContextHolder.get())
                        alertDialogBuilder.setSubtitle("是否需要重发该消息？")
                        alertDialogBuilder
                            .setPositiveButton("确认") { view -> resendMessage(
                                message,
                                view
                            ) }
                            .setNegativeButton("取消") { view -> cancelResend(view) }.setAutoDismiss(true).show()
                    }
                }

            })
        // The adapter is given the model's message list. onMessagesUpdated only notifies the
        // adapter and never passes it new data.
        messageAdapter?.setMessages(imModel.messages)
        binding?.messageRv?.adapter = messageAdapter
    }

    /**
     * 重发消息
     */
    private fun resendMessage(message: ChatMessage, view: View) {
        // The old entry is removed and re-inserted through insertMessage. sendMessage then sends
        // its content under a new sendId and adds its own local entry.
        imModel.messages.remove(message)
        imModel.insertMessage(message)
        scrollListTo(false, imModel.count - 1)
        sendMessage(message.messageContent)
    }

    private fun cancelResend(view: View) {

    }

    /**
     * Phrases come from baseInfoData. Blank phrase content is ignored before sendMessage is
     * called.
     */
    private fun initPhraseView() {
        binding?.imCommonPhrasesPanel?.setPhrases(baseInfoData?.phrases)
        binding?.imCommonPhrasesPanel?.setOnPhrasesClickListener { phrasesData ->
          if (!TextUtils.isEmpty(
              phrasesData.content)) {
              sendMessage(phrasesData.content!!)
          }
        }
    }

    /**
     * Limits input to 140 characters through MaxLengthFilter. A saved draft is restored with focus
     * and the keyboard shown.
     */
    private fun initInput() {
        binding?.editMsg?.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        binding?.editMsg?.setSingleLine(false)
        binding?.editMsg?.filters = arrayOf<InputFilter>(MaxLengthFilter(140))
        if (!TextUtils.isEmpty(imModel.draft)) {
            binding?.editMsg?.setText(imModel.draft)
            binding?.editMsg?.requestFocus()
            KeyboardUtils.show(binding?.editMsg, AppContextHolder.get())
        }

        initMessageAdapter()
        initPhraseList()

        // The chat is shown as closed when chatStatus is 1 or the order status is terminal.
        if (baseInfoData?.chatStatus == 1 || isTerminalStatus(orderStatus)) {
            showChatClosed()
        }
    }

    /**
     * History requests (type above 0) anchor on the mid of the first item in the list. Latest
     * requests anchor on the item at imModel.startPosition. A missing item gives mid 0.
     */
    private fun requestMessages(requestType: Int) {
        val startPosition = if (requestType > 0) 0 else imModel.startPosition
        val messageItemInfo = CollectionUtils.getItem(imModel.messages, startPosition)
        val mid = if (null != messageItemInfo) messageItemInfo.mid else 0L
        // Loading is flagged before either request is issued.
        netHelper?.setLoading(true)
        if (requestType > 0) {
            // 向下拉刷新
            netHelper?.requestHistoryMessages(orderId, driverId, mid, requestType)
        } else {
            netHelper?.requestLatestMessages(orderId, driverId, mid, requestType)
        }
    }

    /**
     * Order statuses 7 and 8 close the chat when the input is set up.
     */
    private fun isTerminalStatus(status: Int): Boolean {
        return status == 8 || status == 7
    }
}
