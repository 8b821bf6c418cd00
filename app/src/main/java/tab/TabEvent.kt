package tab

/**
 * Posted on EventBus to select a main tab; animate shows the Home tab's back-to-top icon.
 */
class TabEvent(private val index: Int, private val animate: Boolean) {

    fun tabIndex(): Int = index

    fun animate(): Boolean = animate
}
