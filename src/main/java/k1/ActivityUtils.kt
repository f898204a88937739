package k1

import android.os.Bundle
import com.braravel.driver.ipstack.BasePage
import common.AppContextHolder

/**
 * Page calls for Java code.
 */
object ActivityUtils {

    /** Closes every open instance of the page. */
    @JvmStatic
    fun removePage(page: Class<out BasePage>) {
        AppContextHolder.finishPage(page)
    }

    /** Opens the page above the current one. */
    @JvmStatic
    fun showPage(page: Class<out BasePage>, args: Bundle?) {
        AppContextHolder.startPage(page, args)
    }
}
