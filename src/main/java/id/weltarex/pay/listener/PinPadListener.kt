package id.weltarex.pay.listener

/**
 * Listener untuk Pin Pad (Keypad) ke Activity
 */
interface PinPadListener {
    /**
     * The pad text may be null, so implementers must handle a missing value.
     */
    fun onPadClick(text: String?)
    fun onErase(position: Int)
}
