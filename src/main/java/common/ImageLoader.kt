package common

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.WeakHashMap

/**
 * Image loading on Glide, plus the show/hide helpers the views use around their images.
 */
object ImageLoader {

    /** Views registered as image hosts, each with the request manager of its page. */
    private val hosts = WeakHashMap<View, RequestManager>()

    /**
     * Registers view as an image host: later loads into images inside it follow the lifecycle
     * of the page that holds it.
     */
    fun register(view: View) {
        hosts[view] = Glide.with(view)
    }

    /** The request manager registered for view, or null when it was never registered. */
    fun lookup(view: View): RequestManager? = hosts[view]

    /**
     * Loads url into imageView; onLoaded runs once the image is shown. A null or empty url
     * clears the view. Images inside a registered host use that host's request manager.
     */
    fun load(imageView: ImageView, context: Context, url: String?, onLoaded: () -> Unit) {
        val manager = generateSequence(imageView as View) { it.parent as? View }
            .firstNotNullOfOrNull { hosts[it] } ?: Glide.with(context)
        if (url.isNullOrEmpty()) {
            manager.clear(imageView)
            return
        }
        manager.load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                onLoaded()
                return false
            }
        }).into(imageView)
    }

    /** Cancels any load into imageView and clears what it shows. */
    fun detach(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }

    /** Pauses image requests while the list scrolls and resumes them when it stops. */
    fun attachScrollListener(recyclerView: RecyclerView, context: Context) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = Glide.with(context)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) manager.resumeRequests()
                else manager.pauseRequests()
            }
        })
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
