/*
 * Gets Wi-Fi state, the SSID and the IP address from the WifiManager. Gets the MAC address and the
 * subnet mask from the first non-loopback IPv4 interface address, found by scanning every network
 * interface. The MAC and mask methods share that scan through localAddress. Both return an empty
 * string when no such address is found or the scan throws a SocketException.
 */
package info.zalrivo.net.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Wi-Fi facts for the home network tab.
 */
public class NetWorkInfoUtil {

    private static WifiManager wifi(Context context) {
        // The system service is always taken from the application context, whatever context is
        // passed in.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifi(context).isWifiEnabled();
    }

    public static String getCurrentSsid(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        // Android reports a plain-text SSID wrapped in double quotes, so removing every quote
        // turns "Home" into Home.
        return info == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getWifiIp(Context context) {
        int ip = wifi(context).getConnectionInfo().getIpAddress();
        // The int holds the address with its first octet in the low byte, so the bytes are read
        // from low to high. For example, 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * The first non-loopback IPv4 address of this device.
     */
    private static InterfaceAddress localAddress() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address && !address.getAddress().isLoopbackAddress()) {
                    return address;
                }
            }
        }
        return null;
    }

    public static String getLocalMacAddressFromIp() {
        try {
            InterfaceAddress address = localAddress();
            byte[] hardware = address == null ? null : NetworkInterface.getByInetAddress(address.getAddress()).getHardwareAddress();
            if (hardware != null) {
                StringBuilder mac = new StringBuilder();
                for (byte b : hardware) {
                    // Each byte prints as two upper-case hex digits, with colons between bytes. %X
                    // on a negative Byte still gives two digits, because Formatter prints a Byte
                    // as the unsigned value of its 8 bits.
                    mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIpAddrMask() {
        try {
            InterfaceAddress address = localAddress();
            if (address != null) {
                int mask = address.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - address.getNetworkPrefixLength());
                // The top byte uses >>> so that the sign bit of a full mask does not come out
                // negative. The other bytes are masked with 0xFF.
                return (mask >>> 24) + "." + (mask >> 16 & 0xFF) + "." + (mask >> 8 & 0xFF) + "." + (mask & 0xFF);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
