package com.drabeto.vpn.common.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribeza.base.widget.BaseDialogFragment;

/**
 * Base of dialogs that build their own content: the subclass gives the view (createContentView)
 * and then sets it up (initViews), looking its children up with $(id). The dialog has no title
 * and a transparent window, so the content's own background shows.
 */
public abstract class AbstractCustomDialogFragment extends BaseDialogFragment {

    private View contentView;

    /** The dialog's content. */
    public abstract View createContentView();

    /** Sets up the content; $(id) works from here on. */
    public abstract void initViews();

    /** The content's child with this id, or null. */
    @Nullable
    public View $(@IdRes int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = createContentView();
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
        return dialog;
    }
}
