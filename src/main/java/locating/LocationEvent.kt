package locating

/**
 * Posted on the event bus when the first location fix arrives.
 */
class LocationEvent
