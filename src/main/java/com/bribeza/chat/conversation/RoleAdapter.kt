/*
 * Shows role cards from a list held by an AsyncListDiffer, presented three times over so every
 * position wraps back onto a role by modulo. Full binds load the portrait, name and tags and wire
 * clicks. The selected index and entrance flag are shared state read at bind time. Their setters
 * redraw every row with a payload, so only the entrance mask changes.
 */
package com.bribeza.chat.conversation

import com.bribeza.chat.databinding.ItemRoleBinding
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bribeza.chat.data.response.RoleItem

class RoleAdapter : RecyclerView.Adapter<RoleAdapter.ViewHolder>() {
    /**
     * Rows are the same role when roleId matches; a row redraws only when equals reports a
     * difference.
     */
    class DiffCallback : DiffUtil.ItemCallback<RoleItem>() {
        override fun areItemsTheSame(oldItem: RoleItem, newItem: RoleItem): Boolean {
            return oldItem.roleId == newItem.roleId
        }

        override fun areContentsTheSame(oldItem: RoleItem, newItem: RoleItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Holds the current list and posts diff results to this adapter, so submitted lists are
     * compared off the main thread.
     */
    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(DiffCallback()).build()
    )

    private var itemClickListener: ((RoleItem) -> Unit)? = null

    /**
     * Always stored as an index into the underlying list, not as an adapter position.
     */
    private var selectedIndex = 0

    private var entranceShown = true

    /**
     * Maps a looped position onto the list; with 4 roles, position 9 gives 9 % 4 = 1.
     */
    private fun getRoleItem(position: Int): RoleItem {
        return differ.currentList[position % differ.currentList.size]
    }

    private fun bindItem(binding: ItemRoleBinding, item: RoleItem) {
        val activity = binding.root.context
        // Glide rejects loads for a destroyed Activity, so binding stops before any view work.
        if (activity is Activity && activity.isDestroyed) {
            return
        }
        // The controller is attached but hidden, so playback shows no on-screen controls.
        MediaController(binding.root.context).apply {
            binding.videoView.setMediaController(this)
            this@apply.setMediaPlayer(binding.videoView)
            this@apply.visibility = View.GONE
        }
        if (item.roleVideo.isNullOrBlank()) {
            binding.videoView.setVideoURI(null)
        }

        Glide.with(binding.root)
            .load(item.roleImage)
            .into(binding.dailyRolePortraitImageView)
        binding.name.text = item.roleName
        try {
            // At most the first two tags are shown, joined by a comma.
            if (item.roleTags.isNotEmpty()) {
                if (item.roleTags.size > 1) {
                    val tabs = item.roleTags[0] + "," + item.roleTags[1]
                    binding.tags.text = tabs
                } else {
                    binding.tags.text = item.roleTags[0]
                }

            } else {
                binding.tags.text = "Cute,Sweet"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        binding.root.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRoleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The callback runs only after the differ has committed the list, and reports 0 for a null
     * list.
     */
    fun submitRoles(list: List<RoleItem>?, callback: (newSize: Int) -> Unit) {
        differ.submitList(list) {
            callback(list?.size ?: 0)
        }
    }

    /**
     * Any payload updates only the entrance mask, skipping the image load and the rebinding of the
     * click listener.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // The mask is hidden for every copy of the selected role, and only once the entrance
            // is no longer shown.
            if (position % differ.currentList.size == selectedIndex && !entranceShown) {
                holder.binding.entranceMask.visibility = View.GONE
            } else {
                holder.binding.entranceMask.visibility = View.VISIBLE
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder.binding, getRoleItem(position))
        if (position %  differ.currentList.size == selectedIndex && !entranceShown) {
            holder.binding.entranceMask.visibility = View.GONE
        } else {
            holder.binding.entranceMask.visibility = View.VISIBLE
        }
    }

    fun setItemClickListener(listener: (RoleItem) -> Unit) {
        this.itemClickListener = listener
    }

    fun setSelectedIndex(index: Int) {
        // Wraps a looped position back into list range; with 4 roles, index 6 becomes 2.
        this.selectedIndex = index % differ.currentList.size
        // The payload makes rows take the mask-only path in the payload overload.
        notifyItemRangeChanged(0, itemCount, -1)
    }

    fun roleList(): List<RoleItem> {
        return differ.currentList
    }

    fun setEntranceShown(shown: Boolean) {
        this.entranceShown = shown
        notifyItemRangeChanged(0, itemCount, -1)
    }

    // The list is repeated three times so it can be scrolled as a loop.
    override fun getItemCount(): Int {
        return differ.currentList.size * 3
    }

    class ViewHolder(
        val binding: ItemRoleBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
