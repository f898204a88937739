package eventbus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one event bus. Events are delivered at once on the posting thread, to subscribers
 * registered for the event's class or a supertype of it.
 */
class EventBus private constructor() {

    interface EventSubscriber {
        fun onEvent(event: Any?)

        /** Receives events posted by name. */
        fun onDispatchEvent(event: String?)
    }

    private class Subscription(val subscriber: EventSubscriber, val types: List<Class<*>>)

    private val subscriptions = CopyOnWriteArrayList<Subscription>()

    /**
     * Registers the subscriber for the given event classes. Registering again replaces the
     * earlier classes.
     */
    fun register(subscriber: EventSubscriber, vararg types: Class<*>) {
        unregister(subscriber)
        subscriptions.add(Subscription(subscriber, types.toList()))
    }

    fun unregister(subscriber: EventSubscriber) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }

    /** A String event goes to every subscriber's onDispatchEvent. */
    fun post(event: Any) {
        for (subscription in subscriptions) {
            if (event is String) {
                subscription.subscriber.onDispatchEvent(event)
            } else if (subscription.types.any { it.isInstance(event) }) {
                subscription.subscriber.onEvent(event)
            }
        }
    }

    companion object {
        private val DEFAULT = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = DEFAULT
    }
}
