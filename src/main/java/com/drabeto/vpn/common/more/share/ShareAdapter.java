/*
 * Binds share channels to grid item views, each showing a channel's icon and label. The list
 * starts empty and setTargets replaces it whole, which redraws every row. Tapping a row passes
 * that channel and the invite message resources to ShareHelper.shareTo. The context given at
 * construction is used to inflate rows and, cast to Activity, to start the share.
 */
package com.drabeto.vpn.common.more.share;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private Context context;
    private List<ShareTarget> targets = new ArrayList<>();

    ShareAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for an empty list, so binding skips the row instead of indexing into nothing.
     */
    private ShareTarget getTarget(int position) {
        return (targets != null && targets.size() != 0) ? targets.get(position) : null;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_channel_grid_item, parent, false);
        return new ShareViewHolder(view);
    }

    public void setTargets(@NonNull List<ShareTarget> targets) {
        if (targets == null) {
            return;
        }

        // The caller's list is kept by reference. notifyDataSetChanged rebinds every row because
        // no finer change events are tracked.
        this.targets = targets;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        try {
            final ShareTarget target = getTarget(position);

            if (target == null) {
                return;
            }

            holder.icon.setImageDrawable(target.getIcon());
            holder.label.setText(target.getLabel());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity here, so the adapter must be built with an
                    // Activity, as ShareActivity does. No link or bitmap is passed, so every route
                    // in shareTo sends plain text.
                    ShareHelper.shareTo((Activity) context, target, null, null, R.string.invite_friend_msg,
                            context.getResources().getString(R.string.invite_share_title));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (null == targets) ? 0 : targets.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        /**
         * Both views are looked up once per holder, so binding only sets their contents.
         */
        ShareViewHolder(View rootView) {
            super(rootView);
            icon = (ImageView) rootView.findViewById(R.id.invite_app_iv);
            label = (TextView) rootView.findViewById(R.id.invite_app_tv);
        }
    }
}
