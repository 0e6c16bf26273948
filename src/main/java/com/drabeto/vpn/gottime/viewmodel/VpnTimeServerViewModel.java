/*
 * Carries reward-server results from the CreditRewardManager singleton into two LiveData holders
 * that the UI can observe. The constructor registers two callbacks. Each callback casts its Result
 * to ServerResult and writes it into the matching MutableLiveData, so observers see only the
 * latest result for that type. onCleared removes the same two callback instances, so the singleton
 * no longer holds them or this view model.
 */
package com.drabeto.vpn.gottime.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.drabeto.vpn.core.credit.CreditRewardManager;
import com.drabeto.vpn.common.gottime.server.RewardStatus;
import com.drabeto.vpn.common.gottime.server.RewardTimeResponse;
import com.bribeza.networklibrary.http.librequest.LibRequest.Result;
import com.bribeza.networklibrary.http.librequest.LibRequest;
import com.bribeza.networklibrary.http.librequest.ServerResult;

public class VpnTimeServerViewModel extends AndroidViewModel {

    /**
     * The anonymous callback holds a reference to this view model through getConfigResult, so it
     * must stay registered only as long as the view model lives.
     */
    private LibRequest.Callback<RewardTimeResponse> configObserver = new LibRequest.Callback<RewardTimeResponse>() {
        @Override
        public void onResult(Result<RewardTimeResponse> netResult) {
            // The cast checks only the raw class. Any other Result subtype fails with
            // ClassCastException. setValue also requires the main thread.
            getConfigResult().setValue((ServerResult) netResult);
        }
    };
    /**
     * Works like configObserver but for RewardStatus results, which VpnVideoAdRewardHomeView
     * observes through getStatusResult.
     */
    private LibRequest.Callback<RewardStatus> statusObserver = new LibRequest.Callback<RewardStatus>() {
        @Override
        public void onResult(Result<RewardStatus> result) {
            getStatusResult().setValue((ServerResult) result);
        }
    };

    private MutableLiveData<ServerResult<RewardTimeResponse>> configResult = new MutableLiveData<>();
    private MutableLiveData<ServerResult<RewardStatus>> statusResult = new MutableLiveData<>();


    public VpnTimeServerViewModel(@NonNull Application application) {
        super(application);
        // These exact field instances are registered here, and removal in onCleared depends on
        // passing the same references back.
        CreditRewardManager.getInstance().addVideoListener(configObserver);
        CreditRewardManager.getInstance().addRewardListener(statusObserver);
    }

    public MutableLiveData<ServerResult<RewardStatus>> getStatusResult() {
        return statusResult;
    }

    public MutableLiveData<ServerResult<RewardTimeResponse>> getConfigResult() {
        return configResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removal matches by the registered objects; passing fresh callbacks here would leave the
        // originals attached to the singleton.
        CreditRewardManager.getInstance().removeVideoListener(configObserver);
        CreditRewardManager.getInstance().removeRewardListener(statusObserver);
    }
}
