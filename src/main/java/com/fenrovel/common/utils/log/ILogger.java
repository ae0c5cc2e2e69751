package com.fenrovel.common.utils.log;

/**
 * The logging face that every class gets from LoggerFactory. Each level takes a plain message, a
 * "{}" template with arguments, or a message with its cause.
 */
public interface ILogger {
   void debug(String format);

   void debug(String format, Object... args);

   void debug(String message, Throwable t);

   void error(String message);

   void error(String message, Object... args);

   void error(String message, Throwable t);

   void info(String format);

   void info(String format, Object... args);

   void info(String message, Throwable t);

   void verbose(String format);

   void verbose(String format, Object... args);

   void verbose(String message, Throwable t);

   void warn(String format);

   void warn(String format, Object... args);

   void warn(String message, Throwable t);
}
