/*
 * Lists phrases in item_im_phrase rows and passes a tapped row's text to the callback. Assigning
 * phrases replaces the whole list and redraws it.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.xuanxuanchuxing.R

/**
 * Common phrases of the chat page; a tap hands the phrase's text to onPhraseClick.
 */
class PhraseAdapter(
    private val context: Context,
    owner: Any,
    private val onPhraseClick: (String) -> Unit
) : RecyclerView.Adapter<PhraseAdapter.PhraseHolder>() {

    var phrases: List<String> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Every assignment redraws all rows, since the setter cannot tell which entries
            // changed.
            notifyDataSetChanged()
        }

    class PhraseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.im_item_phrase)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhraseHolder {
        return PhraseHolder(LayoutInflater.from(context).inflate(R.layout.item_im_phrase, parent, false))
    }

    override fun onBindViewHolder(holder: PhraseHolder, position: Int) {
        val phrase = phrases[position]
        holder.text.text = phrase
        // The click captures the phrase bound at this position, and a reused holder gets a new
        // listener on its next bind.
        holder.itemView.setOnClickListener { onPhraseClick(phrase) }
    }

    override fun getItemCount(): Int = phrases.size
}
