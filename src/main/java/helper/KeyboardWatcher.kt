package helper

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.WeakHashMap

/**
 * Tells when the soft keyboard opens or closes over a view, from the part of the window left
 * visible. The keyboard counts as open once it covers more than a quarter of the root view.
 * Watching a view again replaces the watcher set on it before.
 */
class KeyboardWatcher {

    private var view: View? = null
    private var listener: ((Boolean) -> Unit)? = null
    private var visible = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }

    fun watch(view: View?): KeyboardWatcher {
        view ?: return this
        watchers.remove(view)?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it.layoutListener) }
        watchers[view] = this
        this.view = view
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return this
    }

    fun setOnVisibilityChangedListener(listener: (Boolean) -> Unit): KeyboardWatcher {
        this.listener = listener
        return this
    }

    private fun check() {
        val root = view?.rootView ?: return
        if (root.height <= 0) {
            return
        }
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        val shown = root.height - r.height() > root.height / 4
        if (shown != visible) {
            visible = shown
            listener?.invoke(shown)
        }
    }

    companion object {
        private val watchers = WeakHashMap<View, KeyboardWatcher>()
    }
}
