/*
 * Title and value pairs for an info list, plus static factories that build each group from live
 * readings. getDevice reads DeviceInfoUtils directly. getScreen passes indexes 1 to 3 to
 * DeviceInfoUtils.getScreen. getNetwork asks getNetInfo for indexes 1 to 4, and getNetInfo reads
 * NetWorkInfoUtil. Every factory call builds a new list, so the readings are current when it is
 * called.
 */
package info.zalrivo.net.entity;

import android.content.Context;

import info.zalrivo.net.util.DeviceInfoUtils;
import info.zalrivo.net.util.NetWorkInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeModel {
    private String title;
    private String des;

    public HomeModel(String title, String des) {
        this.title = title;
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public HomeModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDes() {
        return des;
    }

    public HomeModel setDes(String des) {
        this.des = des;
        return this;
    }

    public static List<HomeModel> getDevice(){
        List<HomeModel> list = new ArrayList<>();
        list.add(new HomeModel("设备", DeviceInfoUtils.getDeviceDevice()));
        list.add(new HomeModel("手机名", DeviceInfoUtils.getDeviceProduct()));
        // Appending "" turns the SDK value into text for the des field.
        list.add(new HomeModel("系统SDK", DeviceInfoUtils.getDeviceSDK()+""));
        list.add(new HomeModel("SDK版本", DeviceInfoUtils.getDeviceAndroidVersion()));
        return list;
    }

    public static List<HomeModel> getNetwork(Context context) {
        List<HomeModel> list = new ArrayList<>();
        list.add(new HomeModel("连接wifi",getNetInfo(context,1)));
        list.add(new HomeModel("Ip地址",getNetInfo(context,2)));
        list.add(new HomeModel("Mac地址",getNetInfo(context,3)));
        list.add(new HomeModel("子网掩码",getNetInfo(context,4)));
        return list;
    }

    public static List<HomeModel> getScreen(Context context){
        List<HomeModel> list = new ArrayList<>();
        list.add(new HomeModel("屏幕分辨率", DeviceInfoUtils.getScreen(context,1)));
        list.add(new HomeModel("屏幕密度", DeviceInfoUtils.getScreen(context,2)));
        list.add(new HomeModel("屏幕亮度", DeviceInfoUtils.getScreen(context,3)));
        return list;
    }

    /**
     * Maps an index to one network reading. When isWifiEnabled is true, 1 gives the SSID, 2 the
     * Wi-Fi IP, 3 the MAC address and any other value the subnet mask. Otherwise 1 gives a
     * not-connected text and every other index the same can't-fetch text, so getNetwork then shows
     * that text three times.
     */
    private static String getNetInfo(Context context, int i) {
        if (NetWorkInfoUtil.isWifiEnabled(context)) {
            if (i == 1) {
                return NetWorkInfoUtil.getCurrentSsid(context);
            } else if (i == 2) {
                return NetWorkInfoUtil.getWifiIp(context);
            } else if (i == 3) {
                return NetWorkInfoUtil.getLocalMacAddressFromIp();
            } else {
                return NetWorkInfoUtil.getIpAddrMask();
            }
        } else {
            if (i == 1) {
                return "未连接Wifi";
            } else {
                return "无法获取信息";
            }
        }
    }
}
