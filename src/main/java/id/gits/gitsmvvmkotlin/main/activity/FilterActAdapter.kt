/*
 * Shows the view model's filter list as selectable rows and moves the chosen mark between them.
 * Clicking a row calls the shared listener with that row's position. The listener swaps in copies
 * of the old and new entries with their chose flags flipped, redraws those two rows, stores the
 * new index in the view model, and fires refreshData. Each row's backgrounds and text colors
 * follow its chose flag. Its badge shows the notification count only when the count is above zero.
 */
package id.gits.gitsmvvmkotlin.main.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.data.model.FilterAct
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_act_filter.view.*

class FilterActAdapter(val vm:UserActivityViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // mData is the same list object as vm.filterList, so the listener's edits to vm.filterList are
    // what the rows render.
    var mData : ArrayList<FilterAct> = vm.filterList

    interface ItemFilterListener{
        fun onChoose(currChosen:Int)
    }

    val listener = object : ItemFilterListener{
        override fun onChoose(currChosen: Int) {
            // Choosing the row that is already chosen does nothing and fires no refresh. The old
            // index is unmarked first, because chosenFilterId is overwritten below.
            if (vm.chosenFilterId != currChosen){
                vm.filterList.apply {
                    vm.filterList[vm.chosenFilterId].also {
                        // Replacing the entry with a copy at the same index keeps the list's order
                        // and size; for example, index 2 becomes a copy of itself with chose
                        // false.
                        vm.filterList.removeAt(vm.chosenFilterId)
                        vm.filterList.add(vm.chosenFilterId, it.copy(chose = false))
                    }
                    vm.filterList[currChosen].also {
                        vm.filterList.removeAt(currChosen)
                        vm.filterList.add(currChosen, it.copy(chose = true))
                    }

                }
                // Only the two affected rows are rebound; the other rows keep their current look.
                notifyItemChanged(vm.chosenFilterId)
                notifyItemChanged(currChosen)
                vm.chosenFilterId = currChosen
                vm.refreshData.call()
            }
        }

    }

    class ItemUserActVH(val views: View,val listener: ItemFilterListener) : RecyclerView.ViewHolder(views) {

        fun bind(obj: FilterAct,pos:Int) {
            with(views) {
                // pos is captured at bind time, so a click reports the position this row was last
                // bound with.
                lin_container.setOnClickListener { listener.onChoose(pos) }
                tv_filter.text = obj.text
                lin_container
                    .setBackgroundResource(
                        if (obj.chose) R.drawable.filter_on_bg
                        else R.drawable.filter_off_bg
                    )
                tv_badge_counter
                    .setBackgroundResource(
                        if (obj.chose) R.drawable.bg_notif_filter
                        else R.drawable.bg_notif_filter_primary
                    )
                tv_filter
                    .setTextColor(
                        if (obj.chose) ContextCompat.getColor(context,R.color.ef_white)
                        else ContextCompat.getColor(context,R.color.grey80000000)
                    )
                tv_badge_counter
                    .setTextColor(
                        if (obj.chose) ContextCompat.getColor(context,R.color.colorPrimary)
                        else ContextCompat.getColor(context,R.color.ef_white)
                    )

                tv_badge_counter.text = obj.notifCounter.toString()
                tv_badge_counter.visibility =
                    if (obj.notifCounter > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with (holder as ItemUserActVH) {
            bind(mData[position],position)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemUserActVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_act_filter,parent,false),
            listener
        )
    }

}
