/*
 * Shows the user-center screen: each time the view is created it checks connectivity, requests
 * UserCenterService, turns the outcome into a UiState, and renderState switches four views
 * (background, content, loading, error) to match. The binding outlives view recreation, so
 * inflation and listener setup run only once and later calls reattach the same root. The error
 * view's retry and the top bar feed back into loading and navigation. Ban info from every non-null
 * response is posted on the EventBus before the status code is checked.
 */
package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braravel.driver.ban.BanInfoHolder
import com.braravel.driver.constant.ErrorType
import com.braravel.driver.data.request.UserCenterService
import com.braravel.driver.data.response.UserCenterResponse
import com.braravel.driver.fragmentactivity.view.CommonErrorView
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewUtils
import common.AppContextHolder
import app.binding.UserCenterBinding
import eventbus.EventBus
import listener.TopBarClickListener
import callback.ResponseCallback
import state.UiState

/**
 * 用户中心页面
 */
class UserCenterPage : BasePage() {

    /**
     * Created once in onCreateView and never cleared in this class, so later onCreateView calls
     * reuse the same views and listeners.
     */
    var binding: UserCenterBinding? = null

    private fun initListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                AppContextHolder.startPage(SettingPage::class.java, null)
            }

            override fun onRightClick() {
                goBack()
            }
        })

        // Retry reruns the whole load, which first switches back to the loading view.
        binding?.errorView?.setOnRetryListener(object : CommonErrorView.RetryListener {
            override fun onRetry() {
                loadUserCenter()
            }
        })
    }

    private fun loadUserCenter() {
        // Loading is shown first so that an offline check failing right after can replace it with
        // the error view at once.
        renderState(UiState.Loading)
        // Offline: no request is sent; the user gets a toast and a NETWORK-type error view
        // instead.
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("网络连接异常！")
            renderState(UiState.Error(ErrorType.NETWORK, "网络加载失败"))
            return
        }

        UserCenterService(AppContextHolder.get()).request(object : ResponseCallback<UserCenterResponse> {
            override fun onResponse(
                service: INetService<UserCenterResponse>,
                response: UserCenterResponse?,
                code: Int
            ) {
                // Responses that arrive while the page is hidden or closed are dropped without
                // rendering, so the loading view stays until the next load.
                if (isHidden || !isAdded) return

                if (response != null) {
                    // Posted for any non-null response, including non-zero codes; when data is
                    // null the holder carries a null ban info.
                    EventBus.getDefault().post(BanInfoHolder(response.data?.banInfo))

                    // Code 0 means success; null data then maps to Empty, which shows the content
                    // area without binding, so the views keep whatever was bound before.
                    if (response.code == 0) {
                        val data = response.data
                        if (data != null) {
                            renderState(UiState.Success(data))
                        } else {
                            renderState(UiState.Empty)
                        }
                    } else {
                        // The server's message is preferred for the toast; an empty or null
                        // message falls back to the fixed network text.
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.show(response.message)
                        } else {
                            ToastUtils.show("网络连接异常！")
                        }
                        renderState(UiState.Error(ErrorType.SERVER, "服务不可用"))
                    }
                } else {
                    // A null response is treated as a SERVER error, not a NETWORK one, because the
                    // network check already passed.
                    ToastUtils.show("网络连接异常！")
                    renderState(UiState.Error(ErrorType.SERVER, "服务不可用"))
                }
            }
        })
    }

    /**
     * Null data is a no-op; otherwise driverInfo and baseInfo go to their two child views.
     */
    private fun bindData(data: UserCenterResponse.Data?) {
        if (null == data) {
            return
        } else {
            binding?.driverInfoView?.updateData(data.driverInfo)
            binding?.driverFunctionView?.updateData(data.baseInfo)
        }
    }

    /**
     * Every branch sets all four views, so the screen depends only on the state passed in and
     * never on the state before it. Success and Empty look the same; only Success binds data.
     */
    private fun renderState(state: UiState<UserCenterResponse.Data>) {
        when (state) {
            is UiState.Success -> {
                bindData(state.data)
                ViewUtils.setVisible(binding?.bgImageView,true)
                ViewUtils.setVisible(binding?.contentContainer,true)
                ViewUtils.setVisible(binding?.loadingView,false)
                ViewUtils.setVisible(binding?.errorView,false)
            }
            is UiState.Error -> {
                ViewUtils.setVisible(binding?.bgImageView,false)
                ViewUtils.setVisible(binding?.contentContainer,false)
                ViewUtils.setVisible(binding?.loadingView,false)
                ViewUtils.setVisible(binding?.errorView,true)
                binding?.errorView?.showError(type = state.type, msg = state.message)
            }
            is UiState.Loading -> {
                ViewUtils.setVisible(binding?.bgImageView,false)
                ViewUtils.setVisible(binding?.contentContainer,false)
                ViewUtils.setVisible(binding?.loadingView,true)
                ViewUtils.setVisible(binding?.errorView,false)
            }
            is UiState.Empty -> {
                ViewUtils.setVisible(binding?.bgImageView,true)
                ViewUtils.setVisible(binding?.contentContainer,true)
                ViewUtils.setVisible(binding?.loadingView,false)
                ViewUtils.setVisible(binding?.errorView,false)
            }
        }
    }

    override fun isRootPage(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (binding == null) {
            binding = UserCenterBinding.inflate(layoutInflater)
            initListeners()
        } else {
            (binding?.root?.parent as ViewGroup?)?.removeView(binding?.root)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so coming back to this page reloads the data even though
        // the views are reused.
        loadUserCenter()
    }

}
