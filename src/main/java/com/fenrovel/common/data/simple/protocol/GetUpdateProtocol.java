/*
 * Carries the get:update request in the interactive domain, holding a time string, an
 * UpdateSoftData payload and a free-form content map. Its xmlns is "jabber:iq:" followed by the
 * domain, and its version is 0.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.UpdateSoftData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.HashMap;
import java.util.Map;

public class GetUpdateProtocol extends SimpleProtocol {

    /**
     * The DataField column names in this class match the Java field names.
     */
    @DataField(columnName = "time")
    private String time;

    @DataField(columnName = "updateSoftData")
    private UpdateSoftData updateSoftData;

    /**
     * Starts as an empty map that getContentMap hands out directly. setContentMap replaces it, and
     * a null argument makes getContentMap return null.
     */
    @DataField(columnName = "contentMap")
    private Map contentMap = new HashMap();

    public Map getContentMap() {
        return contentMap;
    }

    @Override
    public DATA_NAME getDataName() {
        return DATA_NAME.get_update;
    }

    @Override
    public String getDomain() {
        return "interactive";
    }

    @Override
    public String getMethod() {
        return "get:update";
    }

    public String getTime() {
        return time;
    }

    public UpdateSoftData getUpdateSoftData() {
        return updateSoftData;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getXmlns() {
        return "jabber:iq:interactive";
    }

    public void setContentMap(Map contentMap) {
        this.contentMap = contentMap;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateSoftData(UpdateSoftData updateSoftData) {
        this.updateSoftData = updateSoftData;
    }
}
