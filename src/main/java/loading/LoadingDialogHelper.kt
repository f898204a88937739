package loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import com.braravel.driver.fragmentactivity.view.CommonLoadingView

/**
 * The blocking loading indicator shown while a request the driver started is on its way. Only one
 * is shown at a time.
 */
object LoadingDialogHelper {

    private var dialog: Dialog? = null

    /**
     * Does nothing without a live activity.
     */
    @JvmStatic
    fun showLoading(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) return
        if (dialog?.isShowing == true) return
        val loading = Dialog(activity)
        loading.setContentView(CommonLoadingView(activity))
        loading.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loading.setCancelable(false)
        loading.setCanceledOnTouchOutside(false)
        dialog = loading
        loading.show()
    }

    @JvmStatic
    fun hideLoading() {
        val shown = dialog ?: return
        dialog = null
        if (shown.isShowing) {
            try {
                shown.dismiss()
            } catch (e: IllegalArgumentException) {
                // The activity's window is already gone.
            }
        }
    }
}
