/*
 * Shows a full-screen list of chat roles that slides in from the right, behind which sits a
 * blurred and darkened copy of a background image. The newInstance factory stores the image
 * location in the arguments, and the background property reads it back lazily. Callers push roles
 * in with updateUsers and get the picked index through onItemClick. A pick dismisses the dialog
 * before the callback runs. The image is loaded and blurred in a coroutine, and if it fails the
 * list is still shown, just without that background.
 */
package com.bribeza.chat.conversation

import com.bribeza.chat.databinding.ChatRoleListBinding
import com.fruit.vertex.vpn.R
import app.sdk.ads.util.blurBitmap

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bribeza.chat.model.ChatUserInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatRoleListDialog : DialogFragment() {

    /**
     * If the argument is missing or was stored as null, this falls back to an empty string. The
     * image load in initView then gets that string.
     */
    private val background: String by lazy {
        arguments?.getString("background") ?: ""
    }
    private val users = arrayListOf<ChatUserInfo>()
    var onItemClick: (Int) -> Unit = {}

    private lateinit var binding: ChatRoleListBinding

    /**
     * The adapter holds the same users list that updateUsers changes in place. Because it is built
     * lazily, updateUsers can run before the view exists without losing data.
     */
    private val adapter by lazy {
        ChatRoleListAdapter(users) { index ->
            this.dismissAllowingStateLoss()
            onItemClick(index)
        }
    }

    /**
     * This replaces the contents of the list rather than the list itself, so the adapter's
     * reference stays valid. Afterwards it asks the adapter to redraw everything.
     */
    fun updateUsers(users: List<ChatUserInfo>) {
        this.users.clear()
        this.users.addAll(users)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChatRoleListBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The window is set up here because the dialog window exists by this point. These steps make
     * it fill the screen, anchor it right, use the slide animation style, and give it a
     * transparent backdrop so the layout's own background shows through.
     */
    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        if (win != null) {
            win.statusBarColor = Color.TRANSPARENT

            val layoutParams = win.attributes
            layoutParams.gravity = Gravity.RIGHT
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

            win.setWindowAnimations(R.style.animate_dialog_right)

            // Writing the changed attributes back to the window is what applies the new gravity
            // and size.
            win.attributes = layoutParams

            win.setGravity(Gravity.RIGHT)

            win.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        }

        dialog?.setOnDismissListener {
            onDialogDismissed(it)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun onDialogDismissed(dialog: DialogInterface) {

    }

    private fun initView() {
        // Blurred, darkened copy of the background image behind the list
        lifecycleScope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    Glide.with(this@ChatRoleListDialog).asBitmap().load(background).submit().get()
                }
                val srcBlurBitmap = blurBitmap(
                    requireContext(),
                    bitmap,
                    25f
                )
                val background: BitmapDrawable = BitmapDrawable(resources, srcBlurBitmap)

                // SRC_ATOP tints only the pixels the blurred image already has, which darkens the
                // image without covering any transparent areas.
                background.setColorFilter(
                    Color.parseColor("#B3000000"),
                    PorterDuff.Mode.SRC_ATOP
                )

                binding.root.background = background
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        binding.closeButton.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        binding.recyclerView.adapter = adapter
    }

    companion object {
        /**
         * The background goes into the arguments so the same location is available again if the
         * fragment is recreated.
         */
        fun newInstance(background: String?) = ChatRoleListDialog().apply {
            arguments = bundleOf(
                "background" to background
            )
        }
    }
}
