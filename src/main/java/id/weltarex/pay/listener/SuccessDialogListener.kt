package id.weltarex.pay.listener

/**
 * Listener untuk pindah Activity
 */
interface SuccessDialogListener {
    /**
     * Takes no arguments; the implementer decides which screen to open.
     */
    fun movePage()
}
