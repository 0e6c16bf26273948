/*
 * Confirmation dialog showing the name of the region just requested; it closes on its OK button or
 * on cancel. The name comes through the constructor and is also stored in the fragment arguments.
 * onCreate reads it back from the arguments when the field is still null, as when the system
 * recreates the fragment through the no-argument constructor. onActivityCreated binds the views
 * and sizes the window.
 */
package com.drabeto.vpn.regions.newlocation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fruit.vertex.vpn.R;

public class RequestLocationResultDialog extends DialogFragment {

  public static final String TAG = "tag_for_" + RequestLocationResultDialog.class.getSimpleName();

  /**
   * Stays null until the constructor sets it or onCreate reads it from the arguments.
   */
  private String regionName = null;

  private static final String KEY_REGION_NAME = "region_name";

  /**
   * The name is also kept in the arguments, so a recreated dialog shows it again. A null name
   * shows empty text.
   */
  public RequestLocationResultDialog(String name) {
    regionName = name;
    Bundle args = new Bundle();
    args.putString(KEY_REGION_NAME, name);
    setArguments(args);
  }

  /**
   * Used when the fragment is recreated; the name then comes from the arguments in onCreate.
   */
  public RequestLocationResultDialog() {
  }

  private void initViews(View root) {
    TextView textView = (TextView) root.findViewById(R.id.request_new_location_result_region_name_tv);
    textView.setText(regionName);

    root.findViewById(R.id.request_new_location_result_ok_btn)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dismiss();
          }
        });
  }

  private void configureWindow() {
    Window window = getDialog().getWindow();
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    WindowManager.LayoutParams params = window.getAttributes();
    params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    params.gravity = Gravity.CENTER;
    params.width = metrics.widthPixels * 8 / 10;
    // Width is 80% of the screen, for example 864 pixels on a 1080-pixel-wide display; height
    // follows the content.
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }

  public static void showResult(FragmentManager fragmentManager, String regionName) {
    RequestLocationResultDialog dialog = new RequestLocationResultDialog(regionName);
    // showNow adds the dialog synchronously, before this method returns.
    dialog.showNow(fragmentManager, TAG);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    initViews(getView());

    configureWindow();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A name already set by the constructor on this instance wins over the stored argument.
    if (regionName == null && getArguments() != null) {
      regionName = getArguments().getString(KEY_REGION_NAME);
    }
    setCancelable(true);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_request_location_result, container);

    // Clears the default window background, so only the layout's own background is drawn.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    return view;
  }
}
