package com.bribeza.chat.widget;

import com.bribeza.chat.callback.ChatCallBack;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telsavio.handler.ConnectState;
import com.bribeza.chat.conversation.ChatEventLogger;
import com.bribeza.chat.conversation.ConversationChatActivity;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.chat.model.ChatHomeViewModel;
import com.bribeza.chat.data.UserRoleListManager;
import com.bribeza.chat.model.ChatUserInfo;
import com.bribeza.chat.sdk.ChatSdkConfig;
import com.bribeza.networklibrary.http.librequest.ServerResult;

import com.fruit.vertex.vpn.R;

import java.util.Random;

public class ChatHiItemContainerView extends ConstraintLayout {

    private ConstraintLayout chatHeader;
    private ImageView avatarView;
    private ImageView avatarMask;
    private LottieAnimationView ringView;
    private TextView unreadCountView;
    private ChatHomeViewModel viewModel;
    private MutableLiveData<Boolean> refreshLiveData;
    private ChatCallBack startServiceCallBack;

    public ChatHiItemContainerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }


    public ChatHiItemContainerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void updateView() {
        if (!ChatSdkConfig.getInstance().getEnabledChat()) {
            chatHeader.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        ChatEventLogger.INSTANCE.logChatFeatureAvailable(getContext());
        setVisibility(VISIBLE);
        chatHeader.setVisibility(VISIBLE);
        RoleItem roleItem = viewModel.getSelectedRoleLiveData().getValue();
        if (roleItem == null) {
            return;
        }
        Glide.with(getContext())
                .load(roleItem.getRoleIcon())
                .transition(new DrawableTransitionOptions().crossFade(400))
                .into(avatarView);
        if (ConnectState.isConnected()) {
            avatarMask.setVisibility(GONE);
        } else {
            avatarMask.setVisibility(VISIBLE);
        }
        ChatUserInfo userInfo = viewModel.findSelectedUser();
        if (userInfo != null) {
            int unreadCount = userInfo.getUnreadCount();
            if (unreadCount <= 0) {
                Random random = new Random();
                unreadCount = random.nextInt(3) + 1;
            }
            unreadCountView.setText(String.valueOf(unreadCount));
        }
    }

    private void initView(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ChatHiItemContainerView,
                0, 0);
        boolean jumpRole = typedArray.getBoolean(R.styleable.ChatHiItemContainerView_is_jump_role, true);
        typedArray.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_hi_item_container, this);
        chatHeader = findViewById(R.id.chat_header);
        avatarMask = findViewById(R.id.iv_user_avatar_masker);
        avatarView = findViewById(R.id.iv_user_avatar);
        ringView = findViewById(R.id.ring_view);
        unreadCountView = findViewById(R.id.iv_user_avatar_unread_count);
        bindViewModel();
        if (jumpRole) {
            chatHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查VPN状态
                    if (!ConnectState.isConnected()) {
                        // VPN未连接，调用CallBack
                        if (startServiceCallBack != null) {
                            startServiceCallBack.startService();
                        }
                        // 显示Toast
                        ToastUtils.showShort("Please connect vpn firstly");
                        return;
                    }
                    RoleItem roleItem = viewModel.getSelectedRoleLiveData().getValue();
                    if (roleItem == null) {
                        return;
                    }
                    if (startServiceCallBack == null) {
                        ConversationChatActivity.Companion.start(getContext(), roleItem, "Home");
                    } else {
                        ConversationChatActivity.Companion.startWithCallBack(getContext(), roleItem, "Home", startServiceCallBack);
                    }
                }
            });
        }
    }

    private void bindViewModel() {
        if (!(getContext() instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getContext();
        refreshLiveData = new MutableLiveData<>();
        refreshLiveData.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateView();
            }
        });
        viewModel = new ViewModelProvider(activity)
                .get(ChatHomeViewModel.class);
        viewModel.getSelectedRoleLiveData()
                .observe(activity, new Observer<RoleItem>() {
                    @Override
                    public void onChanged(RoleItem roleItem) {
                        updateView();
                    }
                });
        viewModel.getNetworkResultLiveData().observe(activity, new Observer<ServerResult>() {
            @Override
            public void onChanged(ServerResult result) {
                updateView();
            }
        });
    }

    public void setStartServiceCallBack(ChatCallBack startServiceCallBack) {
        this.startServiceCallBack = startServiceCallBack;
    }

    /** The VPN is connected: the card leads into the chat. */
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

    /**
     * The host screen is shown again: the chat settings and the role list are fetched again and
     * the card shows the role the user talked to last (or a random one).
     */
    public void onHostResume() {
        ChatSdkConfig.getInstance().refresh();
        UserRoleListManager.INSTANCE.fetchChatUserRoleList(true);
        if (viewModel != null) {
            viewModel.refreshSelectedRole();
        }
        refresh();
    }

    private void refresh() {
        if (refreshLiveData != null) {
            refreshLiveData.setValue(true);
        }
    }
}
