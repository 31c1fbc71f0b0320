// Stand-in for the shop's API servers, for the start command and tests (no real server here).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopServer {

    private static final String[] ROW = {"OrderCode", "OrderStatusDesc", "DateAdded", "FinalMoney", "PayStatusDesc",
            "Status", "CSStatus", "ProofStatus"};
    private static final String[] INFO = {"OrderCode", "OrderStatusDesc", "DateAdded", "FinalMoney", "Discount",
            "Message", "Receiver", "Phone", "Address", "ReceiptType", "Status", "ProofStatus", "CSStatus"};
    private static final String[] PARTS = {"Details", "ExpressInfo", "PayInfo", "StateFlow"};
    private static final String[] FIELDS = {"Receiver", "Phone", "AddressDetail"};

    public final List<JsonObject> goods, banners, orders, addresses;
    public final Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
    public volatile String lastToken;
    public final List<String> paths = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    /** A refused request: its message goes back as the failure reply. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    public ShopServer(int port) throws IOException {
        byte[] raw = Files.readAllBytes(Paths.get("stubs/shop-data.json"));
        JsonObject seed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        goods = load(seed, "goods");
        banners = load(seed, "banners");
        orders = load(seed, "orders");
        addresses = load(seed, "addresses");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) {
        try {
            ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
            server.start();
            System.out.println(server.url());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<JsonObject> load(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        paths.add(path);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonObject reply = new JsonObject();
        synchronized (this) {
            try {
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                lastToken = body.has("token") ? str(body, "token") : null;
                JsonElement data = handle(path, body);
                reply.addProperty("Code", 0);
                reply.addProperty("Message", "成功");
                reply.add("Data", data);
            } catch (RuntimeException e) {
                reply.addProperty("Code", 1);
                reply.addProperty("Message", e instanceof Fail ? e.getMessage() : "请求参数错误");
                reply.add("Data", JsonNull.INSTANCE);
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonElement handle(String path, JsonObject body) {
        if (path.equals("/api/APP/GetAppGoodsList")) {
            String kw = str(body, "KeyWord");
            List<JsonObject> hit = new ArrayList<JsonObject>();
            for (JsonObject g : goods) {
                if (kw.isEmpty() || str(g, "Name").contains(kw)) {
                    hit.add(g);
                }
            }
            JsonObject info = new JsonObject();
            info.add("Data", array(page(hit, body), null));
            info.addProperty("TotalRows", String.valueOf(hit.size()));
            info.addProperty("TotalPages", String.valueOf(pages(hit, body)));
            JsonObject data = new JsonObject();
            data.add("GoodsInfo", info);
            data.add("BannerList", array(banners, null));
            return data;
        }
        if (path.equals("/api/APP/GetGoodsDetails")) {
            return find(goods, "ProId", str(body, "ProId"), "商品不存在");
        }
        if (path.equals("/api/Cart/AddToCart")) {
            String id = str(find(goods, "ProId", str(body, "ProId"), "商品不存在"), "ProId");
            int count = num(body, "Count");
            Integer had = cart.get(id);
            cart.put(id, (had == null ? 0 : had) + count);
            return JsonNull.INSTANCE;
        }
        if (path.equals("/api/Order/ReatilerOrderList")) {
            String bigStatus = str(body, "bigStatus");
            int want = bigStatus.equals("1") ? 1 : bigStatus.equals("2") ? 4 : bigStatus.equals("3") ? 5 : -9;
            if (want == -9 && !bigStatus.isEmpty()) {
                throw new Fail("订单状态参数错误");
            }
            List<JsonObject> hit = new ArrayList<JsonObject>();
            for (JsonObject o : orders) {
                if (want == -9 || num(o, "Status") == want) {
                    hit.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("TotalPages", pages(hit, body));
            data.add("Data", array(page(hit, body), ROW));
            return data;
        }
        if (path.equals("/api/Order/GetOrderDetails")) {
            JsonObject o = order(body);
            JsonObject info = new JsonObject();
            for (String k : INFO) {
                info.addProperty(k, str(o, k));
            }
            JsonObject data = new JsonObject();
            data.add("OrderInfo", info);
            for (String k : PARTS) {
                data.add(k, o.get(k));
            }
            return data;
        }
        if (path.equals("/api/Order/GetBindOrderDetails")) {
            JsonObject data = new JsonObject();
            data.add("BindingProDetails", order(body).get("Details"));
            return data;
        }
        if (path.equals("/api/Order/RetailerConfirmReceipt")) {
            JsonObject o = order(body);
            if (num(o, "Status") != 4) {
                throw new Fail("该订单不能确认收货");
            }
            return change(o, 5, "已完成", "已确认收货");
        }
        if (path.equals("/api/Order/OrderCancel")) {
            JsonObject o = order(body);
            if (num(o, "Status") != 1 || num(o, "ProofStatus") != -1) {
                throw new Fail("该订单不能取消");
            }
            return change(o, 0, "已取消", "订单已取消");
        }
        if (path.equals("/api/Misc/GetRetailerAddressList")) {
            return array(addresses, null);
        }
        if (path.equals("/api/Misc/SetReceivingAddressIsDefault")) {
            makeDefault(address(body));
            return JsonNull.INSTANCE;
        }
        if (path.equals("/api/Misc/ReceivingAddressDelete")) {
            addresses.remove(address(body));
            return JsonNull.INSTANCE;
        }
        if (path.equals("/api/Misc/ReceivingAddressInsert")) {
            int max = 0;
            for (JsonObject a : addresses) {
                max = Math.max(max, num(a, "Id"));
            }
            JsonObject a = new JsonObject();
            a.addProperty("Id", max + 1);
            a.addProperty("IsDefault", 0);
            a.addProperty("IsBranch", 0);
            a.addProperty("CustomerId", addresses.isEmpty() ? 1001 : num(addresses.get(0), "CustomerId"));
            a.addProperty("DateAdded", now());
            fill(a, body);
            addresses.add(a);
            return JsonNull.INSTANCE;
        }
        if (path.equals("/api/Misc/ReceivingAddressUpdate")) {
            fill(address(body), body);
            return JsonNull.INSTANCE;
        }
        throw new Fail("接口不存在");
    }

    private List<JsonObject> page(List<JsonObject> all, JsonObject body) {
        int size = num(body, "PageSize");
        int index = num(body, "PageIndex");
        if (size < 1 || index < 1) {
            throw new Fail("分页参数错误");
        }
        int from = (int) Math.min((long) (index - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private int pages(List<JsonObject> all, JsonObject body) {
        int size = num(body, "PageSize");
        return (all.size() + size - 1) / size;
    }

    private static JsonArray array(List<JsonObject> list, String[] keys) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : list) {
            if (keys == null) {
                arr.add(o);
                continue;
            }
            JsonObject row = new JsonObject();
            for (String k : keys) {
                row.add(k, o.get(k));
            }
            arr.add(row);
        }
        return arr;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value, String missing) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        throw new Fail(missing);
    }

    private JsonObject order(JsonObject body) {
        return find(orders, "OrderCode", str(body, "OrderCode"), "订单不存在");
    }

    private JsonObject address(JsonObject body) {
        return find(addresses, "Id", str(body, "Id"), "地址不存在");
    }

    private JsonElement change(JsonObject o, int status, String desc, String flow) {
        o.addProperty("Status", status);
        o.addProperty("OrderStatusDesc", desc);
        JsonObject step = new JsonObject();
        step.addProperty("Content", flow);
        step.addProperty("DateAdded", now());
        o.getAsJsonArray("StateFlow").add(step);
        return JsonNull.INSTANCE;
    }

    private void fill(JsonObject a, JsonObject body) {
        for (String k : FIELDS) {
            if (str(body, k).trim().isEmpty()) {
                throw new Fail("收货人、电话和地址不能为空");
            }
        }
        for (String k : FIELDS) {
            a.addProperty(k, str(body, k).trim());
        }
        String isDefault = str(body, "IsDefault");
        if (isDefault.equals("1") || isDefault.equals("true")) {
            makeDefault(a);
        } else if (body.has("IsDefault")) {
            a.addProperty("IsDefault", 0);
        }
    }

    private void makeDefault(JsonObject a) {
        for (JsonObject o : addresses) {
            o.addProperty("IsDefault", 0);
        }
        a.addProperty("IsDefault", 1);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return Integer.parseInt(str(o, key).trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
