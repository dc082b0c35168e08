package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend replacement's statistics: each endpoint counts the stored records the user may see
 * whose date falls from the query's startDate to the end of its endDate (both "yyyy-MM-dd").
 */
class Statistics {

    private final BackendServer server;

    Statistics(BackendServer server) {
        this.server = server;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("GET /api/planSta/index", this::declare);
        routes.put("GET /api/analysis/illegal", this::illegal);
        routes.put("GET /api/analysis/flight", this::flight);
        routes.put("GET /api/uavstatistics/index", ex -> uav(ex, false));
        routes.put("GET /api/uavstatistics/supservisor", ex -> uav(ex, true));
        routes.put("GET /api/analysis/driver", this::driver);
        routes.put("GET /api/analysis/superviserUserAnalysisController", this::user);
    }

    /** The query's range in epoch ms, its end day included. */
    private static long[] range(BackendServer.Exchange ex) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return new long[]{day.parse(ex.query("startDate")).getTime(),
                    day.parse(ex.query("endDate")).getTime() + 24 * 3600 * 1000L};
        } catch (ParseException e) {
            throw new BackendServer.Failure("日期格式错误");
        }
    }

    private static boolean within(long[] range, long time) {
        return time >= range[0] && time < range[1];
    }

    private static String month(long time) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(time));
    }

    private static boolean supervisor(BackendServer.Exchange ex) {
        return "3".equals(ex.user.get("userType").getAsString());
    }

    private JsonArray all(String name) {
        return server.store().getAsJsonArray(name);
    }

    private JsonObject uavOf(JsonObject record) {
        return BackendServer.find(all("uavs"), "id", record.get("uavId").getAsString());
    }

    /**
     * Records of a list that the user may see, dated within the query's range: plans of the user,
     * or flights and violations of UAVs whose flights the user may see; every one for a supervisor.
     */
    private List<JsonObject> seen(BackendServer.Exchange ex, String name, String dateKey, long unit) {
        long[] range = range(ex);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : all(name)) {
            JsonObject record = element.getAsJsonObject();
            boolean mine = record.has("userId") ? supervisor(ex) || record.get("userId").equals(ex.user.get("userId"))
                    : BackendServer.seesFlightsOf(ex, uavOf(record));
            if (mine && within(range, record.get(dateKey).getAsLong() * unit)) {
                found.add(record);
            }
        }
        return found;
    }

    private static void add(Map<String, Double> tally, String key, double amount) {
        tally.merge(key, amount, Double::sum);
    }

    /** A tally as chart items {name, value}, in its own order, at most limit of them. */
    private static JsonArray chart(Map<String, Double> tally, int limit) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Double> entry : tally.entrySet()) {
            if (items.size() < limit) {
                JsonObject item = new JsonObject();
                item.addProperty("name", entry.getKey());
                item.addProperty("value", entry.getValue());
                items.add(item);
            }
        }
        return items;
    }

    /** The tally's largest ten, largest first. */
    private static JsonArray top10(Map<String, Double> tally) {
        Map<String, Double> sorted = new LinkedHashMap<>();
        tally.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
                .forEach(entry -> sorted.put(entry.getKey(), entry.getValue()));
        return chart(sorted, 10);
    }

    /** Metres flown along a stored track, whose coordinates are degrees times 10,000,000. */
    static double metres(JsonArray track) {
        double metres = 0;
        for (int i = 1; i < track.size(); i++) {
            JsonObject a = track.get(i - 1).getAsJsonObject();
            JsonObject b = track.get(i).getAsJsonObject();
            double lat1 = Math.toRadians(a.get("lat").getAsLong() / 1e7);
            double lat2 = Math.toRadians(b.get("lat").getAsLong() / 1e7);
            double dLon = Math.toRadians((b.get("lon").getAsLong() - a.get("lon").getAsLong()) / 1e7);
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            metres += 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
        return metres;
    }

    private static long seconds(JsonObject flight) {
        return (flight.get("endTime").getAsLong() - flight.get("startTime").getAsLong()) / 1000;
    }

    /** Declared plans by their declaration date: passed ("3"), refused ("2", "4"), by type, month and place. */
    private JsonElement declare(BackendServer.Exchange ex) {
        int passed = 0;
        int refused = 0;
        Map<String, Double> types = new LinkedHashMap<>();
        Map<String, Double> months = new TreeMap<>();
        Map<String, Double> areas = new LinkedHashMap<>();
        List<JsonObject> plans = seen(ex, "flightPlans", "createDate", 1);
        for (JsonObject plan : plans) {
            String status = plan.get("approvalStatus").getAsString();
            passed += "3".equals(status) ? 1 : 0;
            refused += "2".equals(status) || "4".equals(status) ? 1 : 0;
            add(types, server.label("planFeatures", plan, "planFeature"), 1);
            add(months, month(plan.get("createDate").getAsLong()), 1);
            add(areas, BackendServer.field(uavOf(plan), "position"), 1);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", String.valueOf(plans.size()));
        result.addProperty("passNumber", String.valueOf(passed));
        result.addProperty("rejectNumber", String.valueOf(refused));
        result.add("types", chart(types, Integer.MAX_VALUE));
        result.add("month", chart(months, Integer.MAX_VALUE));
        result.add("areas", chart(areas, Integer.MAX_VALUE));
        return result;
    }

    /** Violations: unconfirmed ("1"), confirmed ("2"), by type, month and place. */
    private JsonElement illegal(BackendServer.Exchange ex) {
        int untreated = 0;
        int treated = 0;
        Map<String, Double> types = new LinkedHashMap<>();
        Map<String, Double> months = new TreeMap<>();
        Map<String, Double> hots = new LinkedHashMap<>();
        List<JsonObject> violations = seen(ex, "violations", "startDate", 1000);
        for (JsonObject violation : violations) {
            String status = violation.get("status").getAsString();
            untreated += "1".equals(status) ? 1 : 0;
            treated += "2".equals(status) ? 1 : 0;
            add(types, violation.get("remarks").getAsString(), 1);
            add(months, month(violation.get("startDate").getAsLong() * 1000), 1);
            add(hots, violation.get("exceptionAreaName").getAsString(), 1);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", String.valueOf(violations.size()));
        result.addProperty("untreatedNumber", String.valueOf(untreated));
        result.addProperty("treatedNumber", String.valueOf(treated));
        result.add("types", chart(types, Integer.MAX_VALUE));
        result.add("month", chart(months, Integer.MAX_VALUE));
        result.add("hots", top10(hots));
        return result;
    }

    /** Flights: seconds, metres and sorties in all, by length and distance band, and by month. */
    private JsonElement flight(BackendServer.Exchange ex) {
        long duration = 0;
        double mileage = 0;
        Map<String, Double> durations = new LinkedHashMap<>();
        Map<String, Double> distances = new LinkedHashMap<>();
        Map<String, double[]> months = new TreeMap<>();
        List<JsonObject> flights = seen(ex, "flights", "startTime", 1);
        for (JsonObject flight : flights) {
            long seconds = seconds(flight);
            double metres = metres(flight.getAsJsonArray("track"));
            duration += seconds;
            mileage += metres;
            add(durations, seconds < 600 ? "10分钟以内" : seconds < 1800 ? "10-30分钟" : "30分钟以上", 1);
            add(distances, metres < 1000 ? "1公里以内" : metres < 5000 ? "1-5公里" : "5公里以上", 1);
            double[] month = months.computeIfAbsent(month(flight.get("startTime").getAsLong()), key -> new double[3]);
            month[0] += seconds;
            month[1] += metres;
            month[2]++;
        }
        JsonArray monthItems = new JsonArray();
        for (Map.Entry<String, double[]> month : months.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("sc", String.valueOf((long) month.getValue()[0]));
            value.addProperty("lc", String.valueOf(Math.round(month.getValue()[1])));
            value.addProperty("jc", String.valueOf((int) month.getValue()[2]));
            JsonObject item = new JsonObject();
            item.addProperty("name", month.getKey());
            item.add("value", value);
            monthItems.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("duration", String.valueOf(duration));
        result.addProperty("mileage", String.valueOf(Math.round(mileage)));
        result.addProperty("sortie", String.valueOf(flights.size()));
        result.add("durationDistribution", chart(durations, Integer.MAX_VALUE));
        result.add("distanceDistribution", chart(distances, Integer.MAX_VALUE));
        result.add("month", monthItems);
        return result;
    }

    /**
     * UAVs: the user's (every UAV for the supervisor's view), those with a flight controller,
     * their manufacturers, by structure, and the metres flown in the range by UAV, or by model
     * for the supervisor's view.
     */
    private JsonElement uav(BackendServer.Exchange ex, boolean byModel) {
        List<String> ids = new ArrayList<>();
        List<String> manufacturers = new ArrayList<>();
        int withController = 0;
        Map<String, Double> types = new LinkedHashMap<>();
        for (JsonElement element : all("uavs")) {
            JsonObject uav = element.getAsJsonObject();
            if (byModel || uav.get("ownerId").equals(ex.user.get("userId"))) {
                JsonObject detail = server.uavDetail(uav);
                ids.add(uav.get("id").getAsString());
                withController += BackendServer.field(uav, "autopilotCode").isEmpty() ? 0 : 1;
                String manufacturer = BackendServer.field(detail, "manufactureName");
                if (!manufacturers.contains(manufacturer)) {
                    manufacturers.add(manufacturer);
                }
                add(types, BackendServer.field(uav, "structure"), 1);
            }
        }
        Map<String, Double> areas = new LinkedHashMap<>();
        for (JsonObject flight : seen(ex, "flights", "startTime", 1)) {
            if (ids.contains(flight.get("uavId").getAsString())) {
                JsonObject uav = uavOf(flight);
                add(areas, byModel ? BackendServer.field(server.uavDetail(uav), "uavStyleName") : uav.get("uavName").getAsString(),
                        metres(flight.getAsJsonArray("track")));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", String.valueOf(ids.size()));
        result.addProperty("cpu", String.valueOf(withController));
        result.addProperty("agent", String.valueOf(manufacturers.size()));
        result.add("types", chart(types, Integer.MAX_VALUE));
        result.add("areas", top10(areas));
        return result;
    }

    /** The company's pilots: how many, and the ten who flew farthest, longest and broke most rules. */
    private JsonElement driver(BackendServer.Exchange ex) {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement element : all("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (supervisor(ex) || driver.get("companyId").equals(ex.user.get("userId"))) {
                names.put(driver.get("userId").getAsString(), driver.get("name").getAsString());
            }
        }
        Map<String, Double> distance = new LinkedHashMap<>();
        Map<String, Double> duration = new LinkedHashMap<>();
        Map<String, Double> violations = new LinkedHashMap<>();
        for (JsonObject flight : seen(ex, "flights", "startTime", 1)) {
            if (names.containsKey(flight.get("driverId").getAsString())) {
                add(distance, flight.get("driverId").getAsString(), metres(flight.getAsJsonArray("track")));
                add(duration, flight.get("driverId").getAsString(), seconds(flight));
            }
        }
        for (JsonObject violation : seen(ex, "violations", "startDate", 1000)) {
            if (names.containsKey(violation.get("driverId").getAsString())) {
                add(violations, violation.get("driverId").getAsString(), 1);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("driverCount", String.valueOf(names.size()));
        result.add("distanceTop10", pilots(top10(distance), names, "distance"));
        result.add("durationTop10", pilots(top10(duration), names, "duration"));
        result.add("exceptionTop10", pilots(top10(violations), names, "count"));
        return result;
    }

    /** Chart items of pilot ids as the app's pilot items: the name and the value under key. */
    private static JsonArray pilots(JsonArray items, Map<String, String> names, String key) {
        JsonArray pilots = new JsonArray();
        for (JsonElement element : items) {
            JsonObject pilot = new JsonObject();
            pilot.addProperty("driverName", names.get(element.getAsJsonObject().get("name").getAsString()));
            pilot.add(key, element.getAsJsonObject().get("value"));
            pilots.add(pilot);
        }
        return pilots;
    }

    /** Users: companies, company pilots, personal pilots, the companies with most pilots, new users by month. */
    private JsonElement user(BackendServer.Exchange ex) {
        long[] range = range(ex);
        int companies = 0;
        int persons = 0;
        Map<String, Double> months = new TreeMap<>();
        Map<String, Double> pilotsOf = new LinkedHashMap<>();
        for (JsonElement element : all("users")) {
            JsonObject user = element.getAsJsonObject();
            String type = user.get("userType").getAsString();
            companies += "1".equals(type) ? 1 : 0;
            persons += "0".equals(type) ? 1 : 0;
            if ("1".equals(type)) {
                double pilots = 0;
                for (JsonElement driver : all("drivers")) {
                    pilots += driver.getAsJsonObject().get("companyId").equals(user.get("userId")) ? 1 : 0;
                }
                pilotsOf.put(user.get("name").getAsString(), pilots);
            }
            if (user.has("createDate") && within(range, user.get("createDate").getAsLong())) {
                add(months, month(user.get("createDate").getAsLong()), 1);
            }
        }
        JsonArray top = new JsonArray();
        for (JsonElement element : top10(pilotsOf)) {
            JsonObject company = new JsonObject();
            company.add("companyName", element.getAsJsonObject().get("name"));
            company.addProperty("companyPersonNo", element.getAsJsonObject().get("value").getAsInt());
            top.add(company);
        }
        JsonObject result = new JsonObject();
        result.addProperty("companyNo", String.valueOf(companies));
        result.addProperty("companyDriverNo", String.valueOf(all("drivers").size()));
        result.addProperty("personDriverNo", String.valueOf(persons));
        result.add("companyTop10List", top);
        result.add("newUserList", chart(months, Integer.MAX_VALUE));
        return result;
    }
}
