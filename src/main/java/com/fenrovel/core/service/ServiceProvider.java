/*
 * Singleton that routes each query to a handler chosen by the parameters' storage type.
 */
package com.fenrovel.core.service;

import java.util.HashMap;
import java.util.Map;

import unnamed.ServiceQueryHandler;
import unnamed.ServiceTaskFactory;
import unnamed.StorageType;

public class ServiceProvider implements IServiceProvider {
    private static ServiceProvider instance = new ServiceProvider();
    private Map providers = new HashMap();

    private ServiceProvider() {
    }

    /**
     * Creates a ServiceQueryHandler the first time a storage type is seen and reuses it
     * afterwards, so initialize and toQuery for the same type reach the same handler and the delay
     * set by initialize applies to its later tasks.
     */
    private ServiceTaskFactory getProvider(IServiceParameters parameter) {
        StorageType type = parameter.getServiceType();
        if (!this.providers.containsKey(type)) {
            this.providers.put(type, new ServiceQueryHandler());
        }
        return (ServiceTaskFactory) this.providers.get(type);
    }

    public static IServiceProvider getServiceProvider() {
        return instance;
    }

    public void initialize(IServiceParameters parameter, long delay) {
        getProvider(parameter).setDelay(delay);
    }

    public IServiceTask toQuery(IServiceParameters parameter) {
        return getProvider(parameter).createTask(parameter);
    }
}
