/*
 * Shows the coupons in the view model's listCoupon, reading that list on every count and bind, so
 * the fragment only has to notify the adapter after changing it. Tapping a row's button posts that
 * item to vm.useVoucher, and the fragment turns it into the activity result.
 */
package id.gits.feature_coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemCoupon

/** The coupon list; [usable] (opened from a payment screen) shows the button that picks one. */
class CouponAdapter(val vm: CouponViewModel, val usable: Boolean) : RecyclerView.Adapter<CouponAdapter.ItemCouponVH>() {

    /**
     * Reads the shared list directly, so every change to it must be followed by a notify call to
     * keep the RecyclerView in step.
     */
    override fun getItemCount(): Int = vm.listCoupon.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCouponVH =
        ItemCouponVH(LayoutInflater.from(parent.context).inflate(R.layout.item_list_coupon, parent, false))

    override fun onBindViewHolder(holder: ItemCouponVH, position: Int) {
        holder.bind(vm.listCoupon[position])
    }

    inner class ItemCouponVH(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ItemCoupon) {
            view.findViewById<ImageView>(R.id.imgv_banner_coupon).loadImage(item.banner)
            view.findViewById<TextView>(R.id.tv_title_coupon).text = item.couponTitle
            view.findViewById<TextView>(R.id.tv_expiration).text = item.expiration
            with(view.findViewById<Button>(R.id.btn_coupon)) {
                // Only the visibility depends on usable; the click listener below is attached in
                // both cases.
                visibility = if (usable) View.VISIBLE else View.GONE
                // The label follows item.isVoucher: voucher items get the use-voucher text and all
                // others the use-coupon text.
                text = context.getString(if (item.isVoucher) R.string.use_voucher else R.string.use_coupon)
                setOnClickListener { vm.useVoucher.value = item }
            }
        }
    }
}
