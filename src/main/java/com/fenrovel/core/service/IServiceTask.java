/*
 * Handle for a pending query result, fetched with the stored timeout or an explicit one.
 */
package com.fenrovel.core.service;

import com.fenrovel.common.utils.Cross;
import com.fenrovel.connection.http.download.task.exception.TaskException;

public interface IServiceTask extends Cross {
    Object get() throws TaskException;

    Object get(long timeout) throws TaskException;
}
