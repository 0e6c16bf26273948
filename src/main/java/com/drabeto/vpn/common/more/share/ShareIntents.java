/*
 * Small helpers over PackageManager and startActivity. They query the activities for an intent,
 * copy an intent and point it at one resolved activity, and start it, turning any failure into a
 * false result. A failed query gives an empty list instead of an exception.
 */
package com.drabeto.vpn.common.more.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareIntents {
    /**
     * 复制Intent并指定目标App的组件。
     *
     * @param intent      需要跳转的Intent
     * @param androidInfo 需要跳转的目标App包名信息
     * @return 指定了组件的Intent
     */
    public static Intent createComponentIntent(final Intent intent, final ResolveInfo androidInfo) {
        // Copying leaves the caller's intent unchanged. With a null ResolveInfo, only the flags
        // are added.
        final Intent targeted = new Intent(intent);
        if (androidInfo != null)
            targeted.setComponent(new ComponentName(androidInfo.activityInfo.applicationInfo.packageName, androidInfo.activityInfo.name));
        targeted.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        return targeted;
    }

    /**
     * 启动分享Activity
     *
     * @param context 上下文
     * @param intent  Intent
     */
    public static boolean tryStart(final Context context, final Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (final Throwable th) {
            return false;
        }
    }

    /**
     * 以目标App的组件启动Intent
     *
     * @param context     上下文
     * @param androidIntent Intent
     * @param androidInfo   需要跳转的目标App包名信息
     */
    public static void startTarget(final Context context, final Intent androidIntent, final ResolveInfo androidInfo) {
        // The result of tryStart is not returned, so a failed launch gives callers no signal.
        tryStart(context, createComponentIntent(androidIntent, androidInfo));
    }

    public static List<ResolveInfo> queryActivities(final Context context, final Intent intent,
                                                    final int flags) {
        final PackageManager mgr = context.getPackageManager();
        try {
            return mgr.queryIntentActivities(intent, flags);
        } catch (final RuntimeException e) {
        }
        // Reached only after a RuntimeException, so callers can always iterate the result without
        // a null check.
        return new ArrayList<>();
    }
}
