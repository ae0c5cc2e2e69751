/*
 * Part of the stand-in server (see StandInServer): answers the app's framed XML RPC (stream,
 * register, auth and the iq calls) from the files in its data folder, and records what the app
 * sends.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import standin.Beans.Bean;

final class AppService {
    static final String DOMAIN = "im.standin.local";
    static final String AUTH_NS = "jabber:iq:auth";
    static final String REGISTER_NS = "jabber:iq:register";

    private final DataStore store;
    private final Set<String> sessions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    AppService(DataStore store) {
        this.store = store;
    }

    static Element parseXml(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    /** Answers one request body: a new stream, an unknown session, a heartbeat or its iq calls. */
    String handleBody(Element body) {
        if (!body.hasAttribute("sid")) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.add(sid);
            return "<body sid=\"" + sid + "\" domain=\"" + DOMAIN + "\"><stream:stream><stream:features>"
                    + "<auth xmlns=\"" + AUTH_NS + "\"/><register xmlns=\"" + REGISTER_NS + "\"/>"
                    + "<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>"
                    + "<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"
                    + "<protocol xmlns=\"jabber:iq:protocol\"/></stream:features></stream:stream></body>";
        }
        if (!sessions.contains(body.getAttribute("sid")))
            return "<body type=\"terminate\" condition=\"session\"/>";
        StringBuilder sb = new StringBuilder("<body>");
        for (Element iq : Beans.children(body, "iq"))
            sb.append(handleIq(iq));
        return sb.append("</body>").toString();
    }

    /** Answers one iq: register, auth, or a method call in its domain. */
    String handleIq(Element iq) {
        Element query = Beans.child(iq, "query");
        String ns = query == null ? "" : query.getAttribute("xmlns");
        if (REGISTER_NS.equals(ns))
            return reply(iq, ns, null, register());
        if (AUTH_NS.equals(ns))
            return reply(iq, ns, null, auth(query));
        Element method = query == null ? null : Beans.child(query, "method");
        String name = method == null ? "" : method.getAttribute("name");
        try {
            String payload = call(name, method);
            if (payload != null)
                return reply(iq, ns, name, payload);
        } catch (RuntimeException e) {
            return error(iq, ns, name, "500", String.valueOf(e));
        }
        return error(iq, ns, name, "404", "unknown method " + name);
    }

    private static String reply(Element iq, String ns, String method, String payload) {
        StringBuilder sb = new StringBuilder("<iq id=\"").append(Beans.esc(iq.getAttribute("id")))
                .append("\" type=\"result\" from=\"").append(Beans.esc(from(iq))).append("\"><query xmlns=\"")
                .append(Beans.esc(ns)).append("\">");
        if (method != null)
            sb.append("<method name=\"").append(Beans.esc(method)).append("\">").append(payload).append("</method>");
        else
            sb.append(payload);
        return sb.append("</query></iq>").toString();
    }

    private static String error(Element iq, String ns, String method, String code, String text) {
        return "<iq id=\"" + Beans.esc(iq.getAttribute("id")) + "\" type=\"error\" from=\"" + Beans.esc(from(iq))
                + "\"><query xmlns=\"" + Beans.esc(ns) + "\"><method name=\"" + Beans.esc(method)
                + "\"><error><info code=\"" + code + "\">" + Beans.esc(text) + "</info></error></method></query></iq>";
    }

    /** Replies come from the address the request went to (its domain names the protocol). */
    private static String from(Element iq) {
        String to = iq.getAttribute("to");
        return to.isEmpty() ? DOMAIN : to;
    }

    // ---- login ----

    private String register() {
        String[] user = newUser();
        return "<uid>" + user[0] + "</uid><password>" + user[1] + "</password>";
    }

    /** A new account: uid and password, kept in records/users.properties. */
    private synchronized String[] newUser() {
        String uid = String.valueOf(store.count("users.properties", "next_uid", 1) + 10000);
        String password = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Properties users = store.record("users.properties");
        users.setProperty("user." + uid, password);
        store.saveRecord("users.properties", users);
        return new String[] { uid, password };
    }

    /**
     * A known uid and password gets a jid. So does a bound app account, which gets its own uid and
     * password on first use and is given them back with the jid.
     */
    private synchronized String auth(Element query) {
        String time = "<time>" + System.currentTimeMillis() + "</time>";
        Element app = Beans.child(query, "app");
        if (app != null) {
            List<Element> accounts = Beans.children(app, null);
            if (accounts.isEmpty())
                return "";
            Element account = accounts.get(0);
            String key = "app." + Beans.localName(account) + "." + account.getTextContent();
            String uid = store.record("users.properties").getProperty(key);
            if (uid == null) {
                uid = newUser()[0];
                Properties users = store.record("users.properties");
                users.setProperty(key, uid);
                store.saveRecord("users.properties", users);
            }
            String password = store.record("users.properties").getProperty("user." + uid);
            return "<jid>" + uid + "@" + DOMAIN + "</jid>" + time + "<uid>" + uid + "</uid><password>" + password
                    + "</password>";
        }
        Element uid = Beans.child(query, "uid");
        Element password = Beans.child(query, "password");
        if (uid == null || password == null)
            return "";
        String stored = store.record("users.properties").getProperty("user." + uid.getTextContent());
        if (stored == null || !stored.equals(password.getTextContent()))
            return "";
        return "<jid>" + uid.getTextContent() + "@" + DOMAIN + "</jid>" + time;
    }

    // ---- method calls ----

    /** The reply payload for a method, or null when there is no such method. */
    private String call(String name, Element method) {
        if (name.startsWith("simple:")) {
            Bean request = Beans.parse(Beans.child(method, "beans"));
            if (request == null)
                throw new IllegalArgumentException("no bean in " + name);
            Bean reply = simple(name, request);
            return reply == null ? null : Beans.write(reply);
        }
        switch (name) {
        case "get:update":
            return update(Beans.child(method, "soft"));
        case "get:note":
            return notes(Beans.child(method, "item"));
        case "send:note":
            return sendNote(Beans.child(method, "item"));
        case "get:wallpaper:list":
            return wallpaperList(Beans.child(method, "wallpaper"));
        case "get:resource:list":
            return "";
        case "add:wallpaper:history":
            for (Element w : Beans.children(method, "wallpaper"))
                store.append("history.txt", System.currentTimeMillis() + " " + w.getAttribute("id"));
            return "";
        default:
            return null;
        }
    }

    private Bean simple(String name, Bean req) {
        switch (name) {
        case "simple:wallpaper:list":
            return wallpapers(req);
        case "simple:wallpaper:tags":
            return tags(req);
        case "simple:wallpaper:like":
            for (Object o : req.list("list")) {
                Bean like = (Bean) o;
                // type "0" takes a like back, any other type gives one
                store.count("likes.properties", like.get("id"), "0".equals(like.get("type")) ? -1 : 1);
            }
            return req;
        case "simple:wallpaper:download": {
            String id = req.get("wallpaper_id");
            boolean known = id != null && new File(new File(store.root, "wallpapers"), id).isDirectory();
            if (known)
                store.count("downloads.properties", id, 1);
            return req.put("result", known ? "success" : "fail").put("msg", known ? null : "no wallpaper " + id);
        }
        case "simple:wallpaper:upload": {
            Bean source = req.bean("sourceData");
            if (source != null)
                store.save("uploads", ".xml", Beans.write(source).getBytes(StandardCharsets.UTF_8));
            return req;
        }
        case "simple:advertise":
            return adverts(req);
        case "simple:application:analysis": {
            Bean data = req.bean("applicationAnalysisData");
            if (data == null)
                return req.put("result", "fail").put("msg", "no data");
            long id = store.count("analysis.properties", "next_id", 1);
            store.append("analysis.txt", id + " " + Beans.write(data));
            data.put("id", String.valueOf(id));
            return req.put("result", "success");
        }
        case "simple:city":
            return city(req);
        case "simple:weather":
            return weather(req);
        case "simple:rss":
            return rss(req);
        default:
            return null;
        }
    }

    /** Wallpapers changed after the client's time; time and full_time give the newest change. */
    private Bean wallpapers(Bean req) {
        long since = parse(req.get("time"));
        File[] dirs = store.entries("wallpapers");
        List<Object> list = new ArrayList<Object>();
        long newest = 0;
        int sequence = 0;
        for (File dir : dirs) {
            sequence++;
            long stamp = DataStore.stamp(dir);
            newest = Math.max(newest, stamp);
            if (stamp > since)
                list.add(wallpaper(dir, sequence, stamp));
        }
        String time = String.valueOf(Math.max(newest, since));
        return new Bean("simple_wallpaper_list").put("type", req.get("type")).put("localList", list)
                .put("time", time).put("full_time", time);
    }

    /**
     * A list entry. Its short_hash names the wallpaper's description (source.xml) and hash is that
     * description's MD5; the description in turn names the package.
     */
    private Bean wallpaper(File dir, int sequence, long stamp) {
        Properties info = DataStore.info(dir);
        File pkg = DataStore.packageFile(dir);
        byte[] source = wallpaperSource(store.relative(new File(dir, SOURCE)));
        Bean b = new Bean("wallpaper_local").put("id", dir.getName()).put("name", info.getProperty("name", dir.getName()))
                .put("enable", "1").put("sequence", String.valueOf(sequence)).put("time", String.valueOf(stamp))
                .put("search", "|" + info.getProperty("tag", "") + "|")
                .put("liked", store.record("likes.properties").getProperty(dir.getName(), "0"))
                .put("download", store.record("downloads.properties").getProperty(dir.getName(), "0"))
                .put("thumbnail", store.fileBean(DataStore.named(dir, "thumbnail")))
                .put("hash", DataStore.md5(source)).put("short_hash", store.relative(new File(dir, SOURCE)))
                .put("total_length", pkg == null ? null : String.valueOf(pkg.length())).put("zip_file", store.fileBean(pkg));
        for (String key : info.stringPropertyNames())
            if (!key.equals("tag"))
                b.put(key, info.getProperty(key));
        return b;
    }

    static final String SOURCE = "source.xml";

    /**
     * The description at wallpapers/<id>/source.xml: the folder's own source.xml when it has one,
     * else a wallpaper_source bean. The fields that the app reads and that it leaves out come from
     * the folder: id, name and the info's fields (author, price, type, ...), the thumbnail as
     * detail_image, the package as zip_file and as itemData's totalLength, and the resources of the
     * package's own description (local/wallpaper_item/<id>.xml in a zip), each enabled and with its
     * image as thumbnail unless it says otherwise. A folder with neither a package nor a source.xml
     * still names one (wallpaper-<id>.selrorix.zip), as a server that lacks the file does: its
     * download answers 404.
     * Null for any other path.
     */
    byte[] wallpaperSource(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[0].equals("wallpapers") || !parts[2].equals(SOURCE))
            return null;
        File dir = new File(new File(store.root, "wallpapers"), parts[1]);
        if (!dir.isDirectory())
            return null;
        File given = new File(dir, SOURCE);
        Properties info = DataStore.info(dir);
        File pkg = DataStore.packageFile(dir);
        String name = info.getProperty("name", dir.getName());
        Bean source;
        try {
            source = given.isFile() ? Beans.parse(parseXml(java.nio.file.Files.readAllBytes(given.toPath())))
                    : new Bean("wallpaper_source");
            if (pkg != null && pkg.getName().endsWith(".zip"))
                try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(pkg)) {
                    java.util.zip.ZipEntry own = zip.getEntry("local/wallpaper_item/" + dir.getName() + ".xml");
                    if (own != null)
                        source.fill("resourceList",
                                Beans.parse(parseXml(zip.getInputStream(own).readAllBytes())).props.get("resourceList"));
                }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String missing = store.relative(new File(dir, "wallpaper-" + dir.getName() + ".selrorix.zip"));
        source.fill("id", dir.getName()).fill("name", name).fill("enable", "1")
                .fill("detail_image", store.fileBean(DataStore.named(dir, "thumbnail")))
                .fill("zip_file", pkg != null || given.isFile() ? store.fileBean(pkg) : new Bean("file").put("path", missing).put("url", missing))
                .fill("itemData", new Bean("wallpaper_item"));
        for (String key : info.stringPropertyNames())
            if (!key.equals("tag"))
                source.fill(key, info.getProperty(key));
        source.bean("itemData").fill("id", dir.getName()).fill("name", name)
                .fill("totalLength", pkg == null ? null : String.valueOf(pkg.length()));
        for (Object resource : source.list("resourceList"))
            ((Bean) resource).fill("enabled", "1").fill("thumbnail", ((Bean) resource).bean("image"));
        return Beans.write(source).getBytes(StandardCharsets.UTF_8);
    }

    private Bean tags(Bean req) {
        List<Object> list = new ArrayList<Object>();
        int sequence = 0;
        for (File dir : store.entries("tags")) {
            Properties info = DataStore.info(dir);
            Bean tag = new Bean("wallpaper_tag").put("id", String.valueOf(++sequence)).put("tag", dir.getName())
                    .put("name", dir.getName()).put("show", "1").put("sequence", String.valueOf(sequence))
                    .put("thumbnail", store.fileBean(DataStore.named(dir, "thumbnail")));
            for (String key : info.stringPropertyNames())
                tag.put(key, info.getProperty(key));
            list.add(tag);
        }
        return new Bean("simple_wallpaper_tags").put("tagList", list);
    }

    /** The adverts asked for by id (all when none are named), unless none changed since last time. */
    private Bean adverts(Bean req) {
        long stamp = DataStore.stamp(new File(store.root, "adverts"));
        List<?> ids = req.list("queryIdList");
        boolean unchanged = ids.isEmpty() && String.valueOf(stamp).equals(req.get("lastAdvertiseTime"));
        List<Object> list = new ArrayList<Object>();
        for (File dir : store.entries("adverts")) {
            if (unchanged || (!ids.isEmpty() && !ids.contains(dir.getName())))
                continue;
            Properties info = DataStore.info(dir);
            File software = DataStore.named(dir, "software");
            Bean ad = new Bean("wallpaper_advertise").put("id", dir.getName()).put("enabled", "1")
                    .put("thumbnail", store.fileBean(DataStore.named(dir, "thumbnail")))
                    .put("image", store.fileBean(DataStore.named(dir, "image")))
                    .put("icon", store.fileBean(DataStore.named(dir, "icon")))
                    .put("software", store.fileBean(software))
                    .put("length", software == null ? null : String.valueOf(software.length()));
            for (String key : info.stringPropertyNames())
                ad.put(key, info.getProperty(key));
            list.add(ad);
        }
        return new Bean("simple_advertise").put("advertiseList", list)
                .put("refreshTimeSpace", DataStore.load(new File(store.root, "adverts.properties")).getProperty("refresh"))
                .put("lastAdvertiseTime", String.valueOf(stamp));
    }

    /** Cities from weather/cities.txt (code|name|lat|lng): by name, else the nearest to lat/lng. */
    private Bean city(Bean req) {
        List<Object> list = new ArrayList<Object>();
        String name = req.get("name");
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String line : store.lines("weather/cities.txt")) {
            String[] f = line.split("\\|");
            if (f.length < 2)
                continue;
            if (name != null) {
                if (f[1].toLowerCase().contains(name.toLowerCase()))
                    list.add(new Bean("city_item").put("city_code", f[0]).put("city_name", f[1]));
            } else if (f.length >= 4) {
                double d = Math.hypot(Double.parseDouble(f[2]) - parseDouble(req.get("lat")),
                        Double.parseDouble(f[3]) - parseDouble(req.get("lng")));
                if (d < best) {
                    best = d;
                    nearest = f;
                }
            }
        }
        if (nearest != null)
            list.add(new Bean("city_item").put("city_code", nearest[0]).put("city_name", nearest[1]));
        return req.put("cityList", list);
    }

    private Bean weather(Bean req) {
        File f = new File(store.root, "weather/" + req.get("city_code") + ".properties");
        if (req.get("city_code") == null || !f.isFile())
            return req.put("result", "fail");
        Properties p = DataStore.load(f);
        Bean data = new Bean("world_weather");
        for (String key : p.stringPropertyNames())
            data.put(key, p.getProperty(key));
        return req.put("result", "success").put("worldWeatherData", data);
    }

    /** Items of rss/<channel>.txt, one per line: title|url|time|description. */
    private Bean rss(Bean req) {
        String channel = req.get("channel");
        File f = new File(store.root, "rss/" + channel + ".txt");
        if (channel == null || !f.isFile())
            return req.put("result", "fail");
        List<Object> items = new ArrayList<Object>();
        for (String line : store.lines("rss/" + channel + ".txt")) {
            String[] p = line.split("\\|", 4);
            items.add(new Bean("rss_item").put("title", p[0]).put("url", p.length > 1 ? p[1] : null)
                    .put("time", p.length > 2 ? p[2] : null).put("description", p.length > 3 ? p[3] : null));
        }
        return req.put("result", "success").put("channelData", new Bean("rss_channel").put("rssList", items));
    }

    /** The soft element names the held version as type "none" when the client's is not older. */
    private String update(Element soft) {
        Properties held = DataStore.load(new File(store.root, "update.properties"));
        String clientVersion = soft == null ? "" : soft.getAttribute("version");
        String version = held.getProperty("version");
        if (version == null || compareVersions(clientVersion, version) >= 0)
            return "<soft type=\"none\"/>";
        return "<soft type=\"" + Beans.esc(held.getProperty("type", "none")) + "\" url=\""
                + Beans.esc(held.getProperty("url", "")) + "\" describe=\"" + Beans.esc(held.getProperty("describe", ""))
                + "\" link=\"" + Beans.esc(held.getProperty("link", "")) + "\"/>";
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    /** Official notes (notes.txt, one message a line) and the notes the app sent. */
    private String notes(Element item) {
        StringBuilder sb = new StringBuilder("<items>");
        List<String> official = store.lines("notes.txt");
        long fileTime = new File(store.root, "notes.txt").lastModified();
        for (int i = 0; i < official.size(); i++)
            sb.append(note(item, "o" + (i + 1), official.get(i), true, fileTime));
        for (String line : store.recordLines("notes.txt")) {
            String[] p = line.split(" ", 3);
            sb.append(note(item, p[0], p.length > 2 ? p[2] : "", false, parse(p[1])));
        }
        return sb.append("</items>").toString();
    }

    private static String note(Element wanted, String id, String message, boolean official, long time) {
        if (wanted != null && !id.equals(wanted.getAttribute("id")))
            return "";
        return "<item id=\"" + id + "\" message=\"" + Beans.esc(message) + "\" isOfficial=\"" + official + "\" time=\""
                + time + "\"/>";
    }

    private String sendNote(Element item) {
        if (item == null || !item.hasAttribute("message"))
            return "<error/>";
        long id = store.count("notes.properties", "next_id", 1);
        long time = System.currentTimeMillis();
        store.append("notes.txt", id + " " + time + " " + item.getAttribute("message"));
        return "<item id=\"" + id + "\" time=\"" + time + "\"/>";
    }

    /** A page (index, max) of the wallpapers, optionally of one tag (type). */
    private String wallpaperList(Element query) {
        int index = query == null ? 0 : (int) parse(query.getAttribute("index"));
        int max = query == null || query.getAttribute("max").isEmpty() ? Integer.MAX_VALUE
                : (int) parse(query.getAttribute("max"));
        String tag = query == null ? "" : query.getAttribute("type");
        List<File> matching = new ArrayList<File>();
        for (File dir : store.entries("wallpapers"))
            if (tag.isEmpty() || tag.equals(DataStore.info(dir).getProperty("tag")))
                matching.add(dir);
        StringBuilder sb = new StringBuilder();
        for (int i = index; i < matching.size() && i - index < max; i++) {
            File dir = matching.get(i);
            Properties info = DataStore.info(dir);
            File thumb = DataStore.named(dir, "thumbnail");
            sb.append("<wallpaper id=\"").append(Beans.esc(dir.getName())).append("\" name=\"")
                    .append(Beans.esc(info.getProperty("name", dir.getName()))).append("\" tag=\"")
                    .append(Beans.esc(info.getProperty("tag", ""))).append("\" thumbnail=\"")
                    .append(thumb == null ? "" : Beans.esc(store.relative(thumb))).append("\"/>");
        }
        return sb.toString();
    }

    static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The statistics ack for an add:analysis packet. */
    static String statisticsAck(Element iq) {
        return "<iq id=\"" + Beans.esc(iq.getAttribute("id")) + "\" type=\"result\" from=\"" + Beans.esc(from(iq))
                + "\"><query xmlns=\"jabber:iq:interactive\"><method name=\"add:analysis\"/></query></iq>";
    }
}
