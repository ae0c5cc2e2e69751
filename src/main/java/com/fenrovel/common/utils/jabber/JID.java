/*
 * Represents an address split into node, domain and resource, either parsed from one string or
 * given as parts. updateCache builds the bare form (node@domain) and the full form
 * (node@domain/resource) once, and toBareJID and toString return them. The string constructor
 * first pads a plain name into a domain. getParts then splits the string, and init turns empty
 * parts into null, checks the resource size and fills the cache. Equality, hashing and ordering
 * all work on the three parts, and hashCode is taken from the cached full form. Static helpers
 * escape and unescape node text with backslash-hex codes.
 */
package com.fenrovel.common.utils.jabber;

import java.util.HashMap;
import java.util.Map;

public class JID implements IDomain, Comparable<JID> {
   /**
    * A null node or resource means that part is absent.
    */
   private String node;
   private String domain;
   private String resource;
   /**
    * The cached strings must be rebuilt by updateCache whenever a part changes; the no-arg
    * constructor leaves every field null.
    */
   private String cachedBareJID;
   private String cachedFullJID;

   public JID() {
   }

   public JID(String jid) {
      if (jid == null) {
         throw new NullPointerException("JID cannot be null");
      } else {
         // A string with no @, no / and not ending in chat.example is treated as a bare name and
         // suffixed: "c" becomes "c.chat.example" and "" becomes "chat.example". Any other string
         // is split as given.
         if (jid.indexOf("@") < 0 && jid.indexOf("/") < 0 && !jid.endsWith("chat.example")) {
            if (jid.length() == 0) {
               jid = "chat.example";
            } else {
               jid = jid + ".chat.example";
            }
         }

         String[] parts = getParts(jid);
         this.init(parts[0], parts[1], parts[2]);
      }
   }

   public JID(String node, String domain, String resource) {
      if (domain == null) {
         throw new NullPointerException("Domain cannot be null");
      } else {
         this.init(node, domain, resource);
      }
   }

   public JID(String node, String domain, String resource, boolean domainCaseSensitive) {
      if (domain == null) {
         throw new NullPointerException("Domain cannot be null");
      } else {
         // When domainCaseSensitive is true the parts are stored as given: an empty node or
         // resource is not turned into null, and init's resource size check does not run.
         if (domainCaseSensitive) {
            this.node = node;
            this.domain = domain;
            this.resource = resource;
            this.updateCache();
         } else {
            this.init(node, domain, resource);
         }

      }
   }

   /**
    * Both strings go through the string constructor, so the same padding applies: equals("c",
    * "c.chat.example") is true, and a null argument throws NullPointerException.
    */
   public static boolean equals(String jid1, String jid2) {
      JID first = new JID(jid1);
      JID second = new JID(jid2);
      return first.equals(second);
   }

   /**
    * Replaces each reserved character with a backslash and its two-digit hex code, so "a@b c"
    * becomes "a\40b\20c". Any whitespace, not only a space, becomes \20, so unescapeNode turns a
    * tab into a space.
    */
   public static String escapeNode(String node) {
      if (node == null) {
         return null;
      } else {
         StringBuilder buf = new StringBuilder(node.length() + 8);
         int i = 0;

         for(int n = node.length(); i < n; ++i) {
            char c = node.charAt(i);
            switch(c) {
            case '"':
               buf.append("\\22");
               break;
            case '&':
               buf.append("\\26");
               break;
            case '\'':
               buf.append("\\27");
               break;
            case '/':
               buf.append("\\2f");
               break;
            case ':':
               buf.append("\\3a");
               break;
            case '<':
               buf.append("\\3c");
               break;
            case '>':
               buf.append("\\3e");
               break;
            case '@':
               buf.append("\\40");
               break;
            case '\\':
               buf.append("\\5c");
               break;
            default:
               if (Character.isWhitespace(c)) {
                  buf.append("\\20");
               } else {
                  buf.append(c);
               }
            }
         }

         return buf.toString();
      }
   }

   /**
    * Splits at the first @ and the first /: "user@host/res" gives node "user", domain "host" and
    * resource "res", while "host/res" gives no node. A leading @ leaves the node null, an @ with
    * nothing after it throws, and null input returns three nulls.
    */
   static String[] getParts(String jid) {
      String[] jidArray = new String[3];
      if (jid != null) {
         String node = null;
         String domain = null;
         String resource = null;
         int atIndex = jid.indexOf("@");
         int slashIndex = jid.indexOf("/");
         if (atIndex > 0) {
            node = jid.substring(0, atIndex);
         }

         if (atIndex >= 0 && atIndex + 1 >= jid.length()) {
            throw new IllegalArgumentException("JID with empty domain not valid");
         }

         if (atIndex < 0) {
            if (slashIndex > 0) {
               domain = jid.substring(0, slashIndex);
            } else {
               domain = jid;
            }
         } else if (slashIndex > 0) {
            domain = jid.substring(atIndex + 1, slashIndex);
         } else {
            domain = jid.substring(atIndex + 1);
         }

         // Any slash yields a resource, even an empty one for "host/"; init later turns that empty
         // resource into null.
         if (slashIndex + 1 <= jid.length() && slashIndex >= 0) {
            resource = jid.substring(slashIndex + 1);
         }

         jidArray[0] = node;
         jidArray[1] = domain;
         jidArray[2] = resource;
      }

      return jidArray;
   }

