package app.event

/**
 * Posted by the goods list when its keyword tag is closed: the search page empties its input.
 */
class ClearInputEvent
