/*
 * Shows the bill-confirmation step of an order: the driver sees the order total and may enter two
 * extra amounts before sending the bill. On each resume the order detail is fetched and its charge
 * amount is shown in the total field. The continue button checks the first amount against 200 and
 * the second against 50. If both pass, it converts them to whole-hundredths strings and submits
 * with amountConfirm 1. A code 2016 response that carries a fee-check list opens
 * ConfirmBillDialog, whose confirm resubmits the current inputs with amountConfirm 2; code 0
 * records the page and opens the order detail page.
 */
package com.braravel.driver.fragmentactivity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import binding.FragmentConfirmBillBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.data.request.DriverConfirmBillService
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.response.DriverConfirmBillResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.dialog.ConfirmBillDialog
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.tts.KylinTTSPlayer
import com.braravel.driver.util.AmountFormatter
import com.braravel.driver.util.CollectionUtils
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewUtils
import common.AppContextHolder
import callback.ResponseCallback
import listener.TopBarClickListener

class ConfirmBillPage : BasePage() {

    /**
     * Kept for the whole page lifetime and never cleared here, so it is null only before the first
     * onCreateView.
     */
    private var binding: FragmentConfirmBillBinding? = null
    /**
     * Filled from INPUT_ORDER_ID in onViewCreated, falling back to an empty string, and sent with
     * both the detail and the submit request.
     */
    private var orderId: String = ""
    /**
     * Created on the first fee-check response and reused afterwards, so its confirm listener is
     * registered only once.
     */
    private var billDialog: ConfirmBillDialog? = null

    // ===== 生命周期 =====

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is kept across view recreation because isKeepAlive() is true. Its root is
        // detached from any old parent before it is returned again, and listeners are attached
        // only on first inflate.
        binding?.let { b ->
            (b.root.parent as? ViewGroup)?.removeView(b.root)
        } ?: run {
            binding = FragmentConfirmBillBinding.inflate(layoutInflater)
            initListeners()
        }
        // Non-null here because one of the two branches above either kept or created the binding.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isRestored() is true, the arguments are not re-read and the arrival prompt is not
        // spoken again; orderId keeps whatever value the field already holds.
        if (isRestored()) return
        orderId = arguments?.getString("INPUT_ORDER_ID") ?: ""
        val fromPage = arguments?.getString("INPUT_PAGE_FROM")
        // The prompt plays only when the caller passed GoingPage's class name as INPUT_PAGE_FROM.
        if (fromPage == GoingPage::class.java.name) {
            KylinTTSPlayer.speak("已到达目的地，请提醒乘客带好随身物品，如有高速费记得添加，核对账单后发送给乘客", true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The detail is fetched on every resume, not only once, so the shown total is refreshed
        // each time the page returns to the foreground.
        getOrderDetail()
        binding?.fullActivityView?.loadActivities(5)
    }

    override fun onStop() {
        super.onStop()
        // The activity view is hidden on stop unless AppStatus reports the app is in the
        // background.
        if (AppStatus.current() != AppStatus.BACKGROUND) {
            binding?.fullActivityView?.hide()
        }
    }

    override fun isKeepAlive(): Boolean = true

    /**
     * Always returns true, so back never leaves this page; it only dismisses the dialog and the
     * activity view if they are showing. Leaving goes through the top bar's left button.
     */
    override fun onBackPressed(): Boolean {
        if (billDialog?.isShowing() == true) {
            billDialog?.startDismissAnimation()
        }
        if (binding?.fullActivityView?.isShowing() == true) {
            binding?.fullActivityView?.hide()
        }
        return true
    }

    // ===== 所有监听器统一初始化 =====

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // 顶栏
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                goBack()
            }

