/*
 * Hosts the page stack and registers itself as the home activity in the lifecycle registry and
 * page registry, then starts MainFramePage. An exit listener finishes the activity when asked to,
 * and it is removed again in onDestroy. Intents without a target page name are only stored and
 * logged. Permission results go on to the top page. When the developer option is on, a main-looper
 * handler shows the current page name in an overlay after a 500 ms delay.
 */
package com.braravel.driver.fragmentactivity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.ipstack.BaseTask
import com.braravel.driver.ipstack.HistoryRecord
import com.braravel.driver.ipstack.PageInfoView
import com.braravel.driver.location.LocationManager
import com.braravel.driver.manager.AppStateHelper
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.util.LogUtils
import com.braravel.driver.xuanxuanchuxing.R
import j1.ActivityLifecycleRegistry
import task.PageRegistry
import task.TaskManager

class MainActivity : BaseTask() {
    companion object {
        private const val TARGET_PAGE_NAME = "target_page_name"

        fun finishIfRequested(activity: MainActivity, finish: Boolean) {
            if (finish) {
                activity.finish()
            }
        }
    }

    /**
     * Kept in a field so the same instance is passed to addExitListener and removeExitListener.
     */
    private val exitListener = TaskManager.ExitListener { finish ->
        finishIfRequested(this, finish)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The registrations and the history record come before initCreate. Container ids are set
        // before attach, and startPage runs last, after the page manager knows its containers.
        ActivityLifecycleRegistry.getInstance().setHomeActivityName(MainActivity::class.java.name)
        PageRegistry.setHomePage(MainFramePage::class.java)
        ActivityLifecycleRegistry.getInstance().addExitListener(exitListener)
        registerHistoryRecord()
        initCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        pageManager.setContainerIds(R.id.persist_container, R.id.replace_container)
        pageManager.attach(this)
        startPage(MainFramePage::class.java.name, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityLifecycleRegistry.getInstance().removeExitListener(exitListener)
    }

    override fun onNewIntent(intent: Intent) {
        // The map-back flag and an explicit target page name both go to the base handling. Any
        // other intent only replaces the stored intent, and no page is started.
        if (intent.getBooleanExtra("com.baidu.map.act.back", false)) {
            super.onNewIntent(intent)
        } else if (intent.getStringExtra(TARGET_PAGE_NAME) == null) {
            updateIntent(intent)
            logIntent()
        } else {
            super.onNewIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The emptiness check guards peek, and only the top page receives the result.
        if (pageStack().isNotEmpty()) {
            pageStack().peek()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Location starts on every resume, while the state refresh depends on whether SDK init is
        // allowed.
        LocationManager.startLocation()
        if (AppStateUtils.isSdkInitAllowed()) {
            AppStateHelper.refresh()
        }
    }

    override fun showPageName(canonicalName: String) {
        if (DevPrefs.isPageNameDisplay) {
            ensurePageInfoHandler()
            val pageNameMessage = pageInfoHandler.obtainMessage(1, canonicalName)
            // Removing the pending message before sending keeps only the latest name. For example,
            // two page switches 200 ms apart display just the second name.
            pageInfoHandler.removeMessages(1)
            pageInfoHandler.sendMessageDelayed(pageNameMessage, 500L)
        } else if (pageInfoView != null) {
            val clearMessage = pageInfoHandler.obtainMessage(1, "")
            pageInfoHandler.removeMessages(1)
            pageInfoHandler.sendMessageDelayed(clearMessage, 500L)
        }
    }

    private fun logIntent() {
        LogUtils.debug("handleIntent")
    }

    private fun ensurePageInfoHandler() {
        if (pageInfoHandler == null) {
            // Bound to the main looper, so view creation and text updates run on the UI thread.
            // The view is added on the first message, sized wrap-content both ways.
            pageInfoHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(message: Message) {
                    // The overlay view is added lazily on the first what-1 message; other codes
                    // fall through to the default handling.
                    if (message.what == 1) {
                        if (pageInfoView == null) {
                            pageInfoView = PageInfoView(applicationContext)
                            addContentView(pageInfoView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                        }
                        pageInfoView.showPageNameView.text = message.obj.toString()
                    } else {
                        super.handleMessage(message)
                    }
                }
            }
        }
    }

    private fun registerHistoryRecord() {
        val manager = ActivityLifecycleRegistry.getInstance()
        manager.addActivity(this)
        val record = HistoryRecord(
            MainActivity::class.java.name,
            MainFramePage::class.java.name
        )
        // The owner is set before the record is pushed onto the registry.
        record.owner = HistoryRecord.ownerOf(this)
        manager.pushRecord(record)
    }
}
