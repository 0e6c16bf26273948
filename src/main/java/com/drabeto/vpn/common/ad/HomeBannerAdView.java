/*
 * Home screen banner slot: a FrameLayout that inflates a layout with a normal and a special banner
 * container. After the first layout pass it checks that the parent has a height, then lazily
 * builds the special AdView. It loads the banner through UnitLoadGate and AdLoader and moves it
 * into the special container once loaded. The AdView's Boolean tag records whether it has loaded;
 * the load, show and destroy paths all read it. Becoming visible again re-runs the check. Users
 * whom UserLimitHandler refuses ads get the slot hidden instead. The context must be an Activity,
 * because the layout and visibility paths cast it.
 */
package com.drabeto.vpn.common.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import app.sdk.ads.util.UnitLoadGate;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.drabeto.vpn.common.ad.helper.AdLoader;
import com.fruit.vertex.vpn.R;

import org.jetbrains.annotations.NotNull;

public class HomeBannerAdView extends FrameLayout {

    private AdView mNormalAdView;
    /**
     * Created once by initSpecialView; its tag is true only between onAdLoaded and a failed load.
     */
    private AdView mSpecialAdView;
    private ViewGroup mNormalAdBannerContainer;
    private ViewGroup mSpecialAdBannerContainer;
    private AdListener mNormalAdListener;
    /**
     * One-shot callback that the AdView's onAdLoaded runs and then drops.
     */
    private AdListener mSpecialAdListener;
    /**
     * Null until the parent has a non-zero height.
     */
    private AdSize mAdSize;

    public HomeBannerAdView(Context context) {
        this(context, null);
    }

