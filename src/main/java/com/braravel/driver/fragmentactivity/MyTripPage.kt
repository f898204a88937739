/*
 * Shows the driver's trip orders in a list that is reloaded from OrderListService every time the
 * page resumes, and switches the screen between loading, error, empty and list views through
 * showState. The view binding is inflated once and kept, so later onCreateView calls return the
 * same view tree and adapter. The orders list is shared by reference with MyTripAdapter; showState
 * refills it in place and then notifies the adapter. Tapping an item runs OrderActionHandler,
 * which opens a page chosen by the order's status, and the error view's retry button calls
 * loadOrders again.
 */
package com.braravel.driver.fragmentactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MyTripBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.constant.ErrorType
import com.braravel.driver.data.request.OrderListService
import com.braravel.driver.data.response.OrderListResponse
import com.braravel.driver.data.response.OrderListResponse.OrderListData
import com.braravel.driver.fragmentactivity.adapter.MyTripAdapter
import com.braravel.driver.fragmentactivity.view.CommonErrorView
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.CollectionUtils
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewVisibilityUtils
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import page.PageState
import callback.ResponseCallback
import listener.TopBarClickListener

class MyTripPage : BasePage() {

    /**
     * Null until the first onCreateView, then kept for the life of the fragment so the same views
     * and adapter survive view recreation.
     */
    private var binding: MyTripBinding? = null
    /**
     * Given to MyTripAdapter by reference and never reassigned; only showState's Success branch
     * clears and refills it, so the adapter must go on holding this same instance.
     */
    private val orders = mutableListOf<OrderListData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The first call inflates the layout and wires it once. Later calls reuse the cached root,
        // which may still be attached to an earlier container; Android refuses to add a view that
        // already has a parent, so it is detached first.
        if (binding == null) {
            binding = MyTripBinding.inflate(layoutInflater)
            setupRecyclerView()
            setupListeners()
        } else {
            (binding!!.root.parent as? ViewGroup)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    private fun setupRecyclerView() {
        val list = binding?.tripList ?: return
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(MyTripAdapter.MyTripItemDecoration())
        // Each item click is passed to OrderActionHandler, which receives the tapped
        // OrderListData.
        list.adapter = MyTripAdapter(requireContext(), R.layout.adapter_item_my_trip, orders, OrderActionHandler())
    }

    private fun setupListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                goBack()
            }

            override fun onRightClick() = Unit
        })
        binding?.errorView?.setOnRetryListener(object : CommonErrorView.RetryListener {
            override fun onRetry() {
                loadOrders()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from a page opened from
        // one of its items.
        loadOrders()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadOrders(keyword: String = "") {
        // Loading is shown before the connectivity check, so when offline the screen passes
        // straight from Loading to the network Error state.
        showState(PageState.Loading)
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("网络连接异常！")
            showState(PageState.Error(ErrorType.NETWORK, "网络加载失败"))
            return
        }
        val request = OrderListService(activity)
        request.keyword = keyword
        request.request(object : ResponseCallback<OrderListResponse> {
            override fun onResponse(service: INetService<OrderListResponse>, response: OrderListResponse?, code: Int) {
                // 页面不可见时不处理数据
                if (isHidden) {
                    return
                }
                response?.let {
                    // Code 0 counts as success even when data or its list is null; showOrders
                    // turns those cases into the Empty state.
                    if (it.code == 0) {
                        showOrders(it.data?.list)
                    } else {
                        // For a non-zero code the server message is toasted when present,
                        // otherwise a generic text; either way the page shows a SERVER error.
                        if (!TextUtils.isEmpty(it.message)) {
                            ToastUtils.show(it.message)
                        } else {
                            ToastUtils.show("网络连接异常！")
                        }
                        showState(PageState.Error(ErrorType.SERVER, "服务不可用"))
                    }
                } ?: run {
                    ToastUtils.show("网络连接异常!")
                    showState(PageState.Error(ErrorType.SERVER, "服务不可用"))
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showState(state: PageState<List<OrderListData>>) {
        // Every branch sets all four views, so after any call exactly one of the list, empty,
        // loading and error views is visible.
        when (state) {
            is PageState.Success -> {
                ViewVisibilityUtils.setVisible(binding?.emptyContainer, false)
                ViewVisibilityUtils.setVisible(binding?.tripList, true)
                ViewVisibilityUtils.setVisible(binding?.loadingView, false)
                ViewVisibilityUtils.setVisible(binding?.errorView, false)
                // Only Success changes the data; the other states just hide the list and leave the
                // previous items in the adapter.
                orders.clear()
                orders.addAll(state.list)
                binding?.tripList?.adapter?.notifyDataSetChanged()
            }
            is PageState.Error -> {
                ViewVisibilityUtils.setVisible(binding?.emptyContainer, false)
                ViewVisibilityUtils.setVisible(binding?.loadingView, false)
                ViewVisibilityUtils.setVisible(binding?.errorView, true)
                ViewVisibilityUtils.setVisible(binding?.tripList, false)
                binding?.errorView?.showError(state.type, state.message)
            }
            is PageState.Empty -> {
                ViewVisibilityUtils.setVisible(binding?.emptyContainer, true)
                ViewVisibilityUtils.setVisible(binding?.loadingView, false)
                ViewVisibilityUtils.setVisible(binding?.tripList, false)
                ViewVisibilityUtils.setVisible(binding?.errorView, false)
            }
            is PageState.Loading -> {
                ViewVisibilityUtils.setVisible(binding?.emptyContainer, false)
                ViewVisibilityUtils.setVisible(binding?.tripList, false)
                ViewVisibilityUtils.setVisible(binding?.loadingView, true)
                ViewVisibilityUtils.setVisible(binding?.errorView, false)
            }
        }
    }

    private fun showOrders(orders: List<OrderListData>?) {
        // A list that passes the emptiness check is shown as Success, and any other input,
        // including null, becomes Empty.
        if (!CollectionUtils.isEmpty(orders)) {
            showState(PageState.Success(orders!!))
            return
        }
        showState(PageState.Empty)
    }

    /**
     * 订单项点击时的处理函数：根据订单状态跳转对应的页面。
     */
    private class OrderActionHandler : Function1<OrderListData, Unit> {
        /**
         * Statuses that PageNavigator counts as in progress are checked first and reopen order
         * navigation; otherwise 5 opens the confirm bill page, 6 and 8 open order detail with true
         * as the second argument, and 7 opens itinerary details. Any other status does nothing, so
         * for example status 6 with orderId "A1" calls openOrderDetail("A1", true).
         */
        override fun invoke(order: OrderListData) {
            when {
                PageNavigator.isStatusInProgress(order.status) -> {
                    PageNavigator.startOrderNavigation(order.orderId, false)
                }
                else -> {
                    when (order.status) {
                        5 -> {
                            PageNavigator.openConfirmBill(order.orderId)
                        }
                        6,
                        8 -> {
                            PageNavigator.openOrderDetail(order.orderId, true)
                        }
                        7 -> {
                            PageNavigator.openItineraryDetails(order.orderId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports this page as full screen to BasePage.
     */
    override fun isFullScreen(): Boolean {
        return true
    }
}
