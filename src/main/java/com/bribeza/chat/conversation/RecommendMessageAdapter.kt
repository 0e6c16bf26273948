/*
 * Keeps its own copy of the reply texts: setData replaces them with the message's one list, and
 * clear empties them, each followed by a full refresh.
 */
package com.bribeza.chat.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.chat.data.response.SuggestMessage
import com.bribeza.chat.databinding.ItemRecommendMessageBinding

/** Quick replies above the input; a tap sends the reply. */
class RecommendMessageAdapter : RecyclerView.Adapter<RecommendMessageAdapter.ViewHolder>() {

    private val items = mutableListOf<String>()
    /**
     * This is a no-op until setOnItemClick is called, so taps before then are ignored.
     */
    private var onItemClick: (String) -> Unit = {}

    fun setData(message: SuggestMessage) {
        items.clear()
        items.addAll(message.one)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (String) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRecommendMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = items[position]
        holder.binding.root.text = text
        // The text is captured at each bind, so a recycled row sends the text it currently shows.
        holder.binding.root.setOnClickListener { onItemClick(text) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: ItemRecommendMessageBinding) : RecyclerView.ViewHolder(binding.root)
}
