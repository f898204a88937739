/*
 * Wraps a row view with a per-holder cache of its children, so repeated setText, setVisible or
 * click calls on one id search the row only once. createViewHolder is the factory
 * BaseRecyclerAdapter calls for every row.
 */
package baseadapter

import android.content.Context
import android.text.SpannableString
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import common.ImageLoader

/**
 * Holder for one list row; child views are looked up by id once and then cached.
 */
class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Keyed by view id. It lives as long as the holder, which is reused across rows, so the cached
     * views stay valid.
     */
    private val views = SparseArray<View>()

    fun getConvertView(): View = itemView

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        // A miss runs findViewById and stores the result. A stored null reads as a miss, so an
        // absent id is searched again on every call.
        val view = views.get(viewId) ?: itemView.findViewById<View>(viewId).also { views.put(viewId, it) }
        // The cast is unchecked: asking for the wrong type fails where the caller uses the view,
        // not here.
        return view as T
    }

    /** VISIBLE or INVISIBLE: a hidden view keeps its space. setGone frees it. */
    fun setVisible(@IdRes viewId: Int, visible: Boolean) {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setGone(@IdRes viewId: Int) {
        getView<View>(viewId).visibility = View.GONE
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?) {
        getView<TextView>(viewId).text = text
    }

    fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int) {
        getView<TextView>(viewId).setTextColor(color)
    }

    fun setSpannableText(@IdRes viewId: Int, text: SpannableString) {
        getView<TextView>(viewId).text = text
    }

    fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener) {
        getView<View>(viewId).setOnClickListener(listener)
    }

    fun setImageUrl(@IdRes viewId: Int, url: String?) {
        ImageLoader.load(getView<ImageView>(viewId), itemView.context, url) {}
    }

    companion object {
        /**
         * Inflating against parent without attaching gives the row parent's layout params, and
         * RecyclerView adds the row itself.
         */
        fun createViewHolder(context: Context, parent: ViewGroup, @LayoutRes layoutId: Int): BaseViewHolder =
            BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }
}
