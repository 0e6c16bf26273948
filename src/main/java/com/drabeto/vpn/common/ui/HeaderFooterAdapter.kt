/*
 * Shows a list in a RecyclerView, with an optional header row at position 0 and an optional footer
 * row at the end, each inflated from its own layout id. dataIndex turns adapter positions into
 * list indices, and bind, type, count and diff logic all rely on it. Subclasses bind body rows
 * through bindItem and createBinding. A subclass that also implements ItemDelegate supplies extra
 * view types, layouts, bindings and bind calls for every row that is neither header nor footer.
 * updateData diffs the old list against the new one, sends shifted notifications, and only then
 * swaps the list.
 */
package com.drabeto.vpn.common.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drabeto.vpn.core.adapter.diff.ListDiffCallback

/**
 * bodyId is required. headId and tailId default to -1, which leaves that row out whatever showHead
 * and showTail say.
 */
abstract class HeaderFooterAdapter<T>(
    data: List<T> = listOf(),
    bodyId: Int,
    headId: Int = -1,
    tailId: Int = -1
) : RecyclerView.Adapter<HeaderFooterAdapter<T>.ItemViewHolder>() {

    companion object {
        /**
         * An ItemDelegate's itemType should return values other than these three, or its rows are
         * inflated and bound as header, body or footer.
         */
        private const val TYPE_HEAD = 10000
        private const val TYPE_BODY = 10001
        private const val TYPE_TAIL = 10002
    }

    private var items: List<T> = data
    private val bodyLayoutId: Int = bodyId
    private val headLayoutId: Int = headId
    private val tailLayoutId: Int = tailId

    /**
     * These are private and nothing in this class assigns them, so they stay true and a header or
     * footer shows whenever its layout id is set.
     */
    private var showHead: Boolean = true
    private var showTail: Boolean = true

    // Maps an adapter position to an index in items, skipping the header row
    private fun dataIndex(adapterPosition: Int): Int {
        val headOffset = if (headLayoutId != -1 && showHead) 1 else 0
        // Example: with a header, adapter position 3 reads items[2]; without one, it reads
        // items[3].
        return adapterPosition - headOffset
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEAD -> bindHead(holder, position)
            TYPE_TAIL -> bindTail(holder, position)
            TYPE_BODY -> bindItem(holder, position, dataIndex(position), items[dataIndex(position)])
            else -> {
                // Types other than the three constants can only come from a delegate's itemType,
                // and the delegate's bind receives that type back.
                if (this is ItemDelegate<*>) {
                    (this as ItemDelegate<T>).bind(
                        holder,
                        position,
                        dataIndex(position),
                        items[dataIndex(position)],
                        getItemViewType(position)
                    )
                } else {
                    bindItem(holder, position, dataIndex(position), items[dataIndex(position)])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(headLayoutId, parent, false)
                ItemViewHolder(view)
            }

            TYPE_TAIL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(tailLayoutId, parent, false)
                ItemViewHolder(view)
            }

            TYPE_BODY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(bodyLayoutId, parent, false)
                // If createBinding returns a binding, the holder wraps it and binding() is
                // non-null; otherwise the holder keeps the bare view and binding() returns null.
                if (createBinding(view) != null) {
                    ItemViewHolder(createBinding(view)!!)
                } else {
                    ItemViewHolder(view)
                }
            }

            else -> {
                if (this is ItemDelegate<*>) {
                    // Delegate types inflate the delegate's own layoutId(viewType); a subclass
                    // without a delegate falls back to the body layout.
                    val layoutId = layoutId(viewType)
                    val view = LayoutInflater.from(parent.context)
                        .inflate(layoutId, parent, false)
                    if (createBinding(view, viewType) != null) ItemViewHolder(createBinding(view, viewType)!!) else ItemViewHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(bodyLayoutId, parent, false)
                    if (createBinding(view) != null) {
                        return ItemViewHolder(createBinding(view)!!)
                    }
                    ItemViewHolder(view)
                }
            }
        }
    }

    fun updateData(data: List<T>) {
        // The diff compares the current items with the new list; items is replaced only after the
        // updates are dispatched, at adapter positions (data indices past a shown head row).
        val diffCallback = ListDiffCallback(items, data)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // headOffset is 1 when a header shows, else 0. Example: inserting at list index 0 under a
        // header calls notifyItemRangeInserted(1, count).
        val headOffset = -dataIndex(0)
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + headOffset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + headOffset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + headOffset, toPosition + headOffset)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + headOffset, count, payload)
        })
        items = data
    }

    override fun getItemCount(): Int {
        // Example: 5 items with both header and footer give a count of 7.
        var count = items.size
        if (headLayoutId != -1 && showHead) {
            count += 1
        }
        if (tailLayoutId != -1 && showTail) {
            count += 1
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && headLayoutId != -1 && showHead -> TYPE_HEAD
            // Example: with 5 items and both rows, position 6 is the footer and positions 1 to 5
            // show items[0] to items[4].
            position == itemCount - 1 && tailLayoutId != -1 && showTail -> TYPE_TAIL
            this is ItemDelegate<*> -> {
                val i = dataIndex(position)
                // The delegate picks each body row's view type from its adapter position and item.
                val itemType = (this as ItemDelegate<T>).itemType(position, items[i])
                itemType
            }

            else -> TYPE_BODY
        }
    }

    open fun bindHead(holder: ItemViewHolder, position: Int) {}

    abstract fun bindItem(holder: ItemViewHolder, position: Int, dataIndex: Int, item: T)

    open fun bindTail(holder: ItemViewHolder, position: Int) {}

    abstract fun createBinding(itemView: View): ViewBinding?

    interface ItemDelegate<T> {
        // Only used when the adapter subclass itself implements this interface; its rows never
        // reach bindItem unless itemType returns TYPE_BODY.
        fun bind(holder: HeaderFooterAdapter<T>.ItemViewHolder, adapterPos: Int, dataIndex: Int, data: T, viewType: Int)

        fun layoutId(viewType: Int): Int

        fun itemType(adapterPos: Int, data: T): Int

        fun createBinding(itemView: View, viewType: Int): ViewBinding?
    }

    /**
     * This is an inner class, so it carries the adapter's T, which lets ItemDelegate.bind accept
     * it.
     */
    inner class ItemViewHolder : RecyclerView.ViewHolder {
        private var viewBinding: ViewBinding? = null

        constructor(itemView: View) : super(itemView)

        constructor(viewBinding: ViewBinding) : super(viewBinding.root) {
            this.viewBinding = viewBinding
        }

        fun binding() = viewBinding
    }
}
