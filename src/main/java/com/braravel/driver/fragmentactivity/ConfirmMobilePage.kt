/*
 * Shows a page where the driver types two single-digit codes and checks them with
 * ConfirmPhoneService against the order passed in the arguments. onCreate reads the order once,
 * and onCreateView inflates the binding a single time and wires it up through initViews. Every
 * edit to either box calls submitCode, which sends a request once both boxes hold a character. A
 * zero response code closes the page with a success flag in the result Bundle. Any other code
 * marks both boxes with the error style until new digits are typed. The binding is shared state
 * that is reused whenever the view is recreated.
 */
package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import databinding.ConfirmMobileBinding
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.ConfirmPhoneService
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.tts.KylinTTSPlayer
import com.braravel.driver.util.DialogManager
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import com.braravel.driver.util.KeyboardUtils
import callback.ResponseCallback
import listener.TopBarClickListener

class ConfirmMobilePage : BasePage() {

    companion object {
        /**
         * Argument key for the order, stored as a Serializable; a value of any other type is
         * ignored and leaves orderDetailData null.
         */
        const val INPUT_ORDER_DETAIL_DATA = "INPUT_ORDER_DETAIL_DATA"
    }

    /**
     * Null until the first onCreateView call; because initViews runs only when this is null, the
     * listeners are never registered twice.
     */
    private var binding: ConfirmMobileBinding? = null

