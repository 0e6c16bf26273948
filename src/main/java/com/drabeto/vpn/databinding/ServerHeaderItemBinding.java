/*
 * Binds an already inflated server header row to typed fields: bind looks up four child views by
 * id under the given root and keeps them with the root in final fields. If any id finds nothing,
 * bind throws a NullPointerException naming the first missing id. This binding has no inflate
 * method, so callers inflate the row layout themselves and then pass its root to bind.
 */
package com.drabeto.vpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * The type Server header item binding.
 */
public final class ServerHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Server header container.
   */
  @NonNull
  public final LinearLayout serverHeaderContainer;

  /**
   * The Server header country name.
   */
  @NonNull
  public final TextView serverHeaderCountryName;

  /**
   * The Server header expand btn.
   */
  @NonNull
  public final ImageView serverHeaderExpandBtn;

  /**
   * The Server item status view.
   */
  @NonNull
  public final ImageView serverItemStatusView;

  private ServerHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout serverHeaderContainer, @NonNull TextView serverHeaderCountryName,
      @NonNull ImageView serverHeaderExpandBtn, @NonNull ImageView serverItemStatusView) {
    this.rootView = rootView;
    this.serverHeaderContainer = serverHeaderContainer;
    this.serverHeaderCountryName = serverHeaderCountryName;
    this.serverHeaderExpandBtn = serverHeaderExpandBtn;
    this.serverItemStatusView = serverItemStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Bind server header item binding.
   *
   * @param rootView the root view
   * @return the server header item binding
   */
  @NonNull
  public static ServerHeaderItemBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so after a break it is the id of the first view that was not
    // found, and the message below reports that id.
    int id;
    // A break leaves this labelled block, skipping the return and falling through to the throw.
    missingId: {
      id = R.id.server_header_container;
      LinearLayout serverHeaderContainer = rootView.findViewById(id);
      if (serverHeaderContainer == null) {
        break missingId;
      }

      id = R.id.server_header_country_name;
      TextView serverHeaderCountryName = rootView.findViewById(id);
      if (serverHeaderCountryName == null) {
        break missingId;
      }

      id = R.id.server_header_expand_btn;
      ImageView serverHeaderExpandBtn = rootView.findViewById(id);
      if (serverHeaderExpandBtn == null) {
        break missingId;
      }

      id = R.id.server_item_status_view;
      ImageView serverItemStatusView = rootView.findViewById(id);
      if (serverItemStatusView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other type throws
      // ClassCastException here, even after all four lookups have succeeded.
      return new ServerHeaderItemBinding((LinearLayout) rootView, serverHeaderContainer,
          serverHeaderCountryName, serverHeaderExpandBtn, serverItemStatusView);
    }
    // getResourceName turns the int id into its full resource name, so a missing expand button is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
