package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the vendor backend that the app calls (index.php?view=...), which can't be had
 * here. A small HTTP server on 127.0.0.1 with a port from the OS, written from the app's own
 * requests and parsers: it keeps vendors and orders in memory, seeded below, and answers
 * login20, forget_password, order_list, order_cancel, order_detail and order_complete_data from
 * that state. Every reply is a JSON object with "message" and "msgcode" ("0" for success).
 */
public class VendorBackend {
    public static final int PAGE_SIZE = 10;

    /** Vendors by vendorID: profile fields as login20 sends them, plus password and screen. */
    public final Map<String, JSONObject> vendors = new HashMap<>();
    /** Every order, as order_detail sends it, plus vendorID, order_month, amount and the rest. */
    public final List<JSONObject> orders = new ArrayList<>();

    private final Random random = new Random();
    private HttpServer server;

    public VendorBackend() {
        vendor("101", "Ravi Kumar", "9876500001", "ravi@vendors.example", "ravi@123", "home");
        vendor("102", "Sunil Rao", "9876500002", "sunil@vendors.example", "sunil@123", "otp");
        vendor("103", "Amit Shah", "9876500003", "amit@vendors.example", "amit@123", "register_pending");
        vendor("104", "Kiran Das", "9876500004", "kiran@vendors.example", "kiran@123", "home");
        String[] services = {"AC Service", "RO Service", "Washing Machine Repair", "Fridge Repair"};
        String[] customers = {"Meena Joshi", "Arjun Nair", "Pooja Iyer", "Rahul Verma", "Sana Khan"};
        for (int i = 1; i <= 25; i++) {
            order("101", 1000 + i, services[i % 4], customers[i % 5], 299 + 100 * (i % 4), "2026-12-" + (10 + i % 15));
        }
        order("104", 2001, "RO Service", "Vikram Singh", 399, "2026-12-12");
        String[][] history = {{"2026-12-01", "COMPLETED"}, {"2026-12-01", "COMPLETED"}, {"2026-12-01", "CANCELLED"},
                {"2026-12-02", "COMPLETED"}, {"2026-12-03", "COMPLETED"}, {"2026-12-03", "CANCELLED"}};
        for (int i = 0; i < history.length; i++) {
            JSONObject order = order("101", 3001 + i, services[i % 4], customers[i % 5], 499, history[i][0]);
            put(order, "current_status", history[i][1]);
            put(order, "done_date", history[i][0]);
            if (history[i][1].equals("COMPLETED")) {
                JSONArray parts = new JSONArray();
                if (i % 2 == 0) {
                    parts.put(part("Filter", "350", "300")).put(part("Gas refill", "1200", "1000"));
                }
                complete(order, 499, parts);
            }
        }
        JSONObject rated = orders.get(orders.size() - 6);
        put(rated, "rate_heading", "Good service");
        put(rated, "rate_star", "4.5");
        put(rated, "rate_remark", "Quick and clean work");
        put(rated, "rate_date", "2026-12-01");
    }

