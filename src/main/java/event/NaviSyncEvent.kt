package event

/**
 * Posted on the event bus when the navigation SDK init ends, successfully or not; action names
 * the step.
 */
class NaviSyncEvent(val action: String)
