package com.drabeto.vpn.CoastmanStylostegium.TinpotLikability.TelraBex;

/**
 * Inherits from QuadriplicatedLeanest_2 and declares only the static trackEvent.
 */
public class ExtendedTrackingHelper
        extends TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2 {

    public static void trackEvent(String eventName){

    }

}
