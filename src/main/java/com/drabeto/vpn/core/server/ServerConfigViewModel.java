/*
 * Android ViewModel that exposes server responses and reward video config as LiveData, fed by
 * ServerConfigNotifier. The constructor registers a listener and a callback with the singleton
 * notifier, and onCleared removes them. Server responses arrive through postValue, so dispatch may
 * run on any thread. Config values use setValue.
 */
package com.drabeto.vpn.core.server;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.drabeto.vpn.core.reward.RewardVideoConfig;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.bribeza.networklibrary.common.util.ObjectsCallback;

public class ServerConfigViewModel extends AndroidViewModel {

    private MutableLiveData<ServerResponse> serverResponse;
    private MutableLiveData<RewardVideoConfig> rewardConfig;

    private ServerConfigNotifier.Listener serverListener = new ServerConfigNotifier.Listener() {
        @Override
        public void onResponse(ServerResponse rsp) {
            // postValue queues the update for the main thread, so a background thread may
            // dispatch. Several posts made before the update runs keep only the last value.
            serverResponse.postValue(rsp);
        }
    };

    private ObjectsCallback<RewardVideoConfig> configCallback = new ObjectsCallback<RewardVideoConfig>() {
        @Override
        public void onResult(RewardVideoConfig... objects) {
            // setValue must run on the main thread. Only the first varargs object is used, and a
            // call with no objects throws ArrayIndexOutOfBoundsException.
            getRewardConfig().setValue(objects[0]);
        }
    };

    public ServerConfigViewModel(@NonNull Application application) {
        super(application);
        serverResponse = new MutableLiveData<>();
        rewardConfig = new MutableLiveData<>();
        // These registrations must be matched by the removals in onCleared. Otherwise the
        // singleton keeps this ViewModel reachable after it is cleared.
        ServerConfigNotifier.getInstance().addListener(serverListener);
        ServerConfigNotifier.getInstance().addCallback(configCallback);
    }



    public MutableLiveData<ServerResponse> getServerResponse() {
        return serverResponse;
    }

    public MutableLiveData<RewardVideoConfig> getRewardConfig() {
        return rewardConfig;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        ServerConfigNotifier.getInstance().removeListener(serverListener);
        ServerConfigNotifier.getInstance().removeCallback(configCallback);
    }
}
