/*
 * Blocks for the result of one query held by a ResultWaiter and turns each way the wait can fail
 * into a TaskException.
 */
package com.fenrovel.core.service;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.concurrent.TimeoutException;

import unnamed.ResultParseException;
import unnamed.ResultWaiter;

public class ServiceTask implements IServiceTask {
    private static final ILogger logger = LoggerFactory.getLogger(ServiceTask.class);
    private ResultWaiter waiter;

    public ServiceTask(ResultWaiter factory) {
        this.waiter = factory;
    }

    /**
     * Reached only from the catch blocks, which can occur only after a waiter was found.
     */
    private void notifyError() {
        IProtocolCallBack callback = this.waiter.callback;
        if (callback != null) {
            callback.handleError();
        }
    }

    /**
     * Uses the timeout already stored in the waiter; with no waiter it passes 0, and the overload
     * then returns null anyway.
     */
    public Object get() throws TaskException {
        return get(this.waiter != null ? this.waiter.timeoutMillis : 0L);
    }

    /**
     * Writes the requested timeout into the shared waiter before blocking on its result table, so
     * the value also becomes the default for later get() calls. Each failure first tells the
     * waiter's callback, if any, through handleError, then maps interruption to taskCancel,
     * ResultParseException to connectionError and TimeoutException to timeout.
     */
    public Object get(long dueTime) throws TaskException {
        try {
            Object obj;
            if (this.waiter != null) {
                this.waiter.timeoutMillis = dueTime;
                obj = this.waiter.resultTable.awaitResult(this.waiter);
            } else {
                logger.error("ResultWaiter waiter is null ,can't get!!return null");
                obj = null;
            }
            return obj;
        } catch (InterruptedException e) {
            notifyError();
            throw new TaskException(TaskError.taskCancel, e);
        } catch (ResultParseException e) {
            notifyError();
            throw new TaskException(TaskError.connectionError, e);
        } catch (TimeoutException e) {
            notifyError();
            throw new TaskException(TaskError.timeout, e);
        }
    }
}
