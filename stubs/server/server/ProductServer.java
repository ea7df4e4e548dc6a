package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Stands in for the product's own servers behind the retrofit clients, all on one loopback port:
 * the trucker app's API (basic-data/, iov/, car-service/: ApiService), the navigation SDK's user
 * service (v1/: FdUserApi), passport (passport/: PassportApi), truck service (navi/: TruckApi) and
 * team driving (group/: GroupService, cargroup/: FDNaviService; signatures are not checked).
 * WeChat's sign-in endpoints (cgi-bin/, sns/) and the project authorization (the licence check)
 * always refuse. Card recognition (v1.0/ocr/: HwServerAPI) hands the picture to Debian's OCR
 * engine, tesseract. State lives in memory. The public members after the handlers stand in for
 * what reaches the servers from elsewhere: the SMS gateway's outbox, the trucks' telematics feed
 * and the back office's records.
 */
public class ProductServer {
    public static final int PORT = Integer.getInteger("server.port", 18084);
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    /** a pause longer than this between two telematics samples ends a trip */
    static final long TRIP_GAP = 10 * MINUTE;
    /** a car with no sample for this long is offline */
    static final long OFFLINE_AFTER = 30 * MINUTE;
    static final int SPEED_LIMIT = 100;
    static final int AUTH_FAILURE = 30000000, PARAMETER_ERROR = 507, AUTHORITY_FAILURE = 510, USER_NOT_EXIST = 508;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        ProductServer server = new ProductServer();
        server.seed();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("product server on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Req r;
        Object reply;
        try {
            r = new Req(ex);
            String p = r.path;
            if (p.startsWith("files/")) {
                reply = files.get(p.substring(6));
            } else if (p.startsWith("basic-data/") || p.startsWith("iov/") || p.startsWith("car-service/")) {
                reply = trucker(r);
            } else if (p.startsWith("v1/")) {
                reply = fdUser(r, p.substring(3));
            } else if (p.startsWith("passport/")) {
                reply = passport(r, p.substring(9));
            } else if (p.startsWith("navi/")) {
                reply = truck(r, p.substring(5));
            } else if (p.startsWith("group/")) {
                reply = group(r, p.substring(6));
            } else if (p.startsWith("cargroup/")) {
                reply = cargroup(r, p.substring(9));
            } else if (p.startsWith("search/")) {
                reply = search(r, p.substring(7));
            } else if (p.startsWith("restrictionBrowser/")) {
                reply = p.equals("restrictionBrowser/cityList") ? restrictions() : null;
            } else if (p.startsWith("weather/")) {
                reply = weather(r, p.substring(8));
            } else if (p.startsWith("search2015/")) {
                reply = search(r, p.substring(11));
            } else if (p.startsWith("cv/")) {
                reply = violation(r, p.substring(3));
            } else if (p.startsWith("v1.0/ocr/")) {
                reply = recognize(r, p.substring(9));
            } else if (p.startsWith("cgi-bin/") || p.startsWith("sns/")) {
                reply = mapOf("errcode", 40125, "errmsg", "invalid appsecret");
            } else {
                reply = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, mapOf("code", 500, "message", String.valueOf(e), "errmsg", String.valueOf(e)));
            return;
        }
        if (reply == null) {
            send(ex, 404, mapOf("code", 404, "message", "not found", "errmsg", "not found"));
        } else if (reply instanceof byte[]) {
            sendFile(ex, (byte[]) reply);
        } else {
            send(ex, 200, reply);
        }
    }

    // ------------------------------------------------------------------ trucker app (ApiService)

    public static class AppUser {
        public String phone, nickName = "未设置", headUrl = "", tenantId = "";
        public final Set<String> tenants = new LinkedHashSet<>();
    }

    public static class Car {
        public int id;
        public AppUser owner;
        public String vin = "", plate = "", engineNumber = "", tenantId = "", resource = "1";
        public String category = "", gearbox = "", tyreType = "", rearAxleRatio = "";
        public final List<Credential> credentials = new ArrayList<>();
    }

    public static class Credential {
        public String type, name, expireDate, insuranceTypeId = "";
    }

    public static class Application {
        public int id, applyType, status;
        public AppUser user;
        public String carPlate, type, ts, time, refusedReason = "";
    }

    public static class Tenant {
        public String id, name, tel, principal, claimName, claimTel;
    }

    /** one telematics sample: position in degrees, speed in km/h, fuel the litres used so far */
    public static class Sample {
        public long time;
        public double lon, lat, fuel;
        public int speed, direction;
        public String address = "";
        public final Map<String, String> readings = new HashMap<>();
    }

