// Stand-in for the MDP freight platform SDK: where and when an event happened (BD-09 coordinates).
package com.alct.mdp.model;

public class Location {
    private double baiduLatitude;
    private double baiduLongitude;
    private String location;
    private String time;

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