    public HomeBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * defStyleRes is not passed on; this delegates to the three-argument constructor.
     */
    public HomeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {

        // The layout must provide both container ids. The show and destroy paths use them without
        // null checks.
        LayoutInflater.from(context).inflate(R.layout.home_ad_banner_container, this);
        mNormalAdBannerContainer = findViewById(R.id.fl_ad_banner_normal_container);
        mSpecialAdBannerContainer = findViewById(R.id.fl_ad_banner_special_container);

        try {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first, so this runs on the first layout pass only rather than on
                    // every one.
                    HomeBannerAdView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The parent's size is only known once layout has happened
                    try {
                        // The cast throws when the context is not an Activity; the surrounding
                        // catch swallows that and no banner is set up.
                        mAdSize = getInlineAdSizeWithLimitHeight((Activity) getContext());
                        checkVpnStateToLoadBanner((Activity) getContext());

                        String msg = "admob home banner reset adSize width==" + mAdSize.getWidth() + ";;isAutoHeight=" + mAdSize.isAutoHeight();

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the banner size for the parent's height, or null while the parent has no height.
     */
    private AdSize getInlineAdSizeWithLimitHeight(@NonNull Activity activity) {
        AdSize adSize = null;


        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The parent's height in pixels decides whether a size is returned at all. The returned
        // size itself is always SMART_BANNER.
        final View adContainerView = (View) this.getParent();
        int viewHeight = 0;

        if (adContainerView != null) {
            viewHeight = adContainerView.getHeight();
            adContainerView.getWidth();
        }

        // Pixels to dp, truncated. For example, 300 px at density 2.0 gives 150 dp, which yields
        // SMART_BANNER. 2 px at density 3.0 gives 0, as does a missing parent, and the result is
        // null.
        int exactHeight = (int) (viewHeight / density);

        String msg = "admob home getInlineAdSizeWithLimitHeight adsize height==" + exactHeight;

        if (exactHeight > 0) {
            adSize = AdSize.SMART_BANNER;
        }

        return adSize;
    }

    /**
     * Loads the special banner, or shows it when it has loaded already. VIP and restricted users
     * get no banner, and one already up is taken down.
     */
    public void checkVpnStateToLoadBanner(Activity activity) {
        // When ads are not allowed, the slot is hidden and any unloaded AdView is released.
        if (!UserLimitHandler.INSTANCE.canShowAd()) {
            destroyAdView();
            return;
        }
        initSpecialView(activity);
        // Still null when the parent had no height, so nothing is loaded yet.
        if (mSpecialAdView == null) return;
        // A loaded banner is shown again without a new request.
        if ((boolean) mSpecialAdView.getTag()) {
            showAdWithConnect();
            return;
        }
        // Registered before the load so that a successful load shows the banner straight away.
        registerSpecialAdListener();
        loadBanner(mSpecialAdView, "home special banner");
    }

    /**
     * Each time the screen comes back the banner state is checked again, once the size is known.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // mAdSize is non-null only after a size was found, so this never loads before the first
        // layout has measured the parent.
        if (visibility == VISIBLE && mAdSize != null && getContext() instanceof Activity) {
            checkVpnStateToLoadBanner((Activity) getContext());
        }
    }

    private void initNormalView(Activity activity) {

    }

    private void initSpecialView(final Activity activity) {
        // Re-measured on every check. An existing AdView keeps the size it was given at creation.
        mAdSize = getInlineAdSizeWithLimitHeight(activity);
        if (mAdSize == null) return;

        if (mSpecialAdView == null) {
            mAdSize = getInlineAdSizeWithLimitHeight(activity);

            mSpecialAdView = new AdView(activity);
            // The tag marks whether the banner has finished loading
            mSpecialAdView.setTag(false);
            // The unit id is fixed when the AdView is created. A later change in
            // HomeBannerAdUnitId only applies to a newly built AdView.
            mSpecialAdView.setAdUnitId(activity.getResources().getString(HomeBannerAdUnitId.getAdUnitId()));

            mSpecialAdView.setAdSize(mAdSize);

            mSpecialAdView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull @NotNull AdValue adValue) {
                    // AdTracker receives the resource id and resolves it to the unit string
                    // itself.
                    AdTracker.logPaidEvent(HomeBannerAdView.this.getContext().getApplicationContext(), HomeBannerAdUnitId.getAdUnitId(), adValue, mSpecialAdView.getResponseInfo());

                    String msg = "admob home special banner onPaidEvent ==" + mSpecialAdView.getAdUnitId()
                            + ";;adValue ="+ adValue.getValueMicros();


                }
            });

            mSpecialAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdTracker.logAdClick(HomeBannerAdView.this.getContext().getApplicationContext(), HomeBannerAdUnitId.getAdUnitId());
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    String msg = "home spec banner load onAdFailedToLoad ==" + mSpecialAdView.getAdUnitId() + "=" + loadAdError.getCode() + ";=" + loadAdError.getMessage();

                    // Marking it unloaded lets the next check call loadBanner again.
                    mSpecialAdView.setTag(false);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    String msg = "admob home special banner onAdImpression ==" + mSpecialAdView.getAdUnitId();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    String tag = "admob home special banner loaded successful ==" + mSpecialAdView.getAdUnitId();

                    // Set before the one-shot listener runs, because showAdWithConnect returns
                    // early unless the tag is true.
                    mSpecialAdView.setTag(true);

                    if (mSpecialAdListener != null) {
                        mSpecialAdListener.onAdLoaded();
                        // Dropped so later reloads do not show the banner unless a listener is
                        // registered again.
                        mSpecialAdListener = null;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    String msg = "admob home special banner onAdOpened ==" + mSpecialAdView.getAdUnitId();
                }
            });

        }
    }

    private void registerNormalAdListener() {
        mNormalAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showAdWithConnect();

                mNormalAdListener = null;
            }
        };
    }

    private void registerSpecialAdListener() {
        mSpecialAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showAdWithConnect();

                mSpecialAdListener = null;
            }
        };
    }

    private void loadBanner(AdView adView, String tagName) {
        if (adView == null) return;

        // Skips a second request while one is in flight, and skips any request once the banner has
        // loaded.
        if (adView.isLoading()) {
            String msg = tagName + " is loading";

            return;
        } else if ((boolean) adView.getTag()) {
            String msg = tagName + " is loaded";

            return;
        } else {
            String msg = tagName + " start load with id==" + adView.getAdUnitId();
        }

        // UnitLoadGate decides per unit id whether a request may go out now; when it refuses, the
        // banner stays unloaded until the next check.
        if (UnitLoadGate.canLoad(adView.getAdUnitId())) {
            AdLoader.INSTANCE.loadAdIfAllowed(adView);
        }
    }

    /**
     * Puts the loaded special banner into its container and shows it, while ads are allowed.
     */
    public void showAdWithConnect() {
        // Needs a built, loaded banner and a user who may see ads.
        if (mSpecialAdView == null || !(boolean) mSpecialAdView.getTag() || !UserLimitHandler.INSTANCE.canShowAd()) {
            return;
        }
        if (mSpecialAdView.getParent() != mSpecialAdBannerContainer) {
            // addView throws if the child still has a parent, so the banner is detached from any
            // other parent first.
            if (mSpecialAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mSpecialAdView.getParent()).removeView(mSpecialAdView);
            }
            mSpecialAdBannerContainer.removeAllViews();
            mSpecialAdBannerContainer.addView(mSpecialAdView);
        }
        // Undoes the pause from pauseAdView.
        mSpecialAdView.resume();
        // The special banner always replaces the normal container here.
        mNormalAdBannerContainer.setVisibility(GONE);
        mSpecialAdBannerContainer.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void destroyAdView() {
        if (mSpecialAdView != null) {
            // Only an unloaded banner is destroyed. A loaded one is kept with its tag true, so a
            // later allowed check shows it without reloading.
            if (!(boolean) mSpecialAdView.getTag()) {

                mSpecialAdView.destroy();
                mSpecialAdView = null;
            }
        }
        if (mNormalAdView != null) {
            if (!(boolean) mNormalAdView.getTag()) {

                mNormalAdView.destroy();
                mNormalAdView = null;
            }
        }

        // Hides both containers; this view's own visibility is left unchanged.
        mNormalAdBannerContainer.setVisibility(GONE);
        mSpecialAdBannerContainer.setVisibility(GONE);
    }

    public void pauseAdView() {
        if (mSpecialAdView != null) {
            mSpecialAdView.pause();
        }
        if (mNormalAdView != null) {
            mNormalAdView.pause();
        }

        // Hides the whole view; showAdWithConnect resumes the banner and makes the view visible
        // again.
        setVisibility(GONE);
    }

}
