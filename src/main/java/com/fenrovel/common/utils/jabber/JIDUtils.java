/*
 * String-only helpers that cut an address of the form node@domain/resource into its parts without
 * building JID objects, plus a check that all three parts are present. The getters strip the
 * resource first where needed and return null for null input.
 */
package com.fenrovel.common.utils.jabber;

import com.fenrovel.common.utils.string.StringUtils;

public class JIDUtils {
   public static String getDomain(String fulljid) {
      String domain = fulljid;
      if (fulljid != null) {
         domain = toBareJID(fulljid);
         int i = domain.indexOf(64);
         if (i > 0) {
            domain = domain.substring(i + 1);
         }
      }

      return domain;
   }

   /**
    * With no @, or with @ as the first character, the whole bare form is returned rather than
    * null.
    */
   public static String getNode(String fulljid) {
      String node = fulljid;
      if (fulljid != null) {
         node = toBareJID(fulljid);
         int i = node.indexOf("@");
         if (i > 0) {
            node = node.substring(0, i);
         }
      }

      return node;
   }

   /**
    * Returns null when there is no /, or when / is the first character.
    */
   public static String getResource(String fulljid) {
      String resource = fulljid;
      if (fulljid != null) {
         int i = fulljid.indexOf("/");
         if (i > 0) {
            resource = fulljid.substring(i + 1);
         } else {
            resource = null;
         }
      }

      return resource;
   }

   /**
    * Keeps the domain up to its first dot (char 46), so main prints "mail".
    */
   public static String getSubDomain(String fulljid) {
      String subdomain = fulljid;
      if (fulljid != null) {
         subdomain = getDomain(fulljid);
         int i = subdomain.indexOf(46);
         if (i > 0) {
            subdomain = subdomain.substring(0, i);
         }
      }

      return subdomain;
   }

   public static void main(String[] args) {
      String jid = "user@mail.example/symbian";
      System.out.println(getSubDomain(jid));
   }

   /**
    * Cuts at the first / (char 47); a leading / leaves the string whole.
    */
   public static String toBareJID(String fulljid) {
      String bare = fulljid;
      if (fulljid != null) {
         int i = fulljid.indexOf(47);
         if (i > 0) {
            bare = fulljid.substring(0, i);
         }
      }

      return bare;
   }

   /**
    * Splits the same way as JID.getParts, but returns false when a / comes before the @. Each of
    * node, domain and resource is then checked with StringUtils.isEmpty, and all three must pass.
    */
   public static boolean validateJID(String userID) {
      if (userID == null) {
         return false;
      } else {
         int i = userID.indexOf("@");
         int j = userID.indexOf("/");
         String node = null;
         String domain = null;
         String resource = null;
         if (i > 0) {
            node = userID.substring(0, i);
         }

         if (i + 1 > userID.length()) {
            return false;
         } else {
            if (i < 0) {
               if (j > 0) {
                  domain = userID.substring(0, j);
               } else {
                  domain = userID;
               }
            } else if (j > i) {
               domain = userID.substring(i + 1, j);
            } else if (j > 0) {
               return false;
            } else {
               domain = userID.substring(i + 1);
            }

            if (j + 1 <= userID.length() && j >= 0) {
               resource = userID.substring(j + 1);
            }

            return !StringUtils.isEmpty(node) && !StringUtils.isEmpty(domain) && !StringUtils.isEmpty(resource);
         }
      }
   }
}
