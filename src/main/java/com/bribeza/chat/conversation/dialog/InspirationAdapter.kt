/*
 * Lists inspirations after a fixed leading row labelled "Inspiration" that clears the selection.
 * Adapter positions run one ahead of indexes into items, while selectedPosition holds an item
 * index. Clicks update the selection, refresh only the affected rows and then call the matching
 * listener. setData and setSelectedItem rebind every row.
 */
package com.bribeza.chat.conversation.dialog

import com.bribeza.chat.databinding.ItemInspirationBinding
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bribeza.chat.data.response.AiArtInspiration

internal class InspirationAdapter : RecyclerView.Adapter<InspirationAdapter.ViewHolder>() {
    private val items = mutableListOf<AiArtInspiration>()
    private var onItemClickListener: ((item: AiArtInspiration) -> Unit)? = null
    private var onClearClickListener: (() -> Unit)? = null
    /**
     * Item index, not adapter position; -1 means no item is selected.
     */
    private var selectedPosition = -1

    /**
     * Leaves selectedPosition unchanged, so the same index stays highlighted in the new list.
     */
    fun setData(data: List<AiArtInspiration>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((position: AiArtInspiration) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnClearClickListener(listener: (() -> Unit)?) {
        onClearClickListener = listener
    }

    fun setSelectedItem(item: AiArtInspiration) {
        // Matches by id; an id absent from items leaves nothing selected.
        val newPosition = items.indexOfFirst { it.id == item.id }
        selectedPosition = if (newPosition != -1) newPosition else -1
        notifyDataSetChanged()
    }

    private fun onItemClicked(position: Int, item: AiArtInspiration) {
        // Re-clicking the selected item skips the refresh but still reports the click.
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition + 1, -1)
            }
            // Item index 2 is drawn at adapter row 3. The -1 payload is not read by the
            // two-argument bind, so the row is rebound in full.
            notifyItemChanged(selectedPosition + 1, -1)
        }
        onItemClickListener?.invoke(item)
    }

    private fun onClearClicked() {
        val oldPosition = selectedPosition
        selectedPosition = -1
        if (oldPosition != -1) {
            // adapter positions are shifted by the leading "Inspiration" row
            notifyItemChanged(oldPosition + 1, -1)
        }
        onClearClickListener?.invoke()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row 0 is never shown as selected, and it gets a smaller start margin plus the visible
        // icon.
        if (position == 0) {
            // first item clear
            holder.binding.name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = SizeUtils.dp2px(4f)
            }
            holder.binding.name.text = "Inspiration"
            holder.binding.icon.visibility = View.VISIBLE
            holder.binding.root.setSelected(false)
            holder.binding.root.setOnClickListener {
                onClearClicked()
            }
        } else {
            // case for items position in items
            val realPosition = position - 1
            // Adapter row 1 maps to items[0]; the click handler keeps this index and item from
            // bind time.
            val item = items[realPosition]
            holder.binding.name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = SizeUtils.dp2px(12f)
            }
            holder.binding.root.setSelected(selectedPosition == realPosition)
            holder.binding.name.text = item.name
            holder.binding.icon.visibility = View.GONE
            holder.binding.root.setOnClickListener {
                onItemClicked(realPosition, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemInspirationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    /**
     * The extra row is the clear entry, so an empty list still shows one row.
     */
    override fun getItemCount() = items.size + 1

    class ViewHolder(
        val binding: ItemInspirationBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
