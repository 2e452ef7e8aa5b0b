/*
 * Keeps the shared AppConfig.isConnected flag in step with system connectivity callbacks: true
 * once a network is available, false when one is losing, lost or unavailable.
 * ChartFragment.loadChart() reads this flag to choose between loading the chart and showing the
 * offline dialog.
 */
package app.analysis;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import config.AppConfig;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Supplies only the tag used for the capability log line.
     */
    public final LogTag logTag;
    public NetworkStateCallback(LogTag logTag) {
        this.logTag=logTag;
    }

    @Override
    public void onAvailable(final Network network) {
        super.onAvailable(network);

        AppConfig.isConnected = true;
    }

    @Override
    public void onLosing(final Network network, final int maxMsToLive) {
        super.onLosing(network, maxMsToLive);

        // Cleared already when the network is about to drop, before onLost() arrives.
        AppConfig.isConnected = false;
    }

    @Override
    public void onLost(final Network network) {
        super.onLost(network);

        AppConfig.isConnected = false;
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();

        AppConfig.isConnected = false;
    }

    @Override
    public void onCapabilitiesChanged(final Network network,
                                      final NetworkCapabilities networkCapabilities) {

        super.onCapabilitiesChanged(network, networkCapabilities);

        // Capability changes are only logged, under logTag.tag, and leave the flag unchanged.
        Log.d(logTag.tag, "onCapabilitiesChanged:" + networkCapabilities);
    }
}
