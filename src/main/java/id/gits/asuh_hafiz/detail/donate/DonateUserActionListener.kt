/*
 * Actions that the donation layout triggers on its fragment.
 */
package id.gits.asuh_hafiz.detail.donate

interface DonateUserActionListener {
  fun login()
  fun choosePaymentOpt()
  fun erase()
  fun donate()
}
