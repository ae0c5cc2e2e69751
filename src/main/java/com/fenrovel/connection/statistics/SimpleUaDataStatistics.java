/*
 * Collects XML items in memory and sends them in one batch through StatisticsReporter, notifying
 * the callback before and after. append formats an item and adds it to a shared buffer; sendUAData
 * swaps the buffer out under its lock and reports the text it took, so items appended during a
 * send go into the next batch.
 */
package com.fenrovel.connection.statistics;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.HashMap;

import unnamed.StatisticsReporter;
import unnamed.VersionSource;

public class SimpleUaDataStatistics extends AbstractIUAData {
    private static SimpleUaDataStatistics instance = new SimpleUaDataStatistics();
    private HashMap parameters = new HashMap();
    private final ILogger logger = LoggerFactory.getLogger(SimpleUaDataStatistics.class);
    private StringBuilder buffer = new StringBuilder();

    public static SimpleUaDataStatistics getInstance() {
        return instance;
    }

    public IUAData append(String key, String value, String id) {
        String xml;
        String local_version = (String) this.parameters.get(VersionSource.LOCAL_VERSION);
        String file_version = (String) this.parameters.get(VersionSource.FILE_VERSION);
        // Both versions must have been stored through setParameter; with either missing, the item
        // uses server time and the system versions, otherwise local clock time and the stored
        // pair.
        if (local_version == null || file_version == null) {
            xml = super.createXml(key, value, id, null);
        } else {
            xml = super.createXml(System.currentTimeMillis(), key, value, id, null, local_version, file_version);
        }
        synchronized (this.buffer) {
            this.buffer.append(xml);
        }
        return this;
    }

    /**
     * There is no separate important channel here: everything buffered is sent.
     */
    public void sendImportantUAData() {
        sendUAData();
    }

    public void sendUAData() {
        try {
            String data = "";
            synchronized (this.buffer) {
                data = this.buffer.toString();
                this.buffer = new StringBuilder();
            }
            super.onStart();
            if (StatisticsReporter.report(data)) {
                super.onFinish();
            } else {
                super.onException();
                this.logger.error("send ua exception,result false");
            }
        } catch (Exception e) {
            super.onException();
            this.logger.error("send ua exception", e);
        }
    }

    public void setParameter(VersionSource source, String value) {
        this.parameters.put(source, value);
    }
}
