// Stand-in for the ordering back end (socket.io, namespace /restaurant/v1), which can't be had here:
// a small netty-socketio server over data.json; new orders, pickups, eos and clear come from stdin or tests.
package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BackendServer {
    private static final String STAFF = "staff";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final SocketIOServer server;
    private final SocketIONamespace ns;
    private final Map<String, Object> restaurant;
    private final Map<String, Object> staff;
    private final List<Map<String, Object>> customers;
    private final Map<String, Map<String, Object>> open = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        BackendServer b = start(port);
        System.out.println("Back end stand-in on http://127.0.0.1:" + port + "/restaurant/v1 (login "
                + b.staff.get("email") + "); stdin: a JSON order, pickup <id>, eos, clear");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("{")) {
                String id = b.addOrder(line);
                if (id != null) System.out.println("order " + id);
            } else if (line.startsWith("pickup ")) {
                b.pickup(line.substring(7).trim());
            } else if (line.equals("eos")) {
                b.endOfService();
            } else if (line.equals("clear")) {
                b.clearOrders();
            } else if (!line.isEmpty()) {
                System.err.println("Unknown command: " + line);
            }
        }
        Thread.currentThread().join(); // end of input: keep serving until killed
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    public void stop() {
        server.stop();
    }

    private BackendServer(int port) throws IOException {
        Map<String, Object> data = JSON.readValue(BackendServer.class.getResourceAsStream("data.json"), Map.class);
        restaurant = (Map<String, Object>) data.get("restaurant");
        staff = (Map<String, Object>) data.get("staff");
        customers = (List<Map<String, Object>>) data.get("customers");

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        // Polling only: socket.io-client 1.0.2 can hold a packet sent while it upgrades to a
        // websocket until the connection times out. The client pings every second.
        config.setTransports(Transport.POLLING);
        config.setPingInterval(1000);
        server = new SocketIOServer(config);
        ns = server.addNamespace("/restaurant/v1");
        for (final String event : new String[] {"login", "status", "item_avail", "menu_item_avail", "update_time"}) {
            ns.addEventListener(event, Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    Map<String, Object> reply = handle(event, client, data);
                    ack.sendAckData(reply);
                    if (event.equals("login") && reply.containsKey("restaurant")) {
                        client.sendEvent("orders", openOrders());
                    }
                }
            });
        }
        server.start();
    }

    private synchronized Map<String, Object> handle(String event, SocketIOClient client, Map<String, Object> data) {
        if (event.equals("login")) {
            if (!staff.get("email").equals(data.get("email")) || !staff.get("passwd").equals(data.get("passwd"))) {
                client.leaveRoom(STAFF);
                return error("Wrong email or password.");
            }
            client.joinRoom(STAFF);
            Map<String, Object> r = pick(restaurant, "_id", "online", "geo", "items");
            List<Object> menu = new ArrayList<>();
            for (Map<String, Object> m : list(restaurant, "menu_items")) menu.add(pick(m, "_id", "name", "available"));
            r.put("menu_items", menu);
            return map("error", 0, "restaurant", copy(r));
        }
        if (!client.getAllRooms().contains(STAFF)) return error("Not logged in.");
        if (event.equals("status")) {
            restaurant.put("online", Boolean.TRUE.equals(data.get("online")));
            return map("error", 0);
        }
        if (event.equals("update_time")) {
            Map<String, Object> order = open.get(data.get("order"));
            if (order == null) return error("Unknown order.");
            long now = System.currentTimeMillis();
            order.put("status", 1);
            ((Map<String, Object>) order.get("status_times")).put("confirmed", date(now));
            order.put("pickup_eta", date(now + ((Number) data.get("time")).longValue() * 60000));
            return map("error", 0, "order", copy(order));
        }
        Map<String, Object> item = find(list(restaurant, event.equals("item_avail") ? "items" : "menu_items"), data.get("id"));
        if (item == null) return error("Unknown item.");
        item.put("available", Boolean.TRUE.equals(data.get("avail")));
        return map("error", 0);
    }

    private synchronized Map<String, Object> openOrders() {
        return map("orders", copy(new ArrayList<>(open.values())));
    }

    /** Builds the full order from its compact form, keeps it and sends it; null (and a message) if rejected. */
    public synchronized String addOrder(String compactJson) {
        try {
            Map<String, Object> in = JSON.readValue(compactJson, Map.class);
            Map<String, Object> user = need(find(customers, in.get("user_id")), "customer", in.get("user_id"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> i : list(in, "items")) {
                need(find(list(restaurant, "items"), i.get("item_id")), "item", i.get("item_id"));
                items.add(map("_id", newId(), "item_id", i.get("item_id"), "qty", qty(i), "note", text(i, "note")));
            }
            List<Object> menuItems = new ArrayList<>();
            for (Map<String, Object> mi : list(in, "menu_items")) {
                Map<String, Object> menu = need(find(list(restaurant, "menu_items"), mi.get("item")), "menu item", mi.get("item"));
                double price = ((Number) menu.get("price")).doubleValue();
                List<Object> options = new ArrayList<>();
                for (Map<String, Object> o : list(mi, "options")) {
                    Map<String, Object> option = need(find(list(menu, "options"), o.get("option")), "option", o.get("option"));
                    List<Object> choices = new ArrayList<>();
                    for (Object c : (List<Object>) o.get("choices")) {
                        Map<String, Object> choice = need(find(list(option, "choices"), c), "choice", c);
                        price += ((Number) choice.get("price")).doubleValue();
                        choices.add(choice);
                    }
                    options.add(map("_id", newId(), "option", pick(option, "_id", "name"), "choices", choices));
                }
                menuItems.add(map("_id", newId(), "item", mi.get("item"), "qty", qty(mi), "total", qty(mi) * price,
                        "instructions", text(mi, "instructions"), "options", options));
            }
            long now = System.currentTimeMillis();
            String id = newId();
            Map<String, Object> order = map("_id", id, "restaurant_id", restaurant.get("_id"),
                    "user_id", pick(user, "_id", "firstname", "lastname", "mobile"), "items", items, "menu_items", menuItems,
                    "status", 0, "suburb", user.get("suburb"), "address", user.get("address"), "geo", user.get("geo"),
                    "status_times", map("added", date(now)), "added", date(now));
            if (in.get("delay_minutes") != null) {
                order.put("delay_pickup", date(now + ((Number) in.get("delay_minutes")).longValue() * 60000));
            }
            open.put(id, order);
            ns.getRoomOperations(STAFF).sendEvent("order", copy(order));
            return id;
        } catch (Exception e) {
            System.err.println("Order rejected: " + e);
            return null;
        }
    }

    public synchronized boolean pickup(String id) {
        Map<String, Object> order = open.remove(id);
        if (order == null) {
            System.err.println("Unknown order: " + id);
            return false;
        }
        order.put("status", 2);
        ((Map<String, Object>) order.get("status_times")).put("picked_up", date(System.currentTimeMillis()));
        ns.getRoomOperations(STAFF).sendEvent("pickup", map("order", copy(order)));
        return true;
    }

    public synchronized void endOfService() {
        restaurant.put("online", false);
        ns.getRoomOperations(STAFF).sendEvent("eos");
    }

    public synchronized void clearOrders() {
        open.clear();
        ns.getRoomOperations(STAFF).sendEvent("clear_all_orders");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> error(String msg) {
        return map("error", 1, "msg", msg);
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return m.get(key) == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) m.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, Object id) {
        for (Map<String, Object> m : list) if (m.get("_id").equals(id)) return m;
        return null;
    }

    private static Map<String, Object> need(Map<String, Object> found, String what, Object id) {
        if (found == null) throw new IllegalArgumentException("unknown " + what + " " + id);
        return found;
    }

    private static int qty(Map<String, Object> m) {
        return m.get("qty") == null ? 1 : ((Number) m.get("qty")).intValue();
    }

    private static String text(Map<String, Object> m, String key) {
        return m.get(key) == null ? "" : m.get(key).toString();
    }

    private static <T> T copy(T o) {
        return (T) JSON.convertValue(o, o.getClass());
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static String date(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }
}
