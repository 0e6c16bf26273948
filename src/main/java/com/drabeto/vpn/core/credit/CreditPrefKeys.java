/*
 * Key for the stored millisecond time when the next credit video may play.
 */
package com.drabeto.vpn.core.credit;

public class CreditPrefKeys {

    public static String nextPlayCreditTsKey = "sp_key_credit_next_play_credit_ts";

}
