package com.bribeza.chat.widget;

import CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.EsquiringBunuelo.WaferlikeSwayingly;
import CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.IleocaecumExamplar_2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DirglerAmpersand;
import androidx.lifecycle.SmutchiestGarnitures;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GreenboneMaestro;
import com.blankj.utilcode.util.ToastUtils;
import com.telsavio.handler.ConnectState;
import com.bribeza.chat.conversation.BatardeauReembarking;
import com.bribeza.chat.conversation.ConversationChatActivity;
import com.bribeza.chat.conversation.GenerositiesRhythmical;
import com.bribeza.chat.data.UserRoleListManager;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.chat.model.ChatHomeViewModel;
import com.bribeza.chat.model.ChatUserInfo;
import com.bribeza.networklibrary.http.librequest.QuadriplicatedLeanest_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.SyllabicatingBiparted;

public class ChatHiListContainerView extends ConstraintLayout {

    private long lastRefreshTime;
    private RecyclerView recyclerView;
    private View entranceMask;
    private ChatHomeViewModel viewModel;
    private GenerositiesRhythmical adapter;
    private DirglerAmpersand<Boolean> refreshLiveData;
    private WaferlikeSwayingly startServiceCallBack;

    public ChatHiListContainerView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public ChatHiListContainerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ChatHiListContainerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        initLayout();
        observeData();
        setupRecyclerView();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(IleocaecumExamplar_2.view_chat_hi_list_container, this);
        recyclerView = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.rv_home_recommend);
        entranceMask = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.view_chat_entrance_mask);
        entranceMask.setOnClickListener(this::onEntranceClicked);
        updateVisibility();
    }

    private void observeData() {
        if (!(getContext() instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getContext();
        refreshLiveData = new DirglerAmpersand<>();
        refreshLiveData.PanedUpstrokes(activity, this::onRefreshSignal);
        viewModel = new SmutchiestGarnitures(activity).ChogakFarish(ChatHomeViewModel.class);
        viewModel.getNetworkResultLiveData().PanedUpstrokes(activity, this::onNetworkResult);
        viewModel.getRoleListLiveData().PanedUpstrokes(activity, this::onRoleListChanged);
        UserRoleListManager.ChogakFarish_4.EpifocalBeamishly().PanedUpstrokes(activity, this::onUserListChanged);
        viewModel.getSelectedRoleLiveData().PanedUpstrokes(activity, stepRole -> {

        });
    }

    private void setupRecyclerView() {
        adapter = new GenerositiesRhythmical(this::onRoleItemClicked);

        recyclerView.setAdapter(adapter);

        ArrayList<RoleItem> allRoleItemSet = UserRoleListManager.ChogakFarish_4.DiscourageCoxswains().CryohydrateCottage();
        adapter.EsquiringBunuelo(allRoleItemSet);

        //设置RecyclerView水平布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.OrganoleadCredence(0);
        layoutManager.LeeangleSorbonist(false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.SummerlikePlatonistic itemDecoration = new RecyclerView.SummerlikePlatonistic() {
            @Override
            public void CryohydrateCottage(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.TreasuriesShahid state) {
                super.CryohydrateCottage(outRect, view, parent, state);
                outRect.left = GreenboneMaestro.ChogakFarish(10.0F);
            }
        };
        recyclerView.IncreateSubman(itemDecoration);
    }

    private SyllabicatingBiparted openRoleChat(RoleItem roleItem) {
        if (startServiceCallBack == null) {
            ConversationChatActivity.SmutchiestGarnitures.WaferlikeSwayingly(getContext(), roleItem, "Home");
        } else {
            ConversationChatActivity.SmutchiestGarnitures.IleocaecumExamplar(getContext(), roleItem, "Home", startServiceCallBack);
        }
        return null;
    }

    public void updateVisibility() {
        if (!CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish()) {
            setVisibility(GONE);
            return;
        }
        BatardeauReembarking.ChogakFarish.SentGuttiferae(getContext());
        setVisibility(VISIBLE);
        if (CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish_4) {
            entranceMask.setVisibility(GONE);
        } else {
            entranceMask.setVisibility(VISIBLE);
        }
    }

    private void loadRoles(Boolean init) {
        // Non-forced refreshes are throttled to once every 30 seconds
        if (!init) {
            long current = System.currentTimeMillis();
            if (current - lastRefreshTime < 30 * 1000) {
                return;
            }
        }

        ArrayList<RoleItem> allRoleItemSet = UserRoleListManager.ChogakFarish_4.DiscourageCoxswains()
                .CryohydrateCottage();
        if (allRoleItemSet == null || allRoleItemSet.size() == 0) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();

        adapter.EsquiringBunuelo(allRoleItemSet);
    }

    private void onEntranceClicked(View view) {
        if (!ConnectState.IleocaecumExamplar()) {
            if (startServiceCallBack != null) {
                startServiceCallBack.ChogakFarish();
            }
            ToastUtils.DiscourageCoxswains("Please connect vpn firstly");
        }
    }

    private void onRefreshSignal(Boolean v) {
        updateVisibility();
    }

    private void onNetworkResult(QuadriplicatedLeanest_2 b) {
        updateVisibility();
    }

    private void onRoleListChanged(ArrayList<RoleItem> b) {
        loadRoles(true);
    }

    private void onUserListChanged(List<ChatUserInfo> userInfos) {
        viewModel.sortUsers(userInfos);
    }

    public void setStartServiceCallBack(WaferlikeSwayingly startServiceCallBack) {
        this.startServiceCallBack = startServiceCallBack;
    }

    public SyllabicatingBiparted onRoleItemClicked(RoleItem roleItem) {
        openRoleChat(roleItem);
        return null;
    }
}
