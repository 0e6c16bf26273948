/*
 * Runs a one-off dialog whose only state is the view binding and the result callback. show() sets
 * the callback before the fragment is added, and onCreateView fills the binding. onViewCreated
 * then reads the current remaining count and wires the two buttons.
 */
package com.bribeza.chat.conversation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bribeza.base.widget.BaseDialogFragment
import com.bribeza.chat.conversation.ChatTimesManager
import com.bribeza.chat.databinding.DialogChatTimesRemindBinding
import com.fruit.vertex.vpn.R

/**
 * Tells a user who is not VIP that few chats are left today and offers more: taking the offer
 * adds ChatTimesManager.REWARD_TIMES chats and calls back with that number (the caller then shows
 * its ad); "later" only closes.
 */
class ChatTimesGetRemindDialogFragment : BaseDialogFragment() {

    private lateinit var binding: DialogChatTimesRemindBinding
    /**
     * Set only by show(), so a copy of the dialog rebuilt from saved state has no callback, and
     * taking the offer there only adds chats.
     */
    private var onResult: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ChatBottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogChatTimesRemindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A negative remaining count is shown as zero, for example -2 shows as 0.
        binding.message.text = getString(
            R.string.chat_times_remind,
            ChatTimesManager.remainTimes().coerceAtLeast(0),
            ChatTimesManager.REWARD_TIMES
        )
        binding.getTimes.setOnClickListener {
            // Chats are added before the callback runs, so the caller already sees the new count;
            // the callback gets REWARD_TIMES, not the new total.
            ChatTimesManager.addTimes(ChatTimesManager.REWARD_TIMES)
            dismissAllowingStateLoss()
            onResult?.invoke(ChatTimesManager.REWARD_TIMES)
        }
        binding.later.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "ChatTimesGetRemindDialog"

        fun show(manager: FragmentManager, onResult: (Int) -> Unit) {
            // A dialog already added under TAG stops a second one from showing, and this call's
            // callback is dropped.
            if (manager.findFragmentByTag(TAG) != null) return
            ChatTimesGetRemindDialogFragment().apply { this.onResult = onResult }.show(manager, TAG)
        }
    }
}
