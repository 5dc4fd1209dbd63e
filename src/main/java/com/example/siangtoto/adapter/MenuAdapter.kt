/*
 * Renders drawer rows in a RecyclerView, where an item with a subMenu is a group that opens and
 * closes. visibleItems is the flat list actually shown. Opening a group splices its children in
 * right after it, and closing removes the same number of rows. expandedGroups records which group
 * ids are open so the arrow can be drawn. A tap first toggles the row if it is a group, then
 * always passes the item to onItemClick.
 */
package com.example.siangtoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.siangtoto.R
import com.example.siangtoto.model.MenuItem

class MenuAdapter(
    items: List<MenuItem>,
    private val onItemClick: (MenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Baris yang tampil: sub-menu grup yang terbuka disisipkan tepat di bawahnya
    private val visibleItems = items.toMutableList()
    /**
     * Keyed by MenuItem.id, so group ids must be unique, or one group's toggle would treat
     * another's state as its own.
     */
    private val expandedGroups = mutableSetOf<Int>()

    override fun getItemCount() = visibleItems.size

    // Tipe tampilan adalah layout baris itu sendiri
    override fun getItemViewType(position: Int): Int {
        val item = visibleItems[position]
        return when {
            // subMenu is checked before isHeader, so an item that is both is drawn as a group.
            item.subMenu != null -> R.layout.item_menu_group
            item.isHeader -> R.layout.nav_header
            else -> R.layout.item_menu
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is itself a layout resource id, so it is inflated directly; the anonymous
        // holder caches nothing, so binding looks views up every time.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = visibleItems[position]
        val view = holder.itemView
        // Header rows bind no data here; they only receive the click listener below.
        when (holder.itemViewType) {
            R.layout.item_menu -> {
                view.findViewById<ImageView>(R.id.item_icon_image_view).setImageResource(item.icon)
                view.findViewById<TextView>(R.id.item_title_text_view).text = item.title
            }
            R.layout.item_menu_group -> {
                view.findViewById<ImageView>(R.id.group_icon_image_view).setImageResource(item.icon)
                view.findViewById<TextView>(R.id.group_title_text_view).text = item.title
                view.findViewById<View>(R.id.group_arrow_image_view).rotation = if (item.id in expandedGroups) 180f else 0f
            }
        }
        view.setOnClickListener {
            // bindingAdapterPosition is read at tap time rather than captured at bind time,
            // because rows inserted or removed above may have shifted this row since it was bound.
            item.subMenu?.let { toggleGroup(item, it, holder.bindingAdapterPosition) }
            onItemClick(item)
        }
    }

    // Membuka sub-menu grup di bawahnya, atau menyembunyikannya lagi
    private fun toggleGroup(group: MenuItem, subMenu: List<MenuItem>, position: Int) {
        if (expandedGroups.remove(group.id)) {
            // Each removeAt shifts the next child up, so removing index position+1 subMenu.size
            // times clears the block; e.g. a group at 4 with 4 children clears rows 5 to 8.
            repeat(subMenu.size) { visibleItems.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, subMenu.size)
        } else {
            expandedGroups.add(group.id)
            visibleItems.addAll(position + 1, subMenu)
            notifyItemRangeInserted(position + 1, subMenu.size)
        }
        // Rebinds the group row so its arrow rotation follows the new open or closed state.
        notifyItemChanged(position)
    }
}