            override fun onRightClick() {
            }
        })

        // 发送
        binding?.continueButton?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The root view is not an EditText, so hideKeyboard gets past its first check and
                // closes the keyboard if an input has focus.
                binding?.root?.rootView?.let { hideKeyboard(it) }
                val firstYuan = AmountFormatter.parseAmount(binding?.firstAmountInput?.text?.toString() ?: "")
                val secondYuan = AmountFormatter.parseAmount(binding?.secondAmountInput?.text?.toString() ?: "")
                // The first limit is checked before the second. For example, 250 and 60 show only
                // firstAmountError, and nothing is submitted until both limits pass.
                when {
                    firstYuan > 200.0 -> {
                        ViewUtils.setVisible(binding?.firstAmountError, true)
                    }
                    secondYuan > 50.0 -> {
                        ViewUtils.setVisible(binding?.secondAmountError, true)
                    }
                    else -> {
                        // Both inputs are parsed again inside the getters and sent as hundredths
                        // strings; 1 marks the first submission.
                        submitBill(getFirstAmountText(), getSecondAmountText(), 1)
                    }
                }
            }
        })

        // 全局触摸隐藏键盘
        binding?.root?.rootView!!.setOnTouchListener { v, event -> onRootTouch(v, event) }

        // 焦点清除错误
        binding?.firstAmountInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onFirstAmountFocus(v, hasFocus) }
        binding?.secondAmountInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onSecondAmountFocus(v, hasFocus) }
    }

    // ===== 获取金额 =====

    private fun getFirstAmountText(): String {
        val raw = binding?.firstAmountInput?.text?.toString() ?: ""
        val num = AmountFormatter.parseAmount(raw)
        // Scales by 100 and rounds to a whole number: "12.5" gives 1250.0, which becomes "1250". A
        // parsed value of exactly 0.0 gives "" rather than "0".
        return if (num == 0.0) "" else Math.round(num * 100).toInt().toString()
    }

    private fun getSecondAmountText(): String {
        val raw = binding?.secondAmountInput?.text?.toString() ?: ""
        val num = AmountFormatter.parseAmount(raw)
        // Same conversion as getFirstAmountText, applied to the second input.
        return if (num == 0.0) "" else Math.round(num * 100).toInt().toString()
    }

    // ===== 键盘 =====

    private fun hideKeyboard(view: View) {
        // Clearing focus fires the amount fields' focus listeners with hasFocus false, and those
        // return without changing the error views.
        if (view is EditText) return
        val act = activity ?: return
        val focusView = act.currentFocus
        if (focusView is EditText) {
            val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
            focusView.clearFocus()
        }
    }

    // ===== 提交（复用） =====

    /**
     * @param amountConfirm 1=首次, 2=二次
     */
    private fun submitBill(firstAmount: String, secondAmount: String, amountConfirm: Int) {
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("网络连接异常！")
            return
        }
        val request = DriverConfirmBillService(AppContextHolder.get())
        request.orderId = orderId
        request.firstAmount = firstAmount
        request.secondAmount = secondAmount
        request.amountConfirm = amountConfirm.toString()
        request.request(object : ResponseCallback<DriverConfirmBillResponse> {
            override fun onResponse(service: INetService<DriverConfirmBillResponse>, response: DriverConfirmBillResponse?, code: Int) {
                // Responses that arrive while the page is hidden are dropped, so a stale request
                // neither navigates nor shows a toast.
                if (isHidden) return
                if (response != null) {
                    when (response.code) {
                        0 -> {
                            AppContextHolder.record(ConfirmBillPage::class.java)
                            PageNavigator.openOrderDetail(orderId)
                        }
                        2016 -> {
                            // Only a non-empty fee-check list opens the dialog; a missing or empty
                            // list falls back to the response message.
                            if (CollectionUtils.size(response.data?.feeCheckList) > 0) {
                                showFeeCheckDialog(response.data?.feeCheckList)
                            } else {
                                showMessage(response.message)
                            }
                        }
                        else -> showMessage(response.message)
                    }
                } else {
                    showMessage("网络连接异常！")
                }
            }
        })
    }

    // ===== 请求订单详情 =====

    private fun getOrderDetail() {
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("网络连接异常！")
            return
        }
        val request = OrderDetailService(AppContextHolder.get())
        request.orderId = orderId
        request.request(object : ResponseCallback<OrderDetailResponse> {
            override fun onResponse(service: INetService<OrderDetailResponse>, response: OrderDetailResponse?, code: Int) {
                if (isHidden) return
                if (response != null) {
                    if (response.code == 0) {
                        val data = response.data
                        if (data != null) {
                            // The charge amount is taken as hundredths; a missing chargeDetail or
                            // amount is formatted as 0.
                            val amount = AmountFormatter.formatAmountFen(data.chargeDetail?.amount ?: 0)
                            binding?.totalAmount?.let {
                                // Displays the formatted amount followed by 元, with the amount
                                // part styled in bold through AmountFormatter.highlight.
                                it.text = AmountFormatter.highlight(amount + "元", amount, 43, "", Typeface.BOLD, AppContextHolder.get())
                            }
                        } else {
                            ToastUtils.show("网络连接异常！")
                        }
                    } else if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.show(response.message)
                    } else {
                        ToastUtils.show("网络连接异常！")
                    }
                } else {
                    ToastUtils.show("网络连接异常！")
                }
            }
        })
    }

    // ===== 费用核对弹窗 =====

    private fun showFeeCheckDialog(data: List<DriverConfirmBillResponse.FeeCheck>?) {
        val act = activity ?: return
        // The container is emptied before the dialog is shown into it again, so repeated fee-check
        // responses do not stack views.
        binding?.billContainer?.removeAllViews()
        if (billDialog == null) {
            billDialog = ConfirmBillDialog(act).apply {
                setAnimationDuration(200L)
                setCancelable(true)
                setOnConfirmBillListener(object : ConfirmBillDialog.OnConfirmBillListener {
                    override fun onConfirm() {
                        // Reads the inputs again at confirm time, so edits made while the dialog
                        // was open are the values sent with amountConfirm 2.
                        submitBill(getFirstAmountText(), getSecondAmountText(), 2)
                    }
                })
            }
            // This runs after the apply block's setCancelable(true), so the dialog ends up not
            // cancelable.
            billDialog?.setCancelable(false)
        }
        billDialog?.showFeeList(data)
        billDialog?.show(binding?.billContainer)
    }

    private fun showMessage(msg: String?) {
        // A null or empty server message falls back to the generic network-error toast.
        if (!TextUtils.isEmpty(msg)) ToastUtils.show(msg) else ToastUtils.show("网络连接异常！")
    }

    // ===== 全局触摸处理 =====

    private fun onRootTouch(v: View, event: MotionEvent): Boolean {
        // Only the initial press acts; moves and releases pass through untouched.
        if (event.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard(v)
        }
        return false
    }

    // ===== 焦点处理 =====

    private fun onFirstAmountFocus(view: View, hasFocus: Boolean) {
        // Gaining focus hides this field's over-limit error; losing focus leaves it as it is.
        if (!hasFocus) return
        if (ViewUtils.isVisible(binding?.firstAmountError)) {
            ViewUtils.setVisible(binding?.firstAmountError, false)
        }
    }

    private fun onSecondAmountFocus(view: View, hasFocus: Boolean) {
        // Mirrors onFirstAmountFocus for the second input and its error view.
        if (!hasFocus) return
        if (ViewUtils.isVisible(binding?.secondAmountError)) {
            ViewUtils.setVisible(binding?.secondAmountError, false)
        }
    }
}
