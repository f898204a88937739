package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MoreActionsBinding
import app.navigation.page.PageNavigator
import callback.ResponseCallback
import com.braravel.driver.data.request.CancelTipsService
import com.braravel.driver.data.response.CancelTipsResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.dialog.OrderCancelRetentionDialog
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import listener.TopBarClickListener

/**
 * 更多功能。Opened from the trip page's order card with INPUT_ORDER_ID and INPUT_ORDER_DETAIL_DATA:
 * the passenger's trip info, the chat, and cancelling the order.
 */
class MoreActionsPage : BasePage() {

    private var binding: MoreActionsBinding? = null
    private var orderId: String? = null
    private var detailData: OrderDetailResponse.OrderDetailData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = arguments?.getString("INPUT_ORDER_ID")
        detailData = arguments?.getSerializable("INPUT_ORDER_DETAIL_DATA") as? OrderDetailResponse.OrderDetailData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding outlives the view; a reused root is detached from its old parent first.
        if (binding == null) {
            binding = MoreActionsBinding.inflate(inflater)
            bindListeners()
        } else {
            (binding!!.root.parent as ViewGroup?)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        detailData?.let { binding?.passengerTripInfo?.bindOrder(it) }
    }

    private fun bindListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                goBack()
            }

            override fun onRightClick() {
            }
        })
        binding?.passengerTripInfo?.setActions(
            onIm = { PageNavigator.openInstantMessage(orderId, detailData?.status ?: 0) },
            onCancel = { showCancelDialog() }
        )
    }

    /** The dialog shows at once; its rules and cancel state follow the server's tips. */
    private fun showCancelDialog() {
        val id = orderId ?: return
        val dialog = OrderCancelRetentionDialog(context, id) { data ->
            PageNavigator.openItineraryDetails(id, data)
        }
        dialog.show(binding?.dialogContainer)
        val request = CancelTipsService(context)
        request.orderNo = id
        request.request(object : ResponseCallback<CancelTipsResponse> {
            override fun onResponse(
                service: INetService<CancelTipsResponse>,
                response: CancelTipsResponse?,
                code: Int
            ) {
                dialog.bindTips(response?.data, detailData)
            }
        })
    }
}