    public VendorBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The server root that RestClient's "vendorsow.server" setting takes. */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject order(String orderID) {
        for (JSONObject order : orders) {
            if (order.optString("orderID").equals(orderID)) {
                return order;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            String query = exchange.getRequestURI().getRawQuery();
            reply = answer(form(query == null ? "" : query).get("view"), form);
        } catch (Exception e) {
            reply = failure("Server error: " + e);
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String view, Map<String, String> form) throws JSONException {
        if (!"Android".equals(form.get("app_type"))) {
            return failure("Unknown app");
        }
        if ("login20".equals(view)) {
            return login(form.get("username"), form.get("userpass"));
        } else if ("forget_password".equals(view)) {
            return findVendor(form.get("username")) == null ? failure("No vendor has this email or phone")
                    : success("Your password has been sent to your registered email");
        } else if ("order_list".equals(view)) {
            return orderList(form.get("vendorID"), form.get("type"), Integer.parseInt(form.get("pagecode")), form.get("date"));
        }
        JSONObject order = order(form.get("orderID"));
        if (order == null || !order.getString("vendorID").equals(form.get("vendorID"))) {
            return failure("Order not found");
        }
        if ("order_detail".equals(view)) {
            JSONObject detail = new JSONObject(order.toString());
            for (String key : new String[]{"vendorID", "order_month", "amount", "customer_address_type", "done_date", "cancel_reason"}) {
                detail.remove(key);
            }
            return success("Order detail").put("order_detail_data", new JSONArray().put(detail));
        }
        if (!order.getString("current_status").equals("PROCESSING")) {
            return failure("Order is already " + order.getString("current_status").toLowerCase());
        }
        if ("order_cancel".equals(view)) {
            order.put("current_status", "CANCELLED").put("cancel_reason", form.get("order_cancel_reason"))
                    .put("done_date", LocalDate.now().toString());
            return success("Order cancelled");
        } else if ("order_complete_data".equals(view)) {
            JSONArray parts = new JSONArray();
            JSONArray sent = new JSONObject(form.get("part_main_datas")).getJSONArray("parts");
            for (int i = 0; i < sent.length(); i++) {
                JSONObject part = sent.getJSONObject(i);
                parts.put(part(part.getString("part_name"), part.getString("market_price"), part.getString("our_price")));
            }
            order.put("current_status", "COMPLETED").put("done_date", LocalDate.now().toString());
            complete(order, Long.parseLong(form.get("new_service_charge")), parts);
            return success("Order completed");
        }
        return failure("Unknown view " + view);
    }

    private JSONObject login(String username, String password) throws JSONException {
        JSONObject vendor = findVendor(username);
        if (vendor == null || !vendor.getString("password").equals(password)) {
            return failure("Invalid email/phone or password");
        }
        String screen = vendor.getString("screen");
        String otp = screen.equals("otp") ? String.valueOf(1000 + random.nextInt(9000)) : "";
        JSONObject detail = new JSONObject(vendor.toString());
        detail.remove("password");
        detail.remove("screen");
        String message = screen.equals("otp") ? "OTP sent to " + vendor.getString("phone")
                : screen.equals("home") ? "Login successful" : "Your registration is pending approval";
        return success(message).put("otp", otp).put("screen", screen).put("vendor_detail", new JSONArray().put(detail));
    }

    /** One page of the vendor's orders of a status; with a date, that day's and its totals. */
    private JSONObject orderList(String vendorID, String type, int page, String date) throws JSONException {
        String status = "Pending".equals(type) ? "PROCESSING" : "COMPLETED";
        List<JSONObject> matching = new ArrayList<>();
        int cancelled = 0;
        long amount = 0;
        for (JSONObject order : orders) {
            if (!order.getString("vendorID").equals(vendorID) || (date != null && !date.equals(order.optString("done_date")))) {
                continue;
            }
            if (order.getString("current_status").equals(status)) {
                matching.add(order);
                amount += Long.parseLong(order.getString("final_pay_amount"));
            } else if (order.getString("current_status").equals("CANCELLED")) {
                cancelled++;
            }
        }
        if (page < 0 || page * PAGE_SIZE >= matching.size()) {
            return failure("No order found");
        }
        JSONArray list = new JSONArray();
        String[] keys = {"orderID", "display_orderID", "order_date", "order_month", "date_of_appointment", "time_of_appointment",
                "current_status", "service_name", "service_desc", "amount", "display_amount", "customer_image", "customer_name",
                "customer_phone", "customer_address", "customer_address_type"};
        for (JSONObject order : matching.subList(page * PAGE_SIZE, Math.min(matching.size(), (page + 1) * PAGE_SIZE))) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, order.get(key));
            }
            list.put(item);
        }
        JSONObject reply = success("Order list").put("order_list", list);
        if (date != null) {
            reply.put("total_order", String.valueOf(matching.size() + cancelled)).put("total_amount", "\u20b9" + amount)
                    .put("total_delivered", String.valueOf(matching.size())).put("total_return", String.valueOf(cancelled));
        }
        return reply;
    }

    private JSONObject findVendor(String username) throws JSONException {
        for (JSONObject vendor : vendors.values()) {
            if (vendor.getString("email").equalsIgnoreCase(username) || vendor.getString("phone").equals(username)) {
                return vendor;
            }
        }
        return null;
    }

    private void vendor(String id, String name, String phone, String email, String password, String screen) {
        JSONObject vendor = new JSONObject();
        put(vendor, "vendorID", id);
        put(vendor, "cityID", "5");
        put(vendor, "name", name);
        put(vendor, "phone", phone);
        put(vendor, "email", email);
        put(vendor, "image", "");
        put(vendor, "address", "12 MG Road, Pune");
        put(vendor, "password", password);
        put(vendor, "screen", screen);
        vendors.put(id, vendor);
    }

    private JSONObject order(String vendorID, int id, String service, String customer, long amount, String date) {
        JSONObject order = new JSONObject();
        String[][] fields = {{"vendorID", vendorID}, {"orderID", String.valueOf(id)}, {"display_orderID", "ORD" + id},
                {"order_date", date}, {"order_month", date.substring(0, 7)}, {"date_of_appointment", date},
                {"time_of_appointment", "10:00 AM"}, {"current_status", "PROCESSING"}, {"service_name", service},
                {"service_desc", service + " at home"}, {"customer_image", ""}, {"customer_name", customer},
                {"customer_phone", "90000" + id}, {"customer_address", id + " Park Street, Pune"},
                {"customer_address_type", "Home"}, {"payment_mode", "Cash"}, {"rate_heading", ""}, {"rate_star", "0"},
                {"rate_remark", ""}, {"rate_date", ""}};
        for (String[] field : fields) {
            put(order, field[0], field[1]);
        }
        put(order, "extra_part", new JSONArray());
        charge(order, amount, 0);
        orders.add(order);
        return order;
    }

    /** Stores the parts and the service charge, and works out the order's charges from them. */
    private void complete(JSONObject order, long serviceCharge, JSONArray parts) {
        long additional = 0;
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.optJSONObject(i);
            put(part, "sr", String.valueOf(i + 1));
            additional += Long.parseLong(part.optString("part_mrp"));
        }
        put(order, "extra_part", parts);
        charge(order, serviceCharge, additional);
    }

    private void charge(JSONObject order, long serviceCharge, long additional) {
        long total = serviceCharge + additional;
        long advance = 100;
        long discount = total >= 1000 ? 50 : 0;
        long finalPay = total - advance - discount;
        put(order, "amount", String.valueOf(serviceCharge));
        put(order, "service_amount", String.valueOf(serviceCharge));
        put(order, "additional_product_charge", String.valueOf(additional));
        put(order, "total_charge", String.valueOf(total));
        put(order, "advance_payment", String.valueOf(advance));
        put(order, "discount", String.valueOf(discount));
        put(order, "final_pay_amount", String.valueOf(finalPay));
        put(order, "display_amount", "\u20b9" + finalPay);
    }

    private static JSONObject part(String name, String mrp, String price) {
        JSONObject part = new JSONObject();
        put(part, "part_name", name);
        put(part, "part_mrp", mrp);
        put(part, "part_price", price);
        return part;
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("message", message).put("msgcode", "0");
    }

    private static JSONObject failure(String message) {
        JSONObject reply = new JSONObject();
        put(reply, "message", message);
        put(reply, "msgcode", "1");
        return reply;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
