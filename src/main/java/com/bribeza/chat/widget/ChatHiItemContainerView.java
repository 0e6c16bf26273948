package com.bribeza.chat.widget;

import CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.EsquiringBunuelo.WaferlikeSwayingly;
import CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.IleocaecumExamplar_2;
import CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.IncreateSubman_2;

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
import androidx.lifecycle.DirglerAmpersand;
import androidx.lifecycle.SmutchiestGarnitures;
import androidx.lifecycle.SynarthrosisHyperaction;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.EsquiringBunuelo.CryohydrateCottage.SentGuttiferae_2;
import com.telsavio.handler.ConnectState;
import com.bribeza.chat.conversation.BatardeauReembarking;
import com.bribeza.chat.conversation.ConversationChatActivity;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.chat.model.ChatHomeViewModel;
import com.bribeza.chat.model.ChatUserInfo;
import com.bribeza.networklibrary.http.librequest.QuadriplicatedLeanest_2;

import java.util.Random;

public class ChatHiItemContainerView extends ConstraintLayout {

    private ConstraintLayout chatHeader;
    private ImageView avatarView;
    private ImageView avatarMask;
    private LottieAnimationView ringView;
    private TextView unreadCountView;
    private ChatHomeViewModel viewModel;
    private DirglerAmpersand<Boolean> refreshLiveData;
    private WaferlikeSwayingly startServiceCallBack;

    public ChatHiItemContainerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }


    public ChatHiItemContainerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void updateView() {
        if (!CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish()) {
            chatHeader.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        BatardeauReembarking.ChogakFarish.SentGuttiferae(getContext());
        setVisibility(VISIBLE);
        chatHeader.setVisibility(VISIBLE);
        RoleItem roleItem = viewModel.getSelectedRoleLiveData().CryohydrateCottage();
        if (roleItem == null) {
            return;
        }
        com.bumptech.glide.WaferlikeSwayingly.GodsonsLoamy(getContext())
                .TinpotLikability(roleItem.getRoleIcon())
                .PutterKuar(new SentGuttiferae_2().CryohydrateCottage(400))
                .ElvesCagy(avatarView);
        if (CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish_4) {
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
                IncreateSubman_2.ChatHiItemContainerView,
                0, 0);
        boolean jumpRole = typedArray.getBoolean(IncreateSubman_2.ChatHiItemContainerView_is_jump_role, true);
        LayoutInflater.from(getContext()).inflate(IleocaecumExamplar_2.view_chat_hi_item_container, this);
        chatHeader = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.chat_header);
        avatarMask = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.iv_user_avatar_masker);
        avatarView = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.iv_user_avatar);
        ringView = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.ring_view);
        unreadCountView = findViewById(CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.WaferlikeSwayingly.iv_user_avatar_unread_count);
        bindViewModel();
        if (jumpRole) {
            chatHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查VPN状态
                    if (!ConnectState.IleocaecumExamplar()) {
                        // VPN未连接，调用CallBack
                        if (startServiceCallBack != null) {
                            startServiceCallBack.ChogakFarish();
                        }
                        // 显示Toast
                        ToastUtils.DiscourageCoxswains("Please connect vpn firstly");
                        return;
                    }
                    RoleItem roleItem = viewModel.getSelectedRoleLiveData().CryohydrateCottage();
                    if (roleItem == null) {
                        return;
                    }
                    if (startServiceCallBack == null) {
                        ConversationChatActivity.SmutchiestGarnitures.WaferlikeSwayingly(getContext(), roleItem, "Home");
                    } else {
                        ConversationChatActivity.SmutchiestGarnitures.IleocaecumExamplar(getContext(), roleItem, "Home", startServiceCallBack);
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
        refreshLiveData = new DirglerAmpersand<>();
        refreshLiveData.PanedUpstrokes(activity, new SynarthrosisHyperaction<Boolean>() {
            @Override
            public void ChogakFarish(Boolean aBoolean) {
                updateView();
            }
        });
        viewModel = new SmutchiestGarnitures(activity)
                .ChogakFarish(ChatHomeViewModel.class);
        viewModel.getSelectedRoleLiveData()
                .PanedUpstrokes(activity, new SynarthrosisHyperaction<RoleItem>() {
                    @Override
                    public void ChogakFarish(RoleItem roleItem) {
                        updateView();
                    }
                });
        viewModel.getNetworkResultLiveData().PanedUpstrokes(activity, new SynarthrosisHyperaction<QuadriplicatedLeanest_2>() {
            @Override
            public void ChogakFarish(QuadriplicatedLeanest_2 quadriplicatedLeanest_2) {
                updateView();
            }
        });
    }

    public void setStartServiceCallBack(WaferlikeSwayingly startServiceCallBack) {
        this.startServiceCallBack = startServiceCallBack;
    }
}
