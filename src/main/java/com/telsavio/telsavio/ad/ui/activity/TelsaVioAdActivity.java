/*
 * Shows a full-screen ad described by a TelsaVioSplashPushBean intent extra, in one of three
 * randomly chosen layouts. onCreate runs initPushBean first: it validates the bean, counts the
 * show and fires onShown, leaving pushBean null on failure so later steps are skipped.
 * inflateAdView then picks and inflates a layout and caches its views, and bindPushData fills them
 * according to the chosen layoutIndex. Image or button clicks report the click, open the ad link
 * and finish; onDestroy cancels the shine animation and fires onClosed only if onShown fired.
 */
package com.telsavio.telsavio.ad.ui.activity;

import app.sdk.ads.style.ButtonStyle;
import app.sdk.ads.util.ImageLoader;
import app.sdk.ads.util.MainThreadHandler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fruit.vertex.vpn.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioExtras;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioLinks;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.listener.AdShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-screen TelsaVio ad activity
 */
public class TelsaVioAdActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView placeholderImg;
    private ImageView mainImg, logoImg;
    private TextView titleText, subtitleText, appRateText;
    private Button actionBtn;
    private TelsaVioSplashPushBean pushBean;
    private AdShowListener adListener;
    private long startTime;

    /**
     * layoutIds holds the three layouts; layoutIndex is the random index into it and drives the
     * image, corner radius and sizeType chosen in bindPushData, so the two must stay aligned.
     */
    private List<Integer> layoutIds;
    private int layoutIndex;
    /**
     * sizeType is "m" for layouts 0 and 2 and "h" for layout 1, and ends up in the click referrer
     * tag as size={m} or size={h}.
     */
    private String sizeType;
    private ValueAnimator shineAnimator;

    private void setActionBtnBackground() {
        int color = ButtonStyle.backgroundRes();
        // A value of -1 from ButtonStyle.backgroundRes means no override, so the layout's own
        // button background stays.
        if (color != -1) {
            actionBtn.setBackgroundResource(color);}
    }


    private void initPushBean() {
        Intent intent = getIntent();
        // Finishing here leaves pushBean null, which onCreate checks to skip inflation and
        // onDestroy checks to skip onClosed.
        if (intent == null) {
            finish();
            return;
        }

        initLayoutIds();

        pushBean = (TelsaVioSplashPushBean) intent.getSerializableExtra(TelsaVioExtras.SPLASH_PUSH_BEAN);

        // Both the bean and its nested push bean are required, since every later step reads
        // getTelsaVioPushBean().
        if (pushBean == null || pushBean.getTelsaVioPushBean() == null) {
            pushBean = null;
            finish();
            return;
        }

        // Start
        TelsaVioPlatform.getInstance().countShow(TelsaVioPlatform.getInstance().reportKey(pushBean.getPlatformId(), pushBean.getTelsaVioPushBean().getCid()));
        adListener = TelsaVioPlatform.getInstance().getPageListener();
        if (adListener != null) {
            // onShown receives adCacheId, platformType and cid; onClicked and onClosed pass the
            // same first three arguments.
            adListener.onShown(pushBean.getAdCacheId(), pushBean.getPlatformType(), pushBean.getTelsaVioPushBean().getCid());}

    }


    /**
     * Indices 0 to 2 here must match the cases in bindPushData; an index without a case leaves the
     * main image URL empty, the radius 0 and sizeType null.
     */
    private void initLayoutIds() {
        layoutIds = new ArrayList<>();
        layoutIds.add(0, R.layout.telsavio_full_view_1);
        layoutIds.add(1, R.layout.telsavio_full_view_2);
        layoutIds.add(2, R.layout.telsavio_full_view_3);
    }

    /**
     * Light sweep animation
     */
    private void startShineAnimation(final View lightView, final View containerView) {
        // The 500 ms delay gives layout a chance to measure both views first; read before
        // measuring, getMeasuredWidth is 0 and the sweep would have no range.
        MainThreadHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                int lightWidth = lightView.getMeasuredWidth();
                int containerWidth = containerView.getMeasuredWidth();
                // The light starts half off the left edge and ends with its centre on the
                // container's right edge; with a light 100 px wide and a container 1000 px wide, x
                // runs from -50 to 950. Integer division drops the half pixel for odd widths.
                PropertyValuesHolder animatorX = PropertyValuesHolder.ofFloat("translationX",
                    -lightWidth / 2, containerWidth - lightWidth / 2);
                ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(animatorX);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float curTranslationX = (float) animation.getAnimatedValue("translationX");
                        lightView.setX(curTranslationX);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The light is made visible when the sweep starts; until then whatever
                        // visibility the layout gives it applies.
                        lightView.setVisibility(View.VISIBLE);
                    }
                });
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.setDuration(2000);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                // The sweep restarts every 2 s until onDestroy cancels it.
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.setTarget(lightView);
                // The runnable can fire after the activity is gone; checking isDestroyed before
                // storing and starting keeps an infinite animator from outliving it, because
                // onDestroy would already have run with shineAnimator still null.
                if (isDestroyed()) {
                    return;
                }
                shineAnimator = valueAnimator;
                valueAnimator.start();
            }
        }, 500);
    }

    private void bindPushData() {
        if (pushBean == null || pushBean.getTelsaVioPushBean() == null) {
            finish();
            return;
        }
        String mainImgUrl = "";
        int cornerRadius = 0;
        // Layouts 0 and 2 use the mid-size image with 16dp and 11dp corners, layout 1 the full
        // image with 11dp; the radius is applied only to the logo, not to the main image.
        switch (layoutIndex) {
            case 0:
                mainImgUrl = pushBean.getTelsaVioPushBean().getMidImgUrl();
                cornerRadius = (int) getResources().getDimension(R.dimen.dimen_16dp);
                sizeType = "m";
                break;
            case 1:
                mainImgUrl = pushBean.getTelsaVioPushBean().getImgUrl();
                cornerRadius = (int) getResources().getDimension(R.dimen.dimen_11dp);
                sizeType = "h";
                break;
            case 2:
                mainImgUrl = pushBean.getTelsaVioPushBean().getMidImgUrl();
                cornerRadius = (int) getResources().getDimension(R.dimen.dimen_11dp);
                sizeType = "m";
                break;
        }
        // Logo image
        ImageLoader.loadRounded(this, logoImg,
                pushBean.getTelsaVioPushBean().getLogoUrl(), cornerRadius);
        // Main image
        ImageLoader.loadWithPlaceholder(this, mainImg, mainImgUrl,
                R.drawable.app_push_default, new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        // Only a successful load swaps the placeholder view for the main image, so
                        // on failure the placeholder stays; returning false in both callbacks lets
                        // Glide go on to update the target itself.
                        placeholderImg.setVisibility(View.GONE);
                        mainImg.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        return false;
                    }
                });
        // Title
        titleText.setText(pushBean.getTelsaVioPushBean().getPushTitle());
        // SubTitle
        subtitleText.setText(pushBean.getTelsaVioPushBean().getPushDesc());
        // Button text
        actionBtn.setText(pushBean.getTelsaVioPushBean().getBtnDesc());
        // Rating text
        appRateText.setText(pushBean.getTelsaVioPushBean().getAppRate());
    }

    private void inflateAdView() {
        Random random = new Random();
        layoutIndex = random.nextInt(layoutIds.size());
        // Inflating with a null parent means the chosen layout root's layout_ attributes are not
        // applied; addView then gives it the container's default parameters.
        View adView = LayoutInflater.from(getApplicationContext()).inflate(
                layoutIds.get(layoutIndex), null);
        ViewGroup adContainer = findViewById(R.id.fl_full_ad_container);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Find views
        placeholderImg = adView.findViewById(R.id.app_push_placeholder_img);
        mainImg = adView.findViewById(R.id.app_push_main_img);
        logoImg = adView.findViewById(R.id.app_push_logo);
        titleText = adView.findViewById(R.id.app_push_title);
        subtitleText = adView.findViewById(R.id.app_push_subtitle);
        View lightView = adView.findViewById(R.id.encourage_light);
        actionBtn = adView.findViewById(R.id.app_push_action_btn);
        appRateText = adView.findViewById(R.id.tv_app_rate);
        if (pushBean == null) {
            finish();
        }
        // Click listeners
        mainImg.setOnClickListener(this);
        actionBtn.setOnClickListener(this);
        adView.findViewById(R.id.app_push_close_btn).setOnClickListener(this);
        // Animated
        startShineAnimation(lightView, (View) lightView.getParent());
        // Button background
        setActionBtnBackground();
    }

    /**
     * ClickEvent
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The image reports click type 1 and the button type 2; otherwise both branches count the
        // click, open the link with the same referrer tag and finish.
        if (viewId == R.id.app_push_main_img) {
            try {
                if (adListener != null) {
                    adListener.onClicked(pushBean.getAdCacheId(), pushBean.getPlatformType(), pushBean.getTelsaVioPushBean().getCid(), 1);}
                TelsaVioPlatform.getInstance().countClick(TelsaVioPlatform.getInstance().reportKey(pushBean.getPlatformId(), pushBean.getTelsaVioPushBean().getCid()));
                // Any exception from reporting or opening the link is swallowed and finish still
                // runs, so a failed open just closes the ad.
                TelsaVioLinks.open(this, pushBean.getTelsaVioPushBean(),
                        TelsaVioLinks.referrerTag("_interstitial_img", pushBean.getTelsaVioPushBean().cid, "size={" + sizeType + "}"));} catch (Exception e) {
            }
            finish();}
        else if (viewId == R.id.app_push_action_btn) {
            try {
                if (adListener != null) {
                    adListener.onClicked(pushBean.getAdCacheId(), pushBean.getPlatformType(), pushBean.getTelsaVioPushBean().getCid(), 2);}
                TelsaVioPlatform.getInstance().countClick(TelsaVioPlatform.getInstance().reportKey(pushBean.getPlatformId(), pushBean.getTelsaVioPushBean().getCid()));
                TelsaVioLinks.open(this, pushBean.getTelsaVioPushBean(),
                        TelsaVioLinks.referrerTag("_interstitial_img", pushBean.getTelsaVioPushBean().cid, "size={" + sizeType + "}"));} catch (Exception e) {
            }
            finish();}
        else if (viewId == R.id.app_push_close_btn) {
            // Closing reports nothing here; onClosed is sent from onDestroy, which also covers
            // leaving by the back key.
            finish();
        }
    }

    /**
     * LifecycleCallback
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telsavio_ad_activity);
        initPushBean();
        if (pushBean == null) {
            return;}
        // Order matters: inflateAdView sets layoutIndex and the view fields that bindPushData
        // reads.
        inflateAdView();
        bindPushData();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the infinite sweep; if the delayed runnable has not fired yet, its
        // isDestroyed check keeps it from starting.
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
        // A null pushBean means onShown never fired, so onClosed is skipped too, keeping the two
        // callbacks paired.
        if (pushBean == null) {
            return;
        }
        // Close Callback
        if (adListener != null) {
            adListener.onClosed(pushBean.getAdCacheId(), pushBean.getPlatformType(), pushBean.getTelsaVioPushBean().getCid());
        }
    }
}
