/*
 * Hands out loggers cached by simple class name or by a given string. It picks an Android logger
 * when android.util.Log can be loaded and a console logger otherwise. Static flags decide whether
 * real loggers are handed out; loggerFileEnable is only stored and read here.
 */
package com.fenrovel.common.utils.log;

import java.util.HashMap;
import java.util.Map;

import unnamed.AndroidLogger;
import unnamed.ConsoleLogger;

public class LoggerFactory {
   /**
    * Keyed by name, so two classes with the same simple name share one logger; entries are never
    * removed.
    */
   private static Map loggerMappings = new HashMap();
   private static boolean loggerEnable = true;
   private static boolean loggerFileEnable = false;
   private static boolean proguardLogEnable = false;
   private static ILogger emptyLog;

   private static ILogger createEmptyLogger() {
      // Created lazily on first use and reused after that.
      if (emptyLog == null) {
         emptyLog = new EmptyLogger();
      }

      return emptyLog;
   }

   private static ILogger createLogger(Class clazz) {
      Object ret = null;

      try {
         Class.forName("android.util.Log");
         ret = new AndroidLogger(clazz.getSimpleName());
      } catch (Exception e) {
         ret = new ConsoleLogger(clazz.getSimpleName());
      }

      return (ILogger)ret;
   }

   private static ILogger createLogger(String clazz) {
      Object ret = null;

      try {
         Class.forName("android.util.Log");
         ret = new AndroidLogger(clazz);
      } catch (Exception e) {
         ret = new ConsoleLogger(clazz);
      }

      return (ILogger)ret;
   }

   public static ILogger getLogger(Class clazz) {
      // While logging is disabled nothing is cached, and loggers handed out earlier keep working.
      if (loggerEnable && clazz != null) {
         String clazzName = clazz.getSimpleName();
         if (!loggerMappings.containsKey(clazzName)) {
            // Simple names of length 0 or 1, such as those of anonymous classes, get the empty
            // logger unless proguardLogEnable is set. The choice is cached, so the flag only
            // affects names not yet requested.
            Object logger = clazz.getSimpleName().length() <= 1 && !proguardLogEnable ? createEmptyLogger() : createLogger(clazz);
            loggerMappings.put(clazzName, logger);
         }

         return (ILogger)loggerMappings.get(clazzName);
      } else {
         return createEmptyLogger();
      }
   }

   public static ILogger getLogger(String clazz) {
      if (!loggerEnable) {
         return createEmptyLogger();
      } else {
         if (!loggerMappings.containsKey(clazz)) {
            loggerMappings.put(clazz, createLogger(clazz));
         }

         return (ILogger)loggerMappings.get(clazz);
      }
   }

   public static boolean loggerEnable() {
      return loggerEnable;
   }

   public static boolean loggerFileEnable() {
      return loggerFileEnable;
   }

   public static void setLoggerEnable(boolean enable) {
      loggerEnable = enable;
   }

   public static void setLoggerFileEnable(boolean enable) {
      loggerFileEnable = enable;
   }

   public static void setProguardLogEnable(boolean enable) {
      proguardLogEnable = enable;
   }
}
