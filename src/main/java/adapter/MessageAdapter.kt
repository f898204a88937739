/*
 * Binds chat messages to rows built from item_im_message. Side, bubble colour, state label and
 * time header come from a message's IMMessageItemInfo fields when it is one, and from its
 * sendState and mid in every case. setMessages swaps the list in, and the caller triggers the
 * redraw. Long clicks are wired again on every bind because holders are reused across messages.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.data.response.IMMessageItemInfo
import com.braravel.driver.xuanxuanchuxing.R
import listener.MessageClickListener
import model.ChatMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The chat list: the passenger's messages on the left, the driver's on the right with their
 * state. A long click on a driver's message whose send failed goes to the click listener.
 */
class MessageAdapter(
    private val context: Context,
    owner: Any,
    private val clickListener: MessageClickListener
) : RecyclerView.Adapter<MessageAdapter.MessageHolder>() {

    private var messages: List<ChatMessage> = emptyList()

    /**
     * Looks its four views up once when the row is created, so each bind only sets values.
     */
    class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.im_item_time)
        val row: LinearLayout = itemView.findViewById(R.id.im_item_row)
        val state: TextView = itemView.findViewById(R.id.im_item_state)
        val content: TextView = itemView.findViewById(R.id.im_item_content)
    }

    /** The list is kept, not copied: the adapter shows whatever it holds when notified. */
    fun setMessages(messages: MutableList<ChatMessage>) {
        this.messages = messages
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        return MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_im_message, parent, false))
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = messages[position]
        // A message that is not an IMMessageItemInfo yields null here. It then has no time header
        // and counts as the driver's. Unless it failed or is still sending, it shows the last
        // state label.
        val item = message as? IMMessageItemInfo
        holder.time.visibility = if (item?.showTime == true) View.VISIBLE else View.GONE
        holder.time.text = formatTime(item?.time ?: 0L)
        holder.content.text = message.messageContent
        val incoming = item?.direction == 1
        holder.row.gravity = (if (incoming) Gravity.START else Gravity.END) or Gravity.BOTTOM
        holder.content.setBackgroundColor(if (incoming) Color.WHITE else BUBBLE_DRIVER)
        holder.state.visibility = if (incoming) View.GONE else View.VISIBLE
        holder.state.setTextColor(if (message.sendState == -1) Color.RED else STATE_GREY)
        // Checks run in order, so failure wins: sendState -1 with mid 0 shows 发送失败, not 发送中. A
        // message with mid above 0 shows 已读 only when its state is 2.
        holder.state.text = when {
            message.sendState == -1 -> "发送失败"
            message.mid <= 0 -> "发送中"
            item?.state == 2 -> "已读"
            else -> "未读"
        }
        // Returning true consumes the long press only for a failed driver message; any other
        // returns false, so the press passes on.
        holder.content.setOnLongClickListener {
            if (!incoming && message.sendState == -1) {
                clickListener.onMessageLongClick(message)
                true
            } else {
                false
            }
        }
    }

    override fun getItemCount(): Int = messages.size

    private fun formatTime(time: Long): String {
        val today = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // Same year and same day-of-year gives the time alone. Any other day, including the same
        // day of another year, gets month and day in front, and the year is never shown.
        val sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        val pattern = if (sameDay) "HH:mm" else "MM-dd HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    companion object {
        /**
         * Parsed once for all rows rather than on every bind.
         */
        private val BUBBLE_DRIVER = Color.parseColor("#D6ECFF")
        private val STATE_GREY = Color.parseColor("#999999")
    }
}
