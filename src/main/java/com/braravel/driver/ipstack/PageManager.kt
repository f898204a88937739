package com.braravel.driver.ipstack

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.FragmentTransaction
import j1.ActivityLifecycleRegistry
import task.PageRegistry
import java.util.ArrayDeque
import java.util.Deque

/**
 * The page stack of one BaseTask. The home page lives in the persistent container and is hidden
 * while covered. Other pages live in the replace container: a covered keep-alive page is detached
 * (its view is dropped, its fragment kept), any other covered page is removed and added back as
 * the same instance when it is on top again.
 */
class PageManager {

    private var persistContainerId = 0
    private var replaceContainerId = 0
    private var host: BaseTask? = null
    private val pages: Deque<BasePage> = ArrayDeque()
    private val removedPages = HashSet<BasePage>()
    private val handler = Handler(Looper.getMainLooper())
    private var serial = 0

    fun setContainerIds(persistId: Int, replaceId: Int) {
        persistContainerId = persistId
        replaceContainerId = replaceId
    }

    /**
     * Fragments the fragment manager brought back on its own are dropped, because pages are
     * rebuilt only through startPage. A page named by the launch intent opens after the first
     * page.
     */
    fun attach(activity: BaseTask) {
        host = activity
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.fragments.isNotEmpty()) {
            val transaction = fragmentManager.beginTransaction()
            fragmentManager.fragments.forEach { transaction.remove(it) }
            transaction.commitNowAllowingStateLoss()
        }
        val target = activity.intent?.getStringExtra(ActivityLifecycleRegistry.EXTRA_TARGET_PAGE_NAME)
        if (target != null) {
            val args = activity.intent.extras
            handler.post {
                if (host === activity && !activity.isFinishing) {
                    startPage(target, null, args)
                }
            }
        }
    }

    /** The open pages, top first. */
    fun pageStack(): Deque<BasePage> = pages

    fun startPage(className: String, tag: String?, args: Bundle?) {
        val activity = host ?: throw IllegalStateException("PageManager is not attached")
        val fragmentManager = activity.supportFragmentManager
        val page = fragmentManager.fragmentFactory
            .instantiate(activity.classLoader, className) as BasePage
        if (args != null) {
            page.arguments = args
        }

        val transaction = fragmentManager.beginTransaction()
        val oldTop = pages.peek()
        // A single-mode page replaces its open instances; a root page sits right above home.
        pages.filter {
            (page.getPageMode() == BasePage.PAGE_MODE_SINGLE && it.javaClass == page.javaClass) ||
                (page.isRootPage() && !PageRegistry.isHomePage(it))
        }.forEach { dropPage(it, transaction) }
        if (oldTop != null && pages.peek() === oldTop) {
            cover(transaction, oldTop)
        }

        val pageTag = tag ?: className + "#" + (++serial)
        page.historyRecord = bindRecord(activity, className, pageTag)
        page.pageManager = this
        transaction.add(containerOf(page), page, pageTag)
        pages.push(page)
        transaction.commitAllowingStateLoss()
        onTopChanged()
    }

    /**
     * Removes the page from the stack. A result goes to the page right below it before that page
     * shows again.
     */
    fun finishPage(page: BasePage, result: Bundle?) {
        if (!pages.contains(page)) {
            return
        }
        val activity = host ?: return
        val wasTop = pages.peek() === page
        val below = pages.elementAfter(page)
        val transaction = activity.supportFragmentManager.beginTransaction()
        dropPage(page, transaction)
        if (result != null) {
            below?.onPageResult(result)
        }
        if (wasTop) {
            pages.peek()?.let { reveal(transaction, it) }
        }
        transaction.commitAllowingStateLoss()
        if (wasTop) {
            onTopChanged()
        }
        if (pages.isEmpty()) {
            fallBackToHome()
        }
    }

    /** Finishes every open instance of the page class. */
    fun finishPages(pageClass: Class<*>) {
        pages.filter { it.javaClass == pageClass }.forEach { finishPage(it, null) }
    }

    /** Finishes every page. The host stays for the page that opens next. */
    fun finishAllPages() {
        val activity = host ?: return
        if (pages.isEmpty()) {
            return
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        pages.toList().forEach { dropPage(it, transaction) }
        transaction.commitAllowingStateLoss()
        fallBackToHome()
    }

    /**
     * Returns true when the back press was handled: the top page consumed it, its back is
     * disabled, or a page below it is shown now. False leaves it to the activity.
     */
    fun onBackPressed(): Boolean {
        val top = pages.peek() ?: return false
        if (top.onBackPressed()) {
            return true
        }
        if (!top.isBackEnabled()) {
            return true
        }
        if (pages.size > 1) {
            finishPage(top, null)
            return true
        }
        return false
    }

    /** The host is going away: every page leaves the stack without fragment transactions. */
    fun release() {
        pages.toList().forEach { dropPage(it, null) }
        removedPages.clear()
        handler.removeCallbacksAndMessages(null)
        host = null
    }

    /** Applies the window settings of the top page and shows its name. */
    private fun onTopChanged() {
        val activity = host ?: return
        val top = pages.peek() ?: return
        val window = activity.window
        if (top.isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        activity.applyImmersive(top.isImmersive())
        // Only the adjust bits change; the keyboard state set for the activity is kept.
        val state = window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE
        val adjust = if (top.isKeyboardResizeEnabled()) {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        } else {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        }
        window.setSoftInputMode(state or adjust)
        activity.showPageName(top.javaClass.canonicalName ?: top.javaClass.name)
    }

    /**
     * An emptied stack shows the home page again, unless another page opened meanwhile or the
     * host is finishing.
     */
    private fun fallBackToHome() {
        handler.post {
            val activity = host
            val home = PageRegistry.getHomePage()
            if (activity != null && !activity.isFinishing && pages.isEmpty() && home != null) {
                startPage(home.name, null, null)
            }
        }
    }

    /**
     * The history record pushed ahead by the host for this page, if one is still unbound;
     * otherwise a new record.
     */
    private fun bindRecord(activity: BaseTask, className: String, tag: String): HistoryRecord {
        val registry = ActivityLifecycleRegistry.getInstance()
        val owner = HistoryRecord.ownerOf(activity)
        val pending = registry.history.firstOrNull {
            it.owner == owner && it.tag == null && it.className == className
        }
        val record = pending ?: HistoryRecord(activity.javaClass.name, className).also {
            it.owner = owner
        }
        record.tag = tag
        if (pending == null) {
            registry.pushRecord(record)
        }
        return record
    }

    /** Takes the page off the stack and out of the history; its fragment goes with transaction. */
    private fun dropPage(page: BasePage, transaction: FragmentTransaction?) {
        pages.remove(page)
        page.historyRecord?.let { ActivityLifecycleRegistry.getInstance().removeRecord(it) }
        page.pageManager = null
        if (!removedPages.remove(page)) {
            transaction?.remove(page)
        }
        page.dispatchPageDestroy()
    }

    private fun containerOf(page: BasePage): Int =
        if (PageRegistry.isHomePage(page)) persistContainerId else replaceContainerId

    private fun cover(transaction: FragmentTransaction, page: BasePage) {
        when {
            PageRegistry.isHomePage(page) -> transaction.hide(page)
            page.isKeepAlive() -> transaction.detach(page)
            else -> {
                transaction.remove(page)
                removedPages.add(page)
            }
        }
    }

    private fun reveal(transaction: FragmentTransaction, page: BasePage) {
        when {
            PageRegistry.isHomePage(page) -> transaction.show(page)
            page.isKeepAlive() -> transaction.attach(page)
            else -> {
                removedPages.remove(page)
                transaction.add(containerOf(page), page, page.historyRecord?.tag)
            }
        }
    }

    private fun Deque<BasePage>.elementAfter(page: BasePage): BasePage? {
        val iterator = iterator()
        while (iterator.hasNext()) {
            if (iterator.next() === page) {
                return if (iterator.hasNext()) iterator.next() else null
            }
        }
        return null
    }
}
