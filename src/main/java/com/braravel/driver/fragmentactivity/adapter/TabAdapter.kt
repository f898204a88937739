/*
 * Shows a horizontal strip of equal-width TabViews built from a list of titles. selectedIndex
 * holds the selection; a tap goes through the holder to selectTab, which rebinds the old and new
 * rows and then reports the index through onTabSelected. Each bind recomputes the width from the
 * screen width and the current tab count.
 */
package com.braravel.driver.fragmentactivity.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.util.LogUtils
import com.braravel.driver.widget.TabConfig
import com.braravel.driver.widget.TabView

class TabAdapter(
    private var tabs: List<String>,
    private val onTabSelected: (Int) -> Unit,
    private val config: TabConfig
) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    /**
     * Assigning this directly does not refresh any rows; selectTab is the path that rebinds them
     * and calls onTabSelected.
     */
    var selectedIndex = 0

    // 每个item宽度 = 屏幕宽度 / tab数量
    private fun getItemWidth(): Int {
        // Integer division drops the remainder, e.g. a 1080 px screen with 7 tabs gives 154 px per
        // tab and 1078 px in total, while 3 tabs give exactly 360.
        return if (tabs.isEmpty()) 0
        else DensityUtil.getScreenWidth() / tabs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val tabView = TabView(parent.context).apply {
            setConfig(config)
        }
        return TabViewHolder(tabView)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val itemWidth = getItemWidth()
        LogUtils.d("TabAdapter", "onBindViewHolder: position=$position, itemWidth=$itemWidth")
        holder.bind(tabs[position], position == selectedIndex, itemWidth)
    }

    override fun getItemCount(): Int = tabs.size

    fun selectTab(index: Int) {
        val prevIndex = selectedIndex
        // Tapping the tab that is already selected rebinds nothing and does not call onTabSelected
        // again.
        if (prevIndex == index) return // 避免重复触发
        selectedIndex = index
        // These range checks keep notifyItemChanged away from indexes outside the list, but
        // onTabSelected is still called with the index as given.
        if (prevIndex in 0 until tabs.size) {
            notifyItemChanged(prevIndex)
        }
        if (index in 0 until tabs.size) {
            notifyItemChanged(index)
        }
        onTabSelected(index)
    }


    /**
     * Inner class so that the click handler can call the adapter's selectTab.
     */
    inner class TabViewHolder(val tabView: TabView) : RecyclerView.ViewHolder(tabView) {
        init {
            tabView.setOnClickListener {
                onTabClick(it)
            }
        }

        private fun onTabClick(view: View) {
            // The position is NO_POSITION while the item is being removed or the layout is out of
            // date, and such taps are ignored.
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                selectTab(pos)
            }
        }

        fun bind(title: String, isSelected: Boolean, width: Int) {
            // New layout params on every bind let the width follow the current tab count. The
            // config is applied again here as well as at creation.
            val params = RecyclerView.LayoutParams(
                width,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            tabView.layoutParams = params
            tabView.setTitle(title)
            tabView.setSelected(isSelected)
            tabView.setConfig(config)
        }
    }
}
