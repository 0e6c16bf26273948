/*
 * A bottom-styled confirmation dialog: cancel only dismisses, and quit dismisses and then runs the
 * onQuit lambda passed to show. The lambda is kept in a field, not in the arguments, so a dialog
 * the system recreates has no action, and quit then only closes it.
 */
package com.bribeza.chat.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bribeza.base.widget.BaseDialogFragment
import com.bribeza.chat.databinding.DialogQuitChatBinding
import com.fruit.vertex.vpn.R

/** Asks before the chat screen closes; leaving runs the quit action. */
class QuitChatDialog : BaseDialogFragment() {

    private lateinit var binding: DialogQuitChatBinding
    private var onQuit: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ChatBottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogQuitChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.quit.setOnClickListener {
            dismissAllowingStateLoss()
            // The call is null-safe because onQuit is set only through show.
            onQuit?.invoke()
        }
    }

    companion object {
        private const val TAG = "QuitChatDialog"

        /** Shows the question unless it is already shown. */
        fun show(manager: FragmentManager, onQuit: () -> Unit) {
            // The tag lookup keeps a quick second tap from stacking two dialogs; the dialog
            // already shown keeps its own onQuit.
            if (manager.findFragmentByTag(TAG) != null) return
            QuitChatDialog().apply { this.onQuit = onQuit }.show(manager, TAG)
        }
    }
}
