package com.fenrovel.connection.http.download.task.exception;

/**
 * A task failure carrying its TaskError.
 */
public class TaskException extends Exception {
  private static final long serialVersionUID = 1L;
  private final TaskError error;

  public TaskException(TaskError error) {
    super(String.valueOf(error));
    this.error = error;
  }

  public TaskException(TaskError error, Throwable cause) {
    super(String.valueOf(error), cause);
    this.error = error;
  }

  public TaskError getError() {
    return this.error;
  }
}
