package callback

import com.braravel.driver.constant.DriverOperationType

/**
 * Hears the driver operations picked on the home page's bottom status bar.
 */
interface OnViewCallback {
    fun onOperation(operationType: DriverOperationType)
}
