/*
 * Carries the simple:rss exchange, which shares the weather domain and the jabber:iq:weather
 * namespace with the city and weather protocols. It holds request strings (channel, type, url), a
 * result string, the raw response bytes and a parsed RssChannelData. All of these are null until
 * set.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.RssChannelData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleRssProtocol extends SimpleProtocol {

    @DataField(columnName = "channel")
    private String channel = null;

    @DataField(columnName = "type")
    private String type = null;

    @DataField(columnName = "result")
    private String result = null;

    @DataField(columnName = "url")
    private String url = null;

    /**
     * getResponse and setResponse pass the array reference through without copying, so a change to
     * the array on either side is seen by the other.
     */
    @DataField(columnName = "response")
    private byte[] response = null;

    @DataField(columnName = "channelData")
    private RssChannelData channelData = null;

    public String getChannel() {
        return channel;
    }

    public RssChannelData getChannelData() {
        return channelData;
    }

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_rss;
    }

    public String getDomain() {
        return "weather";
    }

    public String getMethod() {
        return "simple:rss";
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

    public String getXmlns() {
        return "jabber:iq:weather";
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelData(RssChannelData channelData) {
        this.channelData = channelData;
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
}
