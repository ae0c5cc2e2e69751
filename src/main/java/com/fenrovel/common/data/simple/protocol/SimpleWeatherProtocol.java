/*
 * Carries the simple:weather exchange in the weather domain. It holds a city code, type and url
 * for the request, a result string, the raw response bytes and the parsed WorldWeatherData. Its
 * fields mirror SimpleRssProtocol, with city_code in place of channel and WorldWeatherData in
 * place of RssChannelData.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.WorldWeatherData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleWeatherProtocol extends SimpleProtocol {

    /**
     * The column name city_code matches getCity_code and setCity_code, while the Java field is
     * cityCode.
     */
    @DataField(columnName = "city_code")
    private String cityCode = null;

    @DataField(columnName = "type")
    private String type = null;

    @DataField(columnName = "result")
    private String result = null;

    @DataField(columnName = "url")
    private String url = null;

    /**
     * The byte array is stored and returned as the same reference and is never copied, so a change
     * to the array on either side is seen by the other.
     */
    @DataField(columnName = "response")
    private byte[] response = null;

    @DataField(columnName = "worldWeatherData")
    private WorldWeatherData worldWeatherData = null;

    public String getCity_code() {
        return cityCode;
    }

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_weather;
    }

    public String getDomain() {
        return "weather";
    }

    public String getMethod() {
        return "simple:weather";
    }

    public byte[] getResponse() {
        return response;
    }

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return 0;
    }

    public WorldWeatherData getWorldWeatherData() {
        return worldWeatherData;
    }

    public String getXmlns() {
        return "jabber:iq:weather";
    }

    public void setCity_code(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorldWeatherData(WorldWeatherData worldWeatherData) {
        this.worldWeatherData = worldWeatherData;
    }
}
