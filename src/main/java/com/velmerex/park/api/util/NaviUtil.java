/*
 * Builds a route URI for Baidu, Amap or Tencent Map and opens the matching app on it. Each goto
 * method assembles the query, passing names and route text through enc. start then pins the intent
 * to that app's package, so no other handler can take it. If that package cannot handle the
 * intent, a toast says so. isInstall lets callers check beforehand.
 */
package com.velmerex.park.api.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velmerex.park.MyApplication;

/**
 * Starts an installed navigation app on a route, through the app's public URI scheme.
 */
public class NaviUtil {

    /**
     * Identifies this app in the src, sourceApplication and referer parameters.
     */
    private static final String SRC = "com.velmerex.park";

    /**
     * Baidu Map. origin and destination as "latlng:lat,lng|name:xxx" (BD-09), mode e.g. "driving".
     */
    public static void gotoBaiduNavi(Context context, String origin, String destination, String mode) {
        String uri = "baidumap://map/direction?origin=" + enc(origin)
                + "&destination=" + enc(destination)
                + "&mode=" + enc(mode)
                + "&src=" + SRC;
        start(context, uri, "com.baidu.BaiduMap");
    }

    /**
     * Amap. Coordinates as GCJ-02 text; dev "0" (no datum shift needed), t the route type ("0" driving).
     */
    public static void gotoAmapNavi(Context context, String sLat, String sLon, String sName,
                                    String dLat, String dLon, String dName, String dev, String t) {
        // The coordinates, dev and t are appended as given, without encoding.
        String uri = "androidamap://route?sourceApplication=" + SRC
                + "&slat=" + sLat + "&slon=" + sLon + "&sname=" + enc(sName)
                + "&dlat=" + dLat + "&dlon=" + dLon + "&dname=" + enc(dName)
                + "&dev=" + dev + "&t=" + t;
        start(context, uri, "com.autonavi.minimap");
    }

    /**
     * Tencent Map. type e.g. "drive"; coordinates GCJ-02.
     */
    public static void gotoTenNavi(Context context, String type, String fromName, double fromLat, double fromLng,
                                   String toName, double toLat, double toLng) {
        // The doubles are turned into text by concatenation, in lat,lng order, e.g. 31.2,121.5.
        String uri = "qqmap://map/routeplan?type=" + enc(type)
                + "&from=" + enc(fromName) + "&fromcoord=" + fromLat + "," + fromLng
                + "&to=" + enc(toName) + "&tocoord=" + toLat + "," + toLng
                + "&referer=" + SRC;
        start(context, uri, "com.tencent.map");
    }

    /** True when the package is installed. */
    public static boolean isInstall(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String enc(String s) {
        // Null becomes empty text. ':', '|' and ',' are left as they are, so
        // "latlng:39.9,116.4|name:北门" keeps its separators while the Chinese name is
        // percent-encoded.
        return Uri.encode(s == null ? "" : s, ":|,");
    }

    private static void start(Context context, String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricts the intent to the given map app, even if other apps handle the same scheme.
        intent.setPackage(pkg);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task. Without this
            // flag, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when the package is missing or does not handle this URI.
            ToastUtil.showToast(context, "未安装该导航应用");
        }
    }
}
