/*
 * Hosts the Baidu navigation guide view inside a full-screen page. onCreateView builds the guide
 * view once and registers a listener that finishes the page when guidance ends. Later calls detach
 * the cached view from its old parent and return it. onViewCreated then applies the navigation
 * settings. Each lifecycle callback is forwarded to the route guide manager, and page destruction
 * stops the TTS player before destroying the guide.
 */
package com.braravel.driver.fragmentactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBNaviListener
import com.baidu.navisdk.adapter.struct.BNGuideConfig
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.tts.KylinTTSPlayer

import common.AppContextHolder

class ProNaviPage : BasePage() {

    /**
     * Cached so that one page instance creates only one guide view, even when its view is
     * requested more than once.
     */
    private var naviView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call creates the guide view; the full-screen flag comes from
        // isFullScreen, which returns true here.
        if (null == naviView) {
            val params = Bundle()
            //高速路况看板是否支持全屏显示
            params.putBoolean("is_support_full_screen", isFullScreen())
            //实例化导航View
            naviView = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(
                AppContextHolder.currentActivity() as FragmentActivity,
                BNGuideConfig.Builder()
                    .params(params) //配置高速路况看板是否全屏显示
                    .build()
            )
            this.registerNaviListener()
        } else {
            // A reused view may still be attached to its previous container, and Android rejects
            // adding a child that already has a parent, so it is removed first.
            val parent = naviView?.parent as ViewGroup?
            parent?.removeView(naviView)
        }
        return naviView;
    }

    private fun registerNaviListener() {
        // When guidance ends, the page finishes itself.
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(object : IBNaviListener() {
            override fun onNaviGuideEnd() {
                this@ProNaviPage.finishPage()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureNaviSettings()
    }

    /**
     * Runs from every onViewCreated, including when the cached view is reused, so these settings
     * are reapplied each time the view is attached.
     */
    private fun configureNaviSettings() {
        //关闭多路线
        BaiduNaviManagerFactory.getCommonSettingManager().setMultiRouteEnable(false)
        val naviSettingManager = BaiduNaviManagerFactory.getProfessionalNaviSettingManager()
        //开启偏航提示音
        naviSettingManager.setYawSoundEnable(true)
        //显示退出导航按钮
        naviSettingManager.setQuitNaviShow(true)

        //底部条不可展开
        naviSettingManager.enableBottomBarOpen(false)
        //隐藏收起/更多按钮
        naviSettingManager.setBottomMoreBtnEnable(false)
        //隐藏语音按钮
        naviSettingManager.setVoiceButtonVisible(false)
        //隐藏刷新按钮
        naviSettingManager.setRefreshButtonVisible(false)

        naviSettingManager.setDayNightMode(
            2,
            1
        )
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        BaiduNaviManagerFactory.getRouteGuideManager().onStart()
    }

    override fun onPause() {
        super.onPause()
        BaiduNaviManagerFactory.getRouteGuideManager().onPause()
    }

    override fun onResume() {
        super.onResume()
        BaiduNaviManagerFactory.getRouteGuideManager().onResume()
    }

    override fun onStop() {
        super.onStop()
        BaiduNaviManagerFactory.getRouteGuideManager().onStop()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        KylinTTSPlayer.stop()
        //关闭导航
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Always consumes the back press and hands it to the guide manager, so the page does not close
     * directly.
     */
    override fun onBackPressed(): Boolean {
        BaiduNaviManagerFactory.getRouteGuideManager().onBackPressed(false)
        return true
    }

}