    private var orderDetailData: OrderDetailResponse.OrderDetailData?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true the arguments are not read again, and orderDetailData keeps
        // whatever it already holds.
        if (isRestored()) {
            return
        }
        arguments?.let { args ->
            args.getSerializable(INPUT_ORDER_DETAIL_DATA)?.let { data ->
                orderDetailData = data as? OrderDetailResponse.OrderDetailData
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (binding == null) {
            // The TTS prompt below is spoken only on this first inflation, not when the view is
            // reused.
            binding = ConfirmMobileBinding.inflate(layoutInflater)
            initViews()
            KylinTTSPlayer.speak("请与乘客核对行程信息及手机尾号",true)
        }else{
            (binding!!.root.parent as ViewGroup?)?.removeView(binding!!.root)
        }

        return binding?.root
    }

    private fun initViews() {

        binding?.topBar?.setOnTopBarClickListener(object :TopBarClickListener{
            override fun onLeftClick() {
                goBack()
            }

            override fun onRightClick() {
            }

        })

        // fromHtml lets markup in the string resource render as styled text.
        binding!!.tvTitle.text = Html.fromHtml(MyApplication.getAppContext().getString(R.string.confirm_mobile_title))

        orderDetailData?.phone?.let {
            // Phones shorter than two characters show nothing; for example, "13800" sets the two
            // boxes to "1" and "3", and the tip shows the whole string.
            val tailPhone = if(it.isEmpty() || it.length < 2){
                null
            }else{
                it
            }
            tailPhone?.let {
                binding!!.tvTailDigit1.text = tailPhone.substring(0,1)
                binding!!.tvTailDigit2.text = tailPhone.substring(1,2)
                binding!!.tvTip.text = "尾号提示$tailPhone"
            }

        }

        // Rejects the whole insertion if any character is not a digit, and also if the result
        // would exceed one character; for example, a box holding "5" that gets "3" gives 1 + 1 = 2
        // > 1, so it stays "5". Returning null keeps the input as typed.
        val inputFilter = InputFilter { source, start, end, dest, _, _ -> // 只允许输入数字
            for (i in start until end) {
                if (!Character.isDigit(source[i])) {
                    return@InputFilter ""
                }
            }
            // 限制输入数字的长度
            if (dest.toString().length + (end - start) > 1) {
                return@InputFilter ""
            }
            null
        }

        // 为两个输入框设置输入过滤器
        binding!!.etDigit1.filters = arrayOf(inputFilter)
        binding!!.etDigit2.filters = arrayOf(inputFilter)

        binding!!.etDigit1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Once the first box holds its one digit, focus moves on, so typing flows from box
                // 1 to box 2.
                if (s?.length == 1) {

                    // 当第一个输入框只有一个数字时，自动请求焦点到第二个输入框
                    binding!!.etDigit2.requestFocus()
                }
            }
        })

        binding!!.etDigit2.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                val str = s.toString()
                val length = str.length
                // A digit that lands in box 2 while box 1 is empty is moved to box 1. The clear
                // re-enters this watcher with empty text, which does nothing, and box 1's watcher
                // then returns focus to box 2.
                if (length > 0 && binding!!.etDigit1.text.length == 0) {
                    val firstDigit = str[0]
                    s?.clear()
                    binding!!.etDigit1.setText(firstDigit.toString())
                }
            }
        })
        // DEL on an empty box 2 moves focus back to box 1 with the cursor at its end, so the next
        // DEL erases that digit; returning true consumes the key, and false lets other keys
        // through.
        binding!!.etDigit2.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                event.action == KeyEvent.ACTION_DOWN &&
                binding!!.etDigit2.text.isEmpty()
            ) {
                binding!!.etDigit1.requestFocus()
                if(binding!!.etDigit1.text.isNotEmpty()){
                    binding!!.etDigit1.setSelection(binding!!.etDigit1.text.length)
                }
                return@setOnKeyListener true
            }
            false
        }


        // Shows the error style when a field holds any non-digit character, the normal one for digits.
        addDigitWatcher(binding!!.etDigit1)
        addDigitWatcher(binding!!.etDigit2)

        // Turns off long-press and text selection, so no selection or paste menu can insert text
        // past the typing flow.
        binding!!.etDigit1.disableTextSelection()
        binding!!.etDigit2.disableTextSelection()

        // One shared watcher on both boxes, so any change to either box tries to submit.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                submitCode()
            }
        }

        binding!!.etDigit1.addTextChangedListener(textWatcher)
        binding!!.etDigit2.addTextChangedListener(textWatcher)

        // Posting defers the keyboard call until the view is attached and can take focus.
        binding!!.etDigit1.post {
            KeyboardUtils.show(binding!!.etDigit1, binding!!.etDigit1.context)
        }
    }

    private fun submitCode() {

        val code1 = binding!!.etDigit1.text.toString()
        val code2 = binding!!.etDigit2.text.toString()

        // Both boxes must be non-empty; for example, "4" and "7" give "47". Since every edit calls
        // this, editing a box while both are filled sends a new request.
        if (code1.isNotEmpty() && code2.isNotEmpty()) {
            val code = "$code1$code2"
            val orderId = orderDetailData?.orderId?:""

            requestConfirmMobile(orderId,code)
        }
    }

    private fun EditText.disableTextSelection() {
        isLongClickable = false
        setTextIsSelectable(false)
    }

    /**
     * true gives the normal border and text colour; false gives the error border with colorPrimary
     * text.
     */
    private fun updateDigitStyle(editText: EditText, success: Boolean) {
        if (success) {
            editText.setBackgroundResource(R.drawable.shape_stroke_round_corner_10dp_d0d3d9)
            editText.setTextColor(
                MyApplication.getAppContext().resources.getColor(
                    R.color.text_black_11
                )
            )
        } else {
            editText.setBackgroundResource(R.drawable.shape_stroke_round_corner_10dp_e25159)
            editText.setTextColor(
                MyApplication.getAppContext().resources.getColor(
                    R.color.colorPrimary
                )
            )
        }
    }
    private fun requestConfirmMobile(orderId:String,code:String) {
        // Connectivity is checked before building the request; when offline, only a toast is
        // shown.
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("网络连接异常！")
            return
        }

        val req = ConfirmPhoneService(MyApplication.getAppContext())
        req.setOrderId(orderId)
        req.code = code
        req.request(object : ResponseCallback<CommonResponse?> {
            override fun onResponse(
                service: INetService<CommonResponse?>,
                response: CommonResponse?,
                code: Int
            ) {
                // The response can arrive after the page is gone; returning early avoids touching
                // the binding or finishing a dead page.
                if (isPageDestroyed) {
                    return
                }
                if (response == null) {
                    ToastUtils.show("网络连接异常！")
                    return
                }

                if (response.code == 0) {

                    // 返回成功
                    val result = Bundle()
                    // The caller reads "CONFIRM_MOBILE_SUCCESS" from the result Bundle; the
                    // failure path returns no result and keeps the page open.
                    result.putBoolean("CONFIRM_MOBILE_SUCCESS",true)
                    finishWithResult(result)


                } else {


                    DialogManager.dismissLoading()

                    // The error style stays until a box receives new non-empty text, because
                    // addDigitWatcher skips empty text.
                    updateDigitStyle(binding!!.etDigit1, false)
                    updateDigitStyle(binding!!.etDigit2, false)

                    ToastUtils.show(response.message)
                }
            }
        })
    }

    private fun addDigitWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text is skipped, so deleting a digit keeps the current style.
                if (s.toString().isNotEmpty()){
                    // 含有非数字字符时显示错误样式
                    if(s.toString().any { !it.isDigit() }){
                        updateDigitStyle(editText, false)
                    } else {
                        updateDigitStyle(editText, true)
                    }

                }

            }


        })
    }

    override fun isKeepAlive(): Boolean {
        return true
    }

}
