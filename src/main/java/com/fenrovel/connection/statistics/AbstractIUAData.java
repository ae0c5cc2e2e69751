/*
 * Base for the statistics senders: builds one XML item element per event, fills in time and
 * version data, and relays start, finish and exception signals to at most one registered
 * UaCallBack. Subclasses implement append, sendUAData and sendImportantUAData and call these
 * protected helpers.
 */
package com.fenrovel.connection.statistics;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.time.ServerTimeSynchronizer;
import com.fenrovel.xml.document.DocumentProvider;

import unnamed.SafeXmlWriter;
import unnamed.SendFailedException;
import unnamed.StatisticsReporter;

public abstract class AbstractIUAData implements IUAData {
    private UaCallBack callBack = null;
    private ServerTimeSynchronizer timeSynchronizer = ServerTimeSynchronizer.getInstance();

    /**
     * Writes a single item element whose attributes come in a fixed order: key, id, value,
     * sequence_id, time, soft, file; callers may pass null for step_id.
     */
    protected String createXml(long currentTimeMillis, String key, String value, String id, String step_id, String soft_v, String file_v) {
        SafeXmlWriter writer = new SafeXmlWriter();
        writer.startTag("item");
        writer.attribute("key", key);
        writer.attribute("id", id);
        writer.attribute("value", value);
        writer.attribute("sequence_id", step_id);
        Long l = Long.valueOf(currentTimeMillis);
        if (l != null) {
            writer.attribute("time", l.toString());
        }
        writer.attribute("soft", soft_v);
        writer.attribute("file", file_v);
        writer.end();
        return writer.build();
    }

    protected String createXml(String key, String value, String id, String step_id) {
        String file_v = "0";
        try {
            // If the document classes are not on the classpath, the NoClassDefFoundError is
            // swallowed and the file attribute stays "0".
            file_v = DocumentProvider.getProvider().getFileVersion();
        } catch (NoClassDefFoundError e) {
        }
        return createXml(timeSynchronizer.getCurrentServerTime(), key, value, id, step_id, PhoneSystemStatus.getSoftVersion(), file_v);
    }

    /**
     * Passes null to StatisticsReporter.report and returns its answer; UADataStatistics asks this
     * before each file upload and skips the file when it is false.
     */
    protected boolean getServerPermit() throws SendFailedException {
        return StatisticsReporter.report(null);
    }

    protected void onException() {
        if (this.callBack != null) {
            this.callBack.onException();
        }
    }

    protected void onFinish() {
        if (this.callBack != null) {
            this.callBack.onFinish();
        }
    }

    protected void onStart() {
        if (this.callBack != null) {
            this.callBack.onStart();
        }
    }

    /**
     * The relays above do nothing until a listener is stored here; a second registration replaces
     * the first.
     */
    public void regCallBack(UaCallBack callBack) {
        this.callBack = callBack;
    }

    public abstract IUAData append(String key, String value, String id);

    public abstract void sendImportantUAData();

    public abstract void sendUAData();
}
