/*
 * One keypad cell: a drawable resource id plus text, which erase cells leave empty.
 */
package id.weltarex.pay.mvvm.ppob.auth

data class CellPad(val iconRes: Int, val textValue: String)
