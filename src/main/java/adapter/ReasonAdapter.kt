/*
 * Shows each rule string in tv_title through the shared base adapter, with a decoration that sets
 * the gaps between rows.
 */
package adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R

/**
 * The cancellation rules, one line each.
 */
class ReasonAdapter(context: Context, layoutId: Int, data: ArrayList<String>) :
    BaseRecyclerAdapter<String>(context, layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: String?, position: Int) {
        // A null item clears the text.
        holder?.setText(R.id.tv_title, item)
    }

    /** 8dp between rules, none above the first. */
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // A view being removed reports NO_POSITION, which is -1, so it also gets no top gap.
            val position = parent.getChildAdapterPosition(view)
            outRect.top = if (position > 0) DensityUtil.dpToPx(8) else 0
        }
    }
}
