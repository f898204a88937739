package com.braravel.driver.widget.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * PagerAdapter with one page per item; subclasses build the page view for an item.
 */
abstract class BaseViewPagerAdapter<T> : PagerAdapter() {

    private val items = ArrayList<T>()

    abstract fun createView(adapterData: T): View

    /** Replaces the items; a null list empties the pager. Call notifyDataSetChanged after. */
    fun setData(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
    }

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createView(items[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    // Pages are rebuilt on every data change, so a changed list never shows stale pages.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
