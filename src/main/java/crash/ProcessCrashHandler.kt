package crash

import android.content.Context
import com.braravel.driver.exception.CustomUncaughtExceptionHandler

/**
 * The uncaught-exception handler of the app's other processes: crashes are recorded like the main
 * process's, tagged with the process name.
 */
class ProcessCrashHandler(context: Context, processName: String) :
    CustomUncaughtExceptionHandler(context, processName)
