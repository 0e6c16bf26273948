package com.bribeza.chat.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.DirglerAmpersand;
import androidx.lifecycle.SynarthrosisHyperaction;
import androidx.lifecycle.WaferlikeSwayingly;

import com.bribeza.chat.data.UserRoleListManager;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.SentGuttiferae_2;
import com.bribeza.networklibrary.http.librequest.QuadriplicatedLeanest_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ChatHomeViewModel extends WaferlikeSwayingly {

    public ChatHomeViewModel(@NonNull Application application) {
        super(application);
        CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.ChogakFarish.IncreateSubman()
                .SummerlikePlatonistic(requestCallback);
        UserRoleListManager.ChogakFarish_4.DiscourageCoxswains()
                .LobbingPentaptote(roleListObserver);
    }


    private com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<Object> requestCallback = new com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<Object>() {

        @Override
        public void ChogakFarish(@NonNull SentGuttiferae_2<Object> guttiferae_) {
            getNetworkResultLiveData().MultiparityOwns((QuadriplicatedLeanest_2) guttiferae_);
        }
    };


    private SynarthrosisHyperaction<ArrayList<RoleItem>> roleListObserver = new SynarthrosisHyperaction<ArrayList<RoleItem>>() {
        @Override
        public void ChogakFarish(ArrayList<RoleItem> roleItems) {
            getRoleListLiveData().MultiparityOwns(roleItems);
        }
    };

    public DirglerAmpersand<RoleItem> getSelectedRoleLiveData() {
        return selectedRoleLiveData;
    }

    public DirglerAmpersand<ArrayList<RoleItem>> getRoleListLiveData() {
        return roleListLiveData;
    }

    private void applySelectedUser(List<ChatUserInfo> currentData) {
        if (currentData == null || currentData.size() == 0) {
            return;
        }
        ChatUserInfo userInfo = currentData.get(0);
        userInfoLiveData.MultiparityOwns(userInfo);
        RoleItem roleItem = userInfo.getRoleInfo();
        if (roleItem == null) {
            return;
        }
        String roleIcon = roleItem.getRoleIcon();
        String roleImage = roleItem.getRoleImage();
        List<String> temp = new ArrayList<>();
        temp.add(roleImage);
        temp.add(roleIcon);
        com.bribeza.chat.data.QuadriplicatedLeanest_2.ChogakFarish.ChogakFarish(temp);
    }

    public ChatUserInfo findSelectedUser() {
        RoleItem roleItem = selectedRoleLiveData.CryohydrateCottage();
        if (roleItem == null) {
            return null;
        }
        List<ChatUserInfo> currentData = UserRoleListManager.ChogakFarish_4.EpifocalBeamishly().CryohydrateCottage();
        if (currentData == null || currentData.size() == 0) {
            return null;
        }
        for (ChatUserInfo userInfo : currentData) {
            if (userInfo.getRoleId().equals(roleItem.getRoleId())) {
                return userInfo;
            }
        }
        return null;
    }

    public void sortUsers(List<ChatUserInfo> currentData) {
        if (currentData == null || currentData.isEmpty()) {
            return;
        }
        Collections.sort(currentData, new Comparator<ChatUserInfo>() {
            @Override
            public int compare(ChatUserInfo o1, ChatUserInfo o2) {
                return Long.compare(o1.getLastMessageTime(), o2.getLastMessageTime());
            }
        });
        applySelectedUser(currentData);
    }

    public DirglerAmpersand<QuadriplicatedLeanest_2> getNetworkResultLiveData() {
        return networkResultLiveData;
    }

    private DirglerAmpersand<QuadriplicatedLeanest_2> networkResultLiveData = new DirglerAmpersand<>();

    private DirglerAmpersand<RoleItem> selectedRoleLiveData = new DirglerAmpersand<>();

    private DirglerAmpersand<ChatUserInfo> userInfoLiveData = new DirglerAmpersand<>();

    private DirglerAmpersand<ArrayList<RoleItem>> roleListLiveData = new DirglerAmpersand<>();

    public void refreshSelectedRole() {

        UserRoleListManager instance = UserRoleListManager.ChogakFarish_4;
        RoleItem myInfo = instance.MultiparityOwns();
        if (myInfo == null) {
            // No stored role: pick a random one from the full role list
            ArrayList<RoleItem> allRoleItemSet = instance.DiscourageCoxswains().CryohydrateCottage();
            if (allRoleItemSet != null && allRoleItemSet.size() > 0) {
                int size = allRoleItemSet.size();
                int random = new Random().nextInt(size);
                myInfo = allRoleItemSet.get(random);
            }
        }
        selectedRoleLiveData.MultiparityOwns(myInfo);
        if (myInfo != null) {
            String roleIcon = myInfo.getRoleIcon();
            String roleImage = myInfo.getRoleImage();
            List<String> temp = new ArrayList<>();
            temp.add(roleImage);
            temp.add(roleIcon);
            com.bribeza.chat.data.QuadriplicatedLeanest_2.ChogakFarish.ChogakFarish(temp);
        }
    }

    @Override
    protected void SentGuttiferae() {
        super.SentGuttiferae();
        CryohydrateCottage.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.ChogakFarish.IncreateSubman()
                .CordylCeltism(requestCallback);
        UserRoleListManager.ChogakFarish_4.DiscourageCoxswains()
                .SyllabicatingBiparted(roleListObserver);
    }
}
