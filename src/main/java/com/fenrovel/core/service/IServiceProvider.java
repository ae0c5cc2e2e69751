/*
 * Sets up query handlers with a delay and creates query tasks from parameters.
 */
package com.fenrovel.core.service;

import com.fenrovel.common.utils.Cross;

public interface IServiceProvider extends Cross {
    void initialize(IServiceParameters parameters, long delay);

    IServiceTask toQuery(IServiceParameters parameters);
}
