/*
 * Shows the entry page before login, and uses OauthService to get the registration and login web
 * addresses, which open in WebViewPage. On its first inflation the page asks for the addresses at
 * once and opens the registration page if the server reports type 4. The login button is gated by
 * the agreement toggle and repeats the request, then opens the registration or the login address
 * with the closeCallback taken from the arguments. A back press while logged out calls destroy()
 * on the lifecycle registry and consumes the event. The binding is inflated once and reused on
 * later view creations.
 */
package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.GuideLoginBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.data.request.OauthService
import com.braravel.driver.data.response.OauthResponse
import com.braravel.driver.developer.TestAddressStore
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.AppState
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.UrlUtils
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.web.WebViewPage.ICloseCallback
import j1.ActivityLifecycleRegistry
import common.AppContextHolder
import route.PageRoute
import callback.ResponseCallback

class GuideLoginPage : BasePage() {
    private var binding: GuideLoginBinding? = null

    /** 登录类型 */
    val loginType = 4
    /**
     * Non-null only when the arguments hold an ICloseCallback under "closeCallback"; only the
     * pages opened by requestOauth receive it.
     */
    private var closeCallback: ICloseCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has already started requestRegisterPage, which passes null
        // anyway; login clicks come later and see the callback.
        readArguments()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registration is requested only on this first inflation; reused views skip both initViews
        // and the request.
        if (binding == null) {
            binding = GuideLoginBinding.inflate(layoutInflater)
            initViews()
            requestRegisterPage()
        } else {
            (binding!!.root.parent as ViewGroup?)?.removeView(binding!!.root)
        }

        return binding?.root
    }

    override fun onBackPressed(): Boolean {
        // While logged out, back calls destroy() and returns true so the default handling is
        // skipped; once logged in, super decides.
        if (!AppState.isLoggedIn()) {
            ActivityLifecycleRegistry.getInstance().destroy()
            return true  // 返回true表示拦截返回事件
        }
        return super.onBackPressed()
    }

    override fun isKeepAlive(): Boolean {
        return true
    }

    private fun initViews() {
        // The view's selected flag holds the agreement state and flips on each tap.
        binding?.cbAgree?.setOnClickListener { view -> view.isSelected = !view.isSelected }
        binding?.loginButton?.setOnClickListener {
            // If cbAgree is null, the comparison is false, so notAgreed is false and the request
            // still goes out.
            var notAgreed = (binding?.cbAgree?.isSelected == false)
            if (notAgreed) {
                ToastUtils.show("请阅读并同意《用户协议》、《隐私协议》")
            } else {
                requestOauth()
            }
        }
        // Long press runs TestAddressStore.init(); returning true consumes it, so the normal click
        // does not also fire.
        binding?.loginButton?.setOnLongClickListener {
            TestAddressStore.init()
            true
        }
        binding?.tvAgreement?.setOnClickListener {
            WebViewPage.openPageWithCloseCallback(PageRoute.getUrl(1), true, null)
        }

        binding?.btnSkip?.setOnClickListener {
            PageNavigator.openWebViewPage()
        }
    }

    private fun readArguments() {
        val args = arguments ?: return
        // The type check guards the cast; a missing or differently typed value leaves
        // closeCallback null.
        if (args.getSerializable("closeCallback") is ICloseCallback) {
            closeCallback = args.getSerializable("closeCallback") as ICloseCallback
        }
    }

    /**
     * 注册
     */
    private fun requestRegisterPage() {
        val req = OauthService(AppContextHolder.get())
        req.request(object : ResponseCallback<OauthResponse?> {
            override fun onResponse(
                    service: INetService<OauthResponse?>,
                    response: OauthResponse?,
                    code: Int
            ) {
                if (response == null) {
                    ToastUtils.show("网络连接异常！")
                    return
                }

                // Missing data gives type 0 and a null URL, so only the toast appears. A non-blank
                // URL with any type other than 4, or a blank URL, opens nothing.
                if (response.code == 0) {
                    val url = response.data?.registerUrl
                    val loginType = response.data?.type ?: 0
                    if (url == null) {
                        ToastUtils.show("网络连接异常！")
                    } else if (url.isNotBlank() && loginType == this@GuideLoginPage.loginType) {
                        // The isRegisterPage=true query parameter is added before opening, and no
                        // close callback is passed here.
                        val newUrl = UrlUtils.addParam(url, "isRegisterPage", "true")
                        WebViewPage.openPageWithCloseCallback(newUrl, true, null)
                    }
                } else {
                    // A non-zero code shows the server message, or the generic network text when
                    // the message is empty.
                    if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.show(response.message)
                    } else {
                        ToastUtils.show("网络连接异常！")
                    }
                }
            }
        })
    }

    /**
     * 登录
     */
    private fun requestOauth() {
        val req = OauthService(AppContextHolder.get())
        req.request(object : ResponseCallback<OauthResponse?> {
            override fun onResponse(
                    service: INetService<OauthResponse?>,
                    response: OauthResponse?,
                    code: Int
            ) {
                if (response == null) {
                    ToastUtils.show("网络连接异常！")
                    return
                }

                if (response.code == 0) {
                    val loginType = response.data?.type ?: 0
                    // Type 4 opens the registration address with the isRegisterPage parameter; any
                    // other type, including 0 when data is missing, falls to loginUrl, and a null
                    // loginUrl shows the toast.
                    if (loginType == this@GuideLoginPage.loginType) {
                        val registerUrl = response.data?.registerUrl
                        if (registerUrl == null) {
                            ToastUtils.show("网络连接异常！")
                        } else if (registerUrl.isNotBlank()) {
                            val newUrl =
                                    UrlUtils.addParam(
                                            registerUrl,
                                            "isRegisterPage",
                                            "true"
                                    )
                            WebViewPage.openPageWithCloseCallback(newUrl, true, closeCallback)
                        }
                    } else {
                        val loginUrl = response.data?.loginUrl
                        if (loginUrl == null) {
                            ToastUtils.show("网络连接异常！")
                        } else if (loginUrl.isNotBlank()) {
                            WebViewPage.openPageWithCloseCallback(loginUrl, true, closeCallback)
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.show(response.message)
                    } else {
                        ToastUtils.show("网络连接异常！")
                    }
                }
            }
        })
    }

}
