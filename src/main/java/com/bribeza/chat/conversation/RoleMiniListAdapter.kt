/*
 * Binds each ChatUserInfo to a small avatar from its role icon and an unread badge, and passes the
 * tapped user itself, not its position, to the listener set with setOnItemClick.
 */
package com.bribeza.chat.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.chat.databinding.ItemRoleMiniBinding
import com.bribeza.chat.model.ChatUserInfo
import com.bumptech.glide.Glide

/**
 * Small avatars of the user's chats with their unread counts. It shows the list it is given as
 * that list changes (the owner calls notifyDataSetChanged).
 */
class RoleMiniListAdapter(private val users: List<ChatUserInfo>) :
    RecyclerView.Adapter<RoleMiniListAdapter.ViewHolder>() {

    /**
     * This is a no-op until setOnItemClick is called, so early taps do nothing.
     */
    private var onItemClick: (ChatUserInfo) -> Unit = {}

    fun setOnItemClick(listener: (ChatUserInfo) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRoleMiniBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        Glide.with(holder.binding.avatar).load(user.roleInfo?.roleIcon).into(holder.binding.avatar)
        // Zero or fewer unread messages hide the badge, while the text is still set; for example 5
        // shows "5".
        holder.binding.unreadCount.visibility = if (user.unreadCount > 0) View.VISIBLE else View.GONE
        holder.binding.unreadCount.text = user.unreadCount.toString()
        // The user is captured at bind time, so after changing the shared list the owner has to
        // rebind through notifyDataSetChanged, or a tap reports the old entry.
        holder.binding.root.setOnClickListener { onItemClick(user) }
    }

    override fun getItemCount(): Int = users.size

    class ViewHolder(val binding: ItemRoleMiniBinding) : RecyclerView.ViewHolder(binding.root)
}
