package com.bribeza.chat.base

import android.view.ViewGroup
import com.bribeza.base.widget.BaseDialogFragment
import com.fruit.vertex.vpn.R

/** A dialog that covers the whole screen (the picture viewer). */
abstract class BaseFullScreenDialogFragment : BaseDialogFragment() {

    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
