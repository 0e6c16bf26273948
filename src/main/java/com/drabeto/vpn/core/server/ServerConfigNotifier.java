/*
 * Singleton hub that relays server responses to registered listeners and also holds a separate set
 * of reward config callbacks. dispatch calls each listener in registration order, on the caller's
 * thread. Both lists are CopyOnWriteArrayLists, so a listener may add or remove registrations
 * during dispatch without breaking the loop, and the change takes effect from the next dispatch.
 */
package com.drabeto.vpn.core.server;

import com.drabeto.vpn.core.reward.RewardVideoConfig;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.bribeza.networklibrary.common.util.ObjectsCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerConfigNotifier {

    private List<ServerConfigNotifier.Listener> listeners = new CopyOnWriteArrayList<>();
    private List<ObjectsCallback<RewardVideoConfig>> callbacks = new CopyOnWriteArrayList<>();

    private ServerConfigNotifier() {
    }

    public void addListener(ServerConfigNotifier.Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ServerConfigNotifier.Listener listener) {
        this.listeners.remove(listener);
    }

    public void removeCallback(ObjectsCallback<RewardVideoConfig> callback) {
        this.callbacks.remove(callback);
    }

    public void dispatch(ServerResponse serverResponse) {
        for (ServerConfigNotifier.Listener listener : this.listeners) {
            listener.onResponse(serverResponse);
        }

    }

    public void addCallback(ObjectsCallback<RewardVideoConfig> callback) {
        // Skips a callback that is already registered, compared by equals, so adding the same one
        // twice keeps one entry; listeners get no such check.
        if (this.callbacks.contains(callback)) {
            return;
        }
        this.callbacks.add(callback);
    }

    public static ServerConfigNotifier getInstance() {
        return ServerConfigNotifier.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ServerConfigNotifier INSTANCE = new ServerConfigNotifier();
    }

    public interface Listener {
        void onResponse(ServerResponse response);
    }
}
