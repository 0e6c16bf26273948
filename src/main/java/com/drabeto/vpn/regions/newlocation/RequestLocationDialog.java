/*
 * Dialog for choosing a region to request. It fills a searchable list from RegionRepository and
 * passes each edit of the search field to the adapter's filter. A tap closes the dialog and opens
 * RequestLocationResultDialog with the chosen name. onCreateView inflates the layout;
 * onActivityCreated then runs initViews and configureWindow, once getView and getDialog can be
 * used. Regions arrive through a callback that updates the adapter initViews created.
 */
package com.drabeto.vpn.regions.newlocation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.regions.newlocation.data.Region;
import com.drabeto.vpn.regions.newlocation.data.RegionRepository;
import com.bribeza.base.widget.BaseDialogFragment;
import com.bribeza.networklibrary.http.librequest.LibRequest.Callback;
import com.bribeza.networklibrary.http.librequest.LibRequest.Result;

import java.util.List;

public class RequestLocationDialog extends BaseDialogFragment {

  /**
   * Fragment tag passed to showNow in show.
   */
  public static final String TAG = "tag_for_" + RequestLocationDialog.class.getSimpleName();

  private void initViews(View root) {
    RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.request_new_location_list);
    recyclerView.setHasFixedSize(true);
    final LocationListAdapter adapter =
        new LocationListAdapter(getActivity(), new LocationListAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(String regionName) {
            // The result dialog is shown through the same fragment manager that holds this dialog.
            dismiss();
            RequestLocationResultDialog.showResult(getParentFragmentManager(), regionName);
          }
        });
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // If the repository already holds regions, the callback is delivered within this call.
    // Otherwise the list is parsed on a background executor first.
    RegionRepository.getInstance()
        .loadRegions(getContext(), new Callback<List<Region>>() {
          @Override
          public void onResult(@NonNull Result<List<Region>> response) {
            // The list is filled only for a response that passes this check; otherwise it stays
            // empty.
            if (response != null && response.isSuccess()) {
              // setData does not notify, so the explicit notifyDataSetChanged is what makes the
              // loaded rows appear.
              adapter.setData(response.getData());
              adapter.notifyDataSetChanged();
            }
          }
        });

    final EditText searchRegionET = (EditText) root.findViewById(R.id.search_region_et);
    searchRegionET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Each edit refilters on the whole current text; clearing the field brings back the full
        // list.
        adapter.getFilter().filter(editable.toString());
      }
    });
  }

  /**
   * Sizes the window from the screen metrics. Multiplying before dividing keeps integer precision:
   * a 1080×2340 screen gives 864×2106 pixels. ADJUST_NOTHING stops the window from resizing when
   * the keyboard opens over the search field.
   */
  private void configureWindow() {
    Window window = getDialog().getWindow();
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    WindowManager.LayoutParams params = window.getAttributes();
    params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    params.gravity = Gravity.CENTER;
    params.width = metrics.widthPixels * 8 / 10;
    params.height = metrics.heightPixels * 9 / 10;

    window.setAttributes(params);
  }

  public static void show(FragmentManager fragmentManager) {
    RequestLocationDialog dialog = new RequestLocationDialog();
    // showNow adds the fragment synchronously, so it is attached before show returns.
    dialog.showNow(fragmentManager, TAG);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // getView is the view returned by onCreateView, which ran earlier in the lifecycle.
    initViews(getView());

    configureWindow();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets the back key close the dialog.
    setCancelable(true);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_request_location, container);

    // Clears the default window background, so only the layout's own background is drawn.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    return view;
  }
}
