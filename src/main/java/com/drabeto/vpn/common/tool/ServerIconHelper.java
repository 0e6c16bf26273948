/*
 * Binds server group data to list item views: the flag or mode icon, the description text and a
 * VIP badge. Each helper returns without doing anything when its view is null, so callers may pass
 * null for any view.
 */
package com.drabeto.vpn.common.tool;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;

import java.util.Locale;

public class ServerIconHelper {

    private static void setTextIfPresent(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        textView.setText(text);
    }

    private static void setVisible(ImageView imageView, boolean visible) {

        if (imageView == null) {
            return;
        }

        if (visible) {

            imageView.setVisibility(View.VISIBLE);
        } else {

            imageView.setVisibility(View.GONE);
        }
    }

    public static void setFlagImage(ImageView imageView, String isoCode) {

        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(isoCode)) {
            return;
        }

        // Looks the flag up by resource name at run time, so iso code JP resolves to mipmap
        // flag_jp; getIdentifier returns 0 when no such resource exists, which the fallback below
        // turns into flag_auto.
        int resId = imageView.getResources().getIdentifier("flag_" + isoCode.toLowerCase(Locale.ROOT), "mipmap", imageView.getContext().getPackageName());

        // The special code auto overrides the lookup with the smart connect icon.
        if (TextUtils.equals(isoCode.toLowerCase(), "auto")){
            resId = R.mipmap.vertex_ic_smart_connect;
        }

        if (resId == 0) {
            resId = R.mipmap.flag_auto;
        }

        imageView.setImageResource(resId);
    }

    public static void setServerImage(ImageView imageView, String isoCode, int serverMode) {

        if (imageView == null) {
            return;
        }

        // Checked before the mode, so an empty iso code leaves the image unchanged even for modes
        // 5, 4 and 2, which use fixed icons; other modes fall back to the flag lookup.
        if (TextUtils.isEmpty(isoCode)) {
            return;
        }
        if (serverMode == 5){
            imageView.setImageResource(R.mipmap.vertex_ic_server_game);
        }else if(serverMode == 4){
            imageView.setImageResource(R.mipmap.vertext_ic_server_viedo);
        }else if(serverMode==2){
            imageView.setImageResource(R.mipmap.vertex_ic_smart_connect);
        }else {
        int resId = imageView.getResources().getIdentifier("flag_" + isoCode.toLowerCase(Locale.ROOT), "mipmap", imageView.getContext().getPackageName());
        if (TextUtils.equals(isoCode.toLowerCase(), "auto")){
            resId = R.mipmap.vertex_ic_smart_connect;
        }

        if (resId == 0) {
            resId = R.mipmap.flag_auto;
        }

        imageView.setImageResource(resId);
        }
    }

    public static void bindServerGroup(TextView descTextView,ImageView iconImageView, ImageView vipImageView, ServerGroup serverGroup) {
        setServerImage(iconImageView, serverGroup.isoCode,serverGroup.mode);

        setTextIfPresent(descTextView, serverGroup.desc);

        // The badge shows only when isVipOnly holds; serverGroup itself must not be null.
        setVisible(vipImageView, serverGroup.isVipOnly());
    }
}
