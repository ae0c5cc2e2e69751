/*
 * Logger whose every method returns without doing anything. LoggerFactory hands out one shared
 * instance when logging is off, or for classes whose simple name is empty or one character long.
 */
package com.fenrovel.common.utils.log;

public class EmptyLogger implements ILogger {
   public void debug(String format) {
   }

   public void debug(String format, Object... args) {
   }

   public void debug(String message, Throwable t) {
   }

   public void error(String message) {
   }

   public void error(String message, Object... args) {
   }

   public void error(String message, Throwable t) {
   }

   public void info(String format) {
   }

   public void info(String format, Object... args) {
   }

   public void info(String message, Throwable t) {
   }

   public void verbose(String format) {
   }

   public void verbose(String format, Object... args) {
   }

   public void verbose(String message, Throwable t) {
   }

   public void warn(String format) {
   }

   public void warn(String format, Object... args) {
   }

   public void warn(String message, Throwable t) {
   }
}
