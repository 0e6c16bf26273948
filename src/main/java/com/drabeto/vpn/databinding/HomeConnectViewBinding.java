package com.drabeto.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.gottime.AddConnectTimeItemView;

/**
 * The type Home connect view binding.
 */
public final class HomeConnectViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Add connect time view.
   */
  @NonNull
  public final AddConnectTimeItemView addConnectTimeView;

  /**
   * The Add time guide view.
   */
  @NonNull
  public final AppCompatImageView addTimeGuideView;

  /**
   * The Bottom space.
   */
  @NonNull
  public final View bottomSpace;

  /**
   * The Connected view.
   */
  @NonNull
  public final AppCompatImageView connectedView;

  /**
   * The Iv connect done.
   */
  @NonNull
  public final AppCompatImageView ivConnectDone;

  /**
   * The Ll cot time.
   */
  @NonNull
  public final LinearLayout llCotTime;

  /**
   * The Tv connect remain time.
   */
  @NonNull
  public final AppCompatTextView tvConnectRemainTime;

  /**
   * The Tv dis tip.
   */
  @NonNull
  public final AppCompatTextView tvDisTip;

  /**
   * All eight views are non-null, because bind constructs this only after every lookup has
   * succeeded.
   */
  private HomeConnectViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddConnectTimeItemView addConnectTimeView,
      @NonNull AppCompatImageView addTimeGuideView, @NonNull View bottomSpace,
      @NonNull AppCompatImageView connectedView, @NonNull AppCompatImageView ivConnectDone,
      @NonNull LinearLayout llCotTime, @NonNull AppCompatTextView tvConnectRemainTime,
      @NonNull AppCompatTextView tvDisTip) {
    this.rootView = rootView;
    this.addConnectTimeView = addConnectTimeView;
    this.addTimeGuideView = addTimeGuideView;
    this.bottomSpace = bottomSpace;
    this.connectedView = connectedView;
    this.ivConnectDone = ivConnectDone;
    this.llCotTime = llCotTime;
    this.tvConnectRemainTime = tvConnectRemainTime;
    this.tvDisTip = tvDisTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate home connect view binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   boolean whether to attach to parent
   * @return the home connect view binding
   */
  @NonNull
  public static HomeConnectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root. The parent, if
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.home_connect_view, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate home connect view binding.
   *
   * @param inflater the inflater
   * @return the home connect view binding
   */
  @NonNull
  public static HomeConnectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Bind home connect view binding.
   *
   * @param rootView the root view
   * @return the home connect view binding
   */
  @NonNull
  public static HomeConnectViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first. On break, the exception names the first view not found, and
    // later views are not checked.
    missingId: {
      id = R.id.add_connect_time_view;
      // The result of findViewById is cast to the declared type. A view with this id of another
      // class throws ClassCastException rather than taking the missing-id path.
      AddConnectTimeItemView addConnectTimeView = rootView.findViewById(id);
      if (addConnectTimeView == null) {
        break missingId;
      }

      id = R.id.add_time_guide_view;
      AppCompatImageView addTimeGuideView = rootView.findViewById(id);
      if (addTimeGuideView == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      // Only presence is required here, so any View type is accepted.
      View bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.connected_view;
      AppCompatImageView connectedView = rootView.findViewById(id);
      if (connectedView == null) {
        break missingId;
      }

      id = R.id.iv_connect_done;
      AppCompatImageView ivConnectDone = rootView.findViewById(id);
      if (ivConnectDone == null) {
        break missingId;
      }

      id = R.id.ll_cot_time;
      LinearLayout llCotTime = rootView.findViewById(id);
      if (llCotTime == null) {
        break missingId;
      }

      id = R.id.tv_connect_remain_time;
      AppCompatTextView tvConnectRemainTime = rootView.findViewById(id);
      if (tvConnectRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_dis_tip;
      AppCompatTextView tvDisTip = rootView.findViewById(id);
      if (tvDisTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root view is a ConstraintLayout.
      return new HomeConnectViewBinding((ConstraintLayout) rootView, addConnectTimeView,
          addTimeGuideView, bottomSpace, connectedView, ivConnectDone, llCotTime,
          tvConnectRemainTime, tvDisTip);
    }
    // Resolves the last stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
