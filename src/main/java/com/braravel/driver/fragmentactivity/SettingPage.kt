/*
 * Shows a server-driven settings list, plus logout and account-deletion flows. The view is
 * inflated once. initList binds an adapter over settingList, whose item clicks dispatch on each
 * entry's type. onResume toggles the logout button by login state and refetches the list.
 * loadSettings keeps only types 1 to 4, the types the click handler acts on, and refills
 * settingList in place. Both confirmation dialogs log the user out and open the guide login page.
 */
package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.SettingBinding

import app.navigation.page.PageNavigator

import com.braravel.driver.data.request.SettingService
import com.braravel.driver.data.response.SettingResponse
import com.braravel.driver.dialog.CommonAlertDialog
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.AppState
import com.braravel.driver.util.DialogManager
import com.braravel.driver.util.LogUtils
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R

import common.AppContextHolder
import common.ImageLoader

import settings.LocationSettings

import adapter.SettingAdapter

import callback.ResponseCallback

import listener.TopBarClickListener

class SettingPage : BasePage() {

    var binding: SettingBinding? = null

    /**
     * Given to settingAdapter and refilled in place by loadSettings; click positions index into
     * it.
     */
    private val settingList = ArrayList<SettingResponse.SettingData>()
    private var settingAdapter: SettingAdapter? = null

    /**
     * Held so that a second tap while a dialog is showing does not open another one.
     */
    private var exitDialog: CommonAlertDialog? = null
    private var logoutDialog: CommonAlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (null == binding) {
            binding = SettingBinding.inflate(layoutInflater)
            initList()
            bindListeners()
        } else {
            val parent = binding!!.root.parent as ViewGroup?
            parent?.removeView(binding!!.root)
        }
        return binding?.root
    }

    override fun isFullScreen(): Boolean {
        return true;
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the logout button's visibility and the list follow the current
        // login state and server data each time the page returns.
        if (AppState.isLoggedIn()) {
            binding?.logout?.let { ImageLoader.show(it) }
        } else {
            binding?.logout?.let { ImageLoader.hide(it) }
        }
        loadSettings()
    }

    private fun bindListeners() {
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                this@SettingPage.finishPage()
            }

            override fun onRightClick() {

            }

        })

        binding?.logout?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                showExitDialog()
            }
        })
    }

    private fun initList() {
        settingAdapter = SettingAdapter(
            AppContextHolder.currentActivity(),
            R.layout.adapter_item_setting,
            settingList
        )
        settingAdapter!!.setOnItemClickListener { view, viewHolder, position ->
            val data = settingList.getOrNull(position)
            if (null == data) {
                return@setOnItemClickListener
            }

            // Type 2 opens location settings, 1 opens content as a web page when it is non-empty,
            // 3 passes content to DialogManager and 4 asks to delete the account. Other types are
            // ignored.
            if (data.type == 2) {
                LocationSettings.open(AppContextHolder.currentActivity())
            } else if (data.type == 1) {
                //链接
                if (!data.content.isNullOrEmpty()) {
                    WebViewPage.openPageWithCloseCallback(
                        data.content,
                        true,
                        null
                    )
                }
            } else if (data.type == 3) {
                DialogManager.show(data.content)
            } else if (data.type == 4) {
                showLogoutDialog()
            }
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = settingAdapter
    }

    private fun loadSettings() {
        val settingService = SettingService(AppContextHolder.currentActivity())
        settingService.request(object : ResponseCallback<SettingResponse> {
            override fun onResponse(
                service: INetService<SettingResponse>,
                response: SettingResponse?,
                code: Int
            ) {
                // A null response, data or list leaves the current entries unchanged, and no error
                // is shown.
                if (null != response) {
                    response.data?.list?.let {
                        // For example, server types 1, 5 and 4 yield two entries; the 5 is
                        // dropped, and the click handler would ignore it anyway.
                        val allowedTypes = listOf<Int>(1, 2, 3, 4)

                        // 过滤并收集符合条件的数据
                        val filteredData = it.filter {
                            it.type in allowedTypes
                        }

                        settingList.clear()
                        settingList.addAll(filteredData)
                        settingAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun showLogoutDialog() {
        // Returns early if this dialog is already showing; otherwise it builds and shows a new
        // dialog.
        if (logoutDialog?.isShowing() == true) {
            return
        } else {
            // 创建对话框
            logoutDialog = CommonAlertDialog.Builder(AppContextHolder.currentActivity())
                .setTitle("账号注销")
                .setSubtitle("确认要注销账号么？注销后需重新注册登录")
                .setPositiveButton("确认注销") {
                    // 退出登录
                    AppState.logout()
                    PageNavigator.openGuideLogin()
                    LogUploadManager.log("SettingPage", "账号注销退出登录")
                }
                .setNegativeButton("继续使用") {

                }.setCancelable(true)
                .setAutoDismiss(true).show()
        }
    }

    private fun showExitDialog() {
        if (exitDialog?.isShowing() == true) {
            return
        } else {
            // Same logout steps as account deletion, plus a local log line. The dialog dismisses
            // itself on either button.
            exitDialog = CommonAlertDialog.Builder(AppContextHolder.currentActivity())
                .setTitle("确定要退出吗？")
                .setPositiveButton("仍然退出") {
                    // 退出登录
                    AppState.logout()
                    LogUtils.log("退出登录")
                    PageNavigator.openGuideLogin()
                    LogUploadManager.log("SettingPage", "设置页面退出登录")
                }.setNegativeButton("继续使用") {

                }.setCancelable(true).setAutoDismiss(true).show()
        }
    }
}
