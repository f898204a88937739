/*
 * Shows the bill for one order. The order id comes from the fragment arguments, a bill-detail
 * request is sent once the view exists, and a successful reply fills the total-income text, two
 * recycler lists, an instructions block and a status icon. The view binding outlives view
 * recreation: onCreateView inflates it and sets up the lists and top bar only the first time, and
 * later returns the cached root. Both lists use ChargeDetailsAdapter, fed with flat TypedValue
 * rows whose first argument is the nesting level the builders assign (0, 1, 2) and whose last
 * argument tells charge rows (0) from payment rows (1).
 */
package com.braravel.driver.fragmentactivity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ChargeDetailsBinding
import callback.ResponseCallback
import com.braravel.driver.data.request.BillDetailService
import com.braravel.driver.data.response.BillDetailResponse
import com.braravel.driver.fragmentactivity.adapter.ChargeDetailsAdapter
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.AmountFormatter
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewUtils
import common.AppContextHolder
import common.ImageLoader
import listener.TopBarClickListener
import app.data.model.TypedValue

class ChargeDetailsPage: BasePage() {
    private var binding: ChargeDetailsBinding? = null
    /**
     * Set only from the arguments and then passed to the request, so it must be assigned before
     * requestBillDetail runs.
     */
    private var orderId = ""

    override fun isStandalone(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When isRestored() is true the arguments are not read again and the current field value
        // is used.
        if (!isRestored()) {
            orderId = arguments?.getString("INPUT_ORDER_ID") ?: ""
        }
        // Runs on every onViewCreated, so each recreated view fetches the bill again rather than
        // reusing the last reply.
        requestBillDetail()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (binding == null) {
            binding = ChargeDetailsBinding.inflate(layoutInflater)
            setupRecyclerViews()
            setupTopBar()
        } else {
            // Reusing the cached view: detach it from its previous parent first
            (binding!!.root.parent as ViewGroup?)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    private fun setupRecyclerViews() {
        binding?.costDetailsRecyclerView?.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
            // The cost list gets the decoration with false and the revenue list with true; the
            // adapter class is shared, so this flag is the only per-list difference set here.
            addItemDecoration(ChargeDetailsAdapter.ChargeDetailsItemDecoration(false))
        }
        binding?.revenueAnalysisRecyclerView?.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(ChargeDetailsAdapter.ChargeDetailsItemDecoration(true))
        }
    }

    private fun setupTopBar() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onRightClick() {}
            override fun onLeftClick() {
                goBack()
            }
        })
    }

    private fun requestBillDetail() {
        // When offline nothing is sent; a toast appears and the page keeps whatever it already
        // showed.
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01")
            return
        }
        val billDetailService = BillDetailService(AppContextHolder.get())
        billDetailService.setOrderId(orderId)
        billDetailService.request(object : ResponseCallback<BillDetailResponse> {
            override fun onResponse(
                service: INetService<BillDetailResponse>,
                response: BillDetailResponse?,
                code: Int
            ) {
                // Responses that arrive while the page is hidden or closed are dropped without a toast.
                if (isHidden || !isAdded) return
                // A null response, or a non-zero code with an empty message, shows the same fixed
                // toast as the offline case; a non-zero code with a message shows that message.
                if (response != null) {
                    if (response.code == 0) {
                        // Code 0 is the only path that updates the views; a null data field then
                        // changes nothing.
                        updateData(response.data)
                    } else {
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.show(response.message)
                        } else {
                            ToastUtils.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01")
                        }
                    }
                } else {
                    ToastUtils.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01")
                }
            }
        })
    }

    private fun updateData(data: BillDetailResponse.Data?) {
        if (data != null) {
            val amountStr = AmountFormatter.formatAmount(data.driverIncome)
            val text = "司机总收入${amountStr}元"
            binding?.driverTotalIncome?.text =
                AmountFormatter.highlight(text, amountStr, 24, "#E25159", Typeface.ITALIC, AppContextHolder.get())
            // Only null hides a section; a non-null empty list keeps the container visible with no
            // rows.
            if (data.chargeDetails != null) {
                ViewUtils.setVisible(binding?.costDetailsContainer, true)
                binding?.costDetailsRecyclerView?.adapter =
                    ChargeDetailsAdapter(
                        requireContext(),
                        buildChargeItems(data.chargeDetails)
                    )
            } else {
                ViewUtils.setVisible(binding?.costDetailsContainer, false)
            }
            if (data.paymentDetails != null) {
                ViewUtils.setVisible(binding?.revenueAnalysisContainer, true)
                binding?.revenueAnalysisRecyclerView?.adapter =
                    ChargeDetailsAdapter(
                        requireContext(),
                        buildPaymentItems(
                            data.platformCommissionRatio,
                            data.paymentDetails
                        )
                    )
            } else {
                ViewUtils.setVisible(binding?.revenueAnalysisContainer, false)
            }
            // Only the value 1 shows the instructions block; any other value, including a missing
            // one, hides it.
            if (data.instructionType == 1) {
                binding?.orderInstructions3Container?.let { ImageLoader.show(it) }
            } else {
                binding?.orderInstructions3Container?.let { ImageLoader.hide(it) }
            }
            binding?.orderStatusIv?.let {
                ImageLoader.load(it, AppContextHolder.get(), data.statusIconUrl) { }
            }
        }
    }

    /**
     * Flattens the tree depth-first. Example: one charge with two subInfos, the first having one
     * payment, gives rows at levels 0, 1, 2, 1.
     */
    private fun buildChargeItems(chargeDetails: List<BillDetailResponse.ChargeDetail>?): MutableList<TypedValue> {
        val items = mutableListOf<TypedValue>()
        chargeDetails?.let { details ->
            details.forEach { detail ->
                items.add(TypedValue(0, detail.name, detail.amount, 0))
                detail.subInfos?.forEach { subInfo ->
                    items.add(TypedValue(1, subInfo.name, subInfo.amount, 0))
                    subInfo.subInfos?.forEach { payment ->
                        items.add(TypedValue(2, payment.name, payment.amount, 0))
                    }
                }
            }
        }
        return items
    }

    private fun buildPaymentItems(
        companyDeductionRatio: String?,
        paymentDetails: List<BillDetailResponse.PaymentDetail>?
    ): MutableList<TypedValue> {
        val items = mutableListOf<TypedValue>()
        items.add(
            TypedValue(0, "平台抽成比例", companyDeductionRatio.takeIf { !it.isNullOrEmpty() } ?: "0%", 1)
        )
        // With null paymentDetails the list still holds the ratio row, so the revenue adapter is
        // never given an empty list.
        paymentDetails?.forEach { detail ->
            items.add(TypedValue(1, detail.name, detail.amount, 1))
            detail.subInfos?.forEach { subInfo ->
                items.add(TypedValue(2, subInfo.name, subInfo.amount, 1))
            }
        }
        return items
    }

}
