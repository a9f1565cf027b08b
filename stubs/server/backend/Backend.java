// Backend replacement: the app's server, for the tests and the start command. A small JSON-over-HTTP
// server on loopback (JDK HttpServer and fastjson), state in memory, seeded from seed.json beside it.
// Each area registers its endpoints (CoreApi, MarketApi, CartApi, OrderApi, UserApi); every reply is
// a JSON object with HTTP 200 (an unknown path answers 404 and a fault 500, each with "{}");
// /pic/<name> answers one placeholder picture.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    public interface Api {
        Object call(JSONObject body);
    }

    public final Map<String, Api> routes = new HashMap<>();
    /** seed.json as loaded; the endpoints change it in place. */
    public final JSONObject data;
    private HttpServer server;

    public Backend() {
        data = JSON.parseObject(new String(read(Backend.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8));
        CoreApi.register(this);
        MarketApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        UserApi.register(this);
    }

    /** Starts on a free loopback port; returns the root URL for HttpNetProvider.RESOURCE_ROOT_URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor()); // one request at a time: state needs no locks
        server.start();
        return url("/core");
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public JSONArray list(String key) {
        return data.getJSONArray(key);
    }

    /** The first element of list `key` whose field equals value (compared as text), or null. */
    public JSONObject find(String key, String field, Object value) {
        for (int i = 0; i < list(key).size(); i++) {
            JSONObject o = list(key).getJSONObject(i);
            if (String.valueOf(o.get(field)).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** Page nowPage of pageCount rows as {list, nowPage, pageCount, totalCount}. */
    public static JSONObject paged(List<?> all, JSONObject body) {
        int nowPage = body.getIntValue("nowPage"), pageCount = body.getIntValue("pageCount");
        int from = Math.min(all.size(), Math.max(0, (nowPage - 1) * pageCount));
        JSONObject r = reply(0);
        r.put("list", all.subList(from, Math.min(all.size(), from + pageCount)));
        r.put("nowPage", nowPage);
        r.put("pageCount", pageCount);
        r.put("totalCount", all.size());
        return r;
    }

    /** One above the largest `key` in list (1 for an empty list). */
    public static int nextId(JSONArray list, String key) {
        int max = 0;
        for (Object o : list) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return max + 1;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JSONObject reply(Object resultCode) {
        JSONObject o = new JSONObject();
        o.put("resultCode", resultCode);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            if (path.startsWith("/pic/")) {
                out = read(Backend.class.getResourceAsStream("placeholder.png"));
                type = "image/png";
            } else {
                Api api = routes.get(path.substring("/core".length()));
                String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
                if (api == null || !path.startsWith("/core/")) {
                    status = 404;
                    out = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    JSONObject json = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                    // picture paths in the data ("/pic/...") go out as full URLs of this server
                    out = JSON.toJSONString(api.call(json)).replace("\"/pic/", "\"" + url("/pic/")).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] read(InputStream in) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
