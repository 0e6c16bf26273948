/*
 * Shows a five-star rating dialog near the top of the screen and routes the user by the star they
 * tap. showDialog creates and shows the fragment and records the caller's rating value.
 * onCreateView inflates the layout into an untitled, transparent window, and onActivityCreated
 * then looks up the stars, wires the clicks, blocks cancelling and sizes the window. A star tap
 * records in KeyValueStore that rating happened, fills the stars up to the tapped one and locks
 * them. After a short delay handleRatingResult opens feedback for low scores or a review path for
 * high ones, then dismisses.
 */
package com.drabeto.vpn.tool;

import app.sdk.base.storage.KeyValueStore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.core.config.HomePrefKeys;
import com.drabeto.vpn.common.more.feedback.FeedbackActivity;
import com.drabeto.vpn.common.tool.InAppReview;
import com.bribeza.base.util.MainHandler;
import com.bribeza.base.widget.BaseDialogFragment;
import com.bribeza.base.widget.RatingGuideToast;

public class RateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    /**
     * Set by showDialog. A value of 0 sends four- and five-star taps to the in-app review flow,
     * and any other value sends them to RatingGuideToast instead.
     */
    private int rating;

    /**
     * Needs findViews to have run first, because it attaches this fragment as the listener of the
     * five star fields. The close button gets its own handler, so it dismisses without recording a
     * rating.
     */
    private void setListeners() {
        getView().findViewById(R.id.star_close_btn).setOnClickListener(this::onCloseClicked);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    /**
     * Returns without doing anything when there is no view yet, which leaves the star fields null.
     */
    private void findViews() {
        if (getView() == null) {
            return;
        }
        star1 = getView().findViewById(R.id.one_call_result_imageView);
        star2 = getView().findViewById(R.id.two_call_result_imageView);
        star3 = getView().findViewById(R.id.three_call_result_imageView);
        star4 = getView().findViewById(R.id.four_call_result_imageView);
        star5 = getView().findViewById(R.id.five_call_result_imageView);
    }

    private Context context;

    /**
     * Returns the shown fragment so the caller can keep a reference. rating is assigned on the
     * instance after show is called and is read only when a star click is handled.
     */
    public static RateDialogFragment showDialog(@NonNull Context context, @NonNull FragmentManager fragmentManager, int rating) {
        RateDialogFragment rateDialogFragment = new RateDialogFragment();
        rateDialogFragment.setContext(context);
        rateDialogFragment.show(fragmentManager, RateDialogFragment.class.getSimpleName());
        rateDialogFragment.rating = rating;
        return rateDialogFragment;
    }

    /**
     * Called from the delayed post in onClick with the tapped star. One to three stars open
     * FeedbackActivity with a form link, and four or five stars take the review route that rating
     * selects. An unknown id does nothing, and every path ends by dismissing the dialog.
     */
    private void handleRatingResult(View v) {

        switch (v.getId()) {
            case R.id.one_call_result_imageView:
            case R.id.two_call_result_imageView:
            case R.id.three_call_result_imageView:
                FeedbackActivity.open(getActivity(), "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform?usp=pp_url");
                break;
            case R.id.four_call_result_imageView:
            case R.id.five_call_result_imageView:
                if (rating == 0) {
                    InAppReview.Companion.showReview(getActivity());
                } else {
                    RatingGuideToast.go(getActivity(), "com.fruit.vertex.vpn");
                }
                break;
            default:
        }
        dismiss();
    }

    /**
     * Needs the dialog window to exist. The width is 85% of the display width in pixels, computed
     * with integer math: 1080 * 85 / 100 = 918. The height wraps the content, and the window is
     * anchored to the top with no vertical margin.
     */
    private void setupWindowSize() {
        Window window = getDialog().getWindow();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;

        layoutParams.width = displayMetrics.widthPixels * 85 / 100;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.verticalMargin = 0f;
        window.setAttributes(layoutParams);
    }

    /**
     * Called right after a tap so that no second star can be picked while the delayed result is
     * pending.
     */
    private void disableStars() {
        star5.setEnabled(false);
        star4.setEnabled(false);
        star3.setEnabled(false);
        star2.setEnabled(false);
        star1.setEnabled(false);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public RateDialogFragment setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListeners();
        // Back presses and outside touches are ignored, so only the close button or a star tap
        // ends the dialog.
        setCancelable(false);
        setupWindowSize();
    }

    @Override
    public void onClick(View view) {
        // Recorded on any star tap, before the chosen score is acted on.
        KeyValueStore.put(HomePrefKeys.homeRateKey, Boolean.TRUE);
        // Fall through so every star up to the clicked one gets selected
        switch (view.getId()) {
            case R.id.five_call_result_imageView:
                star5.setImageResource(R.mipmap.vertex_ic_star_selected);
            case R.id.four_call_result_imageView:
                star4.setImageResource(R.mipmap.vertex_ic_star_selected);
            case R.id.three_call_result_imageView:
                star3.setImageResource(R.mipmap.vertex_ic_star_selected);
            case R.id.two_call_result_imageView:
                star2.setImageResource(R.mipmap.vertex_ic_star_selected);
            case R.id.one_call_result_imageView:
                star1.setImageResource(R.mipmap.vertex_ic_star_selected);

        }
        disableStars();
        // The 500 ms delay leaves the filled stars on screen before the dialog acts and closes.
        // Closed or rotated meanwhile: the detached dialog does nothing.
        MainHandler.get().postDelayed(() -> {
            if (isAdded()) handleRatingResult(view);
        }, 500);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and clears the window background, so only the inflated layout's
        // own shapes show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_rate_us, container, false);
    }

}
