// Replacement for the app's shop server (http://www.shop.example/behindshop/): a small in-memory shop on 127.0.0.1, seeded from seed.json.
package com.norletec.andes.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ShopServer {
    static final String BASE_PATH = "/behindshop/";
    static final long UNPAID_LIMIT = 2 * 86400000L;

    interface Handler {
        Object on(Call c);
    }

    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final class Call {
        final Map<String, String> q;
        final JsonElement body;
        final JsonObject b;
        final JsonObject user;
        final byte[] raw;
        final String type;

        Call(Map<String, String> q, JsonElement body, JsonObject user, byte[] raw, String type) {
            this.q = q;
            this.body = body;
            this.b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            this.user = user;
            this.raw = raw;
            this.type = type;
        }

        String s(String k) {
            return str(b, k);
        }

        int i(String k) {
            return num(b, k);
        }

        boolean has(String k) {
            return b.has(k) && !b.get(k).isJsonNull();
        }

        List<JsonObject> list() {
            return body.isJsonArray() ? objs(body.getAsJsonArray()) : new ArrayList<JsonObject>();
        }

        int qi(String k) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        }
    }

    private static final class Route {
        final boolean login; // true: answers 9997 without a valid token
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, checked}
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new SecureRandom();
    private int nextId = 1000;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            seed = new String(readAll(in), StandardCharsets.UTF_8);
        }
        db = new JsonParser().parse(seed.replace("{base}", baseUrl())).getAsJsonObject();
        http.createContext(BASE_PATH, this::serve);
        signInRoutes();
        accountRoutes();
        catalogueRoutes();
        cartRoutes();
        orderRoutes();
        refundRoutes();
        otherVersionRoutes();
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server replacement running at " + server.baseUrl() + " (users 13800000001 / 13800000002 / 13800000003, password abc123)");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- accessors for tests ----

    /** The whole live state (users, goods, orders, refunds, appVersion, ...). */
    public synchronized JsonObject db() {
        return db;
    }

    /** The last verify code sent to this phone, used or not. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized JsonObject user(String phone) {
        return userByPhone(phone);
    }

    /** Issues a session token for the user, as a login would. */
    public synchronized String tokenFor(String phone) {
        return newToken(userByPhone(phone));
    }

    public synchronized JsonObject order(int orderId) {
        return find(db.getAsJsonArray("orders"), "orderId", orderId);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE_PATH.length());
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("img/")) {
                // Every img/ path gets a generated 120 by 120 square of a single colour, taken
                // from the name's hash code, rather than a stored picture. Or-ing in 0x404040
                // keeps each channel at 0x40 or above.
                send(ex, 200, "image/png", png(path));
                return;
            }
            JsonObject answer;
            byte[] upload;
            synchronized (this) {
                upload = uploads.get(path);
                answer = upload == null ? answer(path, query(ex.getRequestURI().getRawQuery()), in, ex.getRequestHeaders().getFirst("Content-Type")) : null;
            }
            if (upload != null) {
                send(ex, 200, "image/jpeg", upload);
            } else if (answer == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> q, byte[] in, String type) {
        Route route = routes.get(path);
        if (route == null) return null;
        expireUnpaid();
        Integer userId = tokens.get(q.get("token"));
        JsonObject user = userId == null ? null : userById(userId);
        if (route.login && user == null) return envelope("9997", "用户未登录，请重新登录", JsonNull.INSTANCE);
        JsonElement body = JsonNull.INSTANCE;
        String text = new String(in, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) body = new JsonParser().parse(text);
        try {
            return envelope("1", "成功", json(route.handler.on(new Call(q, body, user, in, type))));
        } catch (Fail f) {
            return envelope(f.status, f.getMessage(), JsonNull.INSTANCE);
        }
    }

    private static JsonObject envelope(String status, String msg, JsonElement data) {
        JsonObject o = obj("status", status, "msg", msg);
        o.add("data", data);
        return o;
    }

    private void open(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    private void auth(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    // ---- sign-in ----

    private void signInRoutes() {
        open("login/getVerifyCodeForLogin", c -> sendCode(str(existing(c.s("phone")), "phone"), "登录"));
        open("login/getVerifyCodeForRegister", c -> {
            if (userByPhone(c.s("phone")) != null) throw fail("9905", "该手机号已注册");
            return sendCode(phone(c.s("phone")), "注册");
        });
        open("login/getVerifyCodeForForgetPassword", c -> sendCode(str(existing(c.s("phone")), "phone"), "找回密码"));
        open("personalInfoController/getValidWord", c -> {
            if (c.i("type") == 1 && userByPhone(c.s("phone")) != null) throw fail("9905", "该手机号已注册");
            return sendCode(phone(c.s("phone")), c.i("type") == 1 ? "绑定新手机" : "身份验证");
        });
        open("personalInfoController/checkVerifyCode", c -> {
            String[] code = codes.get(c.s("phone"));
            if (code == null || code[1] != null) throw fail("9909", "验证码已失效，请重新获取");
            if (!code[0].equals(c.s("verificationCode"))) throw fail("9907", "验证码错误");
            code[1] = "checked";
            return "验证成功";
        });
        open("login/login", c -> {
            JsonObject u = existing(c.s("phone"));
            String credential = c.s("password");
            if (!credential.equals(str(u, "password"))) {
                String[] code = codes.get(str(u, "phone"));
                if (code == null || !code[0].equals(credential)) throw fail("9904", "密码或验证码错误");
                codes.remove(str(u, "phone"));
            }
            return obj("userId", num(u, "id"), "token", newToken(u), "userName", str(u, "userName"), "phone", str(u, "phone"), "loginTime", System.currentTimeMillis());
        });
        open("login/logout", c -> {
            tokens.remove(c.s("token"));
            return "退出成功";
        });
        open("login/getInvitationInfo", c -> {
            JsonObject inviter = inviter(c.s("recommendCode"));
            return obj("beInvitationCode", str(inviter, "invitationCode"), "bePhone", mask(str(inviter, "phone")), "beCardName", displayName(inviter));
        });
        open("login/register", c -> {
            String phone = phone(c.s("phone"));
            if (userByPhone(phone) != null) throw fail("9905", "该手机号已注册");
            String password = password(c.s("password"), c.s("subPassword"));
            JsonObject inviter = c.s("invitationCode").isEmpty() ? null : inviter(c.s("invitationCode"));
            useCode(phone, c.s("verificationCode"));
            JsonObject u = obj("id", newId(), "phone", phone, "password", password, "payPassword", "", "userName", "用户" + phone.substring(7), "sex", 0,
                    "cardStatus", 1, "cardType", 0, "invitationCode", newInvitationCode(), "beInvitationCode", inviter == null ? "" : str(inviter, "invitationCode"),
                    "disRuleId", 1, "balance", 0.0, "bonusPoints", 0, "pointsTotal", 0, "cashPoints", 0);
            db.getAsJsonArray("users").add(u);
            if (inviter != null) reward(inviter);
            return obj("userId", num(u, "id"), "phone", phone);
        });
        open("login/resetPassword", c -> {
            JsonObject u = existing(c.s("phone"));
            String password = password(c.s("password"), c.s("subPassword"));
            useCode(str(u, "phone"), c.s("verificationCode"));
            u.addProperty("password", password);
            dropTokens(u);
            return "密码重置成功";
        });
        open("login/getAppVersion", c -> db.get("appVersion"));
        open("cotentController/getContent", c -> {
            JsonElement text = db.getAsJsonObject("contents").get(String.valueOf(c.i("type")));
            if (text == null) throw fail("9998", "内容不存在");
            return obj("content", text);
        });
    }

    private String sendCode(String phone, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, null});
        lastCodes.put(phone, code);
        // No message reaches the phone. The code only goes to standard output and to lastCodes,
        // which tests read through lastCode.
        System.out.println("[ShopServer] " + purpose + "验证码 " + phone + ": " + code);
        return "验证码已发送";
    }

    private void useCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null) throw fail("9909", "验证码已失效，请重新获取");
        if (!sent[0].equals(code)) throw fail("9907", "验证码错误");
        codes.remove(phone);
    }

    private String newToken(JsonObject u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, num(u, "id"));
        return token;
    }

    private void dropTokens(JsonObject u) {
        tokens.values().removeIf(id -> id == num(u, "id"));
    }

    private String newInvitationCode() {
        String code;
        do {
            code = (char) ('A' + random.nextInt(26)) + String.format("%04d", random.nextInt(10000));
        } while (userByCode(code) != null);
        return code;
    }

    private void reward(JsonObject inviter) {
        int points = num(db, "recommendPoints");
        addPoints(inviter, points);
        record(inviter, 3, 1, points, 0);
    }

    // ---- account ----

    private void accountRoutes() {
        auth("shop/personalInfoManageController/viewPersonalInfo", c -> {
            JsonObject u = c.user, user = new JsonObject();
            for (Map.Entry<String, JsonElement> e : u.entrySet()) {
                if (e.getValue().isJsonPrimitive() && !e.getKey().toLowerCase().contains("password")) user.add(e.getKey(), e.getValue());
            }
            JsonObject inviter = userByCode(str(u, "beInvitationCode"));
            return obj("user", user, "beInvitationCode", str(u, "beInvitationCode"), "beCardName", inviter == null ? "" : displayName(inviter),
                    "bindStatus", inviter == null ? 0 : 1, "customerPhone", str(db, "servicePhone"), "disRuleId", num(u, "disRuleId"));
        });
        auth("personalInfoController/saveUser", c -> {
            for (String k : new String[]{"sex", "userProvince", "userProvinceCode", "userCity", "userCityCode", "userZone", "userZoneCode"}) {
                if (c.has(k)) c.user.add(k, c.b.get(k));
            }
            return "保存成功";
        });
        auth("personalInfoController/validCard", c -> {
            if (num(c.user, "cardStatus") == 0) throw fail("0", "您已完成实名认证");
            identity(c.user, c.i("cardType"), c.s("cardName"), c.s("idCard"));
            return "认证成功";
        });
        auth("login/bindRecommendRelation", c -> {
            bindInviter(c.user, c.s("invitationCode"));
            return "绑定成功";
        });
        auth("shop/personalInfoManageController/updatePersonalInfo", c -> {
            if (c.s("userName").trim().isEmpty()) throw fail("9901", "请输入用户名");
            c.user.addProperty("userName", c.s("userName").trim());
            return "修改成功";
        });
        auth("shop/personalInfoManageController/updatePhone", c -> {
            String phone = phone(c.s("phone"));
            if (userByPhone(phone) != null) throw fail("9905", "该手机号已注册");
            useCode(phone, c.s("verificationCode"));
            c.user.addProperty("phone", phone);
            return "手机号修改成功";
        });
        auth("personalInfoController/updatePass", c -> {
            if (!c.s("oldPassword").equals(str(c.user, "password"))) throw fail("9904", "原密码错误");
            c.user.addProperty("password", password(c.s("password"), c.s("subPassword")));
            dropTokens(c.user);
            return "密码修改成功，请重新登录";
        });
        auth("personalInfoController/setPaymentPassword", c -> {
            c.user.addProperty("payPassword", payPassword(c.s("paymentPassword"), c.s("paymentPassword")));
            return "支付密码设置成功";
        });
        auth("personalInfoController/updatePaymentPassword", c -> {
            c.user.addProperty("payPassword", payPassword(c.s("paymentPassword"), c.s("subPaymentPassword")));
            return "支付密码修改成功";
        });
        auth("personalInfoController/checkPaymentPassword", c -> {
            checkPayPassword(c.user, c.s("paymentPassword"));
            return "验证成功";
        });
        auth("balancePay/isSetPaymentPassword", c -> str(c.user, "payPassword").isEmpty() ? 0 : 1);
        auth("shop/memberAccountController/getMemberAccount", c -> obj("disRuleName", str(rule(num(c.user, "disRuleId")), "ruleName"),
                "bonusPoints", num(c.user, "bonusPoints"), "cashPoints", num(c.user, "cashPoints"), "goldPoints", num(c.user, "beans"), "balance", num2(c.user, "balance"),
                "servicePoints", num(c.user, "servicePoints"), "leaguePoints", num(c.user, "leaguePoints")));
        auth("shop/memberAccountDetailController/getMemberPointsDetailList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : newestFirst(arr(c.user, "records"))) {
                if (!c.has("propertyType") || num(r, "propertyType") == c.i("propertyType")) list.add(r);
            }
            return page(c, list);
        });
        auth("shop/bonuspoints/getPointsTotal", c -> obj("pointsTotal", num(c.user, "pointsTotal"), "canConsumepointsTotal", num(c.user, "bonusPoints"),
                "invitationCode", str(c.user, "invitationCode"), "recommendPoints", num(db, "recommendPoints")));
        auth("shop/bonuspoints/getPointsList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : newestFirst(arr(c.user, "records"))) {
                double amount = num2(r, "propertyAmount");
                if (num(r, "propertyType") == 1 && (c.i("pointsType") == 2 ? amount < 0 : amount > 0)) {
                    list.add(obj("invitationTime", r.get("addTime"), "orderTotalAmount", num2(r, "orderTotalAmount"), "propertyAmount", (long) amount, "addSource", num(r, "addSource")));
                }
            }
            return page(c, list);
        });
        auth("shop/disRuleController/getNextDisRulelPoint", c -> {
            JsonObject next = rule(num(c.user, "disRuleId") + 1);
            return next == null ? new JsonObject() : obj("ruleName", str(next, "ruleName"), "consumePoint", num(next, "consumePoint"));
        });
        auth("personalInfoController/userIfNeedUpgrade", c -> num(c.user, "disRuleId") <= 1 ? 1 : 0);
        auth("personalInfoController/saveUserInfo", c -> {
            JsonObject u = c.user;
            if (c.s("userProvinceCode").isEmpty()) throw fail("9901", "请选择所在地区");
            if (num(u, "cardStatus") != 0) identity(u, c.i("cardType"), c.s("cardName"), c.s("idCard"));
            if (str(u, "beInvitationCode").isEmpty()) bindInviter(u, c.s("beInvitationCode"));
            for (String k : new String[]{"userProvince", "userProvinceCode", "userCity", "userCityCode", "userZone", "userZoneCode"}) u.addProperty(k, c.s(k));
            u.addProperty("disRuleId", Math.max(2, num(u, "disRuleId")));
            return obj("disRuleId", num(u, "disRuleId"), "disRuleName", str(rule(num(u, "disRuleId")), "ruleName"));
        });
        auth("shop/apply/recommendPartner", c -> {
            JsonObject v = db.getAsJsonObject("partner").deepCopy();
            v.addProperty("extensionLink", str(v, "extensionLink") + "?invitationCode=" + str(c.user, "invitationCode"));
            return v;
        });
        auth("shop/addressController/getAddressList", c -> {
            List<JsonObject> list = objs(arr(c.user, "addresses"));
            list.sort((a, b) -> num(b, "defaultAddress") - num(a, "defaultAddress"));
            return jsonArray(list);
        });
        auth("shop/addressController/getDefaultAddress", c -> find(arr(c.user, "addresses"), "defaultAddress", 1));
        auth("shop/addressController/addAddress", c -> {
            JsonObject a = address(c, obj("id", newId()));
            arr(c.user, "addresses").add(a);
            if (num(a, "defaultAddress") == 1 || arr(c.user, "addresses").size() == 1) makeDefault(c.user, a);
            return "添加成功";
        });
        auth("shop/addressController/updateAddress", c -> {
            JsonObject a = address(c, need(find(arr(c.user, "addresses"), "id", c.i("id")), "地址不存在"));
            if (num(a, "defaultAddress") == 1) makeDefault(c.user, a);
            return "修改成功";
        });
        auth("shop/addressController/setDefaultAddress", c -> {
            makeDefault(c.user, need(find(arr(c.user, "addresses"), "id", c.i("id")), "地址不存在"));
            return "设置成功";
        });
        auth("shop/addressController/deleteAddress", c -> {
            JsonArray list = arr(c.user, "addresses");
            JsonObject a = need(find(list, "id", c.i("id")), "地址不存在");
            list.remove(a);
            if (num(a, "defaultAddress") == 1 && list.size() > 0) makeDefault(c.user, list.get(0).getAsJsonObject());
            return "删除成功";
        });
    }

    private void identity(JsonObject u, int cardType, String cardName, String idCard) {
        if (cardType == 0 || cardName.trim().isEmpty() || idCard.trim().isEmpty()) throw fail("9901", "请填写完整的身份信息");
        if (cardType == 1 && !Arrays.asList(8, 10, 15, 18).contains(idCard.trim().length())) throw fail("9912", "证件号码格式不正确");
        u.addProperty("cardType", cardType);
        u.addProperty("cardName", cardName.trim());
        u.addProperty("idCard", idCard.trim());
        u.addProperty("cardStatus", 0); // the app reads 0 as verified
    }

    private void bindInviter(JsonObject u, String code) {
        if (!str(u, "beInvitationCode").isEmpty()) throw fail("0", "您已绑定邀请人");
        if (code.isEmpty()) throw fail("9901", "请输入邀请码");
        JsonObject inviter = inviter(code);
        if (inviter == u) throw fail("9912", "不能绑定自己的邀请码");
        u.addProperty("beInvitationCode", str(inviter, "invitationCode"));
        reward(inviter);
    }

    private JsonObject address(Call c, JsonObject a) {
        if (c.s("name").trim().isEmpty()) throw fail("9901", "请填写收货人");
        phone(c.s("phone"));
        if (c.s("province").isEmpty() || c.s("provinceCode").isEmpty()) throw fail("9901", "请选择所在地区");
        if (c.s("address").trim().isEmpty()) throw fail("9901", "请填写详细地址");
        for (String k : new String[]{"name", "phone", "province", "provinceCode", "city", "cityCode", "zone", "zoneCode", "address"}) a.addProperty(k, c.s(k).trim());
        a.addProperty("fullAddress", c.s("province") + c.s("city") + c.s("zone") + c.s("address").trim());
        a.addProperty("defaultAddress", c.i("defaultAddress") == 1 ? 1 : num(a, "defaultAddress"));
        return a;
    }

    private void makeDefault(JsonObject u, JsonObject a) {
        for (JsonObject o : objs(arr(u, "addresses"))) o.addProperty("defaultAddress", o == a ? 1 : 0);
    }

    private String password(String password, String again) {
        if (!password.matches("[A-Za-z0-9]{6,20}")) throw fail("9912", "密码须为6到20位字母或数字");
        if (!password.equals(again)) throw fail("9906", "两次输入的密码不一致");
        return password;
    }

    private String payPassword(String password, String again) {
        if (!password.matches("\\d{6}")) throw fail("9912", "支付密码须为6位数字");
        if (!password.equals(again)) throw fail("9906", "两次输入的密码不一致");
        return password;
    }

    private void checkPayPassword(JsonObject u, String password) {
        if (str(u, "payPassword").isEmpty()) throw fail("0", "请先设置支付密码");
        if (!str(u, "payPassword").equals(password)) throw fail("9904", "支付密码错误");
    }

    // ---- catalogue ----

    private void catalogueRoutes() {
        open("shop/goods/getAttributeTypeListByParentId", c -> jsonArray(categories(0)));
        open("shop/goods/getChildTypeByAttrParentType", c -> {
            List<JsonObject> groups = categories(c.i("parentId"));
            for (JsonObject g : groups) g.add("attributeTypeChildList", jsonArray(categories(num(g, "id"))));
            return jsonArray(groups);
        });
        open("advertPosition/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : objs(db.getAsJsonArray("ads"))) {
                if (num(ad, "isShow") == 1 && (!c.has("applicationTerminal") || num(ad, "applicationTerminal") == c.i("applicationTerminal"))) list.add(ad);
            }
            return page(c, list);
        });
        open("column/allColumnList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject col : columns()) {
                JsonObject view = column(col);
                view.add("goodsList", jsonArray(columnGoods(col)));
                list.add(view);
            }
            return jsonArray(list);
        });
        Handler byColumn = c -> page(c, columnGoods(need(find(db.getAsJsonArray("columns"), "columnId", c.i("columnId")), "栏目不存在")));
        open("column/getGoodsListByColumnId", byColumn);
        open("column/getSetmealGoodsListByColumnId", byColumn);
        open("column/allSetMealList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject meal : objs(db.getAsJsonArray("setMeals"))) {
                JsonArray cols = new JsonArray();
                for (JsonElement id : meal.getAsJsonArray("columns")) {
                    JsonObject col = column(find(db.getAsJsonArray("columns"), "columnId", id.getAsInt()));
                    col.addProperty("parentId", num(meal, "id"));
                    col.addProperty("setmealType", num(meal, "setmealType"));
                    cols.add(col);
                }
                list.add(obj("id", num(meal, "id"), "columnId", num(meal, "id"), "columnName", str(meal, "columnName"), "setmealType", num(meal, "setmealType"),
                        "sort", num(meal, "sort"), "mainImage", str(meal, "mainImage"), "type", 1, "columnResList", cols));
            }
            return jsonArray(list);
        });
        open("column/getSetMealSet", c -> db.get("setMealSet"));
        open("shop/goods/getGoodsList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objs(db.getAsJsonArray("goods"))) {
                if (num(g, "saleStatus") == 1 && typeChain(num(g, "goodTypeId")).contains(c.i("goodTypeId"))) list.add(goodsView(g, null));
            }
            return page(c, list);
        });
        open("shop/goods/getGoodsListByName", c -> {
            String word = c.s("goodsName").trim();
            if (word.isEmpty()) throw fail("9901", "请输入搜索内容");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objs(db.getAsJsonArray("goods"))) {
                if (num(g, "saleStatus") == 1 && (str(g, "goodsName").contains(word) || str(g, "keyWords").contains(word))) list.add(goodsView(g, null));
            }
            return page(c, list);
        });
        open("shop/goods/getGoodsDetail", c -> goodsView(need(goods(c.i("id")), "商品不存在"), c.user));
        Handler skuPoints = c -> num(sku(c.qi("skuId")), "canGetPoint");
        open("column/getPointsByGoodsSku", skuPoints);
        open("shop/app/getSkuCanGetPoint", skuPoints);
        auth("shop/goods/getWhetherBlancePayBySkus", c -> {
            for (String id : c.q.getOrDefault("skus", "").split(",")) {
                if (!id.trim().isEmpty() && num(goodsOfSku(Integer.parseInt(id.trim())), "whetherBlancePay") != 1) return 0;
            }
            return 1;
        });
        open("shop/commentController/getCommentStatic", c -> {
            int[] counts = new int[4];
            for (JsonObject m : objs(db.getAsJsonArray("comments"))) {
                if (num(m, "goodsId") == c.qi("goodsId")) counts[num(m, "commentType")]++;
            }
            return obj("allNum", counts[1] + counts[2] + counts[3], "goodNum", counts[1], "commonNum", counts[2], "badNum", counts[3]);
        });
        open("shop/commentController/getComment", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : newestFirst(db.getAsJsonArray("comments"))) {
                if (num(m, "goodsId") == c.i("goodsId") && (!c.has("commentType") || num(m, "commentType") == c.i("commentType"))) list.add(m);
            }
            return page(c, list);
        });
        open("webservice/nfc/check", c -> {
            JsonObject tag = db.getAsJsonObject("nfcTags").getAsJsonObject(c.s("chk"));
            boolean genuine = tag != null && num(tag, "goodsId") == c.i("goodsId");
            if (tag != null) tag.addProperty("readCount", num(tag, "readCount") + 1);
            return obj("uid", genuine ? str(tag, "uid") : "", "readCount", tag == null ? 0 : num(tag, "readCount"), "verifyResult", genuine,
                    "queryCount", tag == null ? 0 : num(tag, "readCount"), "location", genuine ? str(tag, "location") : "").toString();
        });
    }

    private List<JsonObject> categories(int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : objs(db.getAsJsonArray("categories"))) {
            if (num(t, "parentId") == parentId) {
                JsonObject view = t.deepCopy();
                view.addProperty("classId", parentId == 0 ? num(t, "id") : parentId);
                list.add(view);
            }
        }
        return list;
    }

    private List<Integer> typeChain(int typeId) {
        List<Integer> chain = new ArrayList<>();
        for (JsonObject t = find(db.getAsJsonArray("categories"), "id", typeId); t != null; t = find(db.getAsJsonArray("categories"), "id", num(t, "parentId"))) {
            chain.add(num(t, "id"));
        }
        return chain;
    }

    private List<JsonObject> columns() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject col : objs(db.getAsJsonArray("columns"))) {
            if (!col.has("setMeal")) list.add(col);
        }
        list.sort((a, b) -> num(a, "sort") - num(b, "sort"));
        return list;
    }

    private JsonObject column(JsonObject col) {
        JsonObject view = col.deepCopy();
        view.remove("goods");
        view.remove("setMeal");
        view.addProperty("id", num(col, "columnId"));
        view.addProperty("goodsSort", 0);
        return view;
    }

    private List<JsonObject> columnGoods(JsonObject col) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : col.getAsJsonArray("goods")) {
            JsonObject g = goods(id.getAsInt());
            if (num(g, "saleStatus") == 1) {
                JsonObject view = goodsView(g, null);
                view.addProperty("columnId", num(col, "columnId"));
                view.addProperty("columnName", str(col, "columnName"));
                view.addProperty("titleMainImage", str(col, "mainImage"));
                list.add(view);
            }
        }
        return list;
    }

    /** A goods as GoodsDetailResponse / HomeGoodsResponse read it. */
    private JsonObject goodsView(JsonObject g, JsonObject user) {
        JsonObject shop = shop(num(g, "shopId"));
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "goodsName", "goodsNo", "shopId", "goodTypeId", "keyWords", "brand", "saleStatus", "whetherSpecial", "whetherPoints", "points", "whetherBlancePay", "remark"}) {
            if (g.has(k)) v.add(k, g.get(k));
        }
        List<Integer> chain = typeChain(num(g, "goodTypeId"));
        v.addProperty("goodTypeParentId", chain.size() > 1 ? chain.get(1) : 0);
        v.addProperty("goodTypeGrandParentId", chain.size() > 2 ? chain.get(2) : 0);
        v.addProperty("shopName", str(shop, "shopName"));
        v.addProperty("shopLogo", str(shop, "shopLogo"));
        v.addProperty("storageName", str(shop, "storageName"));
        v.addProperty("mainImage", image(g));
        JsonArray skus = new JsonArray();
        int stock = 0;
        for (JsonObject s : objs(g.getAsJsonArray("skus"))) {
            skus.add(skuInfo(g, s));
            stock += num(s, "stock");
        }
        JsonObject first = g.getAsJsonArray("skus").get(0).getAsJsonObject();
        v.addProperty("goodsPrice", num2(first, "goodsPrice"));
        v.addProperty("goodsSpecialPrice", specialPrice(first));
        v.addProperty("showPrice", price(g, first));
        v.addProperty("canGetPoint", num(first, "canGetPoint"));
        v.addProperty("totalStock", stock);
        v.addProperty("goodsNum", 1);
        v.addProperty("multStandard", g.getAsJsonArray("standards").size() > 1 ? 1 : 0);
        v.add("goodsSkuList", skus);
        JsonArray standards = new JsonArray();
        for (JsonObject st : objs(g.getAsJsonArray("standards"))) {
            JsonArray values = new JsonArray();
            for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("values").entrySet()) {
                values.add(obj("id", Integer.parseInt(e.getKey()), "standardId", num(st, "id"), "standardValName", e.getValue(), "shopId", num(g, "shopId")));
            }
            standards.add(obj("id", num(st, "id"), "standardName", str(st, "standardName"), "goodsStandarValList", values));
        }
        v.add("goodsStandardList", standards);
        v.add("imageList", jsonArray(Arrays.asList(obj("id", 1, "goodsId", num(g, "id"), "imageType", 1, "sortId", 1, "imageUrl", image(g)),
                obj("id", 2, "goodsId", num(g, "id"), "imageType", 1, "sortId", 2, "imageUrl", baseUrl() + "img/goods" + num(g, "id") + "-2.png"))));
        JsonArray attributes = new JsonArray();
        int attributeId = 0;
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("specs").entrySet()) {
            JsonArray values = new JsonArray();
            for (JsonElement val : e.getValue().getAsJsonArray()) values.add(obj("id", ++attributeId, "goodsId", num(g, "id"), "attributeVal", val));
            attributes.add(obj("id", attributeId, "goodsId", num(g, "id"), "attributeName", e.getKey(), "goodsAttributeVal", e.getValue().getAsJsonArray().get(0), "attributeValList", values));
        }
        v.add("goodsAttributeList", attributes);
        v.addProperty("whetherCollection", user != null && find(arr(user, "collections"), "goodsId", num(g, "id")) != null ? 1 : 0);
        v.addProperty("whetherShopCart", user != null && find(arr(user, "cart"), "goodsId", num(g, "id")) != null ? "1" : "0");
        return v;
    }

    private JsonObject skuInfo(JsonObject g, JsonObject s) {
        JsonArray values = new JsonArray();
        for (JsonElement val : s.getAsJsonArray("vals")) {
            for (JsonObject st : objs(g.getAsJsonArray("standards"))) {
                JsonElement name = st.getAsJsonObject("values").get(val.getAsString());
                if (name != null) values.add(obj("id", val.getAsInt(), "skuId", num(s, "id"), "goodsId", num(g, "id"), "shopId", num(g, "shopId"),
                        "standardId", num(st, "id"), "standarName", str(st, "standardName"), "standardValId", val.getAsInt(), "standardValName", name));
            }
        }
        String text = attributeText(g, s);
        return obj("id", num(s, "id"), "goodsId", num(g, "id"), "shopId", num(g, "shopId"), "goodsName", str(g, "goodsName"), "mainImage", image(g),
                "attrName", text, "goodsAttrName", text, "goodsPrice", num2(s, "goodsPrice"),
                "goodsSpecialPrice", specialPrice(s), "whetherSpecial", num(g, "whetherSpecial"),
                "goodsNum", num(s, "stock"), "currentGoodsNum", num(s, "stock"), "disStatus", 0, "whetherPoints", num(g, "whetherPoints"), "points", num(g, "points"),
                "canGetPoint", num(s, "canGetPoint"), "whetherBlancePay", num(g, "whetherBlancePay"), "storageName", str(shop(num(g, "shopId")), "storageName"),
                "goodsSkuValList", values);
    }

    private String attributeText(JsonObject g, JsonObject s) {
        StringBuilder text = new StringBuilder();
        for (JsonElement val : s.getAsJsonArray("vals")) {
            for (JsonObject st : objs(g.getAsJsonArray("standards"))) {
                JsonElement name = st.getAsJsonObject("values").get(val.getAsString());
                if (name != null) text.append(text.length() > 0 ? " " : "").append(str(st, "standardName")).append(":").append(name.getAsString());
            }
        }
        return text.toString();
    }

    private double price(JsonObject g, JsonObject s) {
        return num(g, "whetherSpecial") == 1 ? specialPrice(s) : num2(s, "goodsPrice");
    }

    private static double specialPrice(JsonObject s) {
        return s.has("goodsSpecialPrice") ? num2(s, "goodsSpecialPrice") : num2(s, "goodsPrice");
    }

    private String image(JsonObject g) {
        return baseUrl() + "img/goods" + num(g, "id") + ".png";
    }

    private JsonObject goods(int id) {
        return find(db.getAsJsonArray("goods"), "id", id);
    }

    private JsonObject goodsOfSku(int skuId) {
        for (JsonObject g : objs(db.getAsJsonArray("goods"))) {
            if (find(g.getAsJsonArray("skus"), "id", skuId) != null) return g;
        }
        throw fail("9998", "商品规格不存在");
    }

    private JsonObject sku(int skuId) {
        return find(goodsOfSku(skuId).getAsJsonArray("skus"), "id", skuId);
    }

    private JsonObject shop(int id) {
        return find(db.getAsJsonArray("shops"), "id", id);
    }

    // ---- cart and collections ----

    private void cartRoutes() {
        auth("shop/shopCart/getShopCartList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : objs(arr(c.user, "cart"))) list.add(cartView(row));
            return page(c, list);
        });
        auth("shop/shopCart/saveShopCart", c -> addToCart(c.user, c.b));
        auth("shop/shopCart/saveShopCartList", c -> {
            if (c.list().isEmpty()) throw fail("9901", "请选择商品");
            for (JsonObject p : c.list()) addToCart(c.user, p);
            return "加入购物车成功";
        });
        auth("shop/shopCart/updateShopCartGoodsNum", c -> {
            JsonObject row = need(find(arr(c.user, "cart"), "id", c.i("id")), "购物车商品不存在");
            if (c.i("goodsNum") < 1) throw fail("9912", "数量不能小于1");
            if (c.i("goodsNum") > num(sku(num(row, "skuId")), "stock")) throw fail("0", "库存不足");
            row.addProperty("goodsNum", c.i("goodsNum"));
            return "修改成功";
        });
        auth("shop/shopCart/deleteShopCart", c -> {
            arr(c.user, "cart").remove(need(find(arr(c.user, "cart"), "id", c.i("id")), "购物车商品不存在"));
            return "删除成功";
        });
        auth("shop/shopCart/moveGoodsToCollection", c -> {
            JsonObject row = need(find(arr(c.user, "cart"), "id", c.i("shopCartId")), "购物车商品不存在");
            collect(c.user, num(row, "goodsId"));
            arr(c.user, "cart").remove(row);
            return "已移入收藏";
        });
        auth("shop/order/judgeGoodsStock", c -> {
            for (JsonObject p : c.list()) {
                int id = p.get("skuId").getAsInt();
                JsonObject g = goodsOfSku(id);
                if (num(g, "saleStatus") != 1 || num(find(g.getAsJsonArray("skus"), "id", id), "stock") < num(p, "goodsNum")) return 0;
            }
            return 1;
        });
        auth("shop/collection/add", c -> collect(c.user, c.i("goodsId")));
        auth("shop/collection/cancelCollect", c -> {
            arr(c.user, "collections").remove(need(find(arr(c.user, "collections"), "goodsId", c.i("goodsId")), "未收藏该商品"));
            return "已取消收藏";
        });
        auth("shop/collection/delete", c -> {
            arr(c.user, "collections").remove(need(find(arr(c.user, "collections"), "id", c.qi("id")), "收藏不存在"));
            return "已取消收藏";
        });
        auth("shop/collection/isCollect", c -> obj("isCollect", find(arr(c.user, "collections"), "goodsId", c.i("goodsId")) == null ? 0 : 1));
        auth("shop/collection/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : newestFirst(arr(c.user, "collections"))) {
                JsonObject g = goodsView(goods(num(f, "goodsId")), null);
                list.add(obj("id", num(f, "id"), "goodsId", num(f, "goodsId"), "goodsName", str(g, "goodsName"), "mainImage", str(g, "mainImage"),
                        "showPrice", num2(g, "showPrice"), "saleStatus", num(g, "saleStatus"), "totalStock", num(g, "totalStock"), "delStatus", 0, "shopId", num(g, "shopId")));
            }
            return page(c, list);
        });
    }

    private String addToCart(JsonObject u, JsonObject p) {
        JsonObject g = need(goods(num(p, "goodsId")), "商品不存在");
        JsonObject s = need(find(g.getAsJsonArray("skus"), "id", num(p, "skuId")), "商品规格不存在");
        if (num(g, "saleStatus") != 1) throw fail("0", "商品已下架");
        if (num(p, "goodsNum") < 1) throw fail("9912", "数量不能小于1");
        JsonObject row = find(arr(u, "cart"), "skuId", num(s, "id"));
        int total = num(p, "goodsNum") + (row == null ? 0 : num(row, "goodsNum"));
        if (total > num(s, "stock")) throw fail("0", "库存不足");
        if (row == null) {
            row = obj("id", newId(), "goodsId", num(g, "id"), "skuId", num(s, "id"), "goodsAttribute", attributeText(g, s));
            arr(u, "cart").add(row);
        }
        row.addProperty("goodsNum", total);
        return "加入购物车成功";
    }

    private JsonObject cartView(JsonObject row) {
        JsonObject g = goods(num(row, "goodsId")), s = sku(num(row, "skuId")), shop = shop(num(g, "shopId"));
        return obj("id", num(row, "id"), "goodsId", num(g, "id"), "skuId", num(s, "id"), "goodsNum", num(row, "goodsNum"), "goodsAttribute", str(row, "goodsAttribute"),
                "shopId", num(g, "shopId"), "shopName", str(shop, "shopName"), "shopLogo", str(shop, "shopLogo"), "storageName", str(shop, "storageName"),
                "goodsName", str(g, "goodsName"), "mainImage", image(g), "goodsPrice", num2(s, "goodsPrice"),
                "goodsSpecialPrice", specialPrice(s), "whetherSpecial", num(g, "whetherSpecial"),
                "showPrice", price(g, s), "saleStatus", num(g, "saleStatus"), "whetherBlancePay", num(g, "whetherBlancePay"), "whetherPoints", num(g, "whetherPoints"),
                "points", num(g, "points"), "canGetPoints", num(s, "canGetPoint"), "goodsSkuResponse", skuInfo(g, s));
    }

    private String collect(JsonObject u, int goodsId) {
        JsonObject g = need(goods(goodsId), "商品不存在");
        if (num(g, "saleStatus") != 1) throw fail("0", "商品已下架，无法收藏");
        if (find(arr(u, "collections"), "goodsId", goodsId) == null) arr(u, "collections").add(obj("id", newId(), "goodsId", goodsId));
        return "收藏成功";
    }

    // ---- orders, payment, logistics, comments ----

    private void orderRoutes() {
        auth("shop/logistics/listByIds", c -> {
            List<String> shopIds = Arrays.asList(c.q.getOrDefault("shopIds", "").split(","));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject lg : objs(db.getAsJsonArray("logistics"))) {
                if (shopIds.contains(String.valueOf(num(lg, "shopId")))) list.add(lg);
            }
            return jsonArray(list);
        });
        auth("shop/order/calculateGoodsPointsByGoodsIds", c -> {
            int points = 0;
            for (JsonObject p : objs(arr(c.b, "goodsList"))) points += num(sku(num(p, "skuId")), "canGetPoint") * num(p, "goodsNum");
            return points;
        });
        auth("shop/order/addOrder", this::addOrders);
        auth("shop/order/getOrderAmount", c -> obj("orderTotalAmount", total(unpaid(c.user, c.q.get("orderNo")))));
        auth("balancePay/pay", c -> {
            List<JsonObject> orders = unpaid(c.user, c.s("orderNo"));
            checkPayPassword(c.user, c.s("paymentPassword"));
            for (JsonObject o : orders) {
                for (JsonObject it : objs(o.getAsJsonArray("items"))) {
                    if (num(goods(num(it, "goodsId")), "whetherBlancePay") != 1) throw fail("0", "订单中有不支持余额支付的商品");
                }
            }
            double amount = total(orders);
            if (num2(c.user, "balance") < amount) throw fail("0", "余额不足");
            c.user.addProperty("balance", money(num2(c.user, "balance") - amount));
            record(c.user, 16, 3, -amount, amount);
            for (JsonObject o : orders) paid(o);
            return "支付成功";
        });
        auth("aliAppPay/pay", c -> {
            String no = c.q.get("orderNo");
            // No payment provider is contacted. This order string is built locally from the unpaid
            // total, so paying through it completes nothing, and only balancePay, which is handled
            // here, marks an order as paid.
            return "app_id=andes&method=alipay.trade.app.pay&biz_content=" + obj("out_trade_no", no, "total_amount", String.format("%.2f", total(unpaid(c.user, no))), "subject", "安德斯商城订单");
        });
        auth("wxAppPay/pay", c -> {
            double amount = total(unpaid(c.user, c.s("orderNo")));
            String nonce = Long.toHexString(random.nextLong());
            // prepay_id is made from the order number rather than obtained from WeChat Pay.
            // paySign is only the upper-case hex hash code of order number, nonce and amount.
            return obj("mch_id", "andes", "prepay_id", "wx" + c.s("orderNo"), "nonce_str", nonce, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "paySign", Integer.toHexString((c.s("orderNo") + nonce + amount).hashCode()).toUpperCase());
        });
        auth("offlinePay/pay", c -> {
            if (c.q.getOrDefault("paymentVoucher", "").isEmpty()) throw fail("9901", "请上传付款凭证");
            for (JsonObject o : unpaid(c.user, c.q.get("orderNo"))) {
                o.addProperty("payType", 3);
                o.addProperty("payStatus", 4);
                o.addProperty("paymentVoucher", c.q.get("paymentVoucher"));
            }
            return "已提交，等待商家确认";
        });
        auth("shop/order/getOrderList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : shopOrders(c.user)) {
                if (!c.has("orderStatus") || c.i("orderStatus") == 0 || num(o, "orderStatus") == c.i("orderStatus")) list.add(orderView(o));
            }
            return page(c, list);
        });
        auth("shop/order/getOrderDetail", c -> orderView(myOrder(c)));
        auth("shop/order/cancleOrder", c -> {
            JsonObject o = myOrder(c);
            if (num(o, "orderStatus") != 1 || num(o, "payStatus") == 4) throw fail("0", "订单当前状态不能取消");
            cancel(o);
            return obj("orderId", num(o, "orderId"));
        });
        auth("shop/order/confirmRecieveGoods", c -> {
            JsonObject o = myOrder(c);
            if (num(o, "orderStatus") != 3) throw fail("0", "订单当前状态不能确认收货");
            for (JsonObject it : objs(o.getAsJsonArray("items"))) {
                if (num(it, "goodsStatus") == 1) throw fail("0", "有商品正在退款，请先取消退款");
            }
            o.addProperty("orderStatus", 4);
            arr(o, "traces").add(obj("acceptStation", "已签收", "acceptTime", System.currentTimeMillis()));
            return obj("orderId", num(o, "orderId"));
        });
        auth("shop/order/deleteOrder", c -> {
            JsonObject o = mine(c.user, c.qi("orderId"));
            if (!Arrays.asList(5, 6, 7, 9).contains(num(o, "orderStatus"))) throw fail("0", "订单当前状态不能删除");
            o.addProperty("deleted", true);
            return "删除成功";
        });
        auth("shop/order/getOrderStatusStatic", c -> {
            int[] counts = new int[10];
            int refunding = 0;
            for (JsonObject o : shopOrders(c.user)) {
                counts[num(o, "orderStatus")]++;
                for (JsonObject it : objs(o.getAsJsonArray("items"))) refunding += num(it, "goodsStatus") == 1 ? 1 : 0;
            }
            return obj("waitPay", counts[1], "waitSendGoods", counts[2], "waitReceiveGoods", counts[3], "waitComment", counts[4], "refunding", refunding);
        });
        auth("shop/logistics/logisticsTracesDetail", c -> {
            JsonObject o = mine(c.user, c.qi("orderId"));
            if (str(o, "logisticsNo").isEmpty()) throw fail("9998", "暂无物流信息");
            return obj("logisticsName", str(o, "sendLogisticsName"), "logisticsNumber", str(o, "logisticsNo"), "lists", arr(o, "traces"));
        });
        auth("shop/commentController/addComment", c -> {
            JsonObject o = mine(c.user, c.i("orderId"));
            if (num(o, "orderStatus") != 4) throw fail("0", "订单当前不能评价");
            List<JsonObject> comments = objs(arr(c.b, "commentList"));
            if (comments.isEmpty()) throw fail("9901", "请填写评价");
            for (JsonObject m : comments) {
                need(item(o, num(m, "orderDetailId")), "订单商品不存在");
                if (num(m, "commentType") < 1 || num(m, "commentType") > 3) throw fail("9912", "请选择评价等级");
            }
            for (JsonObject m : comments) {
                JsonObject it = item(o, num(m, "orderDetailId"));
                db.getAsJsonArray("comments").add(obj("id", newId(), "goodsId", num(it, "goodsId"), "customerId", num(c.user, "id"), "phone", mask(str(c.user, "phone")),
                        "commentContent", str(m, "commentContent"), "commentImage", str(m, "commentImage"), "commentType", num(m, "commentType"),
                        "createTime", System.currentTimeMillis(), "goodsAttribute", str(it, "goodsAttribute")));
            }
            o.addProperty("orderStatus", 5);
            return "评价成功";
        });
        auth("shop/upload/uploadimg/passpayshop/evaluate", this::upload);
        auth("shop/upload/uploadimg/shop/evaluate", this::upload);
    }

    private Object addOrders(Call c) {
        List<JsonObject> params = c.list();
        if (params.isEmpty()) throw fail("9901", "请选择商品");
        Map<Integer, Integer> needed = new HashMap<>();
        List<JsonObject> made = new ArrayList<>();
        int usedPoints = 0;
        String payNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
        for (JsonObject p : params) {
            JsonObject address = need(find(arr(c.user, "addresses"), "id", num(p, "receiptAddressId")), "请选择收货地址");
            JsonObject lg = find(db.getAsJsonArray("logistics"), "id", num(p, "logisticsId"));
            if (lg == null || num(lg, "shopId") != num(p, "shopId")) throw fail("9901", "请选择配送方式");
            List<JsonObject> details = objs(arr(p, "orderDetailList"));
            if (details.isEmpty()) throw fail("9901", "请选择商品");
            JsonArray items = new JsonArray();
            double amount = 0;
            int points = 0, canGet = 0, count = 0;
            for (JsonObject d : details) {
                JsonObject g = need(goods(num(d, "goodsId")), "商品不存在"), s = need(find(g.getAsJsonArray("skus"), "id", num(d, "skuId")), "商品规格不存在");
                int n = num(d, "goodsNum");
                if (num(g, "saleStatus") != 1) throw fail("0", str(g, "goodsName") + "已下架");
                if (n < 1) throw fail("9912", "数量不能小于1");
                if (num(g, "shopId") != num(p, "shopId")) throw fail("9912", "商品与店铺不符");
                needed.merge(num(s, "id"), n, Integer::sum);
                if (needed.get(num(s, "id")) > num(s, "stock")) throw fail("0", str(g, "goodsName") + "库存不足");
                boolean byPoints = num(d, "whetherPointsOrder") == 1 && num(g, "whetherPoints") == 1;
                amount += byPoints ? 0 : price(g, s) * n;
                points += byPoints ? num(g, "points") * n : 0;
                canGet += num(s, "canGetPoint") * n;
                count += n;
                items.add(obj("orderDetailId", newId(), "goodsId", num(g, "id"), "skuId", num(s, "id"), "goodsNum", n, "goodsPrice", price(g, s),
                        "goodsAttribute", attributeText(g, s), "whetherPointsOrder", byPoints ? 1 : 0, "goodsStatus", 0));
            }
            usedPoints += points;
            int id = newId();
            made.add(obj("orderId", id, "orderNo", payNo.substring(0, 14) + id, "payNo", payNo, "userId", num(c.user, "id"), "shopId", num(p, "shopId"),
                    "orderStatus", 1, "payStatus", 0, "payType", 0, "orderTime", System.currentTimeMillis(), "payTime", 0,
                    "customerName", str(address, "name"), "customerPhone", str(address, "phone"), "customerAddress", str(address, "fullAddress"),
                    "logisticsId", num(lg, "id"), "logisticsType", num(lg, "logisticsType"), "logisticsAmount", num2(lg, "logisticsCost"), "sendLogisticsName", "", "logisticsNo", "",
                    "orderAmount", money(amount), "orderTotalAmount", money(amount + num2(lg, "logisticsCost")), "usedPoints", points, "canGetPoint", canGet, "goodsNum", count,
                    "traces", new JsonArray(), "items", items));
        }
        if (usedPoints > num(c.user, "bonusPoints")) throw fail("0", "积分不足");
        for (Map.Entry<Integer, Integer> e : needed.entrySet()) {
            JsonObject s = sku(e.getKey());
            s.addProperty("stock", num(s, "stock") - e.getValue());
        }
        if (usedPoints > 0) {
            c.user.addProperty("bonusPoints", num(c.user, "bonusPoints") - usedPoints);
            record(c.user, 4, 1, -usedPoints, total(made));
        }
        for (JsonObject o : made) db.getAsJsonArray("orders").add(o);
        for (JsonObject p : params) {
            for (String id : str(p, "shopCartIds").split(",")) {
                if (!id.trim().isEmpty()) arr(c.user, "cart").remove(find(arr(c.user, "cart"), "id", Integer.parseInt(id.trim())));
            }
        }
        return obj("orderId", num(made.get(0), "orderId"), "orderNo", made.size() == 1 ? str(made.get(0), "orderNo") : payNo);
    }

    private List<JsonObject> unpaid(JsonObject u, String orderNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(db.getAsJsonArray("orders"))) {
            if (num(o, "userId") == num(u, "id") && num(o, "orderStatus") == 1 && (str(o, "orderNo").equals(orderNo) || str(o, "payNo").equals(orderNo))) list.add(o);
        }
        if (list.isEmpty()) throw fail("9998", "订单不存在或已支付");
        return list;
    }

    private static double total(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) sum += num2(o, "orderTotalAmount");
        return money(sum);
    }

    private void paid(JsonObject o) {
        o.addProperty("orderStatus", 2);
        o.addProperty("payStatus", 1);
        o.addProperty("payType", 4);
        o.addProperty("payTime", System.currentTimeMillis());
        JsonObject u = userById(num(o, "userId"));
        if (num(o, "canGetPoint") > 0) {
            addPoints(u, num(o, "canGetPoint"));
            record(u, 1, 1, num(o, "canGetPoint"), num2(o, "orderTotalAmount"));
        }
    }

    private void cancel(JsonObject o) {
        o.addProperty("orderStatus", 7);
        if (o.has("meetingId")) {
            JsonObject m = find(db.getAsJsonArray("meetings"), "id", num(o, "meetingId"));
            m.addProperty("ticketNum", num(m, "ticketNum") + num(o, "ticketNum"));
        }
        for (JsonObject it : objs(o.getAsJsonArray("items"))) {
            JsonObject s = sku(num(it, "skuId"));
            s.addProperty("stock", num(s, "stock") + num(it, "goodsNum"));
        }
        if (num(o, "usedPoints") > 0) {
            JsonObject u = userById(num(o, "userId"));
            u.addProperty("bonusPoints", num(u, "bonusPoints") + num(o, "usedPoints"));
            record(u, 7, 1, num(o, "usedPoints"), num2(o, "orderTotalAmount"));
        }
    }

    private void expireUnpaid() {
        for (JsonObject o : objs(db.getAsJsonArray("orders"))) {
            if (num(o, "orderStatus") == 1 && num(o, "payStatus") != 4 && o.get("orderTime").getAsLong() + UNPAID_LIMIT < System.currentTimeMillis()) cancel(o);
        }
    }

    private List<JsonObject> shopOrders(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : newestFirst(db.getAsJsonArray("orders"), "orderId")) {
            if (num(o, "userId") == num(u, "id") && !o.has("deleted") && !o.has("meetingId")) list.add(o);
        }
        return list;
    }

    private JsonObject myOrder(Call c) {
        JsonObject o = mine(c.user, c.i("orderId"));
        if (o.has("deleted")) throw fail("9998", "订单不存在");
        return o;
    }

    private JsonObject mine(JsonObject user, int orderId) {
        JsonObject o = need(order(orderId), "订单不存在");
        if (num(o, "userId") != num(user, "id")) throw fail("9998", "订单不存在");
        return o;
    }

    private static JsonObject item(JsonObject o, int orderDetailId) {
        return find(o.getAsJsonArray("items"), "orderDetailId", orderDetailId);
    }

    /** An order as OrderListResponse / OrderDetailResponse read it. */
    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy(), shop = shop(num(o, "shopId"));
        v.remove("items");
        v.remove("traces");
        v.addProperty("shopName", str(shop, "shopName"));
        v.addProperty("shopLogo", str(shop, "shopLogo"));
        v.addProperty("storageName", str(shop, "storageName"));
        JsonArray goods = new JsonArray();
        for (JsonObject it : objs(o.getAsJsonArray("items"))) {
            JsonObject g = goods(num(it, "goodsId")), view = it.deepCopy();
            view.addProperty("goodsName", str(g, "goodsName"));
            view.addProperty("goodsImage", image(g));
            view.addProperty("whetherPoints", num(g, "whetherPoints"));
            view.addProperty("points", num(g, "points"));
            goods.add(view);
        }
        v.add("orderDetailGoodsDtoList", goods);
        return v;
    }

    private Object upload(Call c) {
        String type = c.type == null ? "" : c.type;
        if (!type.contains("boundary=")) throw fail("9901", "未收到图片");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(c.raw, StandardCharsets.ISO_8859_1);
        int start = raw.indexOf("\r\n\r\n") + 4, end = raw.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) throw fail("9901", "未收到图片");
        if (end - start > 5 * 1024 * 1024) throw fail("9920", "文件超过5M");
        String name = "upload/" + newId() + ".jpg";
        uploads.put(name, Arrays.copyOfRange(c.raw, start, end));
        return baseUrl() + name;
    }

    // ---- refunds ----

    private void refundRoutes() {
        auth("shop/refundOrderController/getCanRefundOrderList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : shopOrders(c.user)) {
                if (num(o, "orderStatus") != 4 && num(o, "orderStatus") != 5) continue;
                for (JsonObject it : objs(o.getAsJsonArray("items"))) {
                    if (num(it, "goodsStatus") == 0) list.add(refundItem(o, it));
                }
            }
            return page(c, list);
        });
        auth("shop/refundOrderController/refundOrder", c -> {
            JsonObject o = myOrder(c), it = need(item(o, c.i("orderDetailId")), "订单商品不存在");
            if ((num(o, "orderStatus") != 4 && num(o, "orderStatus") != 5) || num(it, "goodsStatus") != 0) throw fail("0", "该商品当前不能申请退款");
            if (c.i("refundReason") < 1 || c.i("refundReason") > 6) throw fail("9901", "请选择退款原因");
            JsonObject r = refundItem(o, it);
            r.addProperty("id", newId());
            r.addProperty("userId", num(c.user, "id"));
            r.addProperty("refundReason", c.i("refundReason"));
            r.addProperty("refundRemarks", c.s("refundRemarks"));
            r.addProperty("image", c.s("image"));
            r.addProperty("refundStatus", 1);
            r.addProperty("createTime", System.currentTimeMillis());
            db.getAsJsonArray("refunds").add(r);
            it.addProperty("goodsStatus", 1);
            return "申请成功";
        });
        auth("shop/refundOrderController/getRefundOrderList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : newestFirst(db.getAsJsonArray("refunds"))) {
                if (num(r, "userId") == num(c.user, "id")) list.add(r);
            }
            return page(c, list);
        });
        auth("shop/refundOrderController/updateRefundOrderState", c -> {
            JsonObject r = find(db.getAsJsonArray("refunds"), "id", c.i("id"));
            if (r == null || num(r, "userId") != num(c.user, "id")) throw fail("9998", "退款记录不存在");
            if (num(r, "refundStatus") != 1) throw fail("0", "该退款不能取消");
            r.addProperty("refundStatus", 3);
            item(order(num(r, "orderId")), num(r, "orderDetailId")).addProperty("goodsStatus", 0);
            return "已取消退款";
        });
        auth("shop/refundOrderController/isLastRefundGoods", c -> {
            JsonObject o = mine(c.user, c.qi("orderId"));
            return String.valueOf(isLastRefund(o));
        });
    }

    private static boolean isLastRefund(JsonObject o) {
        int open = 0;
        for (JsonObject it : objs(o.getAsJsonArray("items"))) open += num(it, "goodsStatus") == 0 ? 1 : 0;
        return open <= 1;
    }

    private JsonObject refundItem(JsonObject o, JsonObject it) {
        JsonObject g = goods(num(it, "goodsId"));
        return obj("id", num(it, "orderDetailId"), "orderDetailId", num(it, "orderDetailId"), "orderId", num(o, "orderId"), "orderNo", str(o, "orderNo"),
                "orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.get("orderTime").getAsLong())),
                "goodsId", num(g, "id"), "goodsName", str(g, "goodsName"), "goodsImage", image(g), "goodsAttribute", str(it, "goodsAttribute"), "goodsNum", num(it, "goodsNum"),
                "goodsPrice", num2(it, "goodsPrice"), "goodsTotalPrice", money(num2(it, "goodsPrice") * num(it, "goodsNum")), "logisticsAmount", num2(o, "logisticsAmount"),
                "customerName", str(o, "customerName"), "customerPhone", str(o, "customerPhone"));
    }

    // ---- screens of other versions (shop/app/...) ----

    private void otherVersionRoutes() {
        open("shop/app/getActivityInfo", c -> {
            JsonObject a = need(find(db.getAsJsonArray("activities"), "id", c.i("id")), "活动不存在"), v = a.deepCopy();
            JsonArray zones = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("zones")) {
                JsonObject col = find(db.getAsJsonArray("columns"), "columnId", id.getAsInt()), zone = column(col);
                zone.addProperty("parentId", num(a, "id"));
                zone.add("columnGoodsList", jsonArray(columnGoods(col)));
                zones.add(zone);
            }
            v.remove("zones");
            v.add("columnList", zones);
            return v;
        });
        open("shop/app/getAssembleList", c -> {
            JsonObject a = need(find(db.getAsJsonArray("assembles"), "id", c.qi("type")), "拼团活动不存在"), v = a.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject x : objs(a.getAsJsonArray("goods"))) {
                JsonObject g = goods(num(x, "goodsId")), s = sku(num(x, "skuId")), item = x.deepCopy();
                int people = 0;
                for (JsonObject gb : objs(db.getAsJsonArray("groupBuys"))) people += num(gb, "goodsId") == num(g, "id") ? gb.getAsJsonArray("members").size() : 0;
                item.add("goodsName", g.get("goodsName"));
                item.addProperty("goodsPrice", price(g, s));
                item.addProperty("activityImage", image(g));
                item.addProperty("canGetPoint", num(s, "canGetPoint"));
                item.addProperty("groupPeople", people);
                list.add(item);
            }
            v.remove("goods");
            v.add("goodsList", list);
            return v;
        });
        open("shop/app/getAssembleInfo", c -> {
            JsonObject gb = need(find(db.getAsJsonArray("groupBuys"), "id", c.qi("groupId")), "拼团不存在"), g = goods(num(gb, "goodsId"));
            int count = gb.getAsJsonArray("members").size();
            return obj("groupNum", num(gb, "groupNum"), "countNum", count, "fewNum", Math.max(0, num(gb, "groupNum") - count), "ifAutoGroup", num(gb, "ifAutoGroup"),
                    "surplusTime", (int) Math.max(0, (gb.get("endTime").getAsLong() - System.currentTimeMillis()) / 1000), "orderTime", gb.get("orderTime"), "endTime", gb.get("endTime"),
                    "goodsGroupPrice", num2(gb, "goodsGroupPrice"), "goodsPrice", price(g, g.getAsJsonArray("skus").get(0).getAsJsonObject()), "goodsId", num(g, "id"), "goodsName", str(g, "goodsName"),
                    "activityImage", image(g), "groupDeailList", gb.get("members"));
        });
        open("shop/app/getMeetingDetail", c -> need(find(db.getAsJsonArray("meetings"), "id", c.qi("meetingId")), "会议不存在"));
        open("shop/app/getMeetingList", c -> {
            if (c.qi("type") != 2) return db.get("meetings");
            if (c.user == null) throw fail("9997", "用户未登录，请重新登录");
            JsonArray list = new JsonArray();
            for (JsonObject o : newestFirst(db.getAsJsonArray("orders"), "orderId")) {
                if (o.has("meetingId") && num(o, "userId") == num(c.user, "id") && num(o, "payStatus") == 1) {
                    JsonObject v = find(db.getAsJsonArray("meetings"), "id", num(o, "meetingId")).deepCopy();
                    v.add("orderId", o.get("orderId"));
                    list.add(v);
                }
            }
            return list;
        });
        auth("shop/app/addMeetingOrder", c -> {
            JsonObject m = need(find(db.getAsJsonArray("meetings"), "id", c.i("meetingId")), "会议不存在");
            int n = c.i("ticketNum"), id = newId();
            if (n < 1 || n > num(m, "ticketNum")) throw fail("9912", "购票数量不正确");
            m.addProperty("ticketNum", num(m, "ticketNum") - n);
            JsonArray tickets = new JsonArray();
            for (int k = 0; k < n; k++) tickets.add("T" + id + k);
            String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
            db.getAsJsonArray("orders").add(obj("orderId", id, "orderNo", orderNo, "payNo", "", "userId", num(c.user, "id"), "meetingId", num(m, "id"), "ticketNum", n,
                    "shopId", 0, "orderStatus", 1, "payStatus", 0, "payType", 0, "orderTime", System.currentTimeMillis(), "orderAmount", money(num2(m, "ticketPrice") * n),
                    "orderTotalAmount", money(num2(m, "ticketPrice") * n), "usedPoints", 0, "canGetPoint", num(m, "getPointNum") * n, "ticketNoList", tickets, "items", new JsonArray()));
            return obj("orderId", id, "orderNo", orderNo);
        });
        auth("shop/app/getMeetingOrderDetail", c -> {
            JsonObject o = mine(c.user, c.qi("orderId"));
            if (!o.has("meetingId")) throw fail("9998", "订单不存在");
            JsonObject v = find(db.getAsJsonArray("meetings"), "id", num(o, "meetingId")).deepCopy();
            for (String k : new String[]{"orderNo", "orderTime", "ticketNoList"}) v.add(k, o.get(k));
            v.add("totalAmount", o.get("orderTotalAmount"));
            return v;
        });
        open("shop/app/getShareDetail", c -> {
            JsonObject v = db.getAsJsonObject("share").deepCopy();
            v.remove("goods");
            v.remove("goodsSharePrice");
            return v;
        });
        open("shop/app/getShareGoodsList", c -> {
            JsonObject share = db.getAsJsonObject("share");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : share.getAsJsonArray("goods")) {
                JsonObject g = goodsView(goods(id.getAsInt()), null);
                list.add(obj("goodsId", num(g, "id"), "goodsName", str(g, "goodsName"), "goodsNo", str(g, "goodsNo"), "goodsPrice", num2(g, "showPrice"), "mainImage", str(g, "mainImage"),
                        "whetherShare", 1, "goodsSharePrice", money(num2(g, "showPrice") * num2(share, "goodsSharePrice")), "activityImage", str(g, "mainImage"),
                        "activityRemark", str(share, "themePresent"), "canGetPoint", num(g, "canGetPoint"), "whetherBlancePay", num(g, "whetherBlancePay"), "invitationCode", str(c.user, "invitationCode")));
            }
            return page(c, list);
        });
        open("shop/app/getMaterialList", c -> db.get("material"));
        auth("shop/app/getSignInfo", c -> {
            JsonArray rules = new JsonArray();
            for (JsonObject r : objs(db.getAsJsonArray("signRules"))) {
                JsonObject v = r.deepCopy();
                v.addProperty("delStatus", num(r, "ruleType") != 29 && arr(c.user, "rewards").contains(new JsonPrimitive(num(r, "ruleType"))) ? 1 : 0);
                rules.add(v);
            }
            return obj("ruleList", rules, "registerNum", arr(c.user, "rewards").contains(new JsonPrimitive(5)) ? 1 : 0, "nowNum", today().equals(str(c.user, "signedOn")) ? 1 : 0, "accountNum", num(c.user, "signDays"));
        });
        auth("shop/app/receiveBean", c -> {
            int type = c.qi("rewardType"), beans = 0;
            JsonObject rule = null;
            for (JsonObject r : objs(db.getAsJsonArray("signRules"))) {
                if (num(r, "ruleType") == type && (type != 29 || num(r, "dayNum") == (num(c.user, "signDays") % 7 + 1) % 7)) rule = r;
            }
            need(rule, "奖励不存在");
            if (type == 29 && !today().equals(str(c.user, "signedOn"))) {
                beans = num(rule, "handselNum");
                c.user.addProperty("signDays", num(c.user, "signDays") + 1);
                c.user.addProperty("signedOn", today());
            } else if (type != 29 && !arr(c.user, "rewards").contains(new JsonPrimitive(type))) {
                beans = num(rule, "handselNum");
                arr(c.user, "rewards").add(type);
            }
            if (beans > 0) {
                c.user.addProperty("beans", num(c.user, "beans") + beans);
                record(c.user, 6, 5, beans, 0);
            }
            return beans;
        });
        open("shop/app/getWelfareGoods", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : newestFirst(db.getAsJsonArray("orders"), "orderId")) {
                if (num(o, "payStatus") != 1) continue;
                for (JsonObject it : objs(o.getAsJsonArray("items"))) {
                    JsonObject g = goods(num(it, "goodsId"));
                    list.add(obj("goodsId", num(g, "id"), "goodsImage", image(g), "thriftPrice", money(num2(sku(num(it, "skuId")), "goodsPrice") - num2(it, "goodsPrice")),
                            "userName", mask(str(userById(num(o, "userId")), "phone"))));
                }
            }
            return jsonArray(list);
        });
        open("shop/app/getWelfareGoodsList", c -> {
            JsonArray list = new JsonArray();
            String kind = c.qi("type") == 2 ? "GoldBean" : c.qi("type") == 3 ? "Bonus" : "League";
            for (JsonObject w : objs(db.getAsJsonArray("welfare"))) {
                if (num(w, "type") != c.qi("type")) continue;
                JsonObject g = goodsView(goods(num(w, "goodsId")), null);
                JsonObject v = obj("goodsId", num(g, "id"), "goodsName", str(g, "goodsName"), "goodsNo", str(g, "goodsNo"), "mainImage", str(g, "mainImage"), "goodsPrice", num2(g, "showPrice"),
                        "canGetPoint", num(g, "canGetPoint"), "thriftPrice", money(num2(g, "showPrice") - num2(w, "price")), "whether" + kind + "Price", 1, "goods" + kind + "Price", num2(w, "price"));
                v.addProperty(kind.equals("GoldBean") ? "goodsGoldBeanNum" : "goods" + kind + "Points", num(w, "points"));
                list.add(v);
            }
            return list;
        });
        auth("shop/app/getGroupList", c -> arr(c.user, "groupCards"));
        auth("shop/app/addNewCard", c -> {
            JsonObject card = groupCard(c, obj("id", newId()));
            arr(c.user, "groupCards").add(card);
            return num(card, "id");
        });
        auth("shop/app/editCard", c -> num(groupCard(c, need(find(arr(c.user, "groupCards"), "id", c.i("id")), "群名片不存在")), "id"));
        auth("shop/app/deleteGroup", c -> {
            arr(c.user, "groupCards").remove(need(find(arr(c.user, "groupCards"), "id", c.i("id")), "群名片不存在"));
            return 1;
        });
    }

    private JsonObject groupCard(Call c, JsonObject card) {
        if (c.s("qrcodeImage").isEmpty()) throw fail("9901", "请上传群二维码");
        if (c.s("groupName").trim().isEmpty() || c.s("groupExplain").trim().isEmpty()) throw fail("9901", "请填写群名称和群介绍");
        for (String k : new String[]{"groupName", "groupExplain", "qrcodeImage"}) card.addProperty(k, c.s(k).trim());
        card.addProperty("qrcodeTime", System.currentTimeMillis());
        return card;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- users, points, records ----

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : objs(db.getAsJsonArray("users"))) {
            if (str(u, "phone").equals(phone)) return u;
        }
        return null;
    }

    private JsonObject userById(int id) {
        return find(db.getAsJsonArray("users"), "id", id);
    }

    private JsonObject userByCode(String code) {
        for (JsonObject u : objs(db.getAsJsonArray("users"))) {
            if (!code.isEmpty() && str(u, "invitationCode").equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    private JsonObject existing(String phone) {
        JsonObject u = userByPhone(phone(phone));
        if (u == null) throw fail("9903", "该手机号未注册");
        return u;
    }

    private JsonObject inviter(String code) {
        JsonObject u = userByCode(code.trim());
        if (u == null) throw fail("9914", "邀请码对应用户不存在");
        return u;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("9912", "请输入正确的手机号");
        return phone;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String displayName(JsonObject u) {
        return str(u, "cardName").isEmpty() ? str(u, "userName") : str(u, "cardName");
    }

    private JsonObject rule(int id) {
        return find(db.getAsJsonArray("disRules"), "id", id);
    }

    private void addPoints(JsonObject u, int points) {
        u.addProperty("bonusPoints", num(u, "bonusPoints") + points);
        u.addProperty("pointsTotal", num(u, "pointsTotal") + points);
        for (JsonObject next = rule(num(u, "disRuleId") + 1); num(u, "disRuleId") > 1 && next != null && num(u, "pointsTotal") >= num(next, "consumePoint"); next = rule(num(next, "id") + 1)) {
            u.addProperty("disRuleId", num(next, "id"));
        }
    }

    private void record(JsonObject u, int source, int propertyType, double amount, double orderAmount) {
        arr(u, "records").add(obj("id", newId(), "memberAccountId", num(u, "id"), "customerId", num(u, "id"), "addTime", System.currentTimeMillis(),
                "addSource", source, "propertyType", propertyType, "propertyAmount", money(amount), "orderTotalAmount", money(orderAmount)));
    }

    private int newId() {
        return ++nextId;
    }

    // ---- JSON and HTTP helpers ----

    private JsonObject page(Call c, List<JsonObject> all) {
        int size = c.i("pageSize") > 0 ? c.i("pageSize") : Math.max(1, all.size()), page = Math.max(1, c.i("pageNum"));
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) list.add(all.get(k));
        return obj("list", list, "pages", (all.size() + size - 1) / size);
    }

    static Fail fail(String status, String msg) {
        return new Fail(status, msg);
    }

    static <T> T need(T value, String msg) {
        if (value == null) throw fail("9998", msg);
        return value;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray jsonArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    static List<JsonObject> newestFirst(JsonArray a) {
        return newestFirst(a, "id");
    }

    static List<JsonObject> newestFirst(JsonArray a, String key) {
        List<JsonObject> list = objs(a);
        list.sort((x, y) -> num(y, key) - num(x, key));
        return list;
    }

    static JsonObject find(JsonArray a, String key, int value) {
        for (JsonElement e : a) {
            if (num(e.getAsJsonObject(), key) == value) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static double num2(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
