package baseadapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list the caller owns: every row uses layoutId and is filled by convert. The
 * caller may change the list in place and then notify.
 */
abstract class BaseRecyclerAdapter<T>(
    val context: Context,
    @LayoutRes private val layoutId: Int,
    private val data: List<T>
) : RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun convert(holder: BaseViewHolder?, item: T?, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder.createViewHolder(context, parent, layoutId)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, data.getOrNull(position), position)
    }

    override fun getItemCount(): Int = data.size
}
