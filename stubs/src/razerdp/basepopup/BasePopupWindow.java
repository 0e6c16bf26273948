// Stand-in for the BasePopup library (razerdp.basepopup), which is not served here: a small working popup base over
// android.widget.PopupWindow. The popup covers the activity's window with a background colour and shows the content
// view centred; back and taps outside the content dismiss it unless turned off. It is dismissed with its owner.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class BasePopupWindow {
    private final Context context;
    private final Fragment fragment;
    private final FrameLayout root;
    private PopupWindow window;
    private boolean pendingShow;
    private boolean backPressEnable = true;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable = false;
    private int backgroundColor = Color.parseColor("#8f000000");

    public BasePopupWindow(@NonNull Context context) {
        this(context, null);
    }

    public BasePopupWindow(@NonNull Fragment fragment) {
        this(fragment.requireContext(), fragment);
    }

    private BasePopupWindow(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (outSideDismiss) {
                dismiss();
            }
        });
        LifecycleOwner owner = fragment != null ? fragment : (activity() instanceof LifecycleOwner ? (LifecycleOwner) activity() : null);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dismiss();
                }
            });
        }
    }

    public Context getContext() {
        return context;
    }

    /** Inflates the layout as the popup's content. */
    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(context).inflate(layoutResId, root, false));
    }

    public void setContentView(@NonNull View view) {
        root.removeAllViews();
        // taps on the content do not reach the background, which dismisses
        view.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ViewGroup.LayoutParams given = view.getLayoutParams();
        if (given != null) {
            lp.width = given.width;
            lp.height = given.height;
        }
        root.addView(view, lp);
    }

    /** Whether back dismisses the popup. */
    public BasePopupWindow setBackPressEnable(boolean enable) {
        backPressEnable = enable;
        if (window != null) {
            window.setFocusable(enable);
            window.update();
        }
        return this;
    }

    /** The colour (ARGB) drawn behind the content. */
    public BasePopupWindow setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Whether touches outside the popup reach what lies below. */
    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        outSideTouchable = touchable;
        if (window != null) {
            window.setOutsideTouchable(touchable);
            window.update();
        }
        return this;
    }

    /** Whether a tap outside the content dismisses the popup. */
    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        outSideDismiss = dismiss;
        return this;
    }

    /** Shows the popup over the owner's window (a dialog fragment's own window), once that window is attached. */
    public void showPopupWindow() {
        Activity activity = activity();
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (fragment instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                decor = dialog.getWindow().getDecorView();
            }
        }
        if (decor.getWindowToken() == null) {
            pendingShow = true;
            decor.post(() -> {
                if (pendingShow) {
                    pendingShow = false;
                    showPopupWindow();
                }
            });
            return;
        }
        root.setBackground(new ColorDrawable(backgroundColor));
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                backPressEnable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(outSideTouchable);
        window.showAtLocation(decor, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        pendingShow = false;
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
            window = null;
        }
    }

    private Activity activity() {
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity();
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
