package com.fennodor.app.android.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each reported network status to every registered listener, on every report, even when the
 * status has not changed.
 */
public class NetworkStatusNotifier {

    /**
     * Copy-on-write, so a listener may add or remove listeners inside onStatusChanged; such a
     * change takes effect from the next setStatus.
     */
    private final List<StatusListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the caller's thread.
     */
    public void setStatus(NetworkStatus status) {
        for (StatusListener listener : listeners) {
            listener.onStatusChanged(status);
        }
    }

    public interface StatusListener {
        void onStatusChanged(NetworkStatus networkStatus);
    }

    public enum NetworkStatus {
        Connected, NetworkError
    }
}
