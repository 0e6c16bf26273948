package com.drabeto.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;

/**
 * The type Connect status view binding.
 */
public final class ConnectStatusViewBinding implements ViewBinding {
  /**
   * This is the view handed to bind, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Iv connect status.
   */
  @NonNull
  public final AppCompatImageView ivConnectStatus;

  /**
   * The Tv connect status.
   */
  @NonNull
  public final AppCompatTextView tvConnectStatus;

  /**
   * The Tv sub title.
   */
  @NonNull
  public final AppCompatTextView tvSubTitle;

  private ConnectStatusViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivConnectStatus, @NonNull AppCompatTextView tvConnectStatus,
      @NonNull AppCompatTextView tvSubTitle) {
    this.rootView = rootView;
    this.ivConnectStatus = ivConnectStatus;
    this.tvConnectStatus = tvConnectStatus;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate connect status view binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   boolean whether to attach to parent
   * @return the connect status view binding
   */
  @NonNull
  public static ConnectStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand. The binding then wraps the inflated
    // view rather than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.connect_status_view, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate connect status view binding.
   *
   * @param inflater the inflater
   * @return the connect status view binding
   */
  @NonNull
  public static ConnectStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root have nothing to build params from and are
    // dropped.
    return inflate(inflater, null, false);
  }

  /**
   * Bind connect status view binding.
   *
   * @param rootView the root view
   * @return the connect status view binding
   */
  @NonNull
  public static ConnectStatusViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. On break, the exception names the first view that
    // was not found, and later views are not checked.
    missingId: {
      id = R.id.iv_connect_status;
      AppCompatImageView ivConnectStatus = rootView.findViewById(id);
      if (ivConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      AppCompatTextView tvConnectStatus = rootView.findViewById(id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AppCompatTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout. This happens when bind
      // gets a view other than this layout's root.
      return new ConnectStatusViewBinding((ConstraintLayout) rootView, ivConnectStatus,
          tvConnectStatus, tvSubTitle);
    }
    // Resolves the id to its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
