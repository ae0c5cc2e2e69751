/*
 * Represents the simple:city query in the weather domain, with a city name, longitude and latitude
 * kept as strings, and a list of cities.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class SimpleCityProtocol extends SimpleProtocol {

    @DataField(columnName = "name")
    private String name = null;

    /**
     * Coordinates are strings, so no numeric range or format is checked here.
     */
    @DataField(columnName = "lng")
    private String lng = null;

    @DataField(columnName = "lat")
    private String lat = null;

    /**
     * Final and never replaced: getCityList returns this one list, which callers fill in place.
     */
    @DataField(columnName = "cityList")
    private final List cityList = new ArrayList();

    public List getCityList() {
        return cityList;
    }

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_city;
    }

    public String getDomain() {
        return "weather";
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMethod() {
        return "simple:city";
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return 0;
    }

    public String getXmlns() {
        return "jabber:iq:weather";
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }
}
