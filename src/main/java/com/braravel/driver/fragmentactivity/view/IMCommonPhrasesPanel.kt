/*
 * Lists common chat phrases, each with a title and subtitle, and reports the tapped phrase to a
 * listener. The panel owns one mutable list that the adapter receives in init. setPhrases refills
 * that same list and notifies the adapter, so the list must be changed in place rather than
 * replaced. Taps reach the adapter's lambda, which forwards them to the listener currently set.
 */
package com.braravel.driver.fragmentactivity.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import viewbinding.IMCommonPhrasesPanelBinding
import com.braravel.driver.data.response.IMBaseInfoResponse.Phrases
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder
import common.ImageLoader

class IMCommonPhrasesPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding: IMCommonPhrasesPanelBinding =
        IMCommonPhrasesPanelBinding.inflate(LayoutInflater.from(context), this)
    /** 常用语点击回调 */
    private var phrasesClickListener: ((phrases: Phrases) -> Unit)? = null

    /** 列表数据 */
    private val phrases = mutableListOf<Phrases>()

    init {
        binding.phrasesList.apply {
            ImageLoader.attachScrollListener(this,context)
            addItemDecoration(PhrasesSpacingDecoration())
            // phrasesClickListener is read inside the lambda at tap time, so a listener set after
            // construction still receives taps.
            adapter = PhrasesAdapter(
                context,
                R.layout.im_phrases_item_layout, phrases
            ) { item ->
                phrasesClickListener?.invoke(item)
            }
        }
    }

    fun setOnPhrasesClickListener(listener: ((phrases: Phrases) -> Unit)?) {
        phrasesClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPhrases(list: List<Phrases>?) {
        // Null leaves the current list shown, while an empty list clears it.
        if (list == null) return
        phrases.clear()
        phrases.addAll(list)
        // A full refresh redraws every row, since the new list may differ in both size and
        // content.
        binding.phrasesList.adapter?.notifyDataSetChanged()
    }

    class PhrasesAdapter(
        context: Context, itemLayoutId: Int, dataList: MutableList<Phrases>,
        private val itemClick: (Phrases) -> Unit
    ) :
        BaseRecyclerAdapter<Phrases?>(context, itemLayoutId, dataList) {

        override fun convert(holder: BaseViewHolder?, phrases: Phrases?, pos: Int) {
            if (phrases != null && holder != null) {
                val title =
                    holder.getView(R.id.title) as TextView
                title.text = phrases.title

                val subtitle = holder.getView(R.id.subtitle) as TextView
                subtitle.text = phrases.subtitle
                val container = holder.getView(R.id.imItemContainer) as LinearLayout
                // The listener is set on each bind, so a recycled row always reports the phrase it
                // currently shows.
                container.setOnClickListener { v: View? ->
                    itemClick.invoke(phrases)
                }
            }
        }
    }

    /**
     * RecyclerView Item 间距装饰器
     */
    class PhrasesSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Rows without an adapter position get no offset.
            if (position == RecyclerView.NO_POSITION) return
            //第一项上方无间距
            if (position == 0) {
                outRect.top = 0
            } else {
                // With three phrases, rows 1 and 2 each get 10dp above them. That gives 10dp gaps
                // between rows and no space above the first row.
                outRect.top = DensityUtil.dpToPx(10)
            }
        }
    }
}
