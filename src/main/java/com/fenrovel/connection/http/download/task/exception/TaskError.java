package com.fenrovel.connection.http.download.task.exception;

/**
 * Why a task failed, and what the task listeners do about it (see getOption).
 */
public enum TaskError {
  /** The connection failed or answered with a bad code: tried again, on the next server. */
  connectionError(Option.retry),
  /** The request did not finish in time. */
  timeout(Option.retry),
  /** The file could not be written or its content does not check. */
  fileError(Option.cancel),
  /** The temp file could not be opened. */
  fileWarn(Option.cancel),
  /** The task was interrupted or gave up. */
  taskCancel(Option.cancel),
  /** The packet could not be inflated. */
  zlibError(Option.cancel),
  /** The group steps aside for the next one and is started again. */
  changeTask(Option.pause);

  private final Option option;

  private TaskError(Option option) {
    this.option = option;
  }

  public Option getOption() {
    return this.option;
  }

  public static enum Option {
    ignore, retry, cancel, pause;
  }
}
