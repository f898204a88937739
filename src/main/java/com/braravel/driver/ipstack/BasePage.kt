package com.braravel.driver.ipstack

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import j1.ActivityLifecycleRegistry

/**
 * A page shown by a BaseTask host. The home page is hidden while other pages cover it. A covered
 * keep-alive page keeps its fragment and loses only its view; any other covered page leaves the
 * fragment manager and comes back as the same instance, so onCreate runs again with isRestored()
 * true. Either way the fields of the instance survive while it is covered.
 */
open class BasePage : Fragment() {

    companion object {
        /** Every start adds a new instance. */
        const val PAGE_MODE_STANDARD = 0

        /** Starting the page first finishes any instance already open. */
        const val PAGE_MODE_SINGLE = 1
    }

    /** Set once the first view of this instance has been destroyed. */
    private var viewLoadedBefore = false

    private var pageResult: Bundle? = null

    /** The history record of this page, set by the host that starts it. */
    internal var historyRecord: HistoryRecord? = null

    /** The page manager whose stack holds this page; kept while the page is covered. */
    internal var pageManager: PageManager? = null

    /** True once the page has left its host's stack. */
    var isPageDestroyed: Boolean = false
        private set

    /** True while the first view of this instance is being created. */
    val isFirstViewLoad: Boolean
        get() = !viewLoadedBefore

    /** The registry that keeps the page history; stack holds its records, newest first. */
    val history: ActivityLifecycleRegistry
        get() = ActivityLifecycleRegistry.getInstance()

    /**
     * True when this instance is created again after being covered, so its fields already hold
     * what it read before. Valid in onCreate and in onViewCreated.
     */
    fun isRestored(): Boolean = viewLoadedBefore

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewLoadedBefore) {
            onPageCreated(arguments)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewLoadedBefore = true
    }

    /** Runs once per instance, after its first view is created. */
    open fun onPageCreated(info: Bundle?) {
    }

    /** Runs when the page leaves its host's stack, apart from the fragment's own onDestroy. */
    open fun onPageDestroy() {
    }

    /** Returns true when the page consumed the back press. */
    open fun onBackPressed(): Boolean = false

    open fun goBack() {
        finishPage()
    }

    open fun finishPage() {
        pageManager?.finishPage(this, null)
    }

    /** Closes the page and hands result to the page below it. */
    fun finishWithResult(result: Bundle) {
        pageManager?.finishPage(this, result)
    }

    /** Receives the result of the page that closed above this one. */
    open fun onPageResult(bundle: Bundle) {
        pageResult = bundle
    }

    /** The last result handed to this page; the same instance, so it may be changed. */
    fun getPageResult(): Bundle? = pageResult

    open fun getPageMode(): Int = if (isStandalone()) PAGE_MODE_SINGLE else PAGE_MODE_STANDARD

    /** The page draws behind a transparent status bar. */
    open fun isImmersive(): Boolean = false

    /** The status bar is hidden while the page is on top. */
    open fun isFullScreen(): Boolean = false

    /** The page opens directly above the home page: pages between them are closed first. */
    open fun isRootPage(): Boolean = false

    /** Only one instance of the page is open at a time. */
    open fun isStandalone(): Boolean = false

    /** When false, a back press the page did not consume is ignored. */
    open fun isBackEnabled(): Boolean = true

    /** The window resizes for the soft keyboard while the page is on top; otherwise it pans. */
    open fun isKeyboardResizeEnabled(): Boolean = false

    /** A covered keep-alive page keeps its fragment and only its view is rebuilt. */
    open fun isKeepAlive(): Boolean = false

    internal fun dispatchPageDestroy() {
        if (!isPageDestroyed) {
            isPageDestroyed = true
            onPageDestroy()
        }
    }
}
