/*
 * Shows a centred modal telling the user that a word failed the sensitive check, with that word
 * coloured inside the message. The word comes from the arguments set in newInstance. onStart sizes
 * and clears the window, and onViewCreated builds the coloured text and wires the buttons. Confirm
 * tells SensitiveCheckManager's callback before closing, while close only dismisses.
 */
package com.bribeza.chat.conversation.dialog

import com.bribeza.chat.databinding.DialogSensitiveCheckFailureBinding
import com.fruit.vertex.vpn.R
import com.bribeza.chat.sensitive.SensitiveCheckManager

import com.bribeza.base.ext.setLightStatusBar

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bribeza.base.widget.BaseDialogFragment

class SensitiveCheckFailureDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(nsfwWord: String): SensitiveCheckFailureDialog {
            return SensitiveCheckFailureDialog().apply {
                arguments = bundleOf("nsfwWord" to nsfwWord)
            }
        }
    }

    private lateinit var binding: DialogSensitiveCheckFailureBinding
    /**
     * Lazy, so the argument is read on first use in onViewCreated; a missing argument becomes an
     * empty string.
     */
    private val nsfwWord by lazy { arguments?.getString("nsfwWord").orEmpty() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogSensitiveCheckFailureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLightStatusBar(false)
            // The status bar and window background are both made transparent, so only the layout's
            // own drawing shows around the content.
            window.statusBarColor = Color.TRANSPARENT
            val attrs = window.attributes
            attrs.gravity = Gravity.CENTER
            // Leaves 60dp of margin in total; for example, a 1080px-wide screen at density 3 gives
            // 1080 - 180 = 900px.
            attrs.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60f)
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The attributes are assigned back to the window so that the changed gravity, width
            // and height take effect.
            window.attributes = attrs
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = getString(R.string.sensitive_check_nsfw_words, nsfwWord)
        val messageSpan = SpannableString(message)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FFF14172"))
        // Only the first occurrence of the word is coloured. For the message "Blocked: bad" and
        // the word "bad", the span covers indices 9 to 12. If the formatted message does not
        // contain the word, the text is shown with no colour.
        message.indexOf(nsfwWord).takeIf { it != -1 }?.let { startIndex ->
            messageSpan.setSpan(
                colorSpan,
                startIndex,
                startIndex + nsfwWord.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        binding.message.text = messageSpan
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.confirm.setOnClickListener {
            // With no callback registered, confirm only closes the dialog; the callback is run
            // before the dismiss.
            SensitiveCheckManager.instance.callback?.onConfirm()
            dismissAllowingStateLoss()
        }
    }
}
