/*
 * Part of the stand-in server (see StandInServer): reads and writes the "beans" documents that the
 * app's simple:* calls carry (DataHelper's format), as plain name/value trees.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Beans {
    static final String NAMESPACE = "http://www.vendor.example/config/beans";

    /** One bean: its name and its properties (String, Bean, List or Map values). */
    static final class Bean {
        final String name;
        final Map<String, Object> props = new LinkedHashMap<String, Object>();

        Bean(String name) {
            this.name = name;
        }

        Bean put(String key, Object value) {
            if (value != null)
                props.put(key, value);
            return this;
        }

        /** Puts the value unless the bean has the key already. */
        Bean fill(String key, Object value) {
            return props.containsKey(key) ? this : put(key, value);
        }

        String get(String key) {
            Object v = props.get(key);
            return v instanceof String ? (String) v : null;
        }

        Bean bean(String key) {
            Object v = props.get(key);
            return v instanceof Bean ? (Bean) v : null;
        }

        List<?> list(String key) {
            Object v = props.get(key);
            return v instanceof List ? (List<?>) v : new ArrayList<Object>();
        }
    }

    private Beans() {
    }

    static List<Element> children(Element e, String name) {
        List<Element> out = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName((Element) n))))
                out.add((Element) n);
        }
        return out;
    }

    static Element child(Element e, String name) {
        List<Element> list = children(e, name);
        return list.isEmpty() ? null : list.get(0);
    }

    static String localName(Element e) {
        String n = e.getTagName();
        int i = n.indexOf(':');
        return i < 0 ? n : n.substring(i + 1);
    }

    /** The bean inside a beans element, or null. */
    static Bean parse(Element beans) {
        Element bean = beans == null ? null : child(beans, "bean");
        return bean == null ? null : parseBean(bean);
    }

    private static Bean parseBean(Element e) {
        Bean bean = new Bean(e.getAttribute("name"));
        for (Element p : children(e, "property")) {
            String key = p.getAttribute("name");
            Element sub;
            if (p.hasAttribute("value")) {
                bean.put(key, p.getAttribute("value"));
            } else if ((sub = child(p, "bean")) != null) {
                bean.put(key, parseBean(sub));
            } else if ((sub = child(p, "list")) != null) {
                List<Object> list = new ArrayList<Object>();
                for (Element item : children(sub, null)) {
                    if ("value".equals(localName(item)))
                        list.add(item.getTextContent());
                    else if ("bean".equals(localName(item)))
                        list.add(parseBean(item));
                }
                bean.put(key, list);
            } else if ((sub = child(p, "map")) != null || (sub = child(p, "list-map")) != null) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                for (Element entry : children(sub, "entry")) {
                    Element b = child(entry, "bean");
                    map.put(entry.getAttribute("key"), b != null ? parseBean(b) : entry.getAttribute("value"));
                }
                bean.put(key, map);
            }
        }
        return bean;
    }

    static String write(Bean bean) {
        StringBuilder sb = new StringBuilder();
        sb.append("<beans xmlns=\"").append(NAMESPACE).append("\" version=\"1.0\">");
        writeBean(sb, bean);
        return sb.append("</beans>").toString();
    }

    private static void writeBean(StringBuilder sb, Bean bean) {
        sb.append("<bean name=\"").append(esc(bean.name)).append("\">");
        for (Map.Entry<String, Object> e : bean.props.entrySet()) {
            Object v = e.getValue();
            sb.append("<property name=\"").append(esc(e.getKey())).append('"');
            if (v instanceof Bean) {
                sb.append('>');
                writeBean(sb, (Bean) v);
                sb.append("</property>");
            } else if (v instanceof List) {
                sb.append("><list>");
                for (Object item : (List<?>) v) {
                    if (item instanceof Bean)
                        writeBean(sb, (Bean) item);
                    else
                        sb.append("<value>").append(esc(String.valueOf(item))).append("</value>");
                }
                sb.append("</list></property>");
            } else {
                sb.append(" value=\"").append(esc(String.valueOf(v))).append("\"/>");
            }
        }
        sb.append("</bean>");
    }

    static String esc(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
