/*
 * Shows a tabbed list of reward banners fetched from the server. The view is inflated once and
 * then reused. initView wires a two-tab strip, whose selection sets currentPage and reloads, and a
 * banner list whose adapter is given the banners list. loadBanners checks connectivity, requests
 * the page and routes the outcome through updateState. updateState toggles the list, loading and
 * error views, and on success it refills banners in place before notifying the adapter. The error
 * view's retry repeats the last requested page.
 */
package com.braravel.driver.fragmentactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.RewardsCenterBinding

import com.braravel.driver.constant.ErrorType
import com.braravel.driver.data.request.BannerListService
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.fragmentactivity.adapter.BannerAdapter
import com.braravel.driver.fragmentactivity.adapter.TabAdapter
import com.braravel.driver.fragmentactivity.view.CommonErrorView
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewUtils
import com.braravel.driver.widget.TabConfig
import com.braravel.driver.widget.TabView
import com.braravel.driver.xuanxuanchuxing.R

import common.AppContextHolder

import state.ViewState

import callback.ResponseCallback

import listener.TopBarClickListener

class RewardsCenterPage : BasePage() {

    /**
     * Kept across view recreations; onCreateView inflates only while it is null.
     */
    var binding: RewardsCenterBinding? = null

    /**
     * Order matters: tab position 0 requests page 1 and position 1 requests page 2, through
     * currentPage.
     */
    private var tabTitles = listOf<String>("进行中", "已结束")
    /**
     * Passed to the banner adapter at creation. updateState refills it with clear and addAll
     * instead of reassigning it, then notifies the adapter.
     */
    private var banners: MutableList<BannerListResponse.BannerData> = mutableListOf()

    /**
     * Holds tab position + 1. Retry requests this page again.
     */
    private var currentPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (null == binding) {
            binding = RewardsCenterBinding.inflate(layoutInflater)
            this.initView()
            bindListeners()
        } else {
            val parent = binding!!.root.parent as ViewGroup?
            parent?.removeView(binding!!.root)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also runs when the cached view is reused, so the current tab's banners are fetched again
        // each time.
        loadBanners(currentPage)
    }

    private fun bindListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                this@RewardsCenterPage.finishPage()
            }

            override fun onRightClick() {

            }

        })
        binding?.errorView?.setOnRetryListener(object : CommonErrorView.RetryListener {
            override fun onRetry() {
                // Retry reuses currentPage, so it reloads whichever tab was last selected.
                loadBanners(currentPage)
            }

        })
    }

    private fun initView() {
        // 配置 TabView
        val tabConfig = TabConfig(TabView.IndicatorWidthMode.CUSTOM)

        // 配置 RecyclerView
        binding?.tabRecyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding?.tabRecyclerView?.overScrollMode = View.OVER_SCROLL_NEVER

        // 初始化适配器
        val adapter = TabAdapter(tabTitles,
            onTabSelected = { position ->
                currentPage = position + 1
                loadBanners(currentPage)
            },
            config = tabConfig
        )


        // 优化 RecyclerView 性能
        binding?.tabRecyclerView?.apply {
            setHasFixedSize(true) // 如果 item 数量固定
            isNestedScrollingEnabled = false // 禁用嵌套滚动
            this.adapter = adapter
        }

        // 默认选中第一个
        adapter.selectTab(0)

        // Banner taps go to JumpInfoClickListener, which ignores items without a URL.
        binding?.bannerRecyclerView?.apply {
            layoutManager = LinearLayoutManager(AppContextHolder.currentActivity())
            addItemDecoration(BannerAdapter.BannerSpacingDecoration())
            this.adapter = BannerAdapter(
                AppContextHolder.currentActivity(),
                R.layout.adapter_item_rewards_center,
                banners,
                JumpInfoClickListener()
            )
        }
    }

    private fun loadBanners(current: Int) {
        // Loading is shown first. An offline attempt then switches straight to the network error
        // view with a toast, and no request is sent.
        updateState(ViewState.Loading)

        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show("网络连接异常！")
            updateState(ViewState.Error(ErrorType.NETWORK, "网络加载失败"))
            return
        }

        val service = BannerListService(AppContextHolder.currentActivity())
        service.setPage(current)
        service.request(object : ResponseCallback<BannerListResponse> {
            override fun onResponse(
                service: INetService<BannerListResponse>,
                response: BannerListResponse?,
                code: Int
            ) {
                // A response arriving while the page is hidden is dropped, leaving the loading
                // view up until another load runs.
                if (isHidden) {
                    return
                }
                if (null != response) {
                    // A code of 0 means success. Any other code toasts the server message, or a
                    // generic network toast when the message is empty, and then shows the server
                    // error state.
                    if (response.code == 0) {
                        showBanners(response.data)
                    } else {
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.show(response.message)
                        } else {
                            ToastUtils.show("网络连接异常！")
                        }
                        updateState(ViewState.Error(ErrorType.SERVER, "服务不可用"))
                    }
                } else {
                    // A null response is treated as a server error.
                    ToastUtils.show("网络连接异常！")
                    updateState(ViewState.Error(ErrorType.SERVER, "服务不可用"))
                }
            }
        })
    }

    private fun showBanners(data: BannerListResponse.Data?) {
        // Null and empty lists both collapse to null and take the Empty branch. For example, a
        // list with zero items hides the list view but leaves the previous banners in the list.
        val banners = data?.list.let { if (it.isNullOrEmpty()) null else it }
        if (null != banners) {
            updateState(ViewState.Success(banners))
        } else {
            updateState(ViewState.Empty)
        }
    }

    /**
     * Each branch sets all three views. At most one of list, loading and error is visible, and in
     * Empty all three are hidden.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateState(state: ViewState<List<BannerListResponse.BannerData>>) {
        when (state) {
            is ViewState.Success -> {
                ViewUtils.setVisible(
                    binding?.bannerRecyclerView,
                    true
                )
                ViewUtils.setVisible(
                    binding?.loadingView,
                    false
                )
                ViewUtils.setVisible(
                    binding?.errorView,
                    false
                )
                // The whole list is replaced and redrawn with notifyDataSetChanged; no per-item
                // diff is computed.
                banners.clear()
                banners.addAll(state.data)
                binding?.bannerRecyclerView?.adapter?.notifyDataSetChanged()
            }

            is ViewState.Error -> {
                ViewUtils.setVisible(
                    binding?.bannerRecyclerView,
                    false
                )
                ViewUtils.setVisible(
                    binding?.loadingView,
                    false
                )
                ViewUtils.setVisible(
                    binding?.errorView,
                    true
                )
                binding?.errorView?.showError(
                    state.type,
                    state.message
                )
            }

            is ViewState.Loading -> {
                ViewUtils.setVisible(
                    binding?.bannerRecyclerView,
                    false
                )
                ViewUtils.setVisible(
                    binding?.loadingView,
                    true
                )
                ViewUtils.setVisible(
                    binding?.errorView,
                    false
                )
            }

            is ViewState.Empty -> {
                ViewUtils.setVisible(
                    binding?.bannerRecyclerView,
                    false
                )
                ViewUtils.setVisible(
                    binding?.loadingView,
                    false
                )
                ViewUtils.setVisible(
                    binding?.errorView,
                    false
                )
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
