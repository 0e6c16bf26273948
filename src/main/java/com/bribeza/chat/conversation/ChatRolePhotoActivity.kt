/*
 * Shows the photo from the intent at once, then loads the role's album on lifecycleScope through
 * ChatRepository.addPagePhoto, which takes the opened photo and returns the list for the strip
 * below. The strip's adapter reads the album field directly, so the coroutine refills that list in
 * place and then notifies the adapter. A tap on a strip photo reloads the large view through
 * showPhoto.
 */
package com.bribeza.chat.conversation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.chat.base.CommonActivity
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.databinding.ActivityChatRolePhotoBinding
import com.bribeza.chat.databinding.ItemRolePhotoBinding
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * A photo a role sent, full screen, above the role's album: every photo of the role the user has
 * opened (kept in chat_database). A tap on an album photo shows it.
 */
class ChatRolePhotoActivity : CommonActivity() {

    private lateinit var binding: ActivityChatRolePhotoBinding
    /**
     * This backs albumAdapter and is changed only inside the lifecycleScope coroutine below, which
     * runs on the main thread.
     */
    private val album = mutableListOf<String>()

    private val albumAdapter = object : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PhotoHolder(ItemRolePhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val url = album[position]
            Glide.with(holder.binding.root).load(url).into(holder.binding.root)
            // Each bind sets a fresh listener with this row's url, so a recycled holder never
            // opens the photo it showed before.
            holder.binding.root.setOnClickListener { showPhoto(url) }
        }

        override fun getItemCount() = album.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatRolePhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras become empty strings, and a blank url skips the album load below.
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        val roleId = intent.getStringExtra(EXTRA_ROLE_ID).orEmpty()
        binding.back.setOnClickListener { finish() }
        binding.album.adapter = albumAdapter
        showPhoto(url)
        lifecycleScope.launch {
            // Any failure of the repository call gives an empty album, which hides the strip
            // instead of ending the coroutine with an exception.
            val photos = runCatching {
                if (url.isBlank()) emptyList() else ChatRepository.getInstance().addPagePhoto(roleId, url)
            }.getOrDefault(emptyList())
            album.clear()
            album.addAll(photos)
            albumAdapter.notifyDataSetChanged()
            // The strip and its title show only with two or more photos; for example 1 gives GONE,
            // and 2 gives VISIBLE.
            val visibility = if (album.size > 1) View.VISIBLE else View.GONE
            binding.album.visibility = visibility
            binding.albumTitle.visibility = visibility
        }
    }

    private fun showPhoto(url: String) {
        Glide.with(this).load(url).into(binding.photo)
    }

    class PhotoHolder(val binding: ItemRolePhotoBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_ROLE_ID = "role_id"
        private const val EXTRA_FROM = "from"

        /** Opens [url], a photo of the role [roleId]; [from] names where it was opened from. */
        fun start(context: Context, url: String, roleId: String, from: String) {
            val intent = Intent(context, ChatRolePhotoActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_ROLE_ID, roleId)
                putExtra(EXTRA_FROM, from)
                // A context that is not an activity, such as the application context, needs
                // NEW_TASK, or startActivity throws.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
