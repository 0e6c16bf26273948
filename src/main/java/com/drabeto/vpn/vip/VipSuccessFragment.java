/*
 * Confirmation screen shown after a purchase. onViewCreated wires the connect and back buttons,
 * fills the success message with the plan name from the stored purchase item, and moves the back
 * button below the status bar. Connect opens RegionsActivity and finishes the host activity, while
 * back goes through MainUtils.openHome6004.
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

import com.blankj.utilcode.util.BarUtils;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.vip.VipManager;
import com.drabeto.vpn.regions.RegionsActivity;
import com.bribeza.base.base.BaseFragment;
import com.bribeza.iap.server.response.purchase.PurchaseItem;

public class VipSuccessFragment extends BaseFragment {
    private TextView connectVpnButton;
    private ImageView backButton;
    private TextView successDescText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_success_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        showSuccessDesc();
        BarUtils.addMarginTopEqualStatusBarHeight(backButton);
    }

    private void onBackClicked (View view) {
        MainUtils.openHome6004(getContext());
    }

    /**
     * The plan's display name is inserted into the vip_purchase_success_desc format string. With
     * no stored purchase item, the layout text stays.
     */
    private void showSuccessDesc () {
        PurchaseItem purchaseItem = VipManager.getInstance().readPurchaseItem();
        if (purchaseItem != null) {
            String vipType = ComboSelector.INSTANCE.displayName(purchaseItem.getType());
            String desc = getString(R.string.vip_purchase_success_desc, vipType);
            successDescText.setText(desc);
        }
    }

    /**
     * successDescText must be looked up here before showSuccessDesc runs, which onViewCreated
     * ensures by calling initViews first.
     */
    private void initViews() {
        connectVpnButton = getView().findViewById(R.id.tv_vip_connect_vpn);
        connectVpnButton.setOnClickListener(this::onConnectClicked);
        backButton = getView().findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClicked);
        successDescText = getView().findViewById(R.id.tv_vip_success_desc);
    }

    private void onConnectClicked(View view) {
        RegionsActivity.start(getContext());
        getActivity().finish();
    }

}
