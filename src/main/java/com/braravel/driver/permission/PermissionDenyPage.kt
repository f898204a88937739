/*
 * Builds its views once and keeps the binding, so a later onCreateView hands back the same views
 * instead of inflating new ones. The top bar's left button closes the page and the right one does
 * nothing.
 */
package com.braravel.driver.permission

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PermissionDenyBinding
import com.braravel.driver.ipstack.BasePage
import listener.TopBarClickListener

/**
 * Shown when the storage permission has been refused for good (a web page's "save image" asked
 * twice). Only the system settings can grant it now: tapping the text opens this app's settings.
 */
class PermissionDenyPage : BasePage() {

    private var binding: PermissionDenyBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding outlives the page's view, so on a second onCreateView the old root is first
        // detached from its previous parent; a view can have only one parent, and adding it again
        // while attached would throw.
        if (binding == null) {
            binding = PermissionDenyBinding.inflate(layoutInflater)
            initViews()
        } else {
            (binding!!.root.parent as ViewGroup?)?.removeView(binding!!.root)
        }
        return binding?.root
    }

    private fun initViews() {
        binding?.topBar?.title = "存储权限"
        binding?.topBar?.setOnTopBarClickListener(object : TopBarClickListener {
            override fun onLeftClick() {
                this@PermissionDenyPage.finishPage()
            }

            override fun onRightClick() {
            }
        })
        binding?.tvTitle?.text = "存储权限已关闭，无法保存图片。请点击前往系统设置开启存储权限"
        binding?.tvTitle?.setOnClickListener { openAppSettings() }
    }

    private fun openAppSettings() {
        // Without an attached context the package name is unknown, so the tap does nothing.
        val context = context ?: return
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
        // If no activity handles the settings action, ActivityNotFoundException is caught, its
        // trace printed, and the page stays as it is.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
