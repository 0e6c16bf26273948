/*
 * Binds a fixed list of ChatUserInfo entries to ItemChatRoleUserBinding rows and reports taps as
 * adapter positions through onItemClick, so the owner looks the chat up in its own list.
 */
package com.bribeza.chat.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.chat.databinding.ItemChatRoleUserBinding
import com.bribeza.chat.model.ChatUserInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Rows of ChatRoleListDialog: each of the user's chats with its avatar, name, last message and
 * unread count. A tap reports the row's position.
 */
class ChatRoleListAdapter(
    private val users: List<ChatUserInfo>,
    private val onItemClick: (Int) -> Unit,
) : RecyclerView.Adapter<ChatRoleListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemChatRoleUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        holder.binding.apply {
            Glide.with(avatar).load(user.roleInfo?.roleIcon).apply(RequestOptions.circleCropTransform()).into(avatar)
            name.text = user.roleInfo?.roleName ?: ""
            lastMessage.text = user.lastMessage
            // Zero or fewer unread messages hide the badge, while the text is set either way; for
            // example 0 gives GONE, and 3 shows "3".
            unreadCount.visibility = if (user.unreadCount > 0) View.VISIBLE else View.GONE
            unreadCount.text = user.unreadCount.toString()
            root.setOnClickListener {
                // The position is read when the tap happens, not captured at bind time, because
                // rows can move after binding; NO_POSITION, for a row being removed, sends no
                // click.
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) onItemClick(current)
            }
        }
    }

    override fun getItemCount(): Int = users.size

    class ViewHolder(val binding: ItemChatRoleUserBinding) : RecyclerView.ViewHolder(binding.root)
}
