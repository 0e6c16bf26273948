package com.drabeto.vpn.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.bribeza.base.widget.BaseDialogFragment;
import com.fruit.vertex.vpn.R;

/**
 * Base of dialogs that cover the whole screen: no title, a transparent window filling the screen,
 * so the dialog's layout draws its own dimmed or solid background.
 */
public abstract class BaseFullScreenDialogFragment extends BaseDialogFragment {

    @Override
    public int getTheme() {
        return R.style.BaseFullScreenDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
