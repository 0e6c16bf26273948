/*
 * Shows the installed apps as toggle tiles and turns each change into a saved exclusion list. The
 * activity fills it with setApps. A tile tap or selectAll flips the selected flags, then
 * updateSelection rebuilds the package names of unchecked apps under a lock on the app list,
 * writes ProxyAppStore.excludedAppCount and saves the list. Only after that does it redraw and
 * call the change listener, so the listener reads the new counter.
 */
package com.drabeto.vpn.common.appproxy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.bean.AppItem;

import java.util.ArrayList;
import java.util.List;

public class ProxyAppAdapter extends RecyclerView.Adapter<ProxyAppAdapter.ProxyAppViewHolder> {
    /**
     * Holds the unselected items first, then the selected ones, as setApps adds them; it also
     * serves as the lock in updateSelection.
     */
    private List<AppItem> apps;
    private Context context;
    /**
     * Optional; both callers check it for null, so changes are still saved without a listener.
     */
    private ProxyChangeListener changeListener;

    ProxyAppAdapter(Context context) {
        this.apps = new ArrayList<>();
        this.context = context;
    }

    private void updateSwitchDot(ProxyAppViewHolder holder, Boolean status) {
        if (status) {
            holder.switchDot.setBackgroundResource(R.drawable.bg_green_dot);
        } else {
            holder.switchDot.setBackgroundResource(R.drawable.bg_gray_dot);
        }
    }

    private AppItem getAppAt(int index) {
        if (this.apps == null || this.apps.size() == 0) {
            return null;
        } else {
            return this.apps.get(index);
        }
    }

    /**
     * Rebuilds the whole exclusion list on each change. Entries matching forceApp by uid take
     * its flag first.
     */
    private void updateSelection(AppItem forceApp) {
        synchronized (this.apps) {
            List<String> exclusiveApps = new ArrayList<>();
            for (AppItem app : this.apps) {
                // Every entry with the tapped item's uid gets its flag, not only the tapped object
                // itself.
                if (forceApp != null && forceApp.uid == app.uid) {
                    app.selected = forceApp.selected;
                }
                // Only unchecked apps with a non-empty package name are excluded. Unchecked apps
                // with an empty value do not lower the count.
                if (!(app.selected || TextUtils.isEmpty(app.packageName))) {
                    exclusiveApps.add(app.packageName);
                }
            }
            // With 40 installed and 3 excluded, the counter becomes 37.
            ProxyAppStore.excludedAppCount = ProxyAppStore.installedAppCount - exclusiveApps.size();
            // The counter is set before the list is saved, both inside the lock, so two rebuilds
            // cannot interleave their writes.
            ProxyAppStore.saveDisallowedApps(exclusiveApps);
        }
    }

    /**
     * Passing true leaves the exclusion list empty, so excludedAppCount equals installedAppCount;
     * passing false excludes every entry that has a package name. updateSelection gets null
     * because all flags are already set here.
     */
    public void selectAll(boolean selected) {
        for (AppItem app : this.apps) {
            app.selected = selected;
        }
        updateSelection(null);
        notifyDataSetChanged();
        if (this.changeListener != null) {
            this.changeListener.onProxyChanged();
        }
    }

    /**
     * Copies the references into the adapter's own list, so the caller's lists can change later
     * without affecting the grid. It leaves the store and the counter alone; those change only on
     * the next toggle.
     */
    public void setApps(List<AppItem> selectedItems, List<AppItem> unselectedItems) {
        this.apps.clear();
        this.apps.addAll(unselectedItems);
        this.apps.addAll(selectedItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ProxyAppViewHolder holder, int position) {
        try {
            final AppItem app = this.getAppAt(position);
            if (app == null) {
                return;
            }
            holder.icon.setImageDrawable(app.icon);
            holder.name.setText(app.name);
            this.updateSwitchDot(holder, app.selected);
            // A new listener is set on each bind so the tile acts on the item it currently shows.
            // The whole set is redrawn because the uid match in updateSelection can change other
            // tiles too.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.selected = !app.selected;
                    updateSelection(app);
                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onProxyChanged();
                    }
                }
            });
            holder.itemView.setTag(app);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    @NonNull
    public ProxyAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProxyAppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.proxy_app_item, parent, false));
    }

    public void setChangeListener(ProxyChangeListener callback) {
        this.changeListener = callback;
    }

    class ProxyAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View switchDot;

        ProxyAppViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.app_proxy_app_icon_iv);
            this.name = view.findViewById(R.id.app_proxy_app_name_tv);
            this.switchDot = view.findViewById(R.id.app_proxy_switch_dot);
        }
    }

    @Override
    public int getItemCount() {
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
