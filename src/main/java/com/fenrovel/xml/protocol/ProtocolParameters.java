/*
 * String key/value parameters backed by a HashMap; a repeated key replaces the earlier value, and
 * getValueByKey returns null for a missing key.
 */
package com.fenrovel.xml.protocol;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageType;

public class ProtocolParameters implements IProtocolParameters {
    private Map parameters;

    public ProtocolParameters() {
        super();
        this.parameters = new HashMap();
    }

    public void addParameter(String key, String value) {
        this.parameters.put(key, value);
    }

    /**
     * Always connection, whatever parameters are held.
     */
    public StorageType getServiceType() {
        return StorageType.connection;
    }

    public String getValueByKey(String key) {
        return (String) this.parameters.get(key);
    }

    public boolean isEmpty() {
        return this.parameters.isEmpty();
    }
}
