package com.talsadex.patient.Manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsadex.patient.Utility.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiver for ConnectivityManager.CONNECTIVITY_ACTION, registered by the screens that need it.
 * Its listeners hear when the network becomes available or unavailable; the first broadcast
 * always reports the current state, later ones only a change of state.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    private Boolean connected;

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = Common.isNetworkAvailable(context);
        if (connected != null && connected == isConnected) {
            return;
        }
        connected = isConnected;
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            notifyState(listener);
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }
}
