package task

/**
 * Holds the contract through which the activity registry asks host activities to exit.
 */
object TaskManager {

    /**
     * Told when the registry clears its pages. finish is true when the whole app is being torn
     * down, so a host finishes itself; false when only the pages are cleared and the host stays.
     */
    fun interface ExitListener {
        fun onExit(finish: Boolean)
    }
}
