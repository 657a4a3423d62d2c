/*
 * Supplies the PIN pad's twelve cells, each a drawable plus the text a press adds, once start
 * runs.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Application
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.util.SingleLiveEvent

class InputPinVM(val context: Application, val repo: Repository) : BaseViewModel(context) {

    val cellPadList = SingleLiveEvent<List<CellPad>>()

    /**
     * Stays -1 until InputPinFm copies the flow type from its arguments.
     */
    var flowPinType = -1

    override fun start() {
        super.start()
        // The order is the pad's layout. Positions 9 and 11 carry empty text, and
        // InputPinFm.onErase tells backspace (11) from clear-all by position.
        cellPadList.value = arrayListOf(
            CellPad(R.drawable.selector_one, "1"),
            CellPad(R.drawable.selector_two, "2"),
            CellPad(R.drawable.selector_three, "3"),
            CellPad(R.drawable.selector_four, "4"),
            CellPad(R.drawable.selector_five, "5"),
            CellPad(R.drawable.selector_six, "6"),
            CellPad(R.drawable.selector_seven, "7"),
            CellPad(R.drawable.selector_eight, "8"),
            CellPad(R.drawable.selector_nine, "9"),
            CellPad(R.drawable.selector_clear_all, ""),
            CellPad(R.drawable.selector_zero, "0"),
            CellPad(R.drawable.selector_backspace, "")
        )
    }
}
