/*
 * Bottom dialog that lists fee items for the driver to check. Its continue button closes the
 * dialog and notifies an OnConfirmBillListener, while its back button only closes it. Views are
 * looked up in onPrepare and click listeners are attached in onReady. If onPrepare has not run
 * first, the safe calls leave the buttons without listeners.
 */
package com.braravel.driver.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.data.response.DriverConfirmBillResponse
import com.braravel.driver.xuanxuanchuxing.R
import adapter.FeeAdapter

/**
 * 确认账单弹窗
 */

class ConfirmBillDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseBottomDialog(context, attrs, defStyleAttr) {
    private var continueButton: TextView? = null
    private var backButton: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var confirmListener: OnConfirmBillListener? = null

    override fun getLayoutResId(): Int = R.layout.dialog_confirm_bill

    override fun onReady() {
        super.onReady()
        continueButton?.setOnClickListener { onContinueClick(it) }
        backButton?.setOnClickListener { onBackClick(it) }
    }

    override fun onPrepare() {
        super.onPrepare()
        continueButton = findViewById(R.id.continue_submit)
        backButton = findViewById(R.id.back_modify)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Starts the dismiss animation before notifying; with no listener set, the dialog just closes.
     */
    private fun onContinueClick(v: View) {
        startDismissAnimation()
        confirmListener?.onConfirm()
    }

    private fun onBackClick(v: View) {
        startDismissAnimation()
    }

    interface OnConfirmBillListener {
        fun onConfirm()
    }

    fun setOnConfirmBillListener(listener: OnConfirmBillListener?) {
        confirmListener = listener
    }

    /**
     * A null list keeps the current adapter. Otherwise a new FeeAdapter replaces it, and nothing
     * is shown if onPrepare has not yet set recyclerView.
     */
    fun showFeeList(feeList: List<DriverConfirmBillResponse.FeeCheck>?) {
        if (feeList == null) return
        recyclerView?.adapter = FeeAdapter(context, R.layout.adapter_item_confirm_bill_fee, feeList)
    }
}
