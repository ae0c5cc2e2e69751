/*
 * Stand-in for the app's servers (address discovery, the framed XML RPC, file downloads,
 * statistics, UA) and for the billing gateway, none of which can be had here. Plain Java
 * (com.sun.net.httpserver) on 127.0.0.1 and an ephemeral port; it does the work from the data
 * folder it is given and writes what the app sends under <data>/records/.
 *
 * Data folder:
 *   wallpapers/<id>/info.properties   name=, tag=, and any other wallpaper field (type=, ...)
 *   wallpapers/<id>/thumbnail.<ext>   its thumbnail; the one other file there is its package (a
 *                                     zip may hold its own description, local/wallpaper_item/<id>.xml)
 *   wallpapers/<id>/source.xml        its description (optional: else one is made; what it lacks of
 *                                     what the app reads comes from the folder and the package's
 *                                     own description; the list's short_hash and hash point at it)
 *   tags/<tag>/info.properties        name=, sequence=, show= (optional) and thumbnail.<ext>
 *   adverts/<id>/info.properties      name=, description=, software_pkg=, ... and image.<ext>,
 *                                     icon.<ext>, thumbnail.<ext>, software.<ext> (all optional)
 *   adverts.properties                refresh= (advert refresh interval, optional)
 *   update.properties                 version=, type=, url=, describe=, link= (optional)
 *   notes.txt                         official notes, one a line (optional)
 *   weather/cities.txt, weather/<code>.properties, rss/<channel>.txt (optional)
 *
 * Paths: GET .../server/ and .../download/ (address discovery), POST /a/1/ (RPC), POST /a/1/stat/
 * (statistics), POST /a/1/ua/ (UA), GET /fenrovel/<path> (files, with Range), GET /servicedata.do
 * (billing gateway: it always answers unpaid).
 *
 * Start: java -cp <classes> standin.StandInServer <dataDir>   (prints its base URL)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import org.w3c.dom.Element;

public class StandInServer {
    private final HttpServer server;
    private final DataStore store;
    private final AppService service;

    private StandInServer(File dataDir) throws IOException {
        store = new DataStore(dataDir);
        service = new AppService(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(File dataDir) throws IOException {
        return new StandInServer(dataDir);
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: StandInServer <dataDir>");
            System.exit(2);
        }
        System.out.println(start(new File(args[0])).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && (path.endsWith("/server/") || path.endsWith("/download/")))
                discovery(ex, path.endsWith("/server/"));
            else if ("GET".equals(method) && path.startsWith("/fenrovel/"))
                file(ex, path.substring("/fenrovel/".length()));
            else if ("GET".equals(method) && path.endsWith("/servicedata.do"))
                billing(ex);
            else if ("POST".equals(method) && path.endsWith("/stat/"))
                statistics(ex);
            else if ("POST".equals(method) && path.endsWith("/ua/"))
                ua(ex);
            else if ("POST".equals(method) && path.startsWith("/a/"))
                rpc(ex);
            else
                send(ex, 404, new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        String q = uri.getRawQuery();
        if (q != null)
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                map.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
            }
        return map;
    }

    /** <body> with the one address of this stand-in for the RPC server or the downloads. */
    private void discovery(HttpExchange ex, boolean server) throws IOException {
        String address = baseUrl() + (server ? "a/1/" : "fenrovel/");
        String text = "<body><n>1</n><timeout>600</timeout><address>" + address + "</address></body>";
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(ex, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A data file (or a wallpaper's description), whole or the asked "bytes=a-b" range. */
    private void file(HttpExchange ex, String path) throws IOException {
        path = java.net.URLDecoder.decode(path, "UTF-8");
        byte[] content = service.wallpaperSource(path);
        File f = content == null ? store.file(path) : null;
        if (content == null && f == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        if (content == null)
            content = java.nio.file.Files.readAllBytes(f.toPath());
        int length = content.length;
        int start = 0, end = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] r = range.substring(6).split("-", 2);
            start = r[0].isEmpty() ? Math.max(0, length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            if (!r[0].isEmpty() && r.length > 1 && !r[1].isEmpty())
                end = Math.min(end, Integer.parseInt(r[1]));
            if (start > end || start >= length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, partial ? 206 : 200, java.util.Arrays.copyOfRange(content, start, end + 1));
    }

    /**
     * The request's st token must be md5("pqrs-client-<platform>-<today>"); otherwise a 404 with
     * today's date in the date_ header tells the client which date to sign with.
     */
    private static boolean checkDate(HttpExchange ex) throws IOException {
        String platform = ex.getRequestHeaders().getFirst("platform");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String st = query(ex.getRequestURI()).get("st");
        if (st != null && st.equals(DataStore.md5("pqrs-client-" + platform + "-" + today)))
            return true;
        ex.getResponseHeaders().set("date_", today);
        send(ex, 404, new byte[0]);
        return false;
    }

    private void rpc(HttpExchange ex) throws Exception {
        byte[] request = unframe(ex.getRequestBody());
        if (!checkDate(ex))
            return;
        Element body = AppService.parseXml(request);
        String reply;
        if (body.hasAttribute("sid") && Beans.children(body, "iq").isEmpty()) {
            // an empty body is a heartbeat: hold it for the client's wait (at most 2 s)
            Thread.sleep(Math.min(2, AppService.parse(body.getAttribute("wait"))) * 1000L);
        }
        reply = service.handleBody(body);
        send(ex, 206, frame(reply.getBytes(StandardCharsets.UTF_8)));
    }

    private void statistics(HttpExchange ex) throws Exception {
        byte[] request = unframe(ex.getRequestBody());
        if (!checkDate(ex))
            return;
        Element iq = AppService.parseXml(request);
        store.append("stat.txt", new String(request, StandardCharsets.UTF_8));
        send(ex, 206, frame(AppService.statisticsAck(iq).getBytes(StandardCharsets.UTF_8)));
    }

    /** Keeps the posted UA file (gunzipped when it is gzip) under records/ua/. */
    private void ua(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b)
            body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        store.save("ua", ".txt", body);
        send(ex, 200, new byte[0]);
    }

    /**
     * The billing gateway stand-in: every service answers unpaid (HRet 1 and a refusal status,
     * 017 "not subscribed" for the authentication check, 002 "no store account" for the others).
     */
    private void billing(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI());
        String service = q.get("serviceid");
        String root;
        String status = "002";
        if ("UseAuthenPrice".equals(service)) {
            root = "AuthenPriceRsp";
            status = "017";
        } else if ("Subscribe".equals(service)) {
            root = "SubscribeRsp";
        } else if ("UnSubscribe".equals(service)) {
            root = "UnSubscribeRsp";
        } else if ("QueryPrice".equals(service) || "BuyAppTool".equals(service)) {
            root = "GetMessageRsp";
        } else {
            send(ex, 404, new byte[0]);
            return;
        }
        store.append("billing.txt", System.currentTimeMillis() + " " + service + " cpId=" + q.get("cpId"));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><cpId>" + Beans.esc(q.get("cpId"))
                + "</cpId><HRet>1</HRet><status>" + status + "</status></" + root + ">";
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- framing: int32 length, (int32 n + n bytes of zlib data)*, int32 0 ----

    static byte[] unframe(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int length = data.readInt();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        for (int n; (n = data.readInt()) > 0;) {
            byte[] chunk = new byte[n];
            data.readFully(chunk);
            z.write(chunk);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(z.toByteArray());
        byte[] out = new byte[length];
        try {
            int done = 0;
            while (done < length && !inflater.finished()) {
                int n = inflater.inflate(out, done, length - done);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
                done += n;
            }
            if (done != length)
                throw new IOException("inflated " + done + " of " + length + " bytes");
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out;
    }

    static byte[] frame(byte[] raw) throws IOException {
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished())
            z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(raw.length);
        data.writeInt(z.size());
        z.writeTo(data);
        data.writeInt(0);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
