/*
 * Wraps the subscription festival screen's view tree in typed fields. inflate builds the layout
 * without attaching it, optionally adds it to the parent, and then hands the root to bind. bind
 * looks up twelve views by id, one after another, and builds a nested TimeCountdownBinding from
 * the view found under layout_time. The first id that finds nothing stops the lookups and raises a
 * NullPointerException naming it, so each view field of a returned binding is non-null.
 */
package com.drabeto.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.ui.YoloTextView;

/**
 * The type Subscription festival activity binding.
 */
public final class SubscriptionFestivalActivityBinding implements ViewBinding {
  /**
   * The layout root, which bind requires to be a ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Iv close.
   */
  @NonNull
  public final ImageView ivClose;

  /**
   * The Iv top img.
   */
  @NonNull
  public final ImageView ivTopImg;

  /**
   * The Layout time.
   */
  @NonNull
  public final TimeCountdownBinding layoutTime;

  /**
   * The Tv activity title.
   */
  @NonNull
  public final YoloTextView tvActivityTitle;

  /**
   * The Tv cancel anytime.
   */
  @NonNull
  public final TextView tvCancelAnytime;

  /**
   * The Tv discount.
   */
  @NonNull
  public final TextView tvDiscount;

  /**
   * The Tv launch pay.
   */
  @NonNull
  public final TextView tvLaunchPay;

  /**
   * The Tv privacy policy.
   */
  @NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * The Tv promotion copy.
   */
  @NonNull
  public final TextView tvPromotionCopy;

  /**
   * The Tv restore.
   */
  @NonNull
  public final TextView tvRestore;

  /**
   * The Tv sub dec.
   */
  @NonNull
  public final TextView tvSubDec;

  /**
   * The View vip card.
   */
  @NonNull
  public final View viewVipCard;

  /**
   * Private so that instances come only from bind, which has already checked every view before
   * calling it.
   */
  private SubscriptionFestivalActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivTopImg, @NonNull TimeCountdownBinding layoutTime,
      @NonNull YoloTextView tvActivityTitle, @NonNull TextView tvCancelAnytime,
      @NonNull TextView tvDiscount, @NonNull TextView tvLaunchPay,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvPromotionCopy,
      @NonNull TextView tvRestore, @NonNull TextView tvSubDec, @NonNull View viewVipCard) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTopImg = ivTopImg;
    this.layoutTime = layoutTime;
    this.tvActivityTitle = tvActivityTitle;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvDiscount = tvDiscount;
    this.tvLaunchPay = tvLaunchPay;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPromotionCopy = tvPromotionCopy;
    this.tvRestore = tvRestore;
    this.tvSubDec = tvSubDec;
    this.viewVipCard = viewVipCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate subscription festival activity binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   boolean whether to attach to parent
   * @return the subscription festival activity binding
   */
  @NonNull
  public static SubscriptionFestivalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // so bind always receives the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.subscription_festival_activity, parent, false);
    if (attachToParent) {
      // parent is only dereferenced here, so passing a null parent with attachToParent true throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate subscription festival activity binding.
   *
   * @param inflater the inflater
   * @return the subscription festival activity binding
   */
  @NonNull
  public static SubscriptionFestivalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent during inflation, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Bind subscription festival activity binding.
   *
   * @param rootView the root view
   * @return the subscription festival activity binding
   */
  @NonNull
  public static SubscriptionFestivalActivityBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the throw below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_img;
      ImageView ivTopImg = rootView.findViewById(id);
      if (ivTopImg == null) {
        break missingId;
      }

      id = R.id.layout_time;
      // Found as a plain View and then wrapped by TimeCountdownBinding.bind, which supplies the
      // typed fields for this sub-tree; only its presence is checked here.
      View layoutTime = rootView.findViewById(id);
      if (layoutTime == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even when a later view
      // turns out to be missing and the method then throws.
      TimeCountdownBinding binding_layoutTime = TimeCountdownBinding.bind(layoutTime);

      id = R.id.tv_activity_title;
      // The generic findViewById result is cast to YoloTextView on assignment, so a view of
      // another type under this id throws ClassCastException.
      YoloTextView tvActivityTitle = rootView.findViewById(id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel_anytime;
      TextView tvCancelAnytime = rootView.findViewById(id);
      if (tvCancelAnytime == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = rootView.findViewById(id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_launch_pay;
      TextView tvLaunchPay = rootView.findViewById(id);
      if (tvLaunchPay == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_promotion_copy;
      TextView tvPromotionCopy = rootView.findViewById(id);
      if (tvPromotionCopy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_sub_dec;
      TextView tvSubDec = rootView.findViewById(id);
      if (tvSubDec == null) {
        break missingId;
      }

      id = R.id.view_vip_card;
      View viewVipCard = rootView.findViewById(id);
      if (viewVipCard == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the nested binding, not the raw
      // view, fills layoutTime.
      return new SubscriptionFestivalActivityBinding((ConstraintLayout) rootView, ivClose, ivTopImg,
          binding_layoutTime, tvActivityTitle, tvCancelAnytime, tvDiscount, tvLaunchPay,
          tvPrivacyPolicy, tvPromotionCopy, tvRestore, tvSubDec, viewVipCard);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
