package com.bribeza.chat.widget;

import com.bribeza.chat.callback.ChatCallBack;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telsavio.handler.ConnectState;
import com.bribeza.chat.conversation.ChatEventLogger;
import com.bribeza.chat.conversation.ConversationChatActivity;
import com.bribeza.chat.conversation.RoleAdapter;
import com.bribeza.chat.data.UserRoleListManager;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.chat.model.ChatHomeViewModel;
import com.bribeza.chat.model.ChatUserInfo;
import com.bribeza.chat.sdk.ChatSdkConfig;
import com.bribeza.networklibrary.http.librequest.ServerResult;

import java.util.ArrayList;
import java.util.List;

import com.fruit.vertex.vpn.R;

import kotlin.Unit;

public class ChatHiListContainerView extends ConstraintLayout {

    private long lastRefreshTime;
    private RecyclerView recyclerView;
    private View entranceMask;
    private ChatHomeViewModel viewModel;
    private RoleAdapter adapter;
    private MutableLiveData<Boolean> refreshLiveData;
    private ChatCallBack startServiceCallBack;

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
        // The adapter exists before observing: a LiveData that already holds a value calls back at once.
        setupRecyclerView();
        observeData();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_hi_list_container, this);
        recyclerView = findViewById(R.id.rv_home_recommend);
        entranceMask = findViewById(R.id.view_chat_entrance_mask);
        entranceMask.setOnClickListener(this::onEntranceClicked);
        updateVisibility();
    }

    private void observeData() {
        if (!(getContext() instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getContext();
        refreshLiveData = new MutableLiveData<>();
        refreshLiveData.observe(activity, this::onRefreshSignal);
        viewModel = new ViewModelProvider(activity).get(ChatHomeViewModel.class);
        viewModel.getNetworkResultLiveData().observe(activity, this::onNetworkResult);
        viewModel.getRoleListLiveData().observe(activity, this::onRoleListChanged);
        UserRoleListManager.INSTANCE.getChatUserList().observe(activity, this::onUserListChanged);
        viewModel.getSelectedRoleLiveData().observe(activity, stepRole -> {

        });
    }

    private void setupRecyclerView() {
        adapter = new RoleAdapter();
        adapter.setItemClickListener(this::onRoleItemClicked);

        recyclerView.setAdapter(adapter);

        ArrayList<RoleItem> allRoleItemSet = UserRoleListManager.INSTANCE.getUserRoleList().getValue();
        adapter.submitRoles(allRoleItemSet, size -> Unit.INSTANCE);

        //设置RecyclerView水平布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = SizeUtils.dp2px(10.0F);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    private Unit openRoleChat(RoleItem roleItem) {
        if (startServiceCallBack == null) {
            ConversationChatActivity.Companion.start(getContext(), roleItem, "Home");
        } else {
            ConversationChatActivity.Companion.startWithCallBack(getContext(), roleItem, "Home", startServiceCallBack);
        }
        return Unit.INSTANCE;
    }

    public void updateVisibility() {
        if (!ChatSdkConfig.getInstance().getEnabledChat()) {
            setVisibility(GONE);
            return;
        }
        ChatEventLogger.INSTANCE.logChatFeatureAvailable(getContext());
        setVisibility(VISIBLE);
        if (ConnectState.isConnected()) {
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

        ArrayList<RoleItem> allRoleItemSet = UserRoleListManager.INSTANCE.getUserRoleList()
                .getValue();
        if (allRoleItemSet == null || allRoleItemSet.size() == 0) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();

        adapter.submitRoles(allRoleItemSet, size -> Unit.INSTANCE);
    }

    private void onEntranceClicked(View view) {
        if (!ConnectState.isConnected()) {
            if (startServiceCallBack != null) {
                startServiceCallBack.startService();
            }
            ToastUtils.showShort("Please connect vpn firstly");
        }
    }

    private void onRefreshSignal(Boolean v) {
        updateVisibility();
    }

    private void onNetworkResult(ServerResult b) {
        updateVisibility();
    }

    private void onRoleListChanged(ArrayList<RoleItem> b) {
        loadRoles(true);
    }

    private void onUserListChanged(List<ChatUserInfo> userInfos) {
        viewModel.sortUsers(userInfos);
    }

    public void setStartServiceCallBack(ChatCallBack startServiceCallBack) {
        this.startServiceCallBack = startServiceCallBack;
    }

    public Unit onRoleItemClicked(RoleItem roleItem) {
        openRoleChat(roleItem);
        return Unit.INSTANCE;
    }

    /** The VPN is connected: the carousel is no longer masked. */
    public void onVpnConnected() {
        ConnectState.setConnected(true);
        refresh();
    }

    /** The VPN is idle (not started). */
    public void onVpnIdle() {
        ConnectState.setConnected(false);
        refresh();
    }

    /** The VPN has stopped. */
    public void onVpnStopped() {
        ConnectState.setConnected(false);
        refresh();
    }

    /** The host screen is shown again: the roles are fetched again and shown (at most every 30 s). */
    public void onHostResume() {
        ChatSdkConfig.getInstance().refresh();
        UserRoleListManager.INSTANCE.fetchChatUserRoleList(true);
        loadRoles(false);
        refresh();
    }

    private void refresh() {
        if (refreshLiveData != null) {
            refreshLiveData.setValue(true);
        } else {
            updateVisibility();
        }
    }
}
