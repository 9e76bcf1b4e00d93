/*
 * Reads the Wi-Fi MAC address through WifiManager.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Device identifiers used in the hardware info sent to the server.
 */
public class DeviceUtil {

    /** The Wi-Fi MAC address, or null when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for the system service lookup.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            // Returns null when there is no Wi-Fi manager or no connection info.
            return info != null ? info.getMacAddress() : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
