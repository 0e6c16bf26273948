/*
 * Screen for a subscribed user that shows the current plan name, with a back button and an
 * unsubscribe link. onViewCreated looks up the views and wires the clicks, fills the plan label
 * from the stored purchase item, and moves the back button below the status bar. Back finishes the
 * host activity. Tapping unsubscribe opens the store's subscription management and reports an
 * event through PurchaseReporter.
 */
package com.drabeto.vpn.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.vip.VipManager;
import com.bribeza.base.base.BaseFragment;
import com.bribeza.iap.analytics.PurchaseReporter;
import com.bribeza.iap.IapManager;
import com.bribeza.iap.server.response.purchase.PurchaseItem;

public class VipFragment extends BaseFragment {
    private TextView unsubscribeText;
    private TextView vipTypeText;
    private ImageView backButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        showVipType();
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(backButton);
    }

    private void onBackClicked (View view) {
        getActivity().finish();

    }

    /**
     * The plan label keeps its layout text when no purchase item is stored.
     */
    private void showVipType () {
        PurchaseItem purchaseItem = VipManager.getInstance().readPurchaseItem();
        if (purchaseItem != null) {
            String title = ComboSelector.INSTANCE.displayName(purchaseItem.getType());
            vipTypeText.setText(title);
        }
    }

    private void initViews() {
        vipTypeText = getView().findViewById(R.id.tv_vip_type);
        unsubscribeText = getView().findViewById(R.id.tv_unsubscribe);
        backButton = getView().findViewById(R.id.iv_back);
        unsubscribeText.setOnClickListener(this::onUnsubscribeClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onUnsubscribeClicked(View view) {
        // Skipped when the fragment is detached and has no context, so neither the store screen
        // nor the event report happens.
        if (getContext() != null) {
            IapManager.INSTANCE.openSubscriptionManagement(getContext());
            PurchaseReporter.reportEvent(getContext(), 53, "", "", -1, "");
        }
    }
}
