/*
 * Plain mutable holder for one position: latitude, longitude and a text address, with no
 * validation; unset coordinates stay 0.0 and the address stays null.
 */
package com.pelmelix.flutter.mdp_flutter_plugin;

/**
 * 位置信息（国测局坐标）
 */
public class LocationBean {
    private double lat;
    private double lon;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
