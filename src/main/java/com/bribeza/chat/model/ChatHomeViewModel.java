package com.bribeza.chat.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;

import com.bribeza.chat.data.ImagePreloader;
import com.bribeza.chat.data.UserRoleListManager;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.chat.sdk.ChatSdkConfig;
import com.bribeza.networklibrary.http.librequest.LibRequest.Result;
import com.bribeza.networklibrary.http.librequest.LibRequest;
import com.bribeza.networklibrary.http.librequest.ServerResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ChatHomeViewModel extends AndroidViewModel {

    public ChatHomeViewModel(@NonNull Application application) {
        super(application);
        ChatSdkConfig.getInstance()
                .addListener(requestCallback);
        UserRoleListManager.INSTANCE.getUserRoleList()
                .observeForever(roleListObserver);
    }


    private LibRequest.Callback<Object> requestCallback = new LibRequest.Callback<Object>() {

        @Override
        public void onResult(@NonNull Result<Object> guttiferae_) {
            getNetworkResultLiveData().setValue((ServerResult) guttiferae_);
        }
    };


    private Observer<ArrayList<RoleItem>> roleListObserver = new Observer<ArrayList<RoleItem>>() {
        @Override
        public void onChanged(ArrayList<RoleItem> roleItems) {
            getRoleListLiveData().setValue(roleItems);
        }
    };

    public MutableLiveData<RoleItem> getSelectedRoleLiveData() {
        return selectedRoleLiveData;
    }

    public MutableLiveData<ArrayList<RoleItem>> getRoleListLiveData() {
        return roleListLiveData;
    }

    private void applySelectedUser(List<ChatUserInfo> currentData) {
        if (currentData == null || currentData.size() == 0) {
            return;
        }
        ChatUserInfo userInfo = currentData.get(0);
        userInfoLiveData.setValue(userInfo);
        RoleItem roleItem = userInfo.getRoleInfo();
        if (roleItem == null) {
            return;
        }
        String roleIcon = roleItem.getRoleIcon();
        String roleImage = roleItem.getRoleImage();
        List<String> temp = new ArrayList<>();
        temp.add(roleImage);
        temp.add(roleIcon);
        ImagePreloader.INSTANCE.preload(temp);
    }

    public ChatUserInfo findSelectedUser() {
        RoleItem roleItem = selectedRoleLiveData.getValue();
        if (roleItem == null) {
            return null;
        }
        List<ChatUserInfo> currentData = UserRoleListManager.INSTANCE.getChatUserList().getValue();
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
                // Newest first, so the first entry is the chat the user had last.
                return Long.compare(o2.getLastMessageTime(), o1.getLastMessageTime());
            }
        });
        applySelectedUser(currentData);
    }

    public MutableLiveData<ServerResult> getNetworkResultLiveData() {
        return networkResultLiveData;
    }

    private MutableLiveData<ServerResult> networkResultLiveData = new MutableLiveData<>();

    private MutableLiveData<RoleItem> selectedRoleLiveData = new MutableLiveData<>();

    private MutableLiveData<ChatUserInfo> userInfoLiveData = new MutableLiveData<>();

    private MutableLiveData<ArrayList<RoleItem>> roleListLiveData = new MutableLiveData<>();

    public void refreshSelectedRole() {

        UserRoleListManager instance = UserRoleListManager.INSTANCE;
        RoleItem myInfo = instance.getCurrentRoleItem();
        if (myInfo == null) {
            // No stored role: pick a random one from the full role list
            ArrayList<RoleItem> allRoleItemSet = instance.getUserRoleList().getValue();
            if (allRoleItemSet != null && allRoleItemSet.size() > 0) {
                int size = allRoleItemSet.size();
                int random = new Random().nextInt(size);
                myInfo = allRoleItemSet.get(random);
            }
        }
        selectedRoleLiveData.setValue(myInfo);
        if (myInfo != null) {
            String roleIcon = myInfo.getRoleIcon();
            String roleImage = myInfo.getRoleImage();
            List<String> temp = new ArrayList<>();
            temp.add(roleImage);
            temp.add(roleIcon);
            ImagePreloader.INSTANCE.preload(temp);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ChatSdkConfig.getInstance()
                .removeListener(requestCallback);
        UserRoleListManager.INSTANCE.getUserRoleList()
                .removeObserver(roleListObserver);
    }
}
