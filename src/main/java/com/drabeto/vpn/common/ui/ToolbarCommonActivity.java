package com.drabeto.vpn.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.fruit.vertex.vpn.R;

/**
 * A CommonActivity with a toolbar above its content: a back button that closes the screen and
 * the screen's title (setTitle). Subclasses call setContentView with their own layout as usual;
 * it is placed under the toolbar.
 */
public abstract class ToolbarCommonActivity extends CommonActivity {

    private TextView titleView;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View frame = LayoutInflater.from(this).inflate(R.layout.activity_toolbar_common, null);
        ViewGroup content = frame.findViewById(R.id.fl_toolbar_common_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(frame);
        titleView = frame.findViewById(R.id.tv_toolbar_common_title);
        frame.findViewById(R.id.iv_toolbar_common_back).setOnClickListener(v -> onBackPressed());
        CharSequence title = getTitle();
        if (title != null) {
            titleView.setText(title);
        }
    }

    /** setTitle(int) and setTitle(CharSequence) end here: the toolbar shows the new title. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
