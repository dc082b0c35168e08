/*
 * Each request runs under the object's lock in dispatch. Paths under /files/ and /pages/ are
 * served from resources, /content/ from stored policies and notices, and uploaded paths from
 * memory, all before any route lookup. Then a method-and-path key is matched, open routes first. A
 * closed route with no live session gets code 1 and no data. A handler's result becomes the
 * envelope's data with code 0, and a thrown Failure becomes code 1 with its message. The
 * once-a-second publisher reads the store under the same lock and advances each online UAV's step,
 * wrapping round its track length.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.moquette.broker.Server;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the app's HTTP backend. It serves the JSON contract the app speaks
 * ({"status":{"code","reasonPhrase"},"data"}) from an in-memory store seeded from seed.json,
 * keeps sessions in the cookie "jeesite.session.id" and works on what is stored. With it runs an
 * MQTT broker, to which it publishes, every second, the next fix of each UAV its data marks online,
 * along its stored track, and then the list of those UAVs. Run it alone with the command in the README.
 */
public class BackendServer extends Dispatcher {

    /** Handles one call; returns the envelope's data, or null for none. */
    interface Handler {
        JsonElement handle(Exchange exchange);
    }

    /** A failed call: the app shows the reason. */
    static class Failure extends RuntimeException {
        Failure(String reason) {
            super(reason);
        }
    }

    /** One call: the request, its session and user (null for none) and the response being built. */
    static class Exchange {
        final RecordedRequest request;
        final String session;
        final JsonObject user;
        final MockResponse response = new MockResponse();
        final byte[] bytes;
        final String body;

        Exchange(RecordedRequest request, String session, JsonObject user) {
            this.request = request;
            this.session = session;
            this.user = user;
            this.bytes = request.getBody().readByteArray();
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        String query(String name) {
            String value = request.getRequestUrl().queryParameter(name);
            return value == null || value.equals("null") ? "" : value;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        /** The content of the multipart part with that name, and its file name as "name". */
        Map.Entry<String, byte[]> part(String name) {
            String type = request.getHeader("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in bytes.
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            for (int start = text.indexOf(boundary); start >= 0; start = text.indexOf(boundary, start + 1)) {
                int headersEnd = text.indexOf("\r\n\r\n", start);
                int end = text.indexOf("\r\n" + boundary, headersEnd);
                String headers = text.substring(start, Math.max(start, headersEnd));
                if (headersEnd < 0 || end < 0 || !headers.contains("name=\"" + name + "\"")) {
                    continue;
                }
                int file = headers.indexOf("filename=\"");
                String fileName = file < 0 ? "" : headers.substring(file + 10, headers.indexOf('"', file + 10));
                return new AbstractMap.SimpleEntry<>(fileName,
                        Arrays.copyOfRange(bytes, headersEnd + 4, end));
            }
            throw new Failure("没有文件");
        }

        Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    form.put(decode(pair.substring(0, split)), decode(pair.substring(split + 1)));
                }
            }
            return form;
        }
    }

    private static final String SESSION = "jeesite.session.id";

    private final int port;
    private final int mqttPort;
    private MockWebServer server;
    /** The MQTT broker, started with the first server of the process and kept while it runs. */
    private static Server broker;
    private final Map<String, Integer> trackSteps = new HashMap<>();
    private ScheduledExecutorService publisher;
    private MqttClient mqtt;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JsonObject store;

