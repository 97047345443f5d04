package com.velmerex.park.core;

/**
 * Session state shared by the screens: whether a user is logged in, and the last position
 * (LocationService's fix, or a stored one). Lat and lng both 1 mean no position yet.
 */
public class DataCenter {

    private static DataCenter instance;

    private boolean isLogin = false;
    private double lat = 1;
    private double lng = 1;

    private DataCenter() {
    }

    public static synchronized DataCenter getInstance() {
        if (instance == null) {
            instance = new DataCenter();
        }
        return instance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
