/*
 * Shows a drawer menu as a RecyclerView list whose entries are integer item ids; ids 0 to 6 each
 * pick a title and icon. onBindViewHolder stores the id as the row's tag, bindItemContent reads
 * the tag back to choose the content, and the click listener reads it again to report the id to
 * the IndexCallback. The context used for resources is taken from the parent the first time a row
 * is created, which happens before any row is bound.
 */
package com.drabeto.vpn.drawer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.drawer.IndexCallback;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerItemViewHolder> {

    private List<Integer> items = new ArrayList<>();
    private IndexCallback listener;
    private Context context;

    /**
     * Keeps the caller's list itself, and the adapter reads it on every count and bind.
     */
    public void setItems(List<Integer> items) {
        this.items = items;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    class DrawerItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        DrawerItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_drawer_item);
            titleView = itemView.findViewById(R.id.tv_drawer_item);
        }
    }

    @Override
    @NonNull
    public DrawerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is cached; later calls reuse it for resource lookups in
        // bindItemContent.
        if (context == null) {
            context = parent.getContext();
        }
        return new DrawerItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerItemViewHolder holder, int position) {
        // The row is tagged with the item id, not its position: with items [0, 3, 6], position 1
        // is tagged 3.
        holder.itemView.setTag(items.get(position));
        bindItemContent(holder);
        // A new listener is set on every bind, replacing the one left from the view's previous
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder);
            }
        });
    }

    /**
     * Ids outside 0 to 6 match no case, which leaves the title and icon as they were; a null tag
     * fails when the switch unboxes it.
     */
    private void bindItemContent(DrawerItemViewHolder holder) {
        // The tag holds the drawer item id set in onBindViewHolder.
        switch ((int) holder.itemView.getTag()) {
            // Only this entry sets a text colour; the other cases leave whatever colour the view
            // already has.
            case 0:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_upgrade_to_vip));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_FFBB25));
                holder.iconView.setImageResource(R.mipmap.xy_ic_home_vip_icon);
                break;
            case 1:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_apps_using_vpn));
                holder.iconView.setImageResource(R.mipmap.vertex_ic_menu_app_proxy);
                break;
            case 2:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_feedback));
                holder.iconView.setImageResource(R.mipmap.vertex_ic_menu_suggestion);
                break;
            case 3:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_rate_us));
                holder.iconView.setImageResource(R.mipmap.vertex_ic_menu_like_us);
                break;
            case 4:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_share));
                holder.iconView.setImageResource(R.mipmap.vertex_ic_menu_mannial);
                break;
            case 5:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_faq));
                holder.iconView.setImageResource(R.mipmap.vertex_ic_menu_policy);
                break;
            case 6:
                holder.titleView.setText(context.getResources().getText(R.string.drawer_about));
                holder.iconView.setImageResource(R.mipmap.vertex_ic_menu_about);
                break;
        }
    }

    /**
     * Reports the tagged id, not the adapter position: with items [0, 3, 6], tapping the second
     * row calls onIndex(3). With no listener set, taps are ignored.
     */
    private void onItemClick(DrawerItemViewHolder holder) {
        if (listener != null) {
            listener.onIndex((Integer) holder.itemView.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the count is 0 until setItems supplies entries.
        return items.size();
    }
}
