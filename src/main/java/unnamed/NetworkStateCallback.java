/*
 * Forwards connectivity changes to the application's recovery notifier: a network becoming
 * available and one being lost both call onNetworkChanged. The notifier is read on each callback
 * and skipped while null.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import su.dordevex.messenger.DarkApplication;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public NetworkStateCallback(DarkApplication app) {
        this.app = app;
    }
    @Override
    public final void onLost(Network network) {
        RecoveryNotifier realTime = this.app.recoveryNotifier;
        if (realTime != null) {
            realTime.onNetworkChanged();
        }
    }
    @Override
    public final void onAvailable(Network network) {
        RecoveryNotifier realTime = this.app.recoveryNotifier;
        if (realTime != null) {
            realTime.onNetworkChanged();
        }
    }
    public final DarkApplication app;
}
