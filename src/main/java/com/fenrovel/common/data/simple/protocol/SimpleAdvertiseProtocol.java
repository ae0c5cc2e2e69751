/*
 * Describes the simple:advertise exchange in the application domain at version 3. It carries a
 * refresh spacing and a last-advertise time as strings, plus a list of query ids and a list of
 * advertisements.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdvertiseProtocol extends SimpleProtocol {

    @DataField(columnName = "refreshTimeSpace")
    private String refreshTimeSpace;

    @DataField(columnName = "lastAdvertiseTime")
    private String lastAdvertiseTime;

    /**
     * Starts null, unlike advertiseList, and stays null until setQueryIdList is called.
     */
    @DataField(columnName = "queryIdList")
    private List queryIdList;

    /**
     * Has no setter: callers fill the list returned by getAdvertiseList, which is this same
     * instance for the object's whole lifetime.
     */
    @DataField(columnName = "advertiseList")
    private List advertiseList = new ArrayList();

    public List getAdvertiseList() {
        return advertiseList;
    }

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_advertise;
    }

    public String getDomain() {
        return "application";
    }

    public String getLastAdvertiseTime() {
        return lastAdvertiseTime;
    }

    public String getMethod() {
        return "simple:advertise";
    }

    public List getQueryIdList() {
        return queryIdList;
    }

    public String getRefreshTimeSpace() {
        return refreshTimeSpace;
    }

    public int getVersion() {
        return 3;
    }

    public String getXmlns() {
        return "jabber:iq:application";
    }

    public void setLastAdvertiseTime(String lastAdvertiseTime) {
        this.lastAdvertiseTime = lastAdvertiseTime;
    }

    public void setQueryIdList(List queryIdList) {
        this.queryIdList = queryIdList;
    }

    public void setRefreshTimeSpace(String refreshTimeSpace) {
        this.refreshTimeSpace = refreshTimeSpace;
    }
}
