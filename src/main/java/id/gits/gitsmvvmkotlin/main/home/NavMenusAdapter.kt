/*
 * Drives the navigation menu grid, and can also run as a placeholder. With isDummy it shows five
 * grey cells with no clicks and ignores mData. Otherwise each cell shows a menu's icon and name,
 * and a tap writes that menu's path into the view model's itemNavMenuClicked, where observers of
 * the view model handle it.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_nav_menus.view.*

class NavMenusAdapter(val isDummy: Boolean, val vm: HomeViewModel,
    val mData: ArrayList<HomeMenu>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun replaceData(newData: List<HomeMenu>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The dummy count stays at 5 whatever mData holds.
        return if (isDummy) 5 else mData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemNavMenu
        val obj = if (isDummy) HomeMenu() else mData[position]
        holder.bind(obj, position, isDummy)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_nav_menus, parent, false)
        val listener = object : NavMenusListener {
            override fun onItemClick(pos: Int) {
                // Only cells bound outside dummy mode set a click listener, so this runs only when
                // mData backs the positions.
                vm.itemNavMenuClicked.value = mData[pos].path
            }
        }
        return ItemNavMenu(view, listener)
    }

    interface NavMenusListener {
        fun onItemClick(pos: Int)
    }

    class ItemNavMenu(ItemView: View, val listener: NavMenusListener) : RecyclerView.ViewHolder(ItemView) {
        fun bind(obj: HomeMenu, position: Int, isDummy: Boolean) {
            if (isDummy) {
                itemView.lin_parent.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colordddddd))
            } else {
                itemView.lin_parent.setOnClickListener { listener.onItemClick(position) }

                itemView.imgv_menu_icon.loadImage(obj.image)
                // Each space becomes a line break, so a two-word name shows on two lines.
                itemView.tv_menu_title.text = obj.name.replace(" ", "\n")
            }
        }
    }
}
