/*
 * Shows getting a class logger once, then logging plain text, a second lookup's description, and
 * an exception.
 */
package com.fenrovel.common.utils.log;

public class LoggerSample {
   private static final ILogger log;

   static {
      log = LoggerFactory.getLogger(LoggerSample.class);
   }

   public static void main(String[] args) {
      log.debug(log.toString());
      log.debug(LoggerFactory.getLogger(LoggerSample.class).toString());
      log.debug("test", new Exception("NoException"));
   }
}
