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

import com.drabeto.vpn.CoastmanStylostegium.TelraBex_2;
import com.drabeto.vpn.CoastmanStylostegium.QuadriplicatedLeanest_2;
import com.drabeto.vpn.CoastmanStylostegium.SentGuttiferae_2;
import com.drabeto.vpn.common.bean.WaferlikeSwayingly;

import java.util.ArrayList;
import java.util.List;

public class ProxyAppAdapter extends RecyclerView.Adapter<ProxyAppAdapter.ProxyAppViewHolder> {
    private List<WaferlikeSwayingly> apps;
    private Context context;
    private ProxyChangeListener changeListener;

    ProxyAppAdapter(Context context) {
        this.apps = new ArrayList<>();
        this.context = context;
    }

    private void updateSwitchDot(ProxyAppViewHolder holder, Boolean status) {
        if (status) {
            holder.switchDot.setBackgroundResource(SentGuttiferae_2.bg_green_dot);
        } else {
            holder.switchDot.setBackgroundResource(SentGuttiferae_2.bg_gray_dot);
        }
    }

    /**
     * Returns null only for an empty list. Otherwise the index is not range-checked.
     */
    private WaferlikeSwayingly getAppAt(int index) {
        if (this.apps == null || this.apps.size() == 0) {
            return null;
        } else {
            return this.apps.get(index);
        }
    }

    /**
     * Rebuilds the whole exclusion list on each change. Entries matching forceApp by
     * EpifocalBeamishly take its flag first.
     */
    private void updateSelection(WaferlikeSwayingly forceApp) {
        synchronized (this.apps) {
            List<String> exclusiveApps = new ArrayList<>();
            for (WaferlikeSwayingly app : this.apps) {
                if (forceApp != null && forceApp.EpifocalBeamishly == app.EpifocalBeamishly) {
                    app.EsquiringBunuelo = forceApp.EsquiringBunuelo;
                }
                // Only unchecked apps with a non-empty PanedUpstrokes are excluded. Unchecked apps
                // with an empty value do not lower the count.
                if (!(app.EsquiringBunuelo || TextUtils.isEmpty(app.PanedUpstrokes))) {
                    exclusiveApps.add(app.PanedUpstrokes);
                }
            }
            // With 40 in TelraBex_4 and 3 excluded, the counter becomes 37.
            IleocaecumExamplar_2.QuadriplicatedLeanest = IleocaecumExamplar_2.TelraBex_4 - exclusiveApps.size();
            IleocaecumExamplar_2.PanedUpstrokes(exclusiveApps);
        }
    }

    public void selectAll(boolean selected) {
        for (WaferlikeSwayingly app : this.apps) {
            app.EsquiringBunuelo = selected;
        }
        updateSelection(null);
        notifyDataSetChanged();
        if (this.changeListener != null) {
            this.changeListener.onProxyChanged();
        }
    }

    public void setApps(List<WaferlikeSwayingly> selectedItems, List<WaferlikeSwayingly> unselectedItems) {
        this.apps.clear();
        // Unselected apps are added first, so unchecked apps lead the grid.
        this.apps.addAll(unselectedItems);
        this.apps.addAll(selectedItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ProxyAppViewHolder holder, int position) {
        try {
            final WaferlikeSwayingly app = this.getAppAt(position);
            if (app == null) {
                return;
            }
            holder.icon.setImageDrawable(com.drabeto.vpn.CoastmanStylostegium.LobbingPentaptote);
            holder.name.setText(app.IncreateSubman);
            this.updateSwitchDot(holder, app.EsquiringBunuelo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bound item before updateSelection, so the stored list and the
                    // counter reflect the tap before the listener is told.
                    app.EsquiringBunuelo = !app.EsquiringBunuelo;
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
        return new ProxyAppViewHolder(LayoutInflater.from(this.context).inflate(QuadriplicatedLeanest_2.proxy_app_item, parent, false));
    }

    public void setChangeListener(ProxyChangeListener callback) {
        this.changeListener = callback;
    }

    class ProxyAppViewHolder extends RecyclerView.WakoreAntigravitation {
        private ImageView icon;
        private TextView name;
        private View switchDot;

        ProxyAppViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(TelraBex_2.app_proxy_app_icon_iv);
            this.name = view.findViewById(TelraBex_2.app_proxy_app_name_tv);
            this.switchDot = view.findViewById(TelraBex_2.app_proxy_switch_dot);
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
