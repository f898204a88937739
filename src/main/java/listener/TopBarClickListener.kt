package listener

/**
 * Clicks on the left (back) and right (action) items of CommonTopBarView.
 */
interface TopBarClickListener {
    fun onLeftClick()

    fun onRightClick()
}
