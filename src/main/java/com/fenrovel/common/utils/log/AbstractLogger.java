/*
 * Base for loggers that routes each level's public calls to one of five abstract sinks (d, e, i,
 * v, w), passing the tag given at construction. The varargs overloads first fill "{}" placeholders
 * through format, while the plain and Throwable overloads pass the message through untouched.
 * Subclasses only implement the five sinks.
 */
package com.fenrovel.common.utils.log;

public abstract class AbstractLogger implements ILogger {
   public static final String DELIM_STR = "{}";
   private final String tag;

   public AbstractLogger(String name) {
      this.tag = name;
   }

   /**
    * Replaces each {} from left to right with the next argument's string form: "a {} b {}" with
    * [1] gives "a 1 b {}", and surplus arguments are dropped. A null template or a null argument
    * array makes it print the stack trace and return the template as given.
    */
   private String format(String template, Object[] argArray) {
      String ret = template;

      try {
         StringBuffer result = new StringBuffer(template.length() + 50);
         int p = 0;

         for(int L = 0; L < argArray.length; ++L) {
            int j = template.indexOf("{}", p);
            if (j == -1) {
               break;
            }

            result.append(template.substring(p, j));
            result.append(argArray[L]);
            p = j + 2;
         }

         result.append(template.substring(p, template.length()));
         ret = result.toString();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return ret;
   }

   protected abstract void d(String tag, String message, Throwable throwable);

   public void debug(String format) {
      this.d(this.tag, format, (Throwable)null);
   }

   /**
    * Final, so subclasses cannot skip formatting. A call with a single Throwable argument resolves
    * to the (String, Throwable) overload instead of this one.
    */
   public final void debug(String format, Object... args) {
      this.d(this.tag, this.format(format, args), (Throwable)null);
   }

   public void debug(String message, Throwable t) {
      this.d(this.tag, message, t);
   }

   protected abstract void e(String tag, String message, Throwable throwable);

   public void error(String message) {
      this.e(this.tag, message, (Throwable)null);
   }

   public final void error(String message, Object... args) {
      this.e(this.tag, this.format(message, args), (Throwable)null);
   }

   public void error(String message, Throwable t) {
      this.e(this.tag, message, t);
   }

   protected abstract void i(String tag, String message, Throwable throwable);

   public void info(String format) {
      this.i(this.tag, format, (Throwable)null);
   }

   public final void info(String format, Object... args) {
      this.i(this.tag, this.format(format, args), (Throwable)null);
   }

   public void info(String message, Throwable t) {
      this.i(this.tag, message, t);
   }

   protected abstract void v(String tag, String message, Throwable throwable);

   public void verbose(String format) {
      this.v(this.tag, format, (Throwable)null);
   }

   public final void verbose(String format, Object... args) {
      this.v(this.tag, this.format(format, args), (Throwable)null);
   }

   public void verbose(String message, Throwable t) {
      this.v(this.tag, message, t);
   }

   protected abstract void w(String tag, String message, Throwable throwable);

   public void warn(String format) {
      this.w(this.tag, format, (Throwable)null);
   }

   public final void warn(String format, Object... args) {
      this.w(this.tag, this.format(format, args), (Throwable)null);
   }

   public void warn(String message, Throwable t) {
      this.w(this.tag, message, t);
   }
}
