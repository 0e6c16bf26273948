/*
 * Copies values from the RewardVideoCallbacks singleton into LiveData holders. An Integer listener
 * posts the current minute to rewardTime, and a Boolean listener writes its value into loading.
 * loading is set to true before the listeners are registered, so observers start in the loading
 * state until the first Boolean arrives. Nothing in this class writes vipStatus. onCleared removes
 * both listeners.
 */
package com.drabeto.vpn.gottime.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.drabeto.vpn.core.credit.RewardVideoCallbacks;
import com.bribeza.networklibrary.http.librequest.LibRequest.ValueListener;

public class VpnTimeViewModel extends AndroidViewModel {
    private ValueListener<Integer> rewardTimeObserver = new ValueListener<Integer>() {
        @Override
        public void onValue(Integer currentMinute) {
            // postValue may be called from any thread. If several minutes are posted before the
            // main thread runs, only the last one reaches observers.
            getRewardTime().postValue(currentMinute);
        }
    };

    private ValueListener<Boolean> vipStateObserver = new ValueListener<Boolean>() {
        @Override
        public void onValue(Boolean status) {
            // If writing the received status throws, the exception is printed and loading falls
            // back to true, so the UI shows loading rather than keeping a stale value.
            try {
                getLoading().setValue(status);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                getLoading().setValue(true);
            }
        }
    };

    private MutableLiveData<Boolean> vipStatus = new MutableLiveData<>();
    private MutableLiveData<Integer> rewardTime = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();


    public VpnTimeViewModel(Application application) {
        super(application);
        // setValue runs synchronously, so the constructor must run on the main thread, and true is
        // in place before any listener can deliver.
        loading.setValue(true);
        RewardVideoCallbacks.getInstance().addIntListener(rewardTimeObserver);
        RewardVideoCallbacks.getInstance().addBoolListener(vipStateObserver);
    }

    public MutableLiveData<Boolean> getVipStatus() {
        return vipStatus;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Integer> getRewardTime() {
        return rewardTime;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RewardVideoCallbacks.getInstance().removeIntListener(rewardTimeObserver);
        RewardVideoCallbacks.getInstance().removeBoolListener(vipStateObserver);
    }
}
