/*
 * Puts the given action code into a new Bundle under the key "action".
 */
package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class ActionTracker {
    public static void trackAction(@NonNull Context context, int action){
        Bundle bundle=new Bundle();
        bundle.putInt("action",action);
    }
}
