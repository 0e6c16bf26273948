package com.drabeto.vpn.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drabeto.vpn.databinding.DialogRegionsLimitBinding;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.vip.VipActivity;
import com.fruit.vertex.vpn.R;
import com.telsavio.handler.fullscreen.RewardedAdHandler;

/**
 * Shown by HomeActivity instead of connecting when a user who is not VIP picks a VIP-only server.
 * "Get VIP" opens the VIP page. The other choice plays a rewarded ad; its result is left in
 * MainUtils.vipAdFinished / vipAdRewarded, and HomeActivity.onResume connects when the ad was
 * watched to the end (it dismisses this dialog then) or asks to watch the whole ad.
 */
public class PreConnectVipServerDialogFragment extends DialogFragment {

    private static final String TAG = PreConnectVipServerDialogFragment.class.getSimpleName();
    private static final String AD_SCENE = "ad_scenes_vip_server";

    /**
     * Creates the dialog, shows it on the given manager and returns it so the caller can dismiss
     * it later.
     */
    public static PreConnectVipServerDialogFragment showOn(@NonNull FragmentManager fragmentManager) {
        PreConnectVipServerDialogFragment dialog = new PreConnectVipServerDialogFragment();
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        DialogRegionsLimitBinding binding = DialogRegionsLimitBinding.inflate(inflater, container, false);
        binding.title.setText(R.string.pre_connect_vip_server_title);
        binding.limitOk.setText(R.string.pre_connect_vip_server_get_vip);
        binding.whiteUser.setText(R.string.pre_connect_vip_server_watch_ad);
        binding.limitOk.setOnClickListener(v -> openVip());
        binding.whiteUser.setOnClickListener(v -> watchAd());
        return binding.getRoot();
    }

    private void openVip() {
        if (getActivity() != null) {
            VipActivity.start(getActivity(), "pre_connect_vip_server");
        }
        dismissAllowingStateLoss();
    }

    private void watchAd() {
        Activity activity = getActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        if (RewardedAdHandler.isReady(activity)) {
            RewardedAdHandler.show((AppCompatActivity) activity, AD_SCENE,
                    (isComplete, currentPoint, totalPoint, adActivity) -> {
                        // Read by HomeActivity.onResume once the ad screen has closed.
                        MainUtils.vipAdRewarded = isComplete;
                        MainUtils.vipAdFinished = true;
                    }, null);
        } else {
            // Nothing is ready yet: ask for one and let the user tap again.
            RewardedAdHandler.load(activity, AD_SCENE);
            Toast.makeText(activity, R.string.pre_connect_vip_server_ad_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
