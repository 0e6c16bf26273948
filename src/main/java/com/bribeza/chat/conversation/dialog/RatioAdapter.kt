/*
 * Lists aspect ratios as selectable rows, matching and labelling each one by its radio string. One
 * row is always treated as selected: selectedPosition starts at 0 and falls back to 0 when
 * setSelectedItem finds no match. A click moves the selection, refreshes the old and new rows, and
 * then reports the item to the listener. Binding tints the selected row's icon white and chooses
 * the icon drawable from the ratio string.
 */
package com.bribeza.chat.conversation.dialog

import com.bribeza.chat.databinding.ItemRatioBinding
import com.fruit.vertex.vpn.R
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.chat.data.response.RatioItem

internal class RatioAdapter : RecyclerView.Adapter<RatioAdapter.ViewHolder>() {

    private val items = mutableListOf<RatioItem>()
    private var onItemClickListener: ((item: RatioItem) -> Unit)? = null
    /**
     * Adapter position of the highlighted ratio; it points at the first row even before any data
     * is set.
     */
    private var selectedPosition = 0

    fun setData(newItems: List<RatioItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setSelectedItem(item: RatioItem) {
        // Matches on radio text, so when two items share a ratio string, the first one wins.
        val newPosition = items.indexOfFirst {
            it.radio == item.radio
        }
        selectedPosition = if (newPosition != -1) newPosition else 0
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((item: RatioItem) -> Unit)?) {
        this.onItemClickListener = listener
    }

    private fun onItemClicked(position: Int, item: RatioItem) {
        // Clicking the ratio that is already selected skips the refresh but still calls the
        // listener.
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both rows need rebinding: the old one loses its selected state and white tint, and
            // the new one gains them.
            notifyItemChanged(oldPosition, -1)
            notifyItemChanged(selectedPosition, -1)
        }
        onItemClickListener?.invoke(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRatioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            val newSelected = position == selectedPosition
            root.isSelected = newSelected
            name.isSelected = newSelected

            root.setOnClickListener {
                onItemClicked(position, item)
            }
            name.text = item.radio
            if (newSelected){
                icon.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }else{
                icon.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.color_677179))
            }
            // Unrecognised ratio strings, such as "1:1" or "4:3", fall through to the 1:1 icon.
            when(item.radio){
                "16:9" -> icon.setImageResource(R.drawable.qr_ic_size_16x9)
                "9:16" -> icon.setImageResource(R.drawable.qr_ic_size_9x16)
                "2:3" -> icon.setImageResource(R.drawable.qr_ic_size_2x3)
                "3:2" -> icon.setImageResource(R.drawable.qr_ic_size_3x2)
                else -> icon.setImageResource(R.drawable.qr_ic_size_1x1)
            }
        }

    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: ItemRatioBinding) : RecyclerView.ViewHolder(binding.root)
}
