package com.drabeto.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;

/**
 * The type Update version pop binding.
 */
public final class UpdateVersionPopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Icon.
   */
  @NonNull
  public final AppCompatImageView icon;

  /**
   * The Layout alert.
   */
  @NonNull
  public final ConstraintLayout layoutAlert;

  /**
   * The Single ok.
   */
  @NonNull
  public final TextView singleOk;

  /**
   * The Tv sub title.
   */
  @NonNull
  public final TextView tvSubTitle;

  /**
   * The Tv title.
   */
  @NonNull
  public final TextView tvTitle;

  private UpdateVersionPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout layoutAlert,
      @NonNull TextView singleOk, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.layoutAlert = layoutAlert;
    this.singleOk = singleOk;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate update version pop binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   boolean whether to attach to parent
   * @return the update version pop binding
   */
  @NonNull
  public static UpdateVersionPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand. The binding then wraps the
    // inflated view, and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.update_version_pop, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate update version pop binding.
   *
   * @param inflater the inflater
   * @return the update version pop binding
   */
  @NonNull
  public static UpdateVersionPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  /**
   * Bind update version pop binding.
   *
   * @param rootView the root view
   * @return the update version pop binding
   */
  @NonNull
  public static UpdateVersionPopBinding bind(@NonNull View rootView) {
    int id;
    // The id variable tracks the lookup in progress, so the exception reports the first missing
    // view in this order.
    missingId: {
      // The icon view carries the shared id icon.
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layoutAlert;
      ConstraintLayout layoutAlert = rootView.findViewById(id);
      if (layoutAlert == null) {
        break missingId;
      }

      id = R.id.single_ok;
      TextView singleOk = rootView.findViewById(id);
      if (singleOk == null) {
        break missingId;
      }

      // Unlike the other bindings, these ids are camelCase, so tvSubTitle here and tv_sub_title in
      // ConnectStatusViewBinding are different ids.
      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root view is a ConstraintLayout.
      return new UpdateVersionPopBinding((ConstraintLayout) rootView, icon, layoutAlert, singleOk,
          tvSubTitle, tvTitle);
    }
    // The message names the missing resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
