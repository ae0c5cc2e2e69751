/*
 * Holds the simple:application:analysis exchange in the application domain: a message string and a
 * result string alongside an ApplicationAnalysisData payload, each null until set.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.ApplicationAnalysisData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleApplicationAnalysisProtocol extends SimpleProtocol {

    /**
     * The explicit null initializers match Java's default for object fields, so msg, result and
     * applicationAnalysisData all start unset.
     */
    @DataField(columnName = "msg")
    private String msg = null;

    @DataField(columnName = "result")
    private String result = null;

    @DataField(columnName = "applicationAnalysisData")
    private ApplicationAnalysisData applicationAnalysisData = null;

    public ApplicationAnalysisData getApplicationAnalysisData() {
        return applicationAnalysisData;
    }

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_application_analysis;
    }

    public String getDomain() {
        return "application";
    }

    public String getMethod() {
        return "simple:application:analysis";
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public int getVersion() {
        return 0;
    }

    /**
     * As in the advertise protocol, which shares this domain, the xmlns is "jabber:iq:" followed
     * by the domain.
     */
    public String getXmlns() {
        return "jabber:iq:application";
    }

    public void setApplicationAnalysisData(
            ApplicationAnalysisData applicationAnalysisData) {
        this.applicationAnalysisData = applicationAnalysisData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
