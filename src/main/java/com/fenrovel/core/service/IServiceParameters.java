/*
 * Key-value parameters of a service query, plus the storage type that picks its handler.
 */
package com.fenrovel.core.service;

import com.fenrovel.common.utils.Cross;

import unnamed.StorageType;

public interface IServiceParameters extends Cross {
    void addParameter(String key, String value);

    StorageType getServiceType();

    String getValueByKey(String key);

    boolean isEmpty();
}