    public BackendServer(int port, int mqttPort) {
        this.port = port;
        this.mqttPort = mqttPort;
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        openRoutes.put("POST /a/login", this::login);
        openRoutes.put("GET /a/logout", this::logout);
        openRoutes.put("GET /api/apppackage/getLastPackage", ex -> withUrls(store.getAsJsonObject("appPackage").deepCopy(), "appPath"));
        openRoutes.put("GET /api/advert/list", this::adverts);
        openRoutes.put("GET /api/base/textCode", this::textCode);
        openRoutes.put("POST /api/user/userInfo/registration", this::register);
        openRoutes.put("POST /api/user/userInfo/updatePasswordByCodeCheck", this::updatePassword);
        routes.put("GET /api/user/userInfo/get", ex -> userInfo(ex.user));
        routes.put("POST /api/base/file/upload", this::upload);
        routes.put("GET /api/base/area/getAllTree", ex -> store.get("areas"));
        routes.put("GET /api/user/userInfo/getUserRealNameStatus", ex -> ex.user.get("realNameStatus"));
        routes.put("GET /api/user/userInfo/getUserRealNameDetails", this::realNameDetails);
        routes.put("POST /api/user/userInfo/personalCertification", this::certify);
        routes.put("POST /api/user/userInfo/enterpriseCertification", this::certify);
        routes.put("GET /api/user/userInfo/getDrivingQualificationType", ex -> store.get("drivingTypes"));
        routes.put("GET /api/user/userInfo/getDriverList", this::driverList);
        routes.put("POST /api/user/userInfo/companyAddDriver", this::addDriver);
        routes.put("GET /api/user/userInfo/getDriverDetails", this::driverDetail);
        routes.put("GET /api/user/userInfo/deleteDriver", ex -> {
            store.getAsJsonArray("drivers").remove(ownDriver(ex, find(store.getAsJsonArray("drivers"), "id", ex.query("driverId"))));
            return null;
        });
        routes.put("GET /api/superviseuav/list", this::uavList);
        routes.put("GET /api/realtime/allzone", ex -> store.get("zones"));
        routes.put("GET /api/flightplantask/drivers", this::planDrivers);
        routes.put("GET /api/flightplantask/uav", this::uavsOf);
        routes.put("GET /api/flightplantask/planfeature", ex -> store.get("planFeatures"));
        routes.put("GET /api/flightplantask/approvalType", ex -> store.get("approvalTypes"));
        routes.put("GET /api/flightplantask/approvalOrganization", ex -> store.get("approvalOrganizations"));
        routes.put("POST /api/flightplantask/save", this::savePlan);
        routes.put("GET /api/flightplantask/list", ex -> plans(ex, false));
        routes.put("GET /api/flightplantask/hislist", ex -> plans(ex, true));
        routes.put("GET /api/flightplantask/detail", this::planDetail);
        routes.put("GET /api/uav/count", ex -> new JsonPrimitive(store.getAsJsonArray("uavs").size()));
        routes.put("GET /api/realtime/uavInfo", ex -> {
            JsonObject uav = find(store.getAsJsonArray("uavs"), "cpn", ex.query("cpn"));
            if (uav == null) {
                throw new Failure("无人机不存在");
            }
            return uavDetail(uav);
        });
        routes.put("GET /api/realtime/allplanzone", this::planZone);
        new Statistics(this).register(routes);
        routes.put("GET /api/policies/list", ex -> titled(ex, "policies"));
        routes.put("GET /api/notice/list", ex -> titled(ex, "notices"));
        routes.put("GET /api/message/list", this::messages);
        routes.put("GET /api/message/unreadNum", ex -> {
            int unread = 0;
            for (JsonObject message : messagesOf(ex)) {
                unread += "0".equals(message.get("isRead").getAsString()) ? 1 : 0;
            }
            return new JsonPrimitive(unread);
        });
        routes.put("GET /api/message/read", ex -> {
            for (JsonObject message : messagesOf(ex)) {
                if (Arrays.asList(ex.query("ids").split(",")).contains(message.get("id").getAsString())) {
                    message.addProperty("isRead", "1");
                }
            }
            return null;
        });
        routes.put("GET /api/companymassage/companylist", this::companies);
        routes.put("GET /api/aproveduser/aproveduserlist", this::certifiedPilots);
        routes.put("GET /api/companymassage/detail", this::companyDetail);
        routes.put("GET /api/history/list", this::historyList);
        routes.put("GET /api/history/info", this::historyInfo);
        routes.put("GET /api/history/track", ex -> flight(ex, ex.query("id")).get("track"));
        routes.put("GET /api/violation/getViolationList", this::violations);
        routes.put("GET /api/violation/getViolationDetails", ex -> violationDetail(violation(ex, ex.query("id"))));
        routes.put("GET /api/violation/confirmViolation", ex -> {
            JsonObject violation = violation(ex, ex.query("violationId"));
            if (!"1".equals(violation.get("status").getAsString())) {
                throw new Failure("该违规已确认");
            }
            violation.addProperty("status", "2");
            return null;
        });
        routes.put("GET /api/base/weather", ex -> {
            JsonObject weather = find(store.getAsJsonArray("weather"), "place", ex.query("id"));
            if (weather == null) {
                throw new Failure("暂无天气信息");
            }
            return withUrls(weather.deepCopy(), "imgUrl2", "imgUrl4");
        });
        routes.put("POST /api/superviseuav/save", this::uavSave);
        routes.put("GET /api/superviseuav/detail", ex -> uavDetail(ownUav(ex, ex.query("id"))));
        routes.put("GET /api/superviseuav/mAus", this::uavModels);
        routes.put("DELETE /api/superviseuav/delete", ex -> {
            store.getAsJsonArray("uavs").remove(ownUav(ex, ex.query("id")));
            return null;
        });
        reset();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18883);
        backend.start();
        System.out.println("Backend listening on " + backend.url("") + ", MQTT on tcp://127.0.0.1:" + backend.mqttPort);
        Thread.currentThread().join();
    }

    /** Starts serving, again after a stop too, with what it holds. */
    public void start() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        startBroker(mqttPort);
        mqtt = new MqttClient("tcp://127.0.0.1:" + mqttPort, "backend", new MemoryPersistence());
        mqtt.connect();
        publisher = Executors.newSingleThreadScheduledExecutor();
        publisher.scheduleAtFixedRate(this::publishLive, 0, 1, TimeUnit.SECONDS);
    }

    private static synchronized void startBroker(int mqttPort) throws IOException {
        if (broker == null) {
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(mqttPort));
            config.setProperty("websocket_port", "disabled");
            config.setProperty("allow_anonymous", "true");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            broker = new Server();
            broker.startServer(config);
        }
    }

    /** Stops serving and publishing; the broker stays for the next server of the process. */
    public void stop() throws Exception {
        publisher.shutdownNow();
        publisher.awaitTermination(5, TimeUnit.SECONDS);
        mqtt.disconnectForcibly(0, 100);
        mqtt.close();
        server.shutdown();
    }

    /**
     * Publishes each online UAV's next fix, going round its track, then the online UAVs and the
     * ids of synchronised targets (none are kept), so a UAV's fix has arrived before a list names it.
     */
    private void publishLive() {
        JsonArray online = new JsonArray();
        JsonArray fixes = new JsonArray();
        synchronized (this) {
            for (JsonElement element : store.getAsJsonArray("uavs")) {
                JsonObject uav = element.getAsJsonObject();
                JsonArray track = uav.has("track") ? uav.getAsJsonArray("track") : new JsonArray();
                if (!uav.has("online") || !uav.get("online").getAsBoolean() || track.size() == 0) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("uavId", uav.get("id"));
                item.add("uavName", uav.get("uavName"));
                item.add("cpn", uav.get("cpn"));
                item.add("operaterId", uav.get("ownerId"));
                online.add(item);
                int step = trackSteps.getOrDefault(uav.get("id").getAsString(), 0);
                trackSteps.put(uav.get("id").getAsString(), step + 1);
                JsonObject fix = track.get(step % track.size()).getAsJsonObject().deepCopy();
                fix.add("uavId", uav.get("id"));
                fix.add("uavType", uav.get("structure"));
                fixes.add(fix);
            }
        }
        try {
            for (JsonElement fix : fixes) {
                mqtt.publish("uav/info", fix.toString().getBytes(StandardCharsets.UTF_8), 0, false);
            }
            mqtt.publish("uav/online/all", online.toString().getBytes(StandardCharsets.UTF_8), 0, false);
            mqtt.publish("uav/online/super", online.toString().getBytes(StandardCharsets.UTF_8), 0, false);
            mqtt.publish("uav/sync/online", "[]".getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /** Fills the store from the seed. */
    private void reset() {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The uploaded files by the path each is served at. */
    public synchronized Map<String, byte[]> uploads() {
        return new HashMap<>(uploads);
    }

    /** The stored data, for tests that set up a case. */
    public JsonObject store() {
        return store;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/files/") || path.startsWith("/pages/")) {
            return file(path.substring(1));
        }
        if (path.startsWith("/content/")) {
            return content(path);
        }
        if (uploads.containsKey(path)) {
            return new MockResponse().setBody(new Buffer().write(uploads.get(path)));
        }
        String route = request.getMethod() + " " + path;
        String session = sessionOf(request);
        JsonObject user = session == null ? null : find(store.getAsJsonArray("users"), "userId", sessions.get(session));
        Handler handler = openRoutes.get(route);
        if (handler == null) {
            handler = routes.get(route);
            if (handler == null) {
                return new MockResponse().setResponseCode(404);
            }
            if (user == null) {
                return envelope(new MockResponse(), 1, "请先登录", null);
            }
        }
        Exchange exchange = new Exchange(request, session, user);
        try {
            return envelope(exchange.response, 0, "成功", handler.handle(exchange));
        } catch (Failure failure) {
            return envelope(exchange.response, 1, failure.getMessage(), null);
        }
    }

    /** A file of this folder, such as an image or a page the app shows. */
    private static MockResponse file(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                return new MockResponse().setResponseCode(404);
            }
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private static MockResponse envelope(MockResponse response, int code, String reason, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("reasonPhrase", reason);
        JsonObject body = new JsonObject();
        body.add("status", status);
        if (data != null) {
            body.add("data", data);
        }
        return response.setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /** The request's live session token, null for none. */
    private String sessionOf(RecordedRequest request) {
        String cookies = request.getHeader("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION) && sessions.containsKey(pair[1])) {
                return pair[1];
            }
        }
        return null;
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    /** Makes the named fields, stored as paths on this server, absolute URLs. */
    private JsonObject withUrls(JsonObject object, String... keys) {
        for (String key : keys) {
            if (object.has(key) && object.get(key).getAsString().startsWith("/")) {
                object.addProperty(key, url(object.get(key).getAsString()));
            }
        }
        return object;
    }

    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }

    /** The app sends the password AES-encrypted (CBC, this key and IV) and Base64-encoded. */
    static String decryptPassword(String sent) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JsonElement login(Exchange ex) {
        Map<String, String> form = ex.form();
        JsonObject user = find(store.getAsJsonArray("users"), "phone", form.getOrDefault("username", ""));
        String password = decryptPassword(form.getOrDefault("password", ""));
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw new Failure("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("userId").getAsString());
        ex.response.addHeader("Set-Cookie", SESSION + "=" + token + "; Path=/; HttpOnly");
        return userInfo(user);
    }

    private JsonElement logout(Exchange ex) {
        sessions.remove(ex.session);
        return null;
    }

    /**
     * One page of the items as the app's page object: pageNo and pageSize from the query, count,
     * last (the number of the last page, at least 1) and the page's list.
     */
    static JsonObject page(Exchange ex, JsonArray items) {
        int pageNo = Math.max(1, Integer.parseInt(ex.query("pageNo").isEmpty() ? "1" : ex.query("pageNo")));
        int pageSize = Math.max(1, Integer.parseInt(ex.query("pageSize").isEmpty() ? "20" : ex.query("pageSize")));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("count", items.size());
        page.addProperty("last", Math.max(1, (items.size() + pageSize - 1) / pageSize));
        page.addProperty("firstResult", (pageNo - 1) * pageSize);
        page.addProperty("maxResults", pageSize);
        page.add("list", list);
        return page;
    }

    private static boolean contains(JsonObject object, String key, String part) {
        return part.isEmpty() || (object.has(key) && object.get(key).getAsString().contains(part));
    }

    /** The model with that id and its manufacturer, as {model, manufacture}; null for none. */
    private JsonObject model(String modelId) {
        for (JsonElement manufacture : store.getAsJsonArray("manufactures")) {
            JsonObject model = find(manufacture.getAsJsonObject().getAsJsonArray("models"), "id", modelId);
            if (model != null) {
                JsonObject found = new JsonObject();
                found.add("model", model);
                found.add("manufacture", manufacture);
                return found;
            }
        }
        return null;
    }

    /** A UAV of the logged-in user; fails for any other. */
    private JsonObject ownUav(Exchange ex, String id) {
        JsonObject uav = find(store.getAsJsonArray("uavs"), "id", id);
        if (uav == null || !uav.get("ownerId").getAsString().equals(ex.user.get("userId").getAsString())) {
            throw new Failure("无人机不存在");
        }
        return uav;
    }

    /** A UAV as the app reads it: uavStyle is the model id, with the model's and maker's names. */
    JsonObject uavDetail(JsonObject uav) {
        JsonObject bean = uav.deepCopy();
        bean.remove("ownerId");
        bean.remove("track");
        JsonObject model = model(uav.get("uavStyle").getAsString());
        if (model != null) {
            bean.addProperty("uavStyleName", model.getAsJsonObject("model").get("name").getAsString());
            bean.addProperty("manufactureName", model.getAsJsonObject("manufacture").get("name").getAsString());
        }
        return bean;
    }

    /** The user's UAVs whose name holds the query's uavName; each shows its model by name. */
    private JsonArray uavsOf(Exchange ex) {
        JsonArray mine = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("uavs")) {
            JsonObject uav = element.getAsJsonObject();
            if (uav.get("ownerId").equals(ex.user.get("userId")) && contains(uav, "uavName", ex.query("uavName"))) {
                JsonObject item = uavDetail(uav);
                item.addProperty("uavStyle", item.has("uavStyleName") ? item.get("uavStyleName").getAsString() : "");
                mine.add(item);
            }
        }
        return mine;
    }

    private JsonElement uavList(Exchange ex) {
        return page(ex, uavsOf(ex));
    }

    /** Who may fly a plan of the user: a company's drivers, or the personal user alone. */
    private JsonElement planDrivers(Exchange ex) {
        JsonArray drivers = new JsonArray();
        if ("1".equals(ex.user.get("userType").getAsString())) {
            for (JsonElement item : driverList(ex).getAsJsonArray()) {
                drivers.add(item);
            }
        } else {
            JsonObject self = new JsonObject();
            self.add("id", ex.user.get("userId"));
            self.add("name", ex.user.get("name"));
            self.add("mobile", ex.user.get("phone"));
            drivers.add(self);
        }
        return drivers;
    }

    /** The pilot of a plan: a company's driver, or the personal user who flies it; null for none. */
    JsonObject pilot(JsonObject plan) {
        String id = plan.has("driverId") ? plan.get("driverId").getAsString() : "";
        JsonObject driver = find(store.getAsJsonArray("drivers"), "userId", id);
        return driver != null ? driver : find(store.getAsJsonArray("users"), "userId", id);
    }

    /** A field of an object, "" when there is no object. */
    static String field(JsonObject object, String key) {
        return object == null || !object.has(key) ? "" : object.get(key).getAsString();
    }

    private String uavName(JsonObject plan) {
        return field(find(store.getAsJsonArray("uavs"), "id", field(plan, "uavId")), "uavName");
    }

    /**
     * A page of the user's plans, newest first: those whose end has passed for the history, the
     * others otherwise, with one of the statuses the query's approvalStatus lists, when it lists any.
     */
    private JsonElement plans(Exchange ex, boolean history) {
        List<String> statuses = Arrays.asList(ex.query("approvalStatus").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("flightPlans")) {
            JsonObject plan = element.getAsJsonObject();
            boolean past = plan.get("endDate").getAsLong() < System.currentTimeMillis();
            if (plan.get("userId").equals(ex.user.get("userId")) && past == history
                    && (ex.query("approvalStatus").isEmpty() || statuses.contains(plan.get("approvalStatus").getAsString()))) {
                found.add(plan);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject plan : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "approvalStatus", "startDate", "endDate"}) {
                item.add(key, plan.get(key));
            }
            item.add("approvalStatusName", store.getAsJsonObject("approvalStatusNames").get(plan.get("approvalStatus").getAsString()));
            item.addProperty("planFeatureName", label("planFeatures", plan, "planFeature"));
            item.addProperty("uavName", uavName(plan));
            item.addProperty("driverName", field(pilot(plan), "name"));
            items.add(item);
        }
        return page(ex, items);
    }

    /** A plan of the user with every name filled in; its dates as "yyyy-MM-dd HH:mm:ss". */
    private JsonElement planDetail(Exchange ex) {
        JsonObject plan = find(store.getAsJsonArray("flightPlans"), "id", ex.query("id"));
        if (plan == null || !plan.get("userId").equals(ex.user.get("userId"))) {
            throw new Failure("飞行计划不存在");
        }
        JsonObject detail = plan.deepCopy();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (String key : new String[]{"startDate", "endDate", "createDate"}) {
            detail.addProperty(key, format.format(new Date(plan.get(key).getAsLong())));
        }
        detail.addProperty("driverName", field(pilot(plan), "name"));
        detail.addProperty("driverMoblieNum", field(pilot(plan), "phone"));
        detail.addProperty("uavName", uavName(plan));
        detail.addProperty("planFeatureName", label("planFeatures", plan, "planFeature"));
        detail.addProperty("approvalTypeName", label("approvalTypes", plan, "approvalType"));
        detail.addProperty("approvalOrganizationName", label("approvalOrganizations", plan, "approvalOrganization"));
        return detail;
    }

    /** Keeps the declared plan for the user, waiting for approval (status "0"). */
    private JsonElement savePlan(Exchange ex) {
        JsonObject plan = ex.json();
        plan.addProperty("id", "p" + UUID.randomUUID().toString().substring(0, 8));
        plan.add("userId", ex.user.get("userId"));
        plan.addProperty("approvalStatus", "0");
        plan.addProperty("createDate", System.currentTimeMillis());
        store.getAsJsonArray("flightPlans").add(plan);
        return null;
    }

    /** The area of the UAV's last approved flight plan; no data when it has none. */
    private JsonElement planZone(Exchange ex) {
        JsonElement area = null;
        for (JsonElement element : store.getAsJsonArray("flightPlans")) {
            JsonObject plan = element.getAsJsonObject();
            if (plan.get("uavId").getAsString().equals(ex.query("uavId")) && "3".equals(plan.get("approvalStatus").getAsString())) {
                JsonObject zone = new JsonObject();
                zone.add("flightAreaPoints", plan.get("flightAreaPoints"));
                area = zone;
            }
        }
        return area;
    }

    /** Whether the user may see the UAV's flights: it is the user's, or the user a supervisor. */
    static boolean seesFlightsOf(Exchange ex, JsonObject uav) {
        return uav != null && ("3".equals(ex.user.get("userType").getAsString()) || uav.get("ownerId").equals(ex.user.get("userId")));
    }

    /** A past flight the user may see; fails for others. */
    private JsonObject flight(Exchange ex, String id) {
        JsonObject flight = find(store.getAsJsonArray("flights"), "id", id);
        if (flight == null || !seesFlightsOf(ex, find(store.getAsJsonArray("uavs"), "id", flight.get("uavId").getAsString()))) {
            throw new Failure("飞行记录不存在");
        }
        return flight;
    }

    /** A page of the flights the user may see, newest first, of UAVs whose name holds the query's uavName. */
    private JsonElement historyList(Exchange ex) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("flights")) {
            JsonObject uav = find(store.getAsJsonArray("uavs"), "id", element.getAsJsonObject().get("uavId").getAsString());
            if (seesFlightsOf(ex, uav) && contains(uav, "uavName", ex.query("uavName"))) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject flight : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "uavId", "startTime", "endTime", "isIllegal", "position"}) {
                item.add(key, flight.get(key));
            }
            JsonObject uav = find(store.getAsJsonArray("uavs"), "id", flight.get("uavId").getAsString());
            item.add("uavName", uav.get("uavName"));
            item.add("cpn", uav.get("cpn"));
            item.addProperty("planFeatureName", label("planFeatures", flight, "planFeature"));
            item.addProperty("fleyerName", field(pilot(flight), "name"));
            items.add(item);
        }
        return page(ex, items);
    }

    /** A violation of a UAV whose flights the user may see; fails for others. */
    private JsonObject violation(Exchange ex, String id) {
        JsonObject violation = find(store.getAsJsonArray("violations"), "id", id);
        if (violation == null || !seesFlightsOf(ex, find(store.getAsJsonArray("uavs"), "id", violation.get("uavId").getAsString()))) {
            throw new Failure("违规记录不存在");
        }
        return violation;
    }

    /** A violation as the app shows it: its pilot and UAV by name, its start in epoch seconds. */
    private JsonObject violationDetail(JsonObject violation) {
        JsonObject detail = violation.deepCopy();
        detail.remove("driverId");
        detail.addProperty("driverName", field(pilot(violation), "name"));
        detail.addProperty("flightName", field(find(store.getAsJsonArray("uavs"), "id", violation.get("uavId").getAsString()), "uavName"));
        return detail;
    }

    /** A page of the violations the user may see with the query's status (1 unconfirmed, 2 confirmed), newest first. */
    private JsonElement violations(Exchange ex) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("violations")) {
            JsonObject violation = element.getAsJsonObject();
            if (violation.get("status").getAsString().equals(ex.query("status"))
                    && seesFlightsOf(ex, find(store.getAsJsonArray("uavs"), "id", violation.get("uavId").getAsString()))) {
                found.add(violation);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("startDate").getAsLong(), a.get("startDate").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject violation : found) {
            items.add(violationDetail(violation));
        }
        return page(ex, items);
    }

    /** The header of a flight: its date, place, pilot, type and its UAV's names. */
    private JsonElement historyInfo(Exchange ex) {
        JsonObject flight = flight(ex, ex.query("id"));
        JsonObject uav = uavDetail(find(store.getAsJsonArray("uavs"), "id", flight.get("uavId").getAsString()));
        JsonObject pilot = pilot(flight);
        JsonObject info = new JsonObject();
        info.add("date", flight.get("startTime"));
        info.addProperty("driverName", field(pilot, "name"));
        info.addProperty("driverMoblieNum", field(pilot, "phone"));
        info.addProperty("planFeatureName", label("planFeatures", flight, "planFeature"));
        info.add("position", flight.get("position"));
        info.addProperty("structure", field(uav, "structure"));
        info.addProperty("uavType", field(uav, "uavStyleName"));
        info.addProperty("uavM", field(uav, "manufactureName"));
        info.add("uavName", uav.get("uavName"));
        return info;
    }

    /** Adds a UAV for the user, or changes the user's UAV whose id is given. */
    private JsonElement uavSave(Exchange ex) {
        JsonObject body = ex.json();
        if (!body.has("uavStyle") || model(body.get("uavStyle").getAsString()) == null) {
            throw new Failure("请选择厂商及型号");
        }
        JsonObject uav;
        if (body.has("id") && !body.get("id").getAsString().isEmpty()) {
            uav = ownUav(ex, body.get("id").getAsString());
        } else {
            uav = new JsonObject();
            uav.addProperty("id", "uav" + UUID.randomUUID().toString().substring(0, 8));
            uav.add("ownerId", ex.user.get("userId"));
            store.getAsJsonArray("uavs").add(uav);
        }
        for (String key : new String[]{"uavName", "uavStyle", "autopilotCode", "serialNumber", "reg"}) {
            if (body.has(key)) {
                uav.add(key, body.get(key));
            }
        }
        return null;
    }

    /** The manufacturers with their models. */
    private JsonElement uavModels(Exchange ex) {
        JsonArray result = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("manufactures")) {
            JsonObject manufacture = element.getAsJsonObject();
            JsonObject maker = new JsonObject();
            maker.add("id", manufacture.get("id"));
            maker.add("name", manufacture.get("name"));
            JsonArray types = new JsonArray();
            for (JsonElement model : manufacture.getAsJsonArray("models")) {
                JsonObject type = model.getAsJsonObject().deepCopy();
                type.add("manufactureName", manufacture.get("name"));
                types.add(type);
            }
            JsonObject item = new JsonObject();
            item.add("manufacture", maker);
            item.add("uavtype", types);
            result.add(item);
        }
        return result;
    }

    /** Keeps the user's submission, which is then waiting for review (status 0). */
    private JsonElement certify(Exchange ex) {
        ex.user.add("certification", ex.json());
        ex.user.addProperty("realNameStatus", 0);
        return null;
    }

    /** What the user submitted for certification, as the progress screen shows it. */
    private JsonElement realNameDetails(Exchange ex) {
        if (!ex.user.has("certification")) {
            throw new Failure("未提交实名认证");
        }
        JsonObject submitted = ex.user.getAsJsonObject("certification");
        JsonObject details = new JsonObject();
        details.add("userName", submitted.get("realName"));
        details.add("cardNo", submitted.get("cardNo"));
        details.addProperty("driverTypeName", label("drivingTypes", submitted, "drivingQualificationType"));
        details.add("companyName", submitted.get("enterpriseName"));
        return details;
    }

    /** Keeps the uploaded file and answers its path, where it is then served. */
    private JsonElement upload(Exchange ex) {
        Map.Entry<String, byte[]> file = ex.part("file");
        String name = file.getKey();
        String path = "/upload/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(path, file.getValue());
        return new JsonPrimitive(path);
    }

    /** A page of the policies or notices whose title holds the query's title, newest first. */
    private JsonElement titled(Exchange ex, String list) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray(list)) {
            if (contains(element.getAsJsonObject(), "title", ex.query("title"))) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort((a, b) -> b.get("updateDate").getAsString().compareTo(a.get("updateDate").getAsString()));
        JsonArray items = new JsonArray();
        for (JsonObject item : found) {
            JsonObject bean = item.deepCopy();
            bean.remove("content");
            items.add(bean);
        }
        return page(ex, items);
    }

    /** The page of a stored policy or notice, by the url it lists: its title and its text. */
    private MockResponse content(String path) {
        for (String list : new String[]{"policies", "notices"}) {
            JsonObject item = find(store.getAsJsonArray(list), "url", path);
            if (item != null) {
                String title = item.get("title").getAsString();
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                                + title + "</h1><p>" + item.get("content").getAsString() + "</p></body></html>");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The user's messages, newest first. */
    private List<JsonObject> messagesOf(Exchange ex) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("messages")) {
            if (element.getAsJsonObject().get("userId").equals(ex.user.get("userId"))) {
                mine.add(element.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return mine;
    }

    /** A page of the user's messages as {total, message}. */
    private JsonElement messages(Exchange ex) {
        JsonArray all = new JsonArray();
        for (JsonObject message : messagesOf(ex)) {
            JsonObject item = message.deepCopy();
            item.remove("userId");
            all.add(item);
        }
        JsonObject page = page(ex, all);
        JsonObject messages = new JsonObject();
        messages.add("total", page.get("count"));
        messages.add("message", page.get("list"));
        return messages;
    }

    /** The certification of a certified company user; null for any other user. */
    private static JsonObject companyCertification(JsonObject user) {
        return user != null && "1".equals(user.get("userType").getAsString()) && user.get("realNameStatus").getAsInt() == 1
                && user.has("certification") ? user.getAsJsonObject("certification") : null;
    }

    /** A page of the certified companies whose name holds the query's name. */
    private JsonElement companies(Exchange ex) {
        JsonArray items = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("users")) {
            JsonObject certification = companyCertification(element.getAsJsonObject());
            if (certification != null && contains(certification, "enterpriseName", ex.query("name"))) {
                JsonObject item = new JsonObject();
                item.add("id", element.getAsJsonObject().get("userId"));
                item.add("name", element.getAsJsonObject().get("name"));
                item.add("companyname", certification.get("enterpriseName"));
                items.add(item);
            }
        }
        return page(ex, items);
    }

    /** A page of the certified pilots (status "1") whose name holds the query's name. */
    private JsonElement certifiedPilots(Exchange ex) {
        JsonArray items = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if ("1".equals(driver.get("status").getAsString()) && contains(driver, "name", ex.query("name"))) {
                JsonObject item = new JsonObject();
                item.add("id", driver.get("userId"));
                item.add("name", driver.get("name"));
                item.addProperty("companyname", field(companyCertification(find(store.getAsJsonArray("users"), "userId",
                        driver.get("companyId").getAsString())), "enterpriseName"));
                items.add(item);
            }
        }
        return page(ex, items);
    }

    /** A certified company as it registered: name, credit code, city, address and licence image. */
    private JsonElement companyDetail(Exchange ex) {
        JsonObject certification = companyCertification(find(store.getAsJsonArray("users"), "userId", ex.query("id")));
        if (certification == null) {
            throw new Failure("企业不存在");
        }
        String city = "";
        for (JsonElement province : store.getAsJsonArray("areas")) {
            city = field(find(province.getAsJsonObject().getAsJsonArray("city"), "code", field(certification, "areaId")), "name") + city;
        }
        JsonObject detail = new JsonObject();
        detail.add("name", certification.get("enterpriseName"));
        detail.add("code", certification.get("creditCode"));
        detail.addProperty("areaName", city);
        detail.add("adressName", certification.get("address"));
        detail.addProperty("imgUrl", absolute(certification, "businessLicense"));
        return detail;
    }

    /** A driver of the logged-in company, or any driver for a supervisor; fails for others. */
    private JsonObject ownDriver(Exchange ex, JsonObject driver) {
        if (driver == null || !(ex.user.get("userType").getAsString().equals("3")
                || driver.get("companyId").equals(ex.user.get("userId")))) {
            throw new Failure("驾驶员不存在");
        }
        return driver;
    }

    private JsonElement driverList(Exchange ex) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (driver.get("companyId").equals(ex.user.get("userId"))) {
                JsonObject item = new JsonObject();
                item.add("id", driver.get("userId"));
                item.add("userId", driver.get("userId"));
                item.add("name", driver.get("name"));
                item.add("phone", driver.get("phone"));
                item.add("mobile", driver.get("phone"));
                list.add(item);
            }
        }
        return list;
    }

    /** Adds a driver to the company, waiting for review, with the paths of the uploaded photos. */
    private JsonElement addDriver(Exchange ex) {
        JsonObject body = ex.json();
        JsonObject driver = new JsonObject();
        driver.addProperty("id", "d" + UUID.randomUUID().toString().substring(0, 8));
        driver.addProperty("userId", "u" + body.get("phone").getAsString());
        driver.add("companyId", ex.user.get("userId"));
        driver.add("name", body.get("realName"));
        driver.add("phone", body.get("phone"));
        driver.add("cardNo", body.get("cardNo"));
        for (String key : new String[]{"drivingQualificationType", "picPositive", "picNegative", "drivingPicPositive", "drivingNegative"}) {
            if (body.has(key)) {
                driver.add(key, body.get(key));
            }
        }
        driver.addProperty("status", "0");
        store.getAsJsonArray("drivers").add(driver);
        return null;
    }

    /** A label from a pick list by its value, "" for none. */
    String label(String list, JsonObject object, String key) {
        JsonObject item = object.has(key) ? find(store.getAsJsonArray(list), "value", object.get(key).getAsString()) : null;
        return item == null ? "" : item.get("label").getAsString();
    }

    /** A stored path made a URL on this server, "" for none. */
    private String absolute(JsonObject object, String key) {
        return object.has(key) ? url(object.get(key).getAsString()) : "";
    }

    private JsonElement driverDetail(Exchange ex) {
        JsonObject driver = ownDriver(ex, find(store.getAsJsonArray("drivers"), "userId", ex.query("driverId")));
        JsonObject detail = new JsonObject();
        detail.add("driverId", driver.get("id"));
        detail.add("driverName", driver.get("name"));
        detail.add("driverMobile", driver.get("phone"));
        detail.add("driverIdCardNo", driver.get("cardNo"));
        detail.addProperty("driverIdCardTypeName", label("drivingTypes", driver, "drivingQualificationType"));
        detail.addProperty("idCardPicPostiveUrl", absolute(driver, "picPositive"));
        detail.addProperty("idCardPicNegativeUrl", absolute(driver, "picNegative"));
        detail.addProperty("driverIdCardPicPostiveUrl", absolute(driver, "drivingPicPositive"));
        detail.addProperty("driverIdCardNegativeUrl", absolute(driver, "drivingNegative"));
        detail.add("status", driver.get("status"));
        return detail;
    }

    /** Makes a code for the phone and keeps it in the store's "codes"; no SMS goes out. */
    private JsonElement textCode(Exchange ex) {
        String phone = ex.query("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        codes().addProperty(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private JsonObject codes() {
        if (!store.has("codes")) {
            store.add("codes", new JsonObject());
        }
        return store.getAsJsonObject("codes");
    }

    /** Uses up the code sent to the phone; fails when it is not that code. */
    private void checkCode(String phone, String code) {
        JsonElement sent = codes().remove(phone);
        if (sent == null || !sent.getAsString().equals(code)) {
            if (sent != null) {
                codes().add(phone, sent);
            }
            throw new Failure("验证码错误");
        }
    }

    private JsonElement register(Exchange ex) {
        JsonObject body = ex.json();
        String phone = body.get("phone").getAsString();
        JsonArray users = store.getAsJsonArray("users");
        if (find(users, "phone", phone) != null) {
            throw new Failure("该手机号已注册");
        }
        checkCode(phone, body.get("textCode").getAsString());
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + phone);
        user.addProperty("userType", body.get("type").getAsString());
        user.addProperty("phone", phone);
        user.addProperty("password", body.get("password").getAsString());
        user.addProperty("name", phone);
        user.addProperty("realNameStatus", -1);
        user.addProperty("createDate", System.currentTimeMillis());
        users.add(user);
        return null;
    }

    private JsonElement updatePassword(Exchange ex) {
        JsonObject body = ex.json();
        JsonObject user = find(store.getAsJsonArray("users"), "phone", body.get("phone").getAsString());
        if (user == null) {
            throw new Failure("该手机号未注册");
        }
        checkCode(user.get("phone").getAsString(), body.get("textCode").getAsString());
        user.addProperty("password", body.get("password").getAsString());
        return null;
    }

    private JsonElement adverts(Exchange ex) {
        JsonArray adverts = new JsonArray();
        for (JsonElement advert : store.getAsJsonArray("adverts")) {
            adverts.add(withUrls(advert.getAsJsonObject().deepCopy(), "imgUrl", "active"));
        }
        return adverts;
    }
}
