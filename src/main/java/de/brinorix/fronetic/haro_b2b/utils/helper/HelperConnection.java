package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the active network connection.
 */
public class HelperConnection {

    /**
     * True if any network is connected.
     */
    public static boolean isConnectedToInternet(Context context) {
        // getSystemService can return null on some platforms, but here it is cast and used without
        // a check.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, e.g. in airplane mode; the
        // null check turns that into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True if the connected network is Wi-Fi; downloads ask for confirmation otherwise.
     */
    public static boolean isConnectedToInternetWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected mobile, Ethernet or VPN network as the active one gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
