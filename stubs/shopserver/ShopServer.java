/*
 * Stand-in for NMC's shop server, which cannot be had here: a small working replacement on this machine.
 * It answers the calls the app makes (see README), computing every answer from the request and its own
 * state: accounts with OTPs, the catalogue, addresses, orders with their lines and statuses, returns and
 * notifications. It starts from shop-data.json beside it; changes live in memory while it runs.
 * There is no SMS: OTPs and new passwords are written to its log (standard output), and a caller in the
 * same process may ask for the last OTP of a mobile and for the push id kept with an account.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ShopServer {
    private final HttpServer server;
    private final JSONObject db;
    private final String imageBase;
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();

    private ShopServer(int port) throws IOException, JSONException {
        db = new JSONObject(read(ShopServer.class.getResourceAsStream("shop-data.json")));
        imageBase = db.getString("image_base");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) throws IOException, JSONException {
        return new ShopServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized String firebaseId(String mobile) throws JSONException {
        return find("users", "mobile", mobile).optString("fire_base_id");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = read(exchange.getRequestBody());
        JSONObject answer;
        synchronized (this) {
            try {
                if (name.equals("delete_address.php")) {
                    answer = deleteAddress(form(body).get("address_id"));
                } else {
                    answer = call(name, new JSONObject(body.isEmpty() ? "{}" : body));
                }
            } catch (JSONException e) {
                answer = refuse("Bad request: " + e.getMessage());
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject call(String name, JSONObject req) throws JSONException {
        String mode = req.optString("mode");
        switch (name + ":" + mode) {
            case "get_home_details:0":
                return ok("Home", home());
            case "user_sign_up:0":
                return signUp(req);
            case "user_login:0":
                return login(req);
            case "user_login:1":
                return resendOtp(req);
            case "user_login:2":
                return verifyOtp(req);
            case "user_login:3":
                return changePassword(req);
            case "user_login:4":
                return updateProfile(req);
            case "forgot_password:0":
                return forgotPassword(req);
            case "product_category:1":
                return categoryPage(req);
            case "product_category:2":
                return subCategoryPage(req);
            case "product_category:3":
                return ok("Products", productsWhere("sub_sub_category_id", req.getString("sub_sub_category_id")));
            case "product_category:4":
                return productDetails(req);
            case "product_category:5":
                return ok("Search", categories("sub_sub_categories", null, null, "sub_sub_category"));
            case "address_details:0":
                return addAddress(req);
            case "address_details:1":
                return listAddresses(req);
            case "order_placed:0":
                return placeOrder(req);
            case "order_placed:1":
                return listOrders(req);
            case "order_placed:2":
                return orderLines(req);
            case "order_placed:3":
                return returnLine(req);
            case "get_user_notification:0":
                return notifications(req);
            default:
                return refuse("Unknown request: " + name + " mode " + mode);
        }
    }

    // ---- accounts

    private JSONObject signUp(JSONObject req) throws JSONException {
        String mobile = req.getString("mobile");
        if (find("users", "mobile", mobile) != null) {
            return refuse("This mobile number is already registered");
        }
        JSONObject user = new JSONObject()
                .put("user_id", nextId("users", "user_id"))
                .put("name", req.getString("name"))
                .put("mobile", mobile)
                .put("email_id", req.getString("email"))
                .put("password", req.getString("password"))
                .put("p_address", "")
                .put("fire_base_id", req.optString("fire_base_id"));
        db.getJSONArray("users").put(user);
        sendOtp(mobile);
        return ok("Registered. An OTP has been sent to your mobile", null);
    }

    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject user = find("users", "mobile", req.getString("mobile"));
        if (user == null || !user.getString("password").equals(req.getString("password"))) {
            return refuse("Invalid mobile number or password");
        }
        sendOtp(user.getString("mobile"));
        return ok("An OTP has been sent to your mobile", null);
    }

    private JSONObject resendOtp(JSONObject req) throws JSONException {
        JSONObject user = find("users", "mobile", req.getString("mobile"));
        if (user == null) {
            return refuse("This mobile number is not registered");
        }
        sendOtp(user.getString("mobile"));
        return ok("A new OTP has been sent to your mobile", null);
    }

    private JSONObject verifyOtp(JSONObject req) throws JSONException {
        String mobile = req.getString("mobile");
        JSONObject user = find("users", "mobile", mobile);
        if (user == null || !req.getString("otp").equals(otps.get(mobile))) {
            return refuse("Invalid OTP");
        }
        otps.remove(mobile);
        user.put("fire_base_id", req.optString("fire_base_id"));
        JSONObject data = home()
                .put("user_id", user.getString("user_id"))
                .put("name", user.getString("name"))
                .put("mobile", mobile)
                .put("email_id", user.getString("email_id"));
        return ok("Login successful", data);
    }

    private JSONObject changePassword(JSONObject req) throws JSONException {
        JSONObject user = find("users", "user_id", req.getString("user_id"));
        if (user == null || !user.getString("password").equals(req.getString("old_password"))) {
            return refuse("Your current password is wrong");
        }
        user.put("password", req.getString("new_password"));
        return ok("Password changed", null);
    }

    private JSONObject updateProfile(JSONObject req) throws JSONException {
        JSONObject user = find("users", "user_id", req.getString("user_id"));
        if (user == null) {
            return refuse("Unknown user");
        }
        user.put("name", req.getString("name")).put("email_id", req.getString("email_id"))
                .put("p_address", req.getString("p_address"));
        return ok("Profile updated", null);
    }

    private JSONObject forgotPassword(JSONObject req) throws JSONException {
        JSONObject user = find("users", "mobile", req.getString("mobile"));
        if (user == null) {
            return refuse("This mobile number is not registered");
        }
        String password = String.valueOf(100000 + random.nextInt(900000));
        user.put("password", password);
        log("SMS to " + user.getString("mobile") + ": your new NMC password is " + password);
        return ok("A new password has been sent to your mobile", null);
    }

    private void sendOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        log("OTP for " + mobile + ": " + otp);
    }

    // ---- catalogue

    private JSONObject home() throws JSONException {
        JSONArray banners = new JSONArray();
        JSONArray images = db.getJSONArray("banners");
        for (int i = 0; i < images.length(); i++) {
            banners.put(new JSONObject().put("image", imageBase + images.getString(i)));
        }
        return new JSONObject()
                .put("banner", banners)
                .put("category", categories("categories", null, null, "category"))
                .put("recommendation", productsWhere("recommended", "true"));
    }

    private JSONObject categoryPage(JSONObject req) throws JSONException {
        String id = req.getString("category_id");
        if (find("categories", "id", id) == null) {
            return refuse("Unknown category");
        }
        return ok("Category", categories("sub_categories", "category_id", id, "sub_category"))
                .put("product", productsWhere("category_id", id));
    }

    private JSONObject subCategoryPage(JSONObject req) throws JSONException {
        String id = req.getString("sub_category_id");
        if (find("sub_categories", "id", id) == null) {
            return refuse("Unknown sub-category");
        }
        JSONObject answer = ok("Sub-category", categories("sub_sub_categories", "sub_category_id", id, "sub_sub_category"))
                .put("product", productsWhere("sub_category_id", id));
        answer.getJSONObject("info").put("type", "sub_sub_category");
        return answer;
    }

    private JSONObject productDetails(JSONObject req) throws JSONException {
        JSONObject p = find("products", "id", req.getString("product_id"));
        if (p == null) {
            return refuse("Product not found");
        }
        JSONArray images = new JSONArray();
        JSONArray names = p.getJSONArray("images");
        for (int i = 0; i < names.length(); i++) {
            images.put(new JSONObject().put("product_image", names.getString(i)));
        }
        return ok("Product", new JSONObject()
                .put("id", p.getString("id"))
                .put("product_name", p.getString("name"))
                .put("description", p.getString("description"))
                .put("price", p.getString("price"))
                .put("offer_price", p.getString("offer_price"))
                .put("size", p.opt("size"))
                .put("color", p.opt("color"))
                .put("image", images));
    }

    /** Entries of a catalogue table whose key matches (every entry when key is null), as the app reads them. */
    private JSONArray categories(String table, String key, String value, String prefix) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = db.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (key == null || c.getString(key).equals(value)) {
                list.put(new JSONObject().put("id", c.getString("id"))
                        .put(prefix + "_name", c.getString("name"))
                        .put(prefix + "_image", imageBase + c.getString("image")));
            }
        }
        return list;
    }

    /** Products whose own field, sub-category or category (key) has the given value. */
    private JSONArray productsWhere(String key, String value) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = db.getJSONArray("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            JSONObject sub = find("sub_categories", "id",
                    find("sub_sub_categories", "id", p.getString("sub_sub_category_id")).getString("sub_category_id"));
            String found = key.equals("sub_category_id") ? sub.getString("id")
                    : key.equals("category_id") ? sub.getString("category_id") : p.optString(key);
            if (found.equals(value)) {
                list.put(productListItem(p));
            }
        }
        return list;
    }

    private JSONObject productListItem(JSONObject p) throws JSONException {
        return new JSONObject().put("id", p.getString("id"))
                .put("product_name", p.getString("name"))
                .put("description", p.getString("description"))
                .put("price", p.getString("price"))
                .put("offer_price", p.getString("offer_price"))
                .put("product_image", imageBase + "product_img/" + p.getJSONArray("images").getString(0));
    }

    // ---- addresses

    private JSONObject addAddress(JSONObject req) throws JSONException {
        JSONObject address = new JSONObject().put("id", nextId("addresses", "id"));
        for (String key : new String[]{"user_id", "user_name", "user_mobile", "address", "landmark", "city", "state", "pin_code"}) {
            address.put(key, req.getString(key));
        }
        db.getJSONArray("addresses").put(address);
        return ok("Address added", null);
    }

    private JSONObject listAddresses(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = db.getJSONArray("addresses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("user_id").equals(req.getString("user_id"))) {
                list.put(all.getJSONObject(i));
            }
        }
        return ok("Addresses", list);
    }

    private JSONObject deleteAddress(String id) throws JSONException {
        JSONArray all = db.getJSONArray("addresses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                all.remove(i);
                return new JSONObject().put("error", false).put("message", "Address deleted");
            }
        }
        return new JSONObject().put("error", true).put("message", "Address not found");
    }

    // ---- orders and notifications

    private JSONObject placeOrder(JSONObject req) throws JSONException {
        String userId = req.getString("userid");
        if (find("users", "user_id", userId) == null) {
            return refuse("Unknown user");
        }
        int lineId = 1;
        JSONArray orders = db.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            lineId = Math.max(lineId, Integer.parseInt(nextId(orders.getJSONObject(i).getJSONArray("lines"), "id")));
        }
        JSONArray lines = new JSONArray();
        JSONArray products = req.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            lines.put(new JSONObject().put("id", String.valueOf(lineId + i))
                    .put("product_id", p.getString("product_id")).put("price", p.getString("price"))
                    .put("qty", p.getString("qty")).put("color", p.optString("color")).put("size", p.optString("size"))
                    .put("status", "Pending"));
        }
        String orderId = nextId("orders", "order_id");
        orders.put(new JSONObject().put("order_id", orderId).put("user_id", userId)
                .put("address_id", req.getString("addressid")).put("pay_method", req.getString("Pay_method"))
                .put("txn_id", req.optString("txn_id")).put("created_date_time", now()).put("lines", lines));
        notify(userId, "Your order " + orderId + " has been placed");
        return ok("Your order " + orderId + " has been placed", new JSONObject().put("order_id", orderId));
    }

    private JSONObject listOrders(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray orders = db.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!order.getString("user_id").equals(req.getString("user_id"))) {
                continue;
            }
            JSONObject address = find("addresses", "id", order.getString("address_id"));
            if (address == null) {
                address = new JSONObject();
            }
            JSONObject item = new JSONObject().put("order_id", order.getString("order_id"))
                    .put("created_date_time", order.getString("created_date_time"))
                    .put("status", orderStatus(order.getJSONArray("lines")));
            for (String key : new String[]{"user_name", "user_mobile", "address", "city", "state", "pin_code", "landmark"}) {
                item.put(key, address.optString(key));
            }
            list.put(item);
        }
        return ok("Orders", list);
    }

    /** The lines' status while they all agree, else "Processing". */
    private static String orderStatus(JSONArray lines) throws JSONException {
        String status = lines.getJSONObject(0).getString("status");
        for (int i = 1; i < lines.length(); i++) {
            if (!lines.getJSONObject(i).getString("status").equals(status)) {
                return "Processing";
            }
        }
        return status;
    }

    private JSONObject orderLines(JSONObject req) throws JSONException {
        JSONObject order = find("orders", "order_id", req.getString("order_id"));
        if (order == null) {
            return refuse("Order not found");
        }
        JSONArray list = new JSONArray();
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = productListItem(find("products", "id", line.getString("product_id")));
            list.put(new JSONObject().put("id", line.getString("id"))
                    .put("product_name", product.getString("product_name")).put("price", line.getString("price"))
                    .put("qty", line.getString("qty")).put("color", line.getString("color"))
                    .put("size", line.getString("size")).put("product_image", product.getString("product_image"))
                    .put("status", line.getString("status")));
        }
        return ok("Order details", list);
    }

    private JSONObject returnLine(JSONObject req) throws JSONException {
        String lineId = req.getString("order_product_id");
        JSONArray orders = db.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            JSONObject line = find(order.getJSONArray("lines"), "id", lineId);
            if (line == null) {
                continue;
            }
            if (!line.getString("status").equals("delivered")) {
                return refuse("Only a delivered product can be returned");
            }
            line.put("status", "Return");
            notify(order.getString("user_id"), "Your return of order " + order.getString("order_id") + " has been accepted");
            return ok("Your return request has been accepted", null);
        }
        return refuse("Order line not found");
    }

    private JSONObject notifications(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = db.getJSONArray("notifications");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            if (n.getString("user_id").equals(req.getString("user_id"))) {
                list.put(new JSONObject().put("message", n.getString("message"))
                        .put("created_date_time", n.getString("created_date_time")));
            }
        }
        return ok("Notifications", list);
    }

    private void notify(String userId, String message) throws JSONException {
        db.getJSONArray("notifications").put(new JSONObject().put("user_id", userId)
                .put("message", message).put("created_date_time", now()));
    }

    // ---- helpers

    private JSONObject find(String table, String key, String value) throws JSONException {
        return find(db.getJSONArray(table), key, value);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private String nextId(String table, String key) throws JSONException {
        return nextId(db.getJSONArray(table), key);
    }

    private static String nextId(JSONArray array, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < array.length(); i++) {
            max = Math.max(max, Integer.parseInt(array.getJSONObject(i).getString(key)));
        }
        return String.valueOf(max + 1);
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        JSONObject answer = new JSONObject().put("info", new JSONObject().put("status", 200).put("message", message));
        return data == null ? answer : answer.put("data", data);
    }

    private static JSONObject refuse(String message) {
        try {
            return new JSONObject().put("info", new JSONObject().put("status", 400).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static void log(String line) {
        System.out.println("[shop server] " + line);
    }

    private static Map<String, String> form(String body) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
