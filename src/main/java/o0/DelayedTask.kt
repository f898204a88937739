package o0

/**
 * A job handed to MainThreadUtil.
 */
abstract class DelayedTask : Runnable {
    abstract override fun run()
}
