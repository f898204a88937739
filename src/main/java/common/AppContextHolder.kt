package common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.braravel.driver.MyApplication
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.ipstack.BaseTask
import com.braravel.driver.ipstack.HistoryRecord
import j1.ActivityLifecycleRegistry

/**
 * Gives app code a context and opens or closes pages in the top activity.
 */
object AppContextHolder {

    /**
     * The top activity, so dialogs built on it can show; the application before any activity
     * exists.
     */
    fun get(): Context = ActivityLifecycleRegistry.getInstance().topActivity ?: MyApplication.getAppContext()

    /** The top activity; throws when none is alive. */
    fun currentActivity(): Activity =
        ActivityLifecycleRegistry.getInstance().topActivity
            ?: throw IllegalStateException("No activity is alive")

    /** Opens the page above the current one in the top activity. */
    fun startPage(page: Class<out BasePage>, args: Bundle? = null) {
        val registry = ActivityLifecycleRegistry.getInstance()
        registry.addPage(registry.topActivity, page.name, null, args)
    }

    /** Closes every open instance of the page, in every host. */
    fun finishPage(page: Class<out BasePage>) {
        ActivityLifecycleRegistry.getInstance().activities
            .filterIsInstance<BaseTask>()
            .forEach { it.pageManager.finishPages(page) }
    }

    /**
     * Makes sure the history holds a record of the page, so history checks see it as open.
     */
    fun record(page: Class<out BasePage>) {
        val registry = ActivityLifecycleRegistry.getInstance()
        if (registry.history.any { it.className == page.name }) {
            return
        }
        val activity = registry.topActivity ?: return
        val record = HistoryRecord(activity.javaClass.name, page.name)
        record.owner = HistoryRecord.ownerOf(activity)
        registry.pushRecord(record)
    }
}