    public final List<AppUser> appUsers = new ArrayList<>();
    public final List<Car> cars = new ArrayList<>();
    public final List<Tenant> tenants = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    public final Map<String, List<Sample>> telematics = new HashMap<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> urgentCalls = new ArrayList<>();
    public final List<Map<String, Object>> cargo = new ArrayList<>();
    public String customerServicePhone = "";
    private final Map<String, AppUser> appTokens = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private Object trucker(Req r) {
        String p = r.path;
        switch (p) {
            case "basic-data/common/sendVerification":
                return ok(mapOf("phone", sendCode(r.param("phone"))));
            case "basic-data/login": {
                String phone = r.param("phone");
                if (!takeCode(phone, r.param("verification"))) return fail(PARAMETER_ERROR, "验证码错误");
                AppUser u = appUser(phone);
                if (u == null) {
                    u = new AppUser();
                    u.phone = phone;
                    appUsers.add(u);
                }
                String token = UUID.randomUUID().toString();
                appTokens.put(token, u);
                return ok(mapOf("token", token));
            }
            case "basic-data/common/queryUrgentCall":
                return ok(mapOf("items", urgentCalls));
            case "basic-data/common/queryBannerList":
                return ok(mapOf("items", banners));
            case "basic-data/common/customer-service":
                return ok(mapOf("phone", customerServicePhone));
            case "basic-data/cargo/search": {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> c : cargo) {
                    if (contains(c.get("beginPlace"), r.param("beginPlace")) && contains(c.get("endPlace"), r.param("endPlace"))) found.add(c);
                }
                return ok(page(found, r.intParam("page"), r.intParam("pageSize")));
            }
        }
        AppUser u = appTokens.get(r.header("x-auth-token"));
        // The home page asks for recommended companies before anyone logs in.
        if (u == null && !p.equals("car-service/recommend-tnet-companies")) return fail(AUTH_FAILURE, "Authorization token is invalid");
        Car car;
        switch (p) {
            case "basic-data/logout":
                appTokens.values().removeIf(x -> x == u);
                return ok(mapOf());
            case "basic-data/user/findUserInfo": {
                Tenant t = tenant(u.tenantId);
                int cargoCount = 0;
                for (Map<String, Object> c : cargo) if (u.phone.equals(c.get("contactNumber"))) cargoCount++;
                return ok(mapOf("nickName", u.nickName, "phone", u.phone, "headUrl", u.headUrl, "carCount", carsOf(u).size(),
                        "oaTenantId", u.tenantId, "oaTenantName", t == null ? "" : t.name, "oaTenantCount", u.tenants.size(),
                        "cargoCount", cargoCount));
            }
            case "basic-data/user/updateName":
                if (r.param("nickName").trim().isEmpty()) return fail(PARAMETER_ERROR, "昵称不能为空");
                u.nickName = r.param("nickName").trim();
                return ok(mapOf("nickName", u.nickName));
            case "basic-data/user/updateHeadImg": {
                Part f = r.part("file");
                if (f == null) return fail(PARAMETER_ERROR, "缺少头像文件");
                u.headUrl = store(r, f.data, f.filename);
                return ok(mapOf("headUrl", u.headUrl));
            }
            case "basic-data/user/updatePhone": {
                String phone = r.param("phone");
                if (!u.phone.equals(r.param("oldPhone"))) return fail(PARAMETER_ERROR, "原手机号不正确");
                if (appUser(phone) != null) return fail(PARAMETER_ERROR, "该手机号已被使用");
                if (!checkCode(u.phone, r.param("oldVerification")) || !checkCode(phone, r.param("verification")))
                    return fail(PARAMETER_ERROR, "验证码错误");
                takeCode(u.phone, r.param("oldVerification"));
                takeCode(phone, r.param("verification"));
                u.phone = phone;
                return ok(mapOf("phone", phone));
            }
            case "basic-data/car/findCarList": {
                List<Object> items = new ArrayList<>();
                for (Car c : carsOf(u)) items.add(carInfo(c));
                return ok(mapOf("items", items));
            }
            case "basic-data/car/findCarInfo":
                car = car(u, r.param("id"));
                return car == null ? fail(PARAMETER_ERROR, "车辆不存在") : ok(carInfo(car));
            case "basic-data/car/addCar": {
                String vin = r.param("vin").trim().toUpperCase(), plate = r.param("carPlate").trim();
                if (plate.isEmpty() && vin.isEmpty()) return fail(PARAMETER_ERROR, "请输入车牌号或VIN码");
                if (!vin.isEmpty() && vin.length() != 17) return fail(PARAMETER_ERROR, "VIN码应为17位");
                for (Car c : cars) {
                    if ((!plate.isEmpty() && plate.equals(c.plate)) || (!vin.isEmpty() && vin.equals(c.vin)))
                        return fail(PARAMETER_ERROR, "该车辆已添加");
                }
                car = new Car();
                car.id = nextId++;
                car.owner = u;
                car.vin = vin;
                car.plate = plate;
                car.engineNumber = r.param("engineNumber").trim();
                if (!u.tenantId.isEmpty()) car.tenantId = u.tenantId;
                cars.add(car);
                return ok(mapOf("id", "" + car.id));
            }
            case "basic-data/car/deleteCar":
                car = car(u, r.param("id"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                cars.remove(car);
                return ok(mapOf("id", "" + car.id));
            case "basic-data/car/updateCarPlate":
                car = car(u, r.param("id"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                if ("2".equals(car.resource)) return fail(AUTHORITY_FAILURE, "企业车辆不能修改车牌");
                if (r.param("carPlate").trim().isEmpty()) return fail(PARAMETER_ERROR, "请输入车牌号");
                car.plate = r.param("carPlate").trim();
                return ok(carInfo(car));
            case "basic-data/car/updateCarVin":
                car = car(u, r.param("id"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                if (r.param("vin").trim().length() != 17) return fail(PARAMETER_ERROR, "VIN码应为17位");
                car.vin = r.param("vin").trim().toUpperCase();
                return ok(carInfo(car));
            case "iov/location/latest/user": {
                List<Object> items = new ArrayList<>();
                for (Car c : carsOf(u)) {
                    Sample s = last(c);
                    items.add(mapOf("carId", c.id, "vin", c.vin, "carPlate", c.plate, "longitude", s == null ? "" : micro(s.lon),
                            "latitude", s == null ? "" : micro(s.lat), "speed", s == null ? "0" : "" + s.speed,
                            "direction", s == null ? 0 : s.direction, "todayLen", fmt(todayKm(c)),
                            "position", s == null ? "" : s.address, "travelStatus", travelStatus(s)));
                }
                return ok(mapOf("items", items));
            }
            case "iov/location/latest/car": {
                car = car(u, r.param("carId"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                Sample s = last(car);
                Map<String, Object> d = mapOf("carId", car.id, "vin", car.vin, "carPlate", car.plate, "travelStatus", travelStatus(s),
                        "todayLen", fmt(todayKm(car)));
                if (s != null) {
                    d.putAll(mapOf("longitude", micro(s.lon), "latitude", micro(s.lat), "speed", "" + s.speed,
                            "direction", s.direction, "position", s.address));
                    // the fuel rate (l/100 km) between its last two samples
                    List<Sample> all = samples(car);
                    List<Sample> recent = all.subList(Math.max(0, all.size() - 2), all.size());
                    d.put("realtimeOil", recent.size() > 1 && km(recent) > 0 ? round(oil(recent) / km(recent) * 100) : 0);
                    d.putAll(s.readings);
                }
                return ok(d);
            }
            case "iov/location/history": {
                car = car(u, r.param("carId"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                List<Object> items = new ArrayList<>();
                for (Sample s : samples(car)) {
                    if (s.time >= r.longParam("startTime") && s.time <= r.longParam("endTime"))
                        items.add(mapOf("longitude", Math.round(s.lon * 1e6), "latitude", Math.round(s.lat * 1e6),
                                "direction", "" + s.direction, "speed", s.speed, "time", s.time));
                }
                return ok(mapOf("total", items.size(), "items", items));
            }
            case "iov/trip/single": {
                car = car(u, r.param("carId"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                long from = day(r.param("day"));
                List<List<Sample>> trips = trips(car, from, from + DAY);
                double km = 0, oil = 0;
                for (List<Sample> t : trips) {
                    km += km(t);
                    oil += oil(t);
                }
                List<Object> items = new ArrayList<>();
                for (List<Sample> t : trips) {
                    Map<String, Object> trip = trip(car, t);
                    trip.put("tripLenToday", round(km));
                    trip.put("tripOilToday", round(oil));
                    items.add(trip);
                }
                return ok(mapOf("dayLen", fmt(km), "dayOil", fmt(oil), "items", items,
                        "textDescription", trips.isEmpty() ? "" : "共" + trips.size() + "段行程"));
            }
            case "iov/trip/tripDay": {
                car = car(u, r.param("carId"));
                if (car == null) return fail(PARAMETER_ERROR, "车辆不存在");
                Set<String> days = new LinkedHashSet<>();
                for (List<Sample> t : trips(car, r.longParam("startTime"), startOfDay(r.longParam("endTime")) + DAY)) {
                    days.add(new SimpleDateFormat("yyyyMMdd").format(new Date(t.get(0).time)));
                }
                return ok(mapOf("items", new ArrayList<>(days)));
            }
            case "iov/trip/all": {
                String day = r.param("day");
                long from = day(day.length() == 6 ? day + "01" : day);
                long to = from + DAY;
                if (day.length() == 6) {
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTimeInMillis(from);
                    cal.add(java.util.Calendar.MONTH, 1);
                    to = cal.getTimeInMillis();
                }
                List<Object> items = new ArrayList<>();
                for (Car c : carsOf(u)) {
                    List<List<Sample>> trips = trips(c, from, to);
                    if (trips.isEmpty()) continue;
                    double km = 0, oil = 0, score = 0;
                    for (List<Sample> t : trips) {
                        km += km(t);
                        oil += oil(t);
                        score += score(t);
                    }
                    items.add(mapOf("carId", "" + c.id, "carPlate", c.plate, "vin", c.vin, "tripTotalMileage", fmt(km),
                            "tripTotalOil", fmt(oil), "tripScore", fmt(score / trips.size()), "tripCount", "" + trips.size()));
                }
                return ok(mapOf("items", items));
            }
            case "car-service/car-principal-info-list":
            case "car-service/insurance-claim-info-list": {
                boolean claims = p.startsWith("car-service/insurance");
                List<Object> items = new ArrayList<>();
                for (Car c : carsOf(u)) {
                    Tenant t = tenant(c.tenantId);
                    if (t != null) items.add(mapOf("carPlate", c.plate, "principalName", claims ? t.claimName : t.principal,
                            "tenantTel", claims ? t.claimTel : t.tel));
                }
                return ok(mapOf("items", page(items, 1, r.intParam("pageSize")).get("items")));
            }
            case "car-service/tnet-companies":
            case "car-service/recommend-tnet-companies": {
                boolean mine = p.equals("car-service/tnet-companies");
                List<Object> items = new ArrayList<>();
                for (Tenant t : tenants) {
                    if ((u != null && u.tenants.contains(t.id)) == mine) items.add(mapOf("tenantId", t.id, "tenantName", t.name, "tenantTel", t.tel));
                }
                return ok(page(items, r.has("page") ? r.intParam("page") : 1, r.has("pageSize") ? r.intParam("pageSize") : Integer.MAX_VALUE));
            }
            case "car-service/change-tenant-notify":
                if (!u.tenants.contains(r.param("tenantId"))) return fail(AUTHORITY_FAILURE, "未加入该公司");
                u.tenantId = r.param("tenantId");
                return ok(mapOf("tenantId", u.tenantId));
            case "car-service/business/expires-card": {
                List<Object> items = new ArrayList<>();
                // Every car of the user (none: the home page shows "no car"); expired 1: it has business falling due.
                for (Car c : carsOf(u)) {
                    List<Credential> due = due(c);
                    StringBuilder types = new StringBuilder();
                    for (Credential k : due) types.append(types.length() == 0 ? "" : "、").append(k.name);
                    items.add(mapOf("carPlate", c.plate, "types", types.toString(), "expireDate", due.isEmpty() ? "" : due.get(0).expireDate,
                            "carType", c.category, "expired", due.isEmpty() ? 0 : 1));
                }
                return ok(page(items, r.intParam("page"), r.intParam("pageSize")));
            }
            case "car-service/business/expires": {
                List<Object> items = new ArrayList<>();
                for (Car c : carsOf(u)) {
                    for (Credential k : due(c)) {
                        long left = daysLeft(k);
                        items.add(mapOf("carPlate", c.plate, "carType", c.category, "type", k.type, "credential", k.name,
                                "expireDate", k.expireDate, "insuranceTypeId", k.insuranceTypeId, "day", "" + left,
                                "text", left < 0 ? "已过期" : "即将到期"));
                    }
                }
                return ok(page(items, r.intParam("page"), r.intParam("pageSize")));
            }
            case "car-service/business/step":
            case "car-service/business/apply/list": {
                boolean steps = p.endsWith("step");
                List<Object> items = new ArrayList<>();
                for (int i = applications.size() - 1; i >= 0; i--) {
                    Application a = applications.get(i);
                    // the schedule holds the business not withdrawn: approved in progress (1), else pending (0)
                    if (a.user != u || steps && a.status == 3) continue;
                    items.add(steps
                            ? mapOf("carPlate", a.carPlate, "type", a.type, "credential", a.type, "applyDate", a.time,
                            "state", a.status == 1 ? 1 : 0, "refusedReason", a.refusedReason)
                            : mapOf("id", "" + a.id, "ts", a.ts, "carPlate", a.carPlate, "type", a.type, "time", a.time,
                            "applyType", a.applyType, "status", a.status, "refusedReason", a.refusedReason));
                }
                return ok(page(items, r.intParam("page"), r.intParam("pageSize")));
            }
            case "car-service/business/apply/revoke":
                for (Application a : applications) {
                    if (a.user == u && r.param("id").equals("" + a.id)) {
                        if (!a.ts.equals(r.param("ts"))) return fail(PARAMETER_ERROR, "申请已变更，请刷新");
                        if (a.status != 0) return fail(PARAMETER_ERROR, "申请已处理，不能撤销");
                        a.status = 3;
                        a.ts = "" + System.currentTimeMillis();
                        return ok(mapOf("id", "" + a.id));
                    }
                }
                return fail(PARAMETER_ERROR, "申请不存在");
        }
        return null;
    }

    private Map<String, Object> carInfo(Car c) {
        Sample s = last(c);
        String bind = c.vin.length() != 17 ? "1" : s == null ? "2" : "3";
        return mapOf("id", "" + c.id, "vin", c.vin, "carPlate", c.plate, "bindStatus", bind, "engineNumber", c.engineNumber,
                "resource", c.resource, "category", c.category, "carCategory", c.category, "gearbox", c.gearbox,
                "tryeType", c.tyreType, "rearAxleRatio", c.rearAxleRatio, "mileageToday", fmt(todayKm(c)),
                "longitude", s == null ? "" : micro(s.lon), "latitude", s == null ? "" : micro(s.lat),
                "location", s == null ? "" : s.address, "speed", s == null ? "0" : "" + s.speed, "travelStatus", travelStatus(s));
    }

    private Map<String, Object> trip(Car c, List<Sample> t) {
        double km = km(t), oil = oil(t);
        long start = t.get(0).time, end = t.get(t.size() - 1).time;
        boolean beyond = false;
        for (Sample s : t) beyond |= s.speed > SPEED_LIMIT;
        return mapOf("tripId", c.vin + "-" + start, "carId", "" + c.id, "vin", c.vin, "startTime", start, "endTime", end,
                "tripLen", round(km), "tripOil", round(oil), "avgOil", km > 0 ? round(oil / km * 100) : 0,
                "avgSpeed", end > start ? round(km / ((end - start) / 3600000.0)) : 0, "tripScore", round(score(t)),
                "beyondFlag", beyond);
    }

    private List<Sample> samples(Car c) {
        List<Sample> s = c.vin.isEmpty() ? null : telematics.get(c.vin);
        return s == null ? Collections.emptyList() : s;
    }

    private Sample last(Car c) {
        List<Sample> s = samples(c);
        return s.isEmpty() ? null : s.get(s.size() - 1);
    }

    private static int travelStatus(Sample s) {
        if (s == null || System.currentTimeMillis() - s.time > OFFLINE_AFTER) return 2;
        return s.speed > 0 ? 0 : 1;
    }

    private List<List<Sample>> trips(Car c, long from, long to) {
        List<List<Sample>> out = new ArrayList<>();
        List<Sample> cur = null;
        Sample prev = null;
        for (Sample s : samples(c)) {
            if (s.time < from || s.time >= to) continue;
            if (prev == null || s.time - prev.time > TRIP_GAP) {
                cur = new ArrayList<>();
                out.add(cur);
            }
            cur.add(s);
            prev = s;
        }
        out.removeIf(t -> t.size() < 2);
        return out;
    }

    private double todayKm(Car c) {
        double km = 0;
        long today = startOfDay(System.currentTimeMillis());
        for (List<Sample> t : trips(c, today, today + DAY)) km += km(t);
        return km;
    }

    static double km(List<Sample> t) {
        double km = 0;
        for (int i = 1; i < t.size(); i++) {
            Sample a = t.get(i - 1), b = t.get(i);
            double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            km += 2 * 6371.0 * Math.asin(Math.sqrt(h));
        }
        return km;
    }

    static double oil(List<Sample> t) {
        return Math.max(0, t.get(t.size() - 1).fuel - t.get(0).fuel);
    }

    /** 100 less the share of samples over the speed limit */
    static double score(List<Sample> t) {
        int over = 0;
        for (Sample s : t) if (s.speed > SPEED_LIMIT) over++;
        return 100.0 - 100.0 * over / t.size();
    }

    /** the car's credentials that expire within 30 days or have expired, soonest first */
    private List<Credential> due(Car c) {
        List<Credential> due = new ArrayList<>();
        for (Credential k : c.credentials) if (daysLeft(k) <= 30) due.add(k);
        due.sort(Comparator.comparing(k -> k.expireDate));
        return due;
    }

    private static long daysLeft(Credential k) {
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd").parse(k.expireDate).getTime();
            return Math.floorDiv(at - startOfDay(System.currentTimeMillis()), DAY);
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private AppUser appUser(String phone) {
        for (AppUser u : appUsers) if (u.phone.equals(phone)) return u;
        return null;
    }

    private List<Car> carsOf(AppUser u) {
        List<Car> out = new ArrayList<>();
        for (Car c : cars) if (c.owner == u) out.add(c);
        return out;
    }

    private Car car(AppUser u, String id) {
        for (Car c : cars) if (c.owner == u && id.equals("" + c.id)) return c;
        return null;
    }

    private Tenant tenant(String id) {
        for (Tenant t : tenants) if (t.id.equals(id)) return t;
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        return mapOf("code", 0, "message", "success", "data", data);
    }

    private static Map<String, Object> fail(int code, String message) {
        return mapOf("code", code, "message", message);
    }

    // ------------------------------------------------------------------ navigation SDK user service (FdUserApi)

    public static class NaviUser {
        public int userId;
        public String credential, authMode;
        public String nickName = "", sex = "", birthday = "", email = "", iconUrl = "";
        public long updateTime;
        /** identityType -> {identifier, name} */
        public final Map<String, String[]> identities = new LinkedHashMap<>();
        /** naviType (0 navigation, 2 track) -> setting */
        public final Map<Integer, JsonObject> settings = new HashMap<>();
        /** historyType -> hash -> record */
        public final Map<Integer, Map<String, JsonObject>> history = new HashMap<>();
        public final List<JsonObject> accidents = new ArrayList<>();
        public final List<Map<String, Object>> carIcons = new ArrayList<>();
        /** "regionId:itemId" -> judge (1 agree, 2 disagree) */
        public final Map<String, Integer> judges = new LinkedHashMap<>();
    }

    public final List<NaviUser> naviUsers = new ArrayList<>();
    public final List<Map<String, Object>> truckBrands = new ArrayList<>();
    public final List<Map<String, Object>> themes = new ArrayList<>();
    /** "projectName/moduleName" -> the weight limit policy object */
    public final Map<String, JsonObject> onlineConfigs = new HashMap<>();
    /** project or package name -> its newest release */
    public final Map<String, Release> releases = new HashMap<>();

    public static class Release {
        public int versionCode;
        public String versionName, description = "";
        public boolean force;
        public byte[] apk;
    }
    /** share code -> {userId, hash} */
    private final Map<String, String[]> shares = new HashMap<>();

    private Object fdUser(Req r, String p) {
        switch (p) {
            case "client/serveTimestamp":
                return mapOf("code", 0, "data", System.currentTimeMillis() / 1000);
            case "client/getProjectAuth":
                return fd(1010, "项目未授权");
            case "client/checkAppVersion": {
                Release rel = releases.get(r.param("projectName"));
                boolean update = rel != null && newer(rel.versionName, r.param("curVersion"));
                Map<String, Object> d = mapOf("update", update);
                if (update) d.put("versionInfo", mapOf("lastVersion", rel.versionName, "versionType", 0,
                        "updateFlag", rel.force ? 1 : 0, "versionDescrtiption", rel.description));
                return mapOf("code", 0, "data", d);
            }
            case "client/getFdnaviAPK": {
                Release rel = releases.get(r.param("projectName"));
                return rel == null || rel.apk == null ? null : rel.apk;
            }
            case "app_version_update/": {
                Release rel = releases.get(r.param("packageName"));
                return rel == null ? mapOf() : mapOf("versionCode", rel.versionCode, "versionName", rel.versionName,
                        "description", rel.description, "forceUpdate", rel.force,
                        "downloadUrl", "http://" + r.host + "/v1/client/getFdnaviAPK?projectName=" + r.param("packageName"));
            }
            case "client/getOnlineConfig": {
                JsonObject cfg = onlineConfigs.get(r.param("projectName") + "/" + r.param("moduleName"));
                return cfg == null ? fd(1005, "配置不存在") : mapOf("code", 0, "version", "1", "detailed", cfg);
            }
            case "client/getNaviThemeInfo":
                return mapOf("code", 0, "themeList", themes);
            case "client/getTruckBrandInfos":
                return mapOf("code", 0, "truckBrandList", truckBrands);
            case "user/auth/thirdPartyLogin": {
                String type = r.param("identityType"), id = r.param("identifier");
                if (type.isEmpty() || id.isEmpty()) return fd(1002, "参数错误");
                NaviUser u = naviUser(type, id);
                if (u == null) {
                    u = new NaviUser();
                    u.userId = nextId++;
                    u.identities.put(type, new String[]{id, id});
                    u.nickName = id;
                    naviUsers.add(u);
                }
                if (!r.param("user").isEmpty()) userInfo(u, JsonParser.parseString(r.param("user")).getAsJsonObject());
                u.credential = UUID.randomUUID().toString();
                u.authMode = type;
                return mapOf("code", 0, "data", mapOf("userId", u.userId, "credential", u.credential, "userInfo", userInfoBean(u)));
            }
        }
        NaviUser u = null;
        for (NaviUser x : naviUsers) if (r.param("userId").equals("" + x.userId)) u = x;
        if (u == null) return fd(1004, "用户不存在");
        int type = r.has("historyType") ? r.intParam("historyType") : r.intParam("naviType");
        Map<String, JsonObject> hist = u.history.computeIfAbsent(type, k -> new LinkedHashMap<>());
        switch (p) {
            case "user/syncCheck":
                return fd(0, "");
            case "user/updateUserInfo":
                userInfo(u, r.json().getAsJsonObject());
                return mapOf("code", 0, "userInfo", simpleInfo(u));
            case "user/updateUserIcon": {
                Part f = r.part("filename");
                if (f == null) return fd(1002, "参数错误");
                u.iconUrl = store(r, f.data, f.filename);
                u.updateTime = System.currentTimeMillis() / 1000;
                return mapOf("code", 0, "userInfo", simpleInfo(u));
            }
            case "user/getUserBindInfo": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String[]> e : u.identities.entrySet())
                    list.add(mapOf("identityType", e.getKey(), "identifier", e.getValue()[0], "name", e.getValue()[1]));
                return mapOf("code", 0, "authList", list);
            }
            case "user/bindAuth": {
                NaviUser other = naviUser(r.param("identityType"), r.param("identifier"));
                if (other != null && other != u) return mapOf("code", 1062, "errmsg", "该账号已绑定其他用户", "bind", false);
                u.identities.put(r.param("identityType"), new String[]{r.param("identifier"), r.param("name")});
                return mapOf("code", 0, "bind", true);
            }
            case "user/navisetting/getNaviSetting": {
                Map<String, Object> out = mapOf("code", 0);
                if (u.settings.containsKey(0)) out.put("naviSetting", u.settings.get(0));
                if (u.settings.containsKey(2)) out.put("trackSetting", u.settings.get(2));
                return out;
            }
            case "user/navisetting/updateNaviSetting": {
                JsonObject setting = r.json().getAsJsonObject();
                if (!setting.has("updateTime") || setting.get("updateTime").getAsLong() == 0)
                    setting.addProperty("updateTime", System.currentTimeMillis() / 1000);
                u.settings.put(type, setting);
                return fd(0, "");
            }
            case "user/navisetting/resetNaviSetting":
                u.settings.remove(type);
                return fd(0, "");
            case "user/history/addHistory":
            case "user/history/updateHistory": {
                JsonObject rec = r.json().getAsJsonObject();
                int kind = rec.has("historyType") ? rec.get("historyType").getAsInt() : type;
                Map<String, JsonObject> into = u.history.computeIfAbsent(kind, k -> new LinkedHashMap<>());
                String hash = rec.get("hash").getAsString();
                if (p.endsWith("updateHistory") && !into.containsKey(hash)) return fd(1040, "历史记录不存在");
                into.put(hash, rec);
                return mapOf("code", 0, "data", rec);
            }
            case "user/history/deleteHistory":
                for (String h : r.param("hash").split(",")) hist.remove(h.trim());
                return fd(0, "");
            case "user/history/removeHistory":
                hist.clear();
                return fd(0, "");
            case "user/history/getHistoryList": {
                List<JsonObject> all = new ArrayList<>(hist.values());
                all.sort(Comparator.comparingLong((JsonObject o) -> o.has("datetime") ? o.get("datetime").getAsLong() : 0).reversed());
                int size = Math.max(1, r.intParam("pagesize")), from = Math.max(0, r.intParam("pagenum") - 1) * size;
                return mapOf("code", 0, "historyList", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
            }
            case "user/history/getHistoryByIds": {
                List<JsonObject> list = new ArrayList<>();
                for (String h : r.param("hash").split(",")) {
                    JsonObject rec = hist.get(h.trim());
                    if (rec != null) list.add(rec);
                }
                return mapOf("code", 0, "historyList", list);
            }
            case "user/history/historyAnchor": {
                // "size#anchor#hash": the count, the latest datetime, and each record as hash:datetime
                long latest = 0;
                StringBuilder hashes = new StringBuilder();
                for (JsonObject rec : hist.values()) {
                    long at = rec.has("datetime") ? rec.get("datetime").getAsLong() : 0;
                    latest = Math.max(latest, at);
                    hashes.append(hashes.length() == 0 ? "" : ",").append(rec.get("hash").getAsString()).append(':').append(at);
                }
                return mapOf("code", 0, "data", hist.size() + "#" + latest + "#" + hashes);
            }
            case "user/myreport/reportAccident": {
                Part a = r.part("accident");
                if (a == null) return fd(1002, "参数错误");
                JsonObject acc = JsonParser.parseString(new String(a.data, StandardCharsets.UTF_8)).getAsJsonObject();
                Part pic = r.part("filename");
                if (pic != null) acc.addProperty("Picture", store(r, pic.data, pic.filename));
                long now = System.currentTimeMillis() / 1000;
                acc.addProperty("Id", nextId++);
                acc.addProperty("UserId", u.userId);
                acc.addProperty("Status", 0);
                acc.addProperty("CreatedAt", now);
                acc.addProperty("UpdatedAt", now);
                u.accidents.add(0, acc);
                return mapOf("code", 0, "accident", acc);
            }
            case "user/myreport/getAccidentList": {
                int size = Math.max(1, r.intParam("pagesize")), from = Math.max(0, r.intParam("pagenum") - 1) * size;
                List<JsonObject> all = u.accidents;
                return mapOf("code", 0, "total", all.size(), "accidentList",
                        all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
            }
            case "user/myreport/getAccidentCount":
                return mapOf("code", 0, "total", u.accidents.size());
            case "user/myreport/revokeAccident":
                for (JsonObject acc : u.accidents) {
                    if (acc.get("Id").getAsInt() == r.intParam("accidentId")) {
                        u.accidents.remove(acc);
                        return mapOf("code", 0, "accident", acc);
                    }
                }
                return fd(1041, "上报不存在");
            case "user/customcaricon/getCustomCarIcon":
                return mapOf("code", 0, "customCarIcons", u.carIcons);
            case "user/customcaricon/addCustomCarIcon":
            case "user/customcaricon/updateCustomCarIcon": {
                Part f = r.part("caricon");
                if (f == null) return fd(1002, "参数错误");
                Map<String, Object> icon = p.endsWith("updateCustomCarIcon") && !u.carIcons.isEmpty() ? u.carIcons.get(0) : null;
                if (icon == null) {
                    icon = mapOf("carIconId", nextId++);
                    u.carIcons.add(0, icon);
                }
                icon.put("carIconURL", store(r, f.data, f.filename));
                icon.put("updateTime", System.currentTimeMillis() / 1000);
                return mapOf("code", 0, "customCarIcon", icon, "customCarIcons", u.carIcons);
            }
            case "user/customcaricon/deleteCustomCarIcon": {
                List<String> ids = java.util.Arrays.asList(r.param("carIconIds").split(","));
                u.carIcons.removeIf(icon -> ids.contains("" + icon.get("carIconId")));
                return fd(0, "");
            }
            case "user/share/getShareLink": {
                String code = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
                shares.put(code, new String[]{"" + u.userId, r.param("hashId")});
                return mapOf("code", 0, "shareCode", code);
            }
            case "user/share/addTrackShare": {
                String[] share = shares.get(r.param("shareCode").trim().toUpperCase());
                if (share == null) return fd(1064, "分享码不存在");
                if (share[0].equals("" + u.userId)) return fd(1063, "不能添加自己的轨迹数据到分享");
                for (NaviUser owner : naviUsers) {
                    if (!share[0].equals("" + owner.userId)) continue;
                    for (Map.Entry<Integer, Map<String, JsonObject>> e : owner.history.entrySet()) {
                        JsonObject rec = e.getValue().get(share[1]);
                        if (rec == null) continue;
                        Map<String, JsonObject> mine = u.history.computeIfAbsent(e.getKey(), k -> new LinkedHashMap<>());
                        if (mine.containsKey(share[1])) return fd(1063, "轨迹分享已存在");
                        mine.put(share[1], rec.deepCopy());
                        return fd(0, "");
                    }
                }
                return fd(1064, "分享的轨迹已删除");
            }
            case "user/limitregion/judgeLimitRegion": {
                JsonObject j = r.json().getAsJsonObject();
                String key = j.get("regionId").getAsInt() + ":" + j.get("itemId").getAsLong();
                int judge = j.has("judge") ? j.get("judge").getAsInt() : 0;
                if (judge == 0) u.judges.remove(key);
                else u.judges.put(key, judge);
                return fd(0, "");
            }
            case "user/limitregion/getLimitRegionJudgeByUser": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Integer> e : u.judges.entrySet()) {
                    String[] k = e.getKey().split(":");
                    if (k[0].equals(r.param("regionId")))
                        list.add(mapOf("RegionId", Integer.parseInt(k[0]), "ItemId", Long.parseLong(k[1]), "Judge", e.getValue(), "UserId", u.userId));
                }
                return mapOf("code", 0, "limitRegionJudgeList", list);
            }
            case "client/getLimitRegionJudgeList": {
                Map<String, int[]> counts = new LinkedHashMap<>();
                for (NaviUser x : naviUsers) {
                    for (Map.Entry<String, Integer> e : x.judges.entrySet()) {
                        if (!e.getKey().startsWith(r.param("regionId") + ":")) continue;
                        counts.computeIfAbsent(e.getKey(), k -> new int[2])[e.getValue() == 1 ? 0 : 1]++;
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, int[]> e : counts.entrySet()) {
                    String[] k = e.getKey().split(":");
                    list.add(mapOf("RegionId", Integer.parseInt(k[0]), "ItemId", Long.parseLong(k[1]),
                            "Agreed", e.getValue()[0], "Disagreed", e.getValue()[1]));
                }
                return mapOf("code", 0, "limitRegionJudgeList", list);
            }
        }
        return null;
    }

    private NaviUser naviUser(String type, String identifier) {
        for (NaviUser u : naviUsers) {
            String[] id = u.identities.get(type);
            if (id != null && id[0].equals(identifier)) return u;
        }
        return null;
    }

    private static void userInfo(NaviUser u, JsonObject info) {
        if (info.has("nickName")) u.nickName = info.get("nickName").getAsString();
        if (info.has("sex")) u.sex = info.get("sex").getAsString();
        if (info.has("birthday")) u.birthday = info.get("birthday").getAsString();
        if (info.has("email")) u.email = info.get("email").getAsString();
        if (info.has("iconUrl")) u.iconUrl = info.get("iconUrl").getAsString();
        u.updateTime = System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> simpleInfo(NaviUser u) {
        return mapOf("nickName", u.nickName, "sex", u.sex, "birthday", u.birthday, "email", u.email, "iconUrl", u.iconUrl,
                "updateTime", "" + u.updateTime);
    }

    private static Map<String, Object> userInfoBean(NaviUser u) {
        List<Object> bands = new ArrayList<>();
        for (Map.Entry<String, String[]> e : u.identities.entrySet())
            bands.add(mapOf("identityType", e.getKey(), "identifier", e.getValue()[0], "name", e.getValue()[1]));
        Map<String, Object> base = simpleInfo(u);
        base.put("updateTime", u.updateTime);
        return mapOf("baseInfo", base, "expandInfo", mapOf("bandInfo", bands));
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static Map<String, Object> fd(int code, String errmsg) {
        return mapOf("code", code, "errmsg", errmsg);
    }

    // ------------------------------------------------------------------ passport (PassportApi)

    public static class Account {
        public String mobile, password = "", token;
        public int userId;
    }

    public final List<Account> accounts = new ArrayList<>();

    private Object passport(Req r, String p) {
        JsonObject in = r.body.isEmpty() ? new JsonObject() : r.json().getAsJsonObject();
        Account a;
        switch (p) {
            case "verifyCode":
                return captcha(r.param("mobile"));
            case "checkMobileBound":
                return account(r.param("mobile")) != null ? codeMessage(1006, "手机号已存在!") : codeMessage(200, "手机号未绑定");
            case "resendCode":
            case "sendCaptcha":
                if (stringOf(in, "mobile").isEmpty()) return codeMessage(1002, "请输入手机号");
                if (stringOf(in, "captcha").isEmpty() || !stringOf(in, "captcha").equals(captchas.get(stringOf(in, "mobile")))) return codeMessage(1003, "图形验证码错误");
                if (p.equals("sendCaptcha") && account(stringOf(in, "mobile")) == null) return codeMessage(1005, "手机号未注册");
                // the retrieve page sends with both calls: the second keeps the code the first sent
                if (p.equals("resendCode") || !smsOutbox.containsKey(stringOf(in, "mobile"))) sendCode(stringOf(in, "mobile"));
                return codeMessage(200, "验证码已发送");
            case "checkVerifyCode":
                if ("register".equals(stringOf(in, "type")) && account(stringOf(in, "identifier")) != null) return codeMessage(1006, "手机号已存在!");
                return !stringOf(in, "verifyCode").isEmpty() && stringOf(in, "verifyCode").equals(captchas.get(stringOf(in, "identifier"))) ? codeMessage(200, "验证成功") : codeMessage(1003, "验证码错误");
            case "verifySmsCode":
                return checkCode(stringOf(in, "mobile"), stringOf(in, "smsCode")) ? codeMessage(200, "验证成功") : codeMessage(1003, "验证码错误");
            case "resetPassword":
                a = account(stringOf(in, "identifier"));
                if (a == null) return codeMessage(1005, "手机号未注册");
                if (!takeCode(a.mobile, stringOf(in, "verifyCode"))) return codeMessage(1003, "验证码错误");
                a.password = stringOf(in, "newPassword");
                return codeMessage(200, "密码已重置");
            case "login":
                if (!stringOf(in, "token").isEmpty()) {
                    a = null;
                    for (Account x : accounts) if (stringOf(in, "token").equals(x.token)) a = x;
                    return a == null ? codeMessage(1018, "登录已失效") : loggedIn(a);
                }
                a = account(stringOf(in, "loginName"));
                return a == null || a.password.isEmpty() || !a.password.equals(stringOf(in, "password")) ? codeMessage(1001, "用户名或密码错误") : loggedIn(a);
            case "loginBySms":
                if (!takeCode(stringOf(in, "mobile"), stringOf(in, "smsCode"))) return codeMessage(1003, "验证码错误");
                return loggedIn(openAccount(stringOf(in, "mobile")));
            case "loginByPassword":
                if (!stringOf(in, "smsCode").isEmpty()) {
                    if (!takeCode(stringOf(in, "mobile"), stringOf(in, "smsCode"))) return codeMessage(1003, "验证码错误");
                    a = openAccount(stringOf(in, "mobile"));
                    if (!stringOf(in, "password").isEmpty()) a.password = stringOf(in, "password");
                    return loggedIn(a);
                }
                a = account(stringOf(in, "mobile"));
                return a == null || a.password.isEmpty() || !a.password.equals(stringOf(in, "password")) ? codeMessage(1001, "用户名或密码错误") : loggedIn(a);
            case "changePassword":
                a = null;
                for (Account x : accounts) if (r.header("token").equals(x.token)) a = x;
                if (a == null) return codeMessage(1018, "登录已失效");
                if (!a.password.equals(stringOf(in, "oldPassword"))) return codeMessage(1001, "原密码错误");
                a.password = stringOf(in, "newPassword");
                return loggedIn(a);
        }
        return null;
    }

    /** image captchas by mobile: the code the last picture shows */
    public final Map<String, String> captchas = new HashMap<>();

    /** A new image captcha for the mobile: four digits drawn in a 3x5 pixel font, as PNG. */
    private byte[] captcha(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(mobile, code);
        System.out.println("[captcha] " + mobile + ": " + code);
        int[] font = {0x7B6F, 0x2492, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
        BufferedImage img = new BufferedImage(68, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 68; x++) for (int y = 0; y < 28; y++) {
            int i = (x - 4) / 16, dx = (x - 4) % 16 / 4, dy = (y - 4) / 4;
            boolean on = x >= 4 && i < 4 && dx < 3 && y >= 4 && dy < 5
                    && (font[code.charAt(i) - '0'] >> (14 - dy * 3 - dx) & 1) == 1;
            img.setRGB(x, y, on ? 0x203080 : 0xF0F0F0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Account account(String mobile) {
        for (Account a : accounts) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    private Account openAccount(String mobile) {
        Account a = account(mobile);
        if (a == null) {
            a = new Account();
            a.mobile = mobile;
            a.userId = nextId++;
            accounts.add(a);
        }
        return a;
    }

    private Object loggedIn(Account a) {
        a.token = UUID.randomUUID().toString();
        return mapOf("code", 200, "message", "success", "data", mapOf("token", a.token, "userId", a.userId));
    }

    private static Map<String, Object> codeMessage(int code, String message) {
        return mapOf("code", code, "message", message);
    }

    private static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ------------------------------------------------------------------ team driving (GroupService, FDNaviService)

    /** a user of the group server, under the prefixed id the clients send ("fd_" and the user id) */
    public static class TeamUser {
        public int id;
        public String userId, userName, userImg = "", imToken, creatTime, updateTime;
        public Sample at, from;
        public int speed, speedMax, distance, distanceSurplus, surplusTime;
    }

    public static class Team {
        public int groupId;
        public String groupName = "", leader, destName = "";
        public double lon, lat;
        public final List<TeamUser> members = new ArrayList<>();
    }

    public final Map<String, TeamUser> teamUsers = new LinkedHashMap<>();
    public final Map<Integer, Team> teams = new LinkedHashMap<>();
    /** invitation code -> "<group id>_<IM team id>" */
    public final Map<String, String> invitations = new LinkedHashMap<>();

    private Object group(Req r, String p) {
        if (!r.param("userid").matches("fd_\\d+")) return st(400, "参数错误");
        TeamUser u = teamUser(r.param("userid"));
        if (p.equals("login")) {
            if (r.has("username")) u.userName = r.param("username");
            // GroupController.login sends the avatar's address as nickname
            if (r.has("nickname")) u.userImg = r.param("nickname");
            List<Object> list = new ArrayList<>();
            Team latest = null;
            for (Team t : teams.values()) {
                if (!t.members.contains(u)) continue;
                list.add(0, groupModel(t));
                latest = t;
            }
            return mapOf("status", 200, "user", userModel(u, latest), "groupList", list);
        }
        if (p.equals("create")) {
            Team t = new Team();
            t.groupId = nextId++;
            t.groupName = r.param("groupname");
            // TeamManager.createTeam sends the destination's name as nickname
            t.destName = r.param("nickname");
            t.lon = r.doubleParam("lon");
            t.lat = r.doubleParam("lat");
            t.leader = u.userId;
            teams.put(t.groupId, t);
            enter(t, u, r.doubleParam("alon"), r.doubleParam("alat"));
            return mapOf("status", 200, "groupId", t.groupId);
        }
        Team t = teams.get(r.intParam("groupid"));
        if (t == null) return st(404, "组队不存在");
        if (!p.equals("updatetrip") && !t.members.contains(u)) return st(403, "不在此组队中");
        switch (p) {
            case "updatetrip":
                enter(t, u, r.doubleParam("lon"), r.doubleParam("lat"));
                // TeamManager.updateTripInfo: remaining distance, total distance, remaining time;
                // destname is the member's nickname (GroupManager.updateTrip)
                u.distanceSurplus = (int) r.doubleParam("keylon");
                u.distance = (int) r.doubleParam("keylat");
                u.surplusTime = r.intParam("enterorleave");
                if (r.has("destname")) u.userName = r.param("destname");
                break;
            case "updatename":
                t.groupName = r.param("groupname");
                break;
            case "updatedest":
                t.destName = r.param("destname");
                t.lon = r.doubleParam("destlon");
                t.lat = r.doubleParam("destlat");
                break;
            case "quit":
                t.members.remove(u);
                if (t.members.isEmpty()) {
                    teams.remove(t.groupId);
                    invitations.values().removeIf(ids -> ids.startsWith(t.groupId + "_"));
                } else if (t.leader.equals(u.userId)) {
                    t.leader = t.members.get(0).userId;
                }
                break;
            default:
                return null;
        }
        List<Object> users = new ArrayList<>();
        for (TeamUser x : t.members) users.add(userModel(x, t));
        return mapOf("status", 200, "group", groupModel(t), "users", users);
    }

    private Object cargroup(Req r, String p) {
        if (r.intParam("userid") == 0 || !r.has("utime") || !r.has("sign")) return codeMessage(1, "参数错误");
        TeamUser u = teamUser("fd_" + r.intParam("userid"));
        switch (p) {
            case "initcgdrive":
                if (u.imToken == null) u.imToken = UUID.randomUUID().toString().replace("-", "");
                return mapOf("code", 0, "data", mapOf("accid", u.userId, "token", u.imToken));
            case "getinvitationcode": {
                String ids = r.param("groupid");
                Team t = teams.get(Integer.valueOf(ids.matches("\\d+_.+") ? ids.substring(0, ids.indexOf('_')) : "0"));
                if (t == null || !t.members.contains(u)) return codeMessage(2, "组队不存在");
                for (Map.Entry<String, String> e : invitations.entrySet())
                    if (e.getValue().equals(ids)) return mapOf("code", 0, "invitationCode", e.getKey(), "groupID", ids);
                String code;
                do code = String.format("%06d", random.nextInt(1_000_000)); while (invitations.containsKey(code));
                invitations.put(code, ids);
                return mapOf("code", 0, "invitationCode", code, "groupID", ids);
            }
            case "getgroupid": {
                String ids = invitations.get(r.param("key"));
                return ids == null ? codeMessage(3, "口令无效") : mapOf("code", 0, "invitationCode", r.param("key"), "groupID", ids);
            }
        }
        return null;
    }

    private TeamUser teamUser(String userId) {
        return teamUsers.computeIfAbsent(userId, k -> {
            TeamUser u = new TeamUser();
            u.userId = k;
            u.userName = k;
            u.id = Integer.parseInt(k.substring(3));
            u.creatTime = u.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return u;
        });
    }

    /** a position report: joins the group on the first, and the speed comes from the last two */
    private static void enter(Team t, TeamUser u, double lon, double lat) {
        Sample s = new Sample();
        s.time = System.currentTimeMillis();
        s.lon = lon;
        s.lat = lat;
        if (!t.members.contains(u)) {
            t.members.add(u);
            u.from = s;
        }
        if (u.at != null && s.time - u.at.time >= 1000) {
            u.speed = (int) Math.round(km(List.of(u.at, s)) / ((s.time - u.at.time) / 3_600_000.0));
            u.speedMax = Math.max(u.speedMax, u.speed);
        }
        u.at = s;
        u.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s.time));
    }

    private static Map<String, Object> groupModel(Team t) {
        return mapOf("groupId", t.groupId, "groupName", t.groupName, "userId", t.leader, "destName", t.destName, "lon", t.lon, "lat", t.lat);
    }

    private static Map<String, Object> userModel(TeamUser u, Team t) {
        Map<String, Object> user = mapOf("id", u.id, "userId", u.userId, "userName", u.userName, "userImg", u.userImg,
                "groupId", t == null ? "" : "" + t.groupId, "speed", u.speed, "speedMax", u.speedMax, "distance", u.distance,
                "distanceSurplus", u.distanceSurplus, "surplusTime", u.surplusTime, "creatTime", u.creatTime, "updateTime", u.updateTime);
        if (u.at != null) user.putAll(mapOf("lon", u.at.lon, "lat", u.at.lat, "origLon", u.from.lon, "origLat", u.from.lat));
        return user;
    }

    private static Map<String, Object> st(int status, String message) {
        return mapOf("status", status, "message", message);
    }

    // ------------------------------------------------------------------ truck service (TruckApi)

    /** owner (a trucker app phone, or else the token the host app sent) -> vehicles */
    public final Map<String, List<JsonObject>> vehicles = new HashMap<>();

    private Object truck(Req r, String p) {
        String token = r.header("x-auth-token");
        if (token.isEmpty()) return mapOf("code", 401, "message", "未登录");
        AppUser u = appTokens.get(token);
        List<JsonObject> mine = vehicles.computeIfAbsent(u != null ? u.phone : token, k -> new ArrayList<>());
        JsonObject v = null;
        for (JsonObject x : mine) if (r.has("id") && x.get("id").getAsInt() == r.intParam("id")) v = x;
        switch (p) {
            case "userinfo":
                return u == null ? mapOf("code", 401, "message", "未登录")
                        : mapOf("code", 0, "message", "success", "data", mapOf("phone", u.phone, "nickName", u.nickName, "headUrl", u.headUrl));
            case "vehicle/list": {
                Map<String, Object> pg = page(new ArrayList<>(mine), r.intParam("page"), r.intParam("pageSize"));
                return mapOf("code", 0, "message", "success", "data", pg);
            }
            case "vehicle/add": {
                JsonObject body = r.json().getAsJsonObject();
                JsonObject old = null;
                for (JsonObject x : mine) if (body.has("id") && x.get("id").getAsInt() == body.get("id").getAsInt()) old = x;
                if (old != null) {
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) old.add(e.getKey(), e.getValue());
                    return mapOf("code", 0, "message", "success", "data", old);
                }
                body.addProperty("id", nextId++);
                body.addProperty("allowDelete", 1);
                body.addProperty("isSelect", mine.isEmpty() ? 1 : 0);
                mine.add(body);
                return mapOf("code", 0, "message", "success", "data", body);
            }
            case "vehicle/detail":
                return v == null ? mapOf("code", 404, "message", "车辆不存在") : mapOf("code", 0, "message", "success", "data", v);
            case "vehicle/get-select":
                for (JsonObject x : mine) if (x.has("isSelect") && x.get("isSelect").getAsInt() == 1) v = x;
                return v == null ? mapOf("code", 404, "message", "未选择车辆") : mapOf("code", 0, "message", "success", "data", v);
            case "vehicle/set-select":
                if (v == null) return mapOf("code", 404, "message", "车辆不存在");
                for (JsonObject x : mine) x.addProperty("isSelect", x == v ? 1 : 0);
                return mapOf("code", 0, "message", "success");
            case "vehicle/delete":
                if (v == null) return mapOf("code", 404, "message", "车辆不存在");
                mine.remove(v);
                if (v.get("isSelect").getAsInt() == 1 && !mine.isEmpty()) mine.get(0).addProperty("isSelect", 1);
                return mapOf("code", 0, "message", "success");
        }
        return null;
    }

    // ------------------------------------------------------------------ POI search (the engine's online search)

    /** one POI of the search service; x and y are longitude and latitude in 1e-5 degrees, as the engine counts */
    public static class Place {
        public String name, address = "", type = "", phone = "", city = "";
        public int x, y;
    }

    public final List<Place> places = new ArrayList<>();

    /**
     * search?keywords=&city=&center=x,y&nearby=&range=&page=&pageSize=: the places whose name, address or type
     * hold the keyword, in the city (or, nearby, within range metres of the center), nearest first.
     */
    private Object search(Req r, String p) {
        if (p.equals("search/suggest")) return suggest(r);
        if (p.equals("regeo")) return regeo(r);
        if (!p.isEmpty()) return null;
        String keyword = r.param("keywords").trim();
        String[] c = r.param("center").split(",");
        int cx = c.length == 2 ? (int) Double.parseDouble(c[0]) : 0, cy = c.length == 2 ? (int) Double.parseDouble(c[1]) : 0;
        boolean nearby = "1".equals(r.param("nearby")) || "true".equals(r.param("nearby"));
        int range = r.intParam("range") > 0 ? r.intParam("range") : 5000;
        String city = r.param("city").replaceFirst("市$", "");
        List<Object> found = new ArrayList<>();
        List<Place> hits = new ArrayList<>();
        for (Place x : places) {
            if (keyword.isEmpty() || !(x.name.contains(keyword) || x.address.contains(keyword) || x.type.contains(keyword))) continue;
            if (nearby ? metres(cx, cy, x.x, x.y) > range : !city.isEmpty() && !x.city.contains(city)) continue;
            hits.add(x);
        }
        hits.sort(Comparator.comparingDouble(x -> metres(cx, cy, x.x, x.y)));
        for (Place x : hits) found.add(mapOf("name", x.name, "address", x.address, "type", x.type, "phone", x.phone,
                "city", x.city, "x", x.x, "y", x.y, "distance", (int) metres(cx, cy, x.x, x.y)));
        return mapOf("code", 0, "data", page(found, r.intParam("page"), r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 10));
    }

    /** search/suggest?keywords=&city=&page_size=&is_country_search=: places whose name starts with or holds the keyword, those in the city first */
    private Object suggest(Req r) {
        String keyword = r.param("keywords").trim(), city = r.param("city").replaceFirst("市$", "");
        List<Place> hits = new ArrayList<>();
        for (Place x : places) {
            if (keyword.isEmpty() || !x.name.contains(keyword)) continue;
            if (!city.isEmpty() && !x.city.contains(city) && !"true".equals(r.param("is_country_search"))) continue;
            hits.add(x);
        }
        hits.sort(Comparator.comparing((Place x) -> city.isEmpty() || !x.city.contains(city))
                .thenComparing(x -> !x.name.startsWith(keyword)).thenComparingInt(x -> x.name.length()));
        List<Object> pois = new ArrayList<>();
        for (Place x : hits.subList(0, Math.min(hits.size(), r.intParam("page_size") > 0 ? r.intParam("page_size") : 10))) {
            String at = String.format(java.util.Locale.ROOT, "%.5f,%.5f", x.x / 1e5, x.y / 1e5);
            pois.add(mapOf("nid", "P" + places.indexOf(x), "name", x.name, "address", x.address, "district", x.city,
                    "type", 0, "showLocation", at, "location", at));
        }
        return mapOf("status", 0, "total", hits.size(), "pois", pois);
    }

    /**
     * search/regeo?center=x,y: the reverse geocode of a point, the place nearest to it (within 2 km) with its
     * distance from the point; code 1008 when no place is near.
     */
    private Object regeo(Req r) {
        String[] c = r.param("center").split(",");
        if (c.length != 2) return mapOf("code", 1002, "message", "参数错误");
        int cx = (int) Double.parseDouble(c[0]), cy = (int) Double.parseDouble(c[1]);
        Place near = null;
        for (Place x : places) if (near == null || metres(cx, cy, x.x, x.y) < metres(cx, cy, near.x, near.y)) near = x;
        if (near == null || metres(cx, cy, near.x, near.y) > 2000) return mapOf("code", 1008, "message", "附近无地点");
        return mapOf("code", 0, "data", mapOf("name", near.name, "address", near.address, "city", near.city, "x", near.x, "y", near.y,
                "distance", (int) metres(cx, cy, near.x, near.y)));
    }

    private static double metres(int x1, int y1, int x2, int y2) {
        double la1 = Math.toRadians(y1 / 1e5), la2 = Math.toRadians(y2 / 1e5), dl = Math.toRadians((x2 - x1) / 1e5);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ------------------------------------------------------------------ weather service

    /** one city's weather: the station's place (1e-5 degrees), today's and the next days' readings */
    public static class Weather {
        public int adminCode, x, y, weather, temperature, humidity, aqi, pm25, pm10;
        public String adminName, cityName, publishDate;
        /** per day: {dayWeather, dayTemperature, nightWeather, nightTemperature} */
        public final List<int[]> days = new ArrayList<>();
    }

    /** a weather warning in force for a city */
    public static class Alarm {
        public int adminCode, type, level;
        public String content, publicTime;
    }

    public final List<Weather> weathers = new ArrayList<>();
    public final List<Alarm> alarms = new ArrayList<>();

    /**
     * weather/forecastByLocation?lng=&lat= (the nearest station's city), forecastByAdminCode?adminCode=,
     * alarmByLocation?lng=&lat= (the warnings of the nearest station's city).
     */
    private Object weather(Req r, String p) {
        Weather w = null;
        if (p.equals("forecastByAdminCode")) {
            for (Weather x : weathers) if (x.adminCode == r.intParam("adminCode")) w = x;
        } else {
            int x0 = (int) Math.round(r.doubleParam("lng") * 1e5), y0 = (int) Math.round(r.doubleParam("lat") * 1e5);
            for (Weather x : weathers) if (w == null || metres(x0, y0, x.x, x.y) < metres(x0, y0, w.x, w.y)) w = x;
        }
        if (p.equals("alarmByLocation")) {
            List<Object> data = new ArrayList<>();
            for (Alarm a : alarms) {
                if (w != null && a.adminCode == w.adminCode) data.add(mapOf("publicTime", a.publicTime, "adminCode", a.adminCode,
                        "adminName", w.adminName, "cityName", w.cityName, "alarmType", a.type, "alarmLevel", a.level, "alarmContent", a.content));
            }
            return mapOf("code", 0, "data", data);
        }
        if (!p.equals("forecastByLocation") && !p.equals("forecastByAdminCode")) return null;
        if (w == null) return mapOf("code", 0, "data", new ArrayList<>());
        List<Object> forecast = new ArrayList<>(), hours = new ArrayList<>();
        long hour = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        for (int h = 0; h < 24; h++) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(hour + h * 3_600_000L);
            hours.add(mapOf("time", new SimpleDateFormat("yyyyMMddHH").format(at.getTime()),
                    "temperature", w.temperature - Math.abs(at.get(java.util.Calendar.HOUR_OF_DAY) - 14) / 3, "weather", w.weather));
        }
        // the days in China's time (UTC+8)
        java.util.Calendar today = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")), day = (java.util.Calendar) today.clone();
        for (int[] d : w.days) {
            forecast.add(mapOf("dayWeather", d[0], "dayTemperature", d[1], "nightWeather", d[2], "nightTemperature", d[3],
                    "dayWindDirection", 1, "dayWindPower", 2, "dayWindLevel", 2, "nightWindDirection", 1, "nightWindPower", 1,
                    "nightWindLevel", 1, "sunRiseTime", sunTime(w, day, true), "sunSetTime", sunTime(w, day, false), "h24weather", forecast.isEmpty() ? hours : new ArrayList<>()));
            day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        }
        Map<String, Object> city = mapOf("publishDate", w.publishDate,
                "location", mapOf("admincode", w.adminCode, "adminname", w.adminName, "cityname", w.cityName),
                "currentWeather", mapOf("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), "weather", w.weather, "temperature", w.temperature, "windDirection", 1,
                        "windPower", 2, "humidity", "" + w.humidity, "precipitation", sunTime(w, today, true),
                        "pressure", sunTime(w, today, false), "visibility", "10", "windspeed", "3"),
                "index", mapOf("indices", List.of(mapOf("type", 22, "level", 2), mapOf("type", 19, "level", 1), mapOf("type", 3, "level", 3), mapOf("type", 9, "level", 2))),
                "weatherAir", mapOf("aqi", w.aqi, "pm25", w.pm25, "pm10", w.pm10), "forecast", forecast);
        return mapOf("code", 0, "data", List.of(city));
    }

    /**
     * Sunrise or sunset (HH:mm in China's time, UTC+8) at the station on the day: the usual solar
     * equations (equation of time and declination of the fractional year; the sun's centre 0.833
     * degrees below the horizon).
     */
    static String sunTime(Weather w, java.util.Calendar day, boolean rise) {
        double g = 2 * Math.PI / 365 * (day.get(java.util.Calendar.DAY_OF_YEAR) - 1), lat = Math.toRadians(w.y / 1e5);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g) - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double hourAngle = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(decl)) - Math.tan(lat) * Math.tan(decl)));
        long minutes = Math.round(720 - 4 * (w.x / 1e5 + (rise ? hourAngle : -hourAngle)) - eqTime + 8 * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    // ------------------------------------------------------------------ card recognition (v1.0/ocr/)

    /** the labels each card prints (as the Hw beans and OrcManager name them), each before any shorter one it begins with, and their reply keys */
    private static final Map<String, String> CARD_LABELS = Map.of(
            "vehicle-license", "号牌号码=number,车牌号码=number,车辆类型=vehicle_type,所有人=name,住址=address,使用性质=use_character,"
                    + "品牌型号=model,发动机号码=engine_no,发动机号=engine_no,车辆识别代号=vin,识别代码=vin,注册日期=register_date,"
                    + "发证日期=issue_date,档案编码=file_no,核定载人数=approved_passengers,总质量=gross_mass,整备质量=unladen_mass,"
                    + "核定载质量=approved_load,外廓尺寸=dimension,备注=remarks,准牵引总质量=traction_mass,检验记录=inspection_record,"
                    + "条码号=code_number",
            "mvs-invoice", "发票代码=code,发票号码=number,机打代码=machine_printed_code,机打号码=machine_printed_number,开票日期=issue_date,"
                    + "机器编号=machine_number,购买方名称=buyer_name,购买方身份证号码/组织机构代码=buyer_organization_number,"
                    + "身份证号码/组织机构代码=buyer_organization_number,购买方纳税人识别号=buyer_id,销货单位名称=seller_name,"
                    + "销售方电话=seller_phone,销售方纳税人识别号=seller_id,销售方账号=seller_account,销售方地址=seller_address,"
                    + "销售方开户行=seller_bank,车辆类型=vehicle_type,厂牌型号=brand_model,产地=manufacturing_location,"
                    + "合格证号=quality_certificate,进口证明书号=import_certificate,商检单号=inspection_number,发动机号码=engine_number,"
                    + "车辆识别代号/车架号码=vehicle_identification_number,吨位=tonnage,限乘人数=seating_capacity,"
                    + "主管税务机关代码=tax_authority_code,主管税务机关=tax_authority,完税凭证号码=tax_payment_receipt,"
                    + "增值税税率或征收率=tax_rate,增值税税额=tax,不含税价(小写)=tax_exclusive_price,不含税价=tax_exclusive_price,"
                    + "价税合计大写=total_chinese,价税合计(大写)=total_chinese,价税合计(小写)=total,价税合计=total,税控码=fiscal_code");

    /**
     * v1.0/ocr/vehicle-license, v1.0/ocr/mvs-invoice ({image: the picture in base64}): Debian's
     * tesseract reads the picture's lines (Simplified Chinese); a label the card prints gives its key
     * the text that follows it on the line. A picture without one has no result.
     */
    private Object recognize(Req r, String card) {
        String labels = CARD_LABELS.get(card);
        if (labels == null) return null;
        byte[] picture = java.util.Base64.getMimeDecoder().decode(JsonParser.parseString(r.body).getAsJsonObject().get("image").getAsString());
        Map<String, String> keys = new LinkedHashMap<>();
        for (String label : labels.split(",")) keys.put(label.split("=")[0], label.split("=")[1]);
        java.util.regex.Pattern anyLabel = java.util.regex.Pattern.compile(String.join("|", keys.keySet()).replaceAll("[()]", "\\\\$0"));
        Map<String, Object> result = mapOf();
        for (String line : tesseract(picture).split("\n")) {
            // a row may hold two labelled values: each runs to the next label
            String text = line.replaceAll("\\s", "");
            java.util.regex.Matcher at = anyLabel.matcher(text);
            for (boolean found = at.find(); found; ) {
                String key = keys.get(at.group());
                int from = at.end();
                found = at.find();
                String value = text.substring(from, found ? at.start() : text.length()).replaceFirst("^[:：]", "");
                if (!value.isEmpty()) result.putIfAbsent(key, value);
            }
        }
        return result.isEmpty() ? mapOf("error_msg", "no " + card + " in the picture") : mapOf("result", result);
    }

    /** the text tesseract reads in a picture, one line a row of text */
    private static String tesseract(byte[] picture) {
        try {
            java.nio.file.Path file = java.nio.file.Files.createTempFile("card", ".jpg");
            try {
                java.nio.file.Files.write(file, picture);
                Process p = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim", "--psm", "6")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                java.nio.file.Files.delete(file);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ truck restriction service

    /** admin code of a city -> its truck rules */
    public final Map<Integer, String> truckRules = new LinkedHashMap<>();

    /** restrictionBrowser/cityList: the cities that hold truck rules, with their rules */
    private Object restrictions() {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Integer, String> e : truckRules.entrySet()) data.add(mapOf("adminCode", e.getKey(), "content", e.getValue()));
        return mapOf("code", 0, "data", data);
    }

    // ------------------------------------------------------------------ violation service (cv/)

    /** a city's traffic authority: the digits of the engine and frame numbers a query there must give (0: none) */
    public static class TrafficCity {
        public String shortProvince, province, code, name, abbr;
        public int index, engineDigits, classDigits;
    }

    /** a vehicle on the authorities' books: its numbers and its violations (date, area, act, fen, money) */
    public static class BookedCar {
        public String plate, engineNumber, vin;
        public final List<Map<String, Object>> violations = new ArrayList<>();
    }

    public final List<TrafficCity> trafficCities = new ArrayList<>();
    public final Map<String, BookedCar> bookedCars = new LinkedHashMap<>();

    private Object violation(Req r, String p) {
        switch (p) {
            case "citylist": {
                Map<String, Object> provinces = new LinkedHashMap<>();
                for (TrafficCity c : trafficCities) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> province = (Map<String, Object>) provinces.computeIfAbsent(c.shortProvince,
                            k -> mapOf("province", c.province, "index", c.index, "citys", new ArrayList<Object>()));
                    @SuppressWarnings("unchecked")
                    List<Object> citys = (List<Object>) province.get("citys");
                    citys.add(mapOf("city_code", c.code, "city_name", c.name, "abbr", c.abbr, "engine", c.engineDigits > 0 ? 1 : 0,
                            "engineno", c.engineDigits, "class", c.classDigits > 0 ? 1 : 0, "classno", c.classDigits,
                            "regist", 0, "registno", 0, "status", 1));
                }
                return provinces;
            }
            case "query": {
                TrafficCity city = null;
                for (TrafficCity c : trafficCities) if (c.code.equals(r.param("city"))) city = c;
                if (city == null) return mapOf("status", 1, "message", "暂不支持该城市查询");
                BookedCar car = bookedCars.get(r.param("hphm"));
                if (car == null) return mapOf("status", 5, "message", "车辆信息不存在");
                if (city.engineDigits > 0 && !lastDigits(car.engineNumber, city.engineDigits).equalsIgnoreCase(r.param("engineno")))
                    return mapOf("status", 4, "message", "发动机号错误");
                if (city.classDigits > 0 && !lastDigits(car.vin, city.classDigits).equalsIgnoreCase(r.param("classno")))
                    return mapOf("status", 6, "message", "车架号错误");
                return mapOf("status", 0, "message", "", "hphm", car.plate,
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "lists", car.violations);
            }
        }
        return null;
    }

    private static String lastDigits(String number, int digits) {
        return number.length() <= digits ? number : number.substring(number.length() - digits);
    }

    // ------------------------------------------------------------------ outside feeds and back office

    /** the SMS gateway's outbox: the last code sent to the phone, or null */
    public synchronized String smsCode(String phone) {
        return smsOutbox.get(phone);
    }

    /** the telematics feed: a sample from the truck with this VIN */
    public synchronized void report(String vin, Sample s) {
        List<Sample> list = telematics.computeIfAbsent(vin, k -> new ArrayList<>());
        list.add(s);
        list.sort(Comparator.comparingLong(x -> x.time));
    }

    public synchronized Tenant addTenant(String name, String tel, String principal, String claimName, String claimTel) {
        Tenant t = new Tenant();
        t.id = "" + nextId++;
        t.name = name;
        t.tel = tel;
        t.principal = principal;
        t.claimName = claimName;
        t.claimTel = claimTel;
        tenants.add(t);
        return t;
    }

    /** the company takes the user, and the user's cars with no company, on its books */
    public synchronized void join(String phone, String tenantId) {
        AppUser u = appUser(phone);
        u.tenants.add(tenantId);
        if (u.tenantId.isEmpty()) u.tenantId = tenantId;
        for (Car c : carsOf(u)) if (c.tenantId.isEmpty()) c.tenantId = tenantId;
    }

    public synchronized void addCredential(String carPlate, String type, String name, String expireDate) {
        Credential k = new Credential();
        k.type = type;
        k.name = name;
        k.expireDate = expireDate;
        for (Car c : cars) if (c.plate.equals(carPlate)) c.credentials.add(k);
    }

    /** an application made for the user's car (through the web pages) */
    public synchronized Application apply(String phone, String carPlate, String type, int applyType) {
        Application a = new Application();
        a.id = nextId++;
        a.user = appUser(phone);
        a.carPlate = carPlate;
        a.type = type;
        a.applyType = applyType;
        a.ts = "" + System.currentTimeMillis();
        a.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        applications.add(a);
        return a;
    }

    /** a new release of the app or SDK named (package or project name) */
    public synchronized Release publish(String name, int versionCode, String versionName, String description, byte[] apk) {
        Release rel = new Release();
        rel.versionCode = versionCode;
        rel.versionName = versionName;
        rel.description = description;
        rel.apk = apk;
        releases.put(name, rel);
        return rel;
    }

    /** the back office decides an application: 1 approved, 2 refused */
    public synchronized void decide(int id, int status, String refusedReason) {
        for (Application a : applications) {
            if (a.id == id) {
                a.status = status;
                a.refusedReason = refusedReason == null ? "" : refusedReason;
                a.ts = "" + System.currentTimeMillis();
            }
        }
    }

    /** a place the search service holds */
    public synchronized Place addPlace(String name, String address, String type, String phone, String city, int x, int y) {
        Place pl = new Place();
        pl.name = name;
        pl.address = address;
        pl.type = type;
        pl.phone = phone;
        pl.city = city;
        pl.x = x;
        pl.y = y;
        places.add(pl);
        return pl;
    }

    /** a city's weather station and its forecast (days of {dayWeather, dayTemperature, nightWeather, nightTemperature}) */
    public synchronized Weather addWeather(int adminCode, String adminName, String cityName, int x, int y, int weather,
            int temperature, int humidity, int aqi, int[]... days) {
        Weather w = new Weather();
        w.adminCode = adminCode;
        w.adminName = adminName;
        w.cityName = cityName;
        w.x = x;
        w.y = y;
        w.weather = weather;
        w.temperature = temperature;
        w.humidity = humidity;
        w.aqi = aqi;
        w.pm25 = aqi * 2 / 3;
        w.pm10 = aqi;
        w.publishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        w.days.addAll(java.util.Arrays.asList(days));
        weathers.add(w);
        return w;
    }

    /** the weather service issues a warning for a city */
    public synchronized Alarm alarm(int adminCode, int type, int level, String content) {
        Alarm a = new Alarm();
        a.adminCode = adminCode;
        a.type = type;
        a.level = level;
        a.content = content;
        a.publicTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        alarms.add(a);
        return a;
    }

    /** a traffic authority books a violation of the car (which it registers with its numbers on first sight) */
    public synchronized void bookViolation(String plate, String engineNumber, String vin, String date, String area, String act,
            int fen, int money) {
        BookedCar car = bookedCars.computeIfAbsent(plate, k -> new BookedCar());
        car.plate = plate;
        car.engineNumber = engineNumber;
        car.vin = vin;
        car.violations.add(mapOf("date", date, "area", area, "act", act, "fen", "" + fen, "money", "" + money));
    }

    /** the reference data a freshly set up back office holds */
    public synchronized void seed() {
        customerServicePhone = "4001234567";
        TrafficCity shanghai = new TrafficCity();
        shanghai.shortProvince = "沪";
        shanghai.province = "上海";
        shanghai.code = "SH";
        shanghai.name = "上海";
        shanghai.abbr = "沪";
        shanghai.engineDigits = 6;
        trafficCities.add(shanghai);
        urgentCalls.add(mapOf("name", "报警电话", "tel", "110"));
        urgentCalls.add(mapOf("name", "急救电话", "tel", "120"));
        urgentCalls.add(mapOf("name", "交通事故", "tel", "122"));
        addTenant("城际物流", "02158880001", "王经理", "理赔专员", "02158880002");
        addTenant("远航运输", "02158880011", "李经理", "理赔专员", "02158880012");
        cargo.add(mapOf("beginPlace", "上海", "endPlace", "南京", "cargoType", "日用品", "carSpecs", "9.6", "cost", "3200",
                "distance", "300", "state", 0, "contactNumber", "13800000001", "acceptTime", "", "arriveTime", ""));
        // the truck brands with their series (models), as the app's own brand list (its asset) holds them
        for (JsonElement e : JsonParser.parseString(read("src/main/assets/truckBrandList.json")).getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            truckBrands.add(mapOf("id", b.get("id").getAsInt(), "name", b.get("name").getAsString(), "py", b.get("py").getAsString(),
                    "icon", b.get("icon").getAsString(), "item_type", 0, "series", gson.fromJson(b.get("series"), List.class)));
        }
        truckRules.put(110000, "五环路以内（不含）全天禁止货车通行；六环路以内6时至23时禁止外埠货车通行。");
        truckRules.put(440100, "环城高速以内7时至22时禁止货车通行。");
        truckRules.put(440300, "梅观高速以西7时至24时禁止轻型以上货车通行。");
        addWeather(110000, "北京市", "北京", 11639747, 3990923, 1, 12, 40, 55,
                new int[]{1, 15, 1, 3}, new int[]{0, 16, 0, 4}, new int[]{7, 10, 7, 2}, new int[]{0, 13, 0, 1});
        addWeather(310000, "上海市", "上海", 12147370, 3123037, 7, 18, 75, 40,
                new int[]{7, 19, 7, 13}, new int[]{1, 20, 1, 14}, new int[]{0, 21, 0, 15}, new int[]{1, 19, 7, 12});
        alarm(110000, 1, 2, "北京市气象台发布台风黄色预警信号：受台风影响，未来24小时内平均风力可达8级以上，请注意防范。");
        addPlace("大望路", "朝阳区建国路", "地铁站", "", "北京市", 11647627, 3990839);
        addPlace("大望路加油站", "朝阳区西大望路15号", "加油站", "01065001234", "北京市", 11647810, 3990325);
        addPlace("国贸大厦", "朝阳区建国门外大街1号", "写字楼", "01065052288", "北京市", 11646115, 3990858);
        addPlace("天安门", "东城区东长安街", "景点", "", "北京市", 11639747, 3990923);
        addPlace("北京西站货车停车场", "丰台区莲花池东路118号", "停车场", "01051826273", "北京市", 11632146, 3989463);
        addPlace("外高桥物流园", "浦东新区港城路", "物流园", "02158660000", "上海市", 12159002, 3135508);
        addPlace("沪宁高速加油站", "嘉定区沪宁高速", "加油站", "02159990000", "上海市", 12125190, 3137610);
        // A driver on the first company's books: a tractor whose licence falls due in 10 days, and
        // its telematics with a trip yesterday and the one it has been on for the last 40 minutes.
        AppUser driver = new AppUser();
        driver.phone = "13900000001";
        driver.nickName = "王师傅";
        appUsers.add(driver);
        Car truck = new Car();
        truck.id = nextId++;
        truck.owner = driver;
        truck.vin = "LFWADRJF011002346";
        truck.plate = "沪A88888";
        truck.engineNumber = "CA6DM2";
        truck.category = "主车";
        cars.add(truck);
        join(driver.phone, tenants.get(0).id);
        long now = System.currentTimeMillis();
        addCredential(truck.plate, "行驶证", "行驶证", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 10 * DAY)));
        drive(truck.vin, now - DAY - 180 * MINUTE, 60);
        drive(truck.vin, now - 40 * MINUTE, 40);
    }

    /** a trip on the telematics feed: a sample a minute, westward from Shanghai at 60 km/h, 0.3 l/km */
    private void drive(String vin, long start, int minutes) {
        for (int i = 0; i < minutes; i++) {
            Sample s = new Sample();
            s.time = start + i * MINUTE;
            s.lon = 121.47 - i / 95.0;
            s.lat = 31.23;
            s.speed = 60;
            s.direction = 270;
            s.fuel = i * 0.3;
            s.address = "上海市";
            report(vin, s);
        }
    }

    // ------------------------------------------------------------------ plumbing

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsOutbox.put(phone, code);
        System.out.println("[sms] " + phone + ": " + code);
        return phone;
    }

    private boolean checkCode(String phone, String code) {
        return phone != null && code != null && !code.isEmpty() && code.equals(smsOutbox.get(phone));
    }

    private boolean takeCode(String phone, String code) {
        if (!checkCode(phone, code)) return false;
        smsOutbox.remove(phone);
        return true;
    }

    private String store(Req r, byte[] data, String name) {
        String id = UUID.randomUUID() + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(id, data);
        return "http://" + r.host + "/files/" + id;
    }

    private static boolean contains(Object value, String wanted) {
        return wanted == null || wanted.isEmpty() || String.valueOf(value).contains(wanted);
    }

    private static Map<String, Object> page(List<Object> all, int page, int pageSize) {
        int size = Math.max(1, pageSize), p = Math.max(1, page);
        long from = Math.min((long) (p - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return mapOf("page", p, "pageSize", pageSize, "total", all.size(), "totalPages", (all.size() + (long) size - 1) / size,
                "items", new ArrayList<>(all.subList((int) from, (int) to)));
    }

    static long startOfDay(long t) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            return startOfDay(System.currentTimeMillis());
        }
    }

    private static String micro(double degrees) {
        return "" + Math.round(degrees * 1e6);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    private static String read(String file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void sendFile(HttpExchange ex, byte[] data) throws IOException {
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    /** a request: path without the leading "/", query and form values, headers, JSON or multipart body */
    class Req {
        final String path, body, host;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final List<Part> parts = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            host = headers.getOrDefault("host", "127.0.0.1:" + PORT);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = headers.getOrDefault("content-type", "");
            form(ex.getRequestURI().getRawQuery());
            if (type.startsWith("multipart/")) {
                multipart(raw, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                body = "";
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
                if (type.contains("x-www-form-urlencoded") || (!body.startsWith("{") && !body.startsWith("[") && body.contains("="))) {
                    form(body);
                }
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = chunk.substring(0, split), content = chunk.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Part part = new Part();
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                part.name = n.find() ? n.group(1) : "";
                part.filename = f.find() ? f.group(1) : null;
                part.data = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.add(part);
                if (part.filename == null) params.putIfAbsent(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }

        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return !param(key).isEmpty();
        }

        int intParam(String key) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double doubleParam(String key) {
            try {
                return Double.parseDouble(param(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long longParam(String key) {
            try {
                return Long.parseLong(param(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String header(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }

        Part part(String name) {
            for (Part p : parts) if (p.name.equals(name)) return p;
            return null;
        }

        JsonElement json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        }
    }
}