   /**
    * Empty node and resource become null so that equality, hashing and toString treat them as
    * absent.
    */
   private void init(String node, String domain, String resource) {
      if (node != null && node.equals("")) {
         node = null;
      }

      if (resource != null && resource.equals("")) {
         resource = null;
      }

      try {
         this.node = node;
         this.domain = domain;
         this.resource = resource;
         // Length is doubled at two bytes per char, so at most 511 chars pass: 511 gives 1022,
         // while 512 gives 1024 and throws.
         if (resource != null && resource.length() * 2 > 1023) {
            throw new IllegalArgumentException("Resource cannot be larger than 1023 bytes. Size is " + resource.length() * 2 + " bytes.");
         }

         this.updateCache();
      } catch (Exception e) {
         StringBuilder sb = new StringBuilder();
         if (node != null) {
            sb.append(node).append("@");
         }

         sb.append(domain);
         if (resource != null) {
            sb.append("/").append(resource);
         }

         throw new IllegalArgumentException("Illegal JID: " + sb.toString(), e);
      }
   }

   /**
    * Builds the same padded JID twice and prints whether the second one finds the first one's map
    * entry. Equal parts give an equal toString and therefore an equal hashCode, so it prints true.
    */
   public static void main(String[] args) {
      Map map = new HashMap();
      JID jid = new JID("c");
      map.put(jid, jid.getDomain());
      JID jid2 = new JID("c");
      boolean b = map.containsKey(jid2);
      System.out.println(b);
   }

   /**
    * Reverses escapeNode: a backslash followed by one of the known two-char codes becomes that
    * character. Any other backslash sequence, or one too close to the end, is copied unchanged, so
    * "a\40b" gives "a@b" while "a\99" stays as it is.
    */
   public static String unescapeNode(String node) {
      if (node == null) {
         return null;
      } else {
         char[] nodeChars = node.toCharArray();
         StringBuilder buf = new StringBuilder(nodeChars.length);
         int i = 0;

         for(int n = nodeChars.length; i < n; ++i) {
            char c = node.charAt(i);
            if (c == '\\' && i + 2 < n) {
               char q1 = nodeChars[i + 1];
               char q2 = nodeChars[i + 2];
               if (q1 == '2') {
                  switch(q2) {
                  case '0':
                     buf.append(' ');
                     i += 2;
                     continue;
                  case '2':
                     buf.append('"');
                     i += 2;
                     continue;
                  case '6':
                     buf.append('&');
                     i += 2;
                     continue;
                  case '7':
                     buf.append('\'');
                     i += 2;
                     continue;
                  case 'f':
                     buf.append('/');
                     i += 2;
                     continue;
                  }
               } else if (q1 == '3') {
                  switch(q2) {
                  case 'a':
                     buf.append(':');
                     i += 2;
                     continue;
                  case 'c':
                     buf.append('<');
                     i += 2;
                     continue;
                  case 'e':
                     buf.append('>');
                     i += 2;
                     continue;
                  }
               } else if (q1 == '4') {
                  if (q2 == '0') {
                     buf.append("@");
                     i += 2;
                     continue;
                  }
               } else if (q1 == '5' && q2 == 'c') {
                  buf.append("\\");
                  i += 2;
                  continue;
               }
            }

            buf.append(c);
         }

         return buf.toString();
      }
   }

   /**
    * Builds the bare form first and extends the same builder for the full form; without a resource
    * both caches hold the same string.
    */
   private void updateCache() {
      StringBuilder sb = new StringBuilder(40);
      if (this.node != null) {
         sb.append(this.node).append("@");
      }

      sb.append(this.domain);
      this.cachedBareJID = sb.toString();
      if (this.resource != null) {
         sb.append("/").append(this.resource);
         this.cachedFullJID = sb.toString();
      } else {
         this.cachedFullJID = this.cachedBareJID;
      }

   }

   /**
    * Orders by domain, then node, then resource, each by String.compareTo, with a missing part
    * sorting as the empty string.
    */
   public int compareTo(JID another) {
      String anotherDomain = another.domain;
      int res = this.domain.compareTo(anotherDomain);
      if (res == 0) {
         String u1 = this.node != null ? this.node : "";
         String u2 = another.node != null ? another.node : "";
         res = u1.compareTo(u2);
         if (res == 0) {
            u1 = this.resource != null ? this.resource : "";
            u2 = another.resource != null ? another.resource : "";
            res = u1.compareTo(u2);
         }
      }

      return res;
   }

   /**
    * Rebuilds through the three-argument constructor, so init runs on the parts again.
    */
   public JID copy() {
      return new JID(this.node, this.domain, this.resource);
   }

   public boolean equals(Object o) {
      if (!(o instanceof JID)) {
         return false;
      } else if (this == o) {
         return true;
      } else {
         JID other = (JID)o;
         // Each part is compared with String.equals, and a null part equals only another null
         // part.
         boolean nodeEqual = this.node != null ? this.node.equals(other.node) : other.node == null;
         boolean domainEqual = this.domain.equals(other.domain);
         boolean resourceEqual = this.resource != null ? this.resource.equals(other.resource) : other.resource == null;
         return nodeEqual && domainEqual && resourceEqual;
      }
   }

   public String getDomain() {
      return this.domain;
   }

   public String getNode() {
      return this.node;
   }

   public String getResource() {
      return this.resource;
   }

   /**
    * Taken from the cached full form, which equal parts render identically, so it stays consistent
    * with equals.
    */
   public int hashCode() {
      return this.toString().hashCode();
   }

   /**
    * Matches only the exact full form, with no wildcard handling.
    */
   public boolean isMatch(String pattern) {
      return this.toString().equals(pattern);
   }

   public String toBareJID() {
      return this.cachedBareJID;
   }

   public String toString() {
      return this.cachedFullJID;
   }
}
