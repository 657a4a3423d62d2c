/*
 * Single callback for requesting that an amount-input step be shown.
 */
package id.gits.asuh_hafiz.detail

interface DetailAsuhUserActionListener {

    fun showInputAmount()
}
