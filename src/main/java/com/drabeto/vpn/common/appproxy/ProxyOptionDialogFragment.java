/*
 * Bottom dialog with three actions on the app selection: cancel, import and export, the last two
 * through the clipboard. Import reads the clipboard text and hands it to
 * ProxyAppStore.loadSelectedApps. On either result it posts to the UI thread, forwards the result
 * to the host's callback, shows a toast and dismisses. Export builds the selection string with
 * ProxyAppStore.buildSelectionString and copies it right away. The callback set through
 * setCallback is how the host learns that it must reload.
 */
package com.drabeto.vpn.common.appproxy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fruit.vertex.vpn.R;
import com.bribeza.base.widget.BaseDialogFragment;

public class ProxyOptionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Fragment tag the host passes to show().
     */
    public static final String SHOW_DIALOG_TAG = "proxy_option_dialog_show_tag";
    private ProxyAppStore.LoadCallback callback;
    /**
     * Set on an import tap and cleared in both result callbacks, so extra taps during a load are
     * ignored.
     */
    private boolean isImporting;

    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureWindow();
        bindClickListeners(getView());
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.rl_proxy_option_cancel).setOnClickListener(this);
        view.findViewById(R.id.rl_proxy_option_import).setOnClickListener(this);
        view.findViewById(R.id.rl_proxy_option_output).setOnClickListener(this);
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Proxy Config", text));
    }

    /**
     * Returns the first clip item's text, or an empty string when there is no clipboard service,
     * no clip, no items or no text.
     */
    private String readClipboardText() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            String text = String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }

        return "";
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, with the height fitted to the
            // content and the dialog anchored to the bottom edge.
            lp.width = -1;
            lp.height = -2;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_proxy_option_cancel) {
            dismiss();
        } else if (viewId == R.id.rl_proxy_option_import) {
            if (isImporting) {
                return;
            }
            isImporting = true;

            // The clipboard is read at tap time; if it holds nothing usable, the store receives an
            // empty string.
            ProxyAppStore.loadSelectedApps(getContext(), readClipboardText(), new ProxyAppStore.LoadCallback() {
                @Override
                public void onFail() {
                    // Reset before posting, on the callback's own thread.
                    isImporting = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail();
                            }
                            // The host callback runs before dismiss, while the dialog is still
                            // attached.
                            Toast.makeText(getContext(), "Import Failed! Please Try Again.", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    isImporting = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            Toast.makeText(getContext(), "Import Successful", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    });
                }
            });
        } else if (viewId == R.id.rl_proxy_option_output) {
            // Export is synchronous: it builds, copies, confirms and dismisses in one pass.
            String config = ProxyAppStore.buildSelectionString(getContext());
            copyToClipboard(config);
            Toast.makeText(getContext(), "copy success", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    public void setCallback(ProxyAppStore.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title bar and a fully transparent window background, so only the layout's own
        // background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_proxy_option, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
