/*
 * Renders one server profile as a row inside a country group and turns a tap into a selection of
 * that single profile. Binding draws the flag or VIP badge, the selection mark, the background and
 * a signal icon. The icon comes from ServerManager's latency cache when it holds a value above
 * 500; otherwise it comes from an asynchronous TCP ping whose result is written back to that
 * cache. The signal view's tag carries the bound position, so a late ping result is dropped once
 * the view shows another row.
 */
package com.drabeto.vpn.regions.item;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import app.sdk.base.task.TaskCallback;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.server.ServerManager;
import com.github.shadowsocks.server.tcping.TcpPing;
import com.drabeto.vpn.databinding.ServerItemBinding;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.tool.ServerIconHelper;
import com.drabeto.vpn.core.connection.ConnectionGuard;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.regions.OnGroupSelectedListener;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.AppExecutor;
import com.xwray.groupie.viewbinding.BindableItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ProfileServerItem extends BindableItem<ServerItemBinding> {
    private ServerGroup group;
    private Profile profile;
    private OnGroupSelectedListener listener;
    private boolean tail = false;
    /**
     * Per-item guard so that rebinding while a probe is running does not start a second one; both
     * callbacks clear it.
     */
    private boolean pinging = false;
    private boolean enabled;

    public ProfileServerItem(ServerGroup group, Profile profile, OnGroupSelectedListener listener,boolean enabled) {
        this.group = group;
        this.profile = profile;
        this.listener = listener;
        this.enabled = enabled;
    }

    /**
     * True only for a mode 0 group whose server list is exactly this profile, such as the group
     * onClick builds; a two-server group containing it is not selected.
     */
    private boolean isSelected() {
        ServerGroup serverGroup = LastServerGroupStore.getLastSelected();
        if (serverGroup.mode != 0)
            return false;
        return serverGroup.servers != null && serverGroup.servers.size() == 1 && serverGroup.servers.get(0).equals(profile);
    }

    /**
     * Wraps the profile in a new mode 0 group so the listener gets the same type a header sends;
     * group desc "A" and profile name "B" give "A - B".
     */
    private void onClick(View view) {
        ServerGroup model = new ServerGroup();
        model.isoCode = group.isoCode;
        model.groupId = group.groupId;
        model.desc = group.desc + " - " + profile.getName();
        model.mode = 0;
        ArrayList<Profile> arrayList = new ArrayList<>();
        arrayList.add(profile);
        model.servers = arrayList;
        model.setResponseSource(group.getResponseSource());
        listener.onGroupSelected(model);
    }

    /**
     * Latency 0..500 gives the strongest icon, 501..1000 the next, 1001..3000 the next, and
     * anything else the weakest, including negative values. For example, 750 gives ic_signal_3 and
     * 3500 gives ic_signal_1. The tag must already hold an Integer, which bind sets first.
     */
    public void setSignalIcon(@NonNull ImageView view, int position, long latency) {
        // the view may have been recycled for another position meanwhile
        if ((int) view.getTag() != position)
            return;
        if (latency >= 0 && latency <= 500) {
            view.setImageResource(R.mipmap.ic_signal_4);
        } else if (latency > 500 && latency <= 1000) {
            view.setImageResource(R.mipmap.ic_signal_3);
        } else if (latency > 1000 && latency <= 3000) {
            view.setImageResource(R.mipmap.ic_signal_2);
        } else {
            view.setImageResource(R.mipmap.ic_signal_1);
        }
    }

    public void setTail() {
        this.tail = true;
    }

    @Override
    @NonNull
    protected ServerItemBinding initializeViewBinding(@NonNull View itemView) {
        return ServerItemBinding.bind(itemView);
    }

    @Override
    public void bind(@NonNull ServerItemBinding holder, int position) {
        if (profile.isVip()) {
            holder.flag.setImageResource(R.mipmap.xy_ic_vip);
            holder.vipInfo.setVisibility(View.VISIBLE);
        } else {
            ServerIconHelper.setFlagImage(holder.flag, group.isoCode);
            holder.vipInfo.setVisibility(View.GONE);
        }

        holder.statusView.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);

        holder.countryName.setText(profile.getName());
        holder.container.setOnClickListener(this::onClick);
        if (tail) {
            holder.container.setBackgroundResource(R.drawable.bg_server_item_tail);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_server_item);
        }

        // Loading icon and position tag are set before any probe, so a result from an earlier bind
        // of this view fails the tag check.
        holder.signalView.setImageResource(R.drawable.ic_signal_loading);
        holder.signalView.setTag(position);

        String address = profile.getFormattedAddress();
        // A cached value above 500 is drawn at once, while a cached 500 or less still goes down
        // the probe path below.
        long latency = ServerManager.getLatency(address);
        if (latency > 500) {
            setSignalIcon(holder.signalView, position, latency);
        } else {
            // In this state no probe runs and the row shows the strongest icon by passing 0.
            if (ConnectionGuard.isDisconnectedAndAllowed()) {
                setSignalIcon(holder.signalView, position, 0);
                return;
            }
            if (pinging)
                return;

            // Set before queuing, so a rebind during the probe returns at the check above.
            pinging = true;
            AppExecutor.get().runAsync(new Callable<Long>() {

                @Override
                public Long call() throws Exception {
                    return TcpPing.ping(BaseApplication.INSTANCE.getApplication(), profile);
                }
            }, new TaskCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    pinging = false;
                    // Uses the holder and position captured at this bind; the icon is skipped if
                    // the view was rebound, but the latency is still cached.
                    setSignalIcon(holder.signalView, position, aLong);
                    ServerManager.putLatency(address, aLong);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    pinging = false;
                    // A failure is drawn as latency -1, which is the weakest icon, and nothing is
                    // cached, so the next bind probes again.
                    setSignalIcon(holder.signalView, position, -1);
                }
            });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_item;
    }
}
