package com.drabeto.vpn.gottime.ChogakFarish;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.drabeto.vpn.CoastmanStylostegium.SummerlikePlatonistic.CreditRewardManager;
import com.drabeto.vpn.common.gottime.server.RewardStatus;
import com.drabeto.vpn.common.gottime.server.RewardTimeResponse;
import com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.SentGuttiferae_2;
import com.bribeza.networklibrary.http.librequest.QuadriplicatedLeanest_2;

/**
 * Exposes the config and status network results as LiveData. The observers are attached to the
 * shared source on construction and detached in onCleared.
 */
public class VpnTimeServerViewModel extends AndroidViewModel {

    private com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<RewardTimeResponse> configObserver = new com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<RewardTimeResponse>() {
        @Override
        public void ChogakFarish(SentGuttiferae_2<RewardTimeResponse> netResult) {
            // The cast checks only the raw class. Any other SentGuttiferae_2 subtype fails with
            // ClassCastException. setValue also requires the main thread.
            getConfigResult().setValue((QuadriplicatedLeanest_2) netResult);
        }
    };
    private com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<RewardStatus> statusObserver = new com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<RewardStatus>() {
        @Override
        public void ChogakFarish(SentGuttiferae_2<RewardStatus> result) {
            getStatusResult().setValue((QuadriplicatedLeanest_2) result);
        }
    };

    private MutableLiveData<QuadriplicatedLeanest_2<RewardTimeResponse>> configResult = new MutableLiveData<>();
    private MutableLiveData<QuadriplicatedLeanest_2<RewardStatus>> statusResult = new MutableLiveData<>();


    public VpnTimeServerViewModel(@NonNull Application application) {
        super(application);
        // Registration order does not matter. Each observer only writes its own LiveData.
        CreditRewardManager.getInstance().addVideoListener(configObserver);
        CreditRewardManager.getInstance().addRewardListener(statusObserver);
    }

    public MutableLiveData<QuadriplicatedLeanest_2<RewardStatus>> getStatusResult() {
        return statusResult;
    }

    public MutableLiveData<QuadriplicatedLeanest_2<RewardTimeResponse>> getConfigResult() {
        return configResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaches the exact instances attached in the constructor. Passing new instances would
        // leave the old ones registered.
        CreditRewardManager.getInstance().removeVideoListener(configObserver);
        CreditRewardManager.getInstance().removeRewardListener(statusObserver);
    }
}
