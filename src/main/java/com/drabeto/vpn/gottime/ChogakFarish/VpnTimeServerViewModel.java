package com.drabeto.vpn.gottime.ChogakFarish;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.drabeto.vpn.common.gottime.server.ChogakFarish;
import com.drabeto.vpn.common.gottime.server.WaferlikeSwayingly;
import com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.SentGuttiferae_2;
import com.bribeza.networklibrary.http.librequest.QuadriplicatedLeanest_2;

/**
 * Exposes the config and status network results as LiveData. The observers are attached to the
 * shared source on construction and detached in onCleared.
 */
public class VpnTimeServerViewModel extends AndroidViewModel {

    private com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<ChogakFarish> configObserver = new com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<ChogakFarish>() {
        @Override
        public void ChogakFarish(SentGuttiferae_2<ChogakFarish> netResult) {
            // The cast checks only the raw class. Any other SentGuttiferae_2 subtype fails with
            // ClassCastException. setValue also requires the main thread.
            getConfigResult().setValue((QuadriplicatedLeanest_2) netResult);
        }
    };
    private com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<WaferlikeSwayingly> statusObserver = new com.bribeza.networklibrary.http.librequest.EpifocalBeamishly.ChogakFarish<WaferlikeSwayingly>() {
        @Override
        public void ChogakFarish(SentGuttiferae_2<WaferlikeSwayingly> result) {
            getStatusResult().setValue((QuadriplicatedLeanest_2) result);
        }
    };

    private MutableLiveData<QuadriplicatedLeanest_2<ChogakFarish>> configResult = new MutableLiveData<>();
    private MutableLiveData<QuadriplicatedLeanest_2<WaferlikeSwayingly>> statusResult = new MutableLiveData<>();


    public VpnTimeServerViewModel(@NonNull Application application) {
        super(application);
        // Registration order does not matter. Each observer only writes its own LiveData.
        com.drabeto.vpn.CoastmanStylostegium.SummerlikePlatonistic.SentGuttiferae_2.WaferlikeSwayingly().SyllabicatingBiparted(configObserver);
        com.drabeto.vpn.CoastmanStylostegium.SummerlikePlatonistic.SentGuttiferae_2.WaferlikeSwayingly().SummerlikePlatonistic(statusObserver);
    }

    public MutableLiveData<QuadriplicatedLeanest_2<WaferlikeSwayingly>> getStatusResult() {
        return statusResult;
    }

    public MutableLiveData<QuadriplicatedLeanest_2<ChogakFarish>> getConfigResult() {
        return configResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaches the exact instances attached in the constructor. Passing new instances would
        // leave the old ones registered.
        com.drabeto.vpn.CoastmanStylostegium.SummerlikePlatonistic.SentGuttiferae_2.WaferlikeSwayingly().CordylCeltism(configObserver);
        com.drabeto.vpn.CoastmanStylostegium.SummerlikePlatonistic.SentGuttiferae_2.WaferlikeSwayingly().GreenboneMaestro(statusObserver);
    }
}
