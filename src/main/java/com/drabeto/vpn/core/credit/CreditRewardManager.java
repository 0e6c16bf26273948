/*
 * Builds credit reward results locally after a delay and passes them to registered callbacks. The
 * two schedule methods post work on a new Handler, which binds to the calling thread's Looper, so
 * that thread must have one and delivery runs there. Each result carries random points and code 0.
 * The video path also stores the next play time that getRemainingSeconds and isNextPlayAvailable
 * read back.
 */
package com.drabeto.vpn.core.credit;

import android.os.Handler;
import app.sdk.base.storage.KeyValueStore;

import com.drabeto.vpn.common.gottime.server.CreditRewardVideoRequest;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.gottime.server.RewardStatus;
import com.drabeto.vpn.common.gottime.server.RewardTimeResponse;
import com.bribeza.networklibrary.http.librequest.LibRequest.Callback;
import com.bribeza.networklibrary.http.librequest.LibRequest.Result;
import com.bribeza.networklibrary.http.librequest.ServerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CreditRewardManager {

    private List<Callback<RewardTimeResponse>> videoListeners = null;
    private List<Callback<RewardStatus>> rewardListeners = null;

    private void deliverVideoReward() {
        Result<RewardTimeResponse> response = new ServerResult<>();
        // randomValue(3, 10) gives 30 to 100 points in steps of ten.
        long random = randomValue(3, 10);
        // Saved before listeners run, so a listener that calls isNextPlayAvailable already sees
        // the new wait.
        saveNextPlayTime(10);
        RewardTimeResponse rewardData = new RewardTimeResponse();
        rewardData.setRewardPoint(random);
        rewardData.setNextAfter(10);
        rewardData.setMultiple(2);
        response.setData(rewardData);
        response.setCode(0);
        notifyVideoListeners(response);
    }

    private void deliverCreditResult(boolean done) {
        Result<RewardStatus> response = new ServerResult<>();
        long credit = 0;
        if (done) {
            // Done yields 50 to 150 points and not done yields 20 to 50, both in steps of ten.
            credit = randomValue(5, 15);
        } else {
            credit = randomValue(2, 5);
        }
        RewardStatus rewardData = new RewardStatus();
        rewardData.setRewardPoint(credit);
        rewardData.setAvailable(done);
        response.setData(rewardData);
        response.setCode(0);
        notifyRewardListeners(response);
    }

    private void notifyVideoListeners(Result<RewardTimeResponse> callbackData) {
        if (videoListeners == null) {
            return;
        }

        for (Callback<RewardTimeResponse> listener : videoListeners) {
            listener.onResult(callbackData);
        }
    }

    private void notifyRewardListeners(Result<RewardStatus> callbackData) {
        if (rewardListeners == null) {
            return;
        }

        for (Callback<RewardStatus> listener : rewardListeners) {
            listener.onResult(callbackData);
        }
    }


    // Random value in [min, max], scaled by ten.
    private long randomValue(int min, int max) {
        // nextInt(max - min + 1) yields 0 to max - min, so (2, 5) gives 20, 30, 40 or 50; a max
        // below min makes nextInt throw IllegalArgumentException.
        return (new Random().nextInt(max - min + 1) + min) * 10L;
    }

    private void saveNextPlayTime(int afterSeconds) {
        long tsExpire;
        // Restricted users get a fixed 300000 ms wait. Others wait afterSeconds, so 10 becomes now
        // plus 10000 ms.
        if (UserLimitHandler.INSTANCE.isRestricted()) {
            tsExpire = System.currentTimeMillis() + 300000;
        } else {
            tsExpire = ((long) afterSeconds) * 1000 + System.currentTimeMillis();
        }
        KeyValueStore.put(CreditPrefKeys.nextPlayCreditTsKey, tsExpire);
    }

    private CreditRewardManager() {
    }

    public static CreditRewardManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A delay of 0 or less becomes 2000 ms.
     */
    public void scheduleVideoReward(long delay) {
        if (delay <= 0) {
            delay = 2000;
        }
        new Handler().postDelayed(() -> {
            deliverVideoReward();
        }, delay);
    }

    /**
     * A delay of 0 or less becomes 3000 ms. Done chooses the higher point range and is reported as
     * available.
     */
    public void scheduleCreditResult(boolean done, long delay) {
        if (delay <= 0) {
            delay = 3000;
        }
        new CreditRewardVideoRequest().setDone(done);
        new Handler().postDelayed(() -> {
            deliverCreditResult(done);
        }, delay);
    }

    public long getRemainingSeconds() {
        // With no stored time the default is now, which gives 0 and so an available play. The
        // division truncates toward zero, so 1500 ms left gives 1 and -900 ms gives 0.
        long validTime = KeyValueStore.getLong(CreditPrefKeys.nextPlayCreditTsKey, System.currentTimeMillis());
        long now = System.currentTimeMillis();
        return (validTime - now) / 1000;
    }

    public boolean isNextPlayAvailable() {
        return getRemainingSeconds() <= 0L;
    }

    public void addVideoListener(Callback<RewardTimeResponse> listener) {
        if (videoListeners == null) {
            videoListeners = new ArrayList<>();
        }
        // There is no duplicate check, so a listener added twice is called twice per delivery.
        videoListeners.add(listener);
    }

    public void removeVideoListener(Callback<RewardTimeResponse> listener) {
        if (videoListeners == null) {
            return;
        }
        videoListeners.remove(listener);
    }

    public void addRewardListener(Callback<RewardStatus> listener) {
        if (rewardListeners == null) {
            rewardListeners = new ArrayList<>();
        }
        rewardListeners.add(listener);
    }

    public void removeRewardListener(Callback<RewardStatus> listener) {
        if (rewardListeners == null) {
            return;
        }
        rewardListeners.remove(listener);
    }

    private static class SingletonHolder {
        private static final CreditRewardManager INSTANCE = new CreditRewardManager();
    }
}
