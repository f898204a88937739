package util

/**
 * Holds the app's display name, set once at start from the string resources.
 */
object StringUtils {

    /** Empty until MyApplication sets it. */
    private var name: String = ""

    @JvmStatic
    fun setAppName(appName: String) {
        name = appName
    }

    @JvmStatic
    fun getAppName(): String = name
}
