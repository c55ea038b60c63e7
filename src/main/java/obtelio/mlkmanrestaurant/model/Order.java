/*
 * Realm-stored restaurant order whose static helpers load server JSON into the database, query it
 * by status and format its money total. processOrders hands each entry of an "orders" array to
 * updateOrder. updateOrder rewrites a copy of that JSON so id strings become nested objects,
 * timestamp strings become epoch milliseconds and the geo pair becomes lat and lng. It then
 * upserts the result by _id in its own transaction. The status field drives the queries: 0 is
 * unconfirmed, and 1 and 2 are active.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Order extends RealmObject {
    public final static int STATUS_PICKUP = 1;
    public final static int STATUS_DELIVER = 2;
    public final static int STATUS_UNCONFIRMED = 0;

    /**
     * Parses server timestamps. The 'Z' is a quoted literal, not a zone letter, so only the GMT
     * zone set in the static block below makes the text read as UTC rather than device-local time.
     * A single instance is shared by every call to updateOrder.
     */
    private final static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Adds OrderItem.getTotal of each item and the stored total of each menu item as a float, then
     * formats with US separators and exactly two decimals: 3.5 plus 2.25 gives "5.75", and 1234.5
     * gives "1,234.50". Both lists must be non-null for the loops to run.
     */
    public static String getTotal(Order order) {
        float total = 0;
        for (OrderItem item: order.getItems()) {
            total += OrderItem.getTotal(item);
        }
        for (OrderMenuItem item: order.getMenu_items()) {
            total += item.getTotal();
        }
        // 2 decimal places only
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        return formatter.format(total);
    }

    /**
     * True for status 1 (pickup), 2 (deliver) or any higher value; any value below 1, the default
     * 0 included, counts as unconfirmed.
     */
    public static boolean isConfirmed(Order order) {
        return order.getStatus() >= STATUS_PICKUP;
    }

    /**
     * As primary key, this is the value createOrUpdateObjectFromJson matches to decide between
     * inserting a new order and overwriting a stored one.
     */
    @PrimaryKey
    private String _id;

    private String address = "";
    /**
     * New orders start unconfirmed; isConfirmed and the status queries below read only this value.
     */
    private int status = STATUS_UNCONFIRMED;
    /**
     * Timestamp fields default to the moment the object is constructed, except delay_pickup, which
     * starts null; updateOrder replaces them from the JSON.
     */
    private Date deliver_eta = new Date();
    private Date pickup_eta = new Date();
    private Date delay_pickup = null;
    private Date added = new Date();
    private Date received = new Date();
    private Date confirmed = new Date();
    private Date picked_up = new Date();
    private Date delivered = new Date();
    /**
     * Filled by updateOrder from the server's geo array; 0 until then.
     */
    private double lat = 0;
    private double lng = 0;

    private String suburb;

    private User user_id;
    private Restaurant restaurant_id;

    private Driver driver;
    private RealmList<OrderItem> items;
    private RealmList<OrderMenuItem> menu_items;

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Date getDelivered() {
        return delivered;
    }

    public void setDelivered(Date delivered) {
        this.delivered = delivered;
    }

    public Date getPicked_up() {
        return picked_up;
    }

    public void setPicked_up(Date picked_up) {
        this.picked_up = picked_up;
    }

    public Date getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Date confirmed) {
        this.confirmed = confirmed;
    }

    public Date getReceived() {
        return received;
    }

    public void setReceived(Date received) {
        this.received = received;
    }

    public Date getAdded() {
        return added;
    }

    public void setAdded(Date added) {
        this.added = added;
    }

    public Date getPickup_eta() {
        return pickup_eta;
    }

    public void setPickup_eta(Date pickup_eta) {
        this.pickup_eta = pickup_eta;
    }

    public Date getDelay_pickup() {
        return delay_pickup;
    }

    public void setDelay_pickup(Date delay_pickup) {
        this.delay_pickup = delay_pickup;
    }

    public Date getDeliver_eta() {
        return deliver_eta;
    }

    public void setDeliver_eta(Date deliver_eta) {
        this.deliver_eta = deliver_eta;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RealmList<OrderItem> getItems() {
        return items;
    }

    public void setItems(RealmList<OrderItem> items) {
        this.items = items;
    }

    public RealmList<OrderMenuItem> getMenu_items() {
        return menu_items;
    }

    public void setMenu_items(RealmList<OrderMenuItem> items) {
        this.menu_items = items;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public User getUser_id() {
        return user_id;
    }

    public void setUser_id(User user_id) {
        this.user_id = user_id;
    }

    public Restaurant getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(Restaurant restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    /**
     * Sends each element of the "orders" array to updateOrder. A failure inside one order is
     * caught there, so later orders still load. A missing "orders" key or an entry that is not an
     * object stops the loop, and the error is only printed.
     */
    public static void processOrders(Realm realm, JSONObject json) {
        try {
            JSONArray ordersArray = json.getJSONArray("orders");
            for (int i = 0; i < ordersArray.length(); i++) updateOrder(realm, ordersArray.getJSONObject(i));
        } catch (Exception e) { e.printStackTrace(); }
    }

    // Turns plain id references into {"_id": ...} objects and dates into epoch millis so Realm can map the JSON
    public static Order updateOrder(Realm realm, JSONObject json) {
        Timber.d("Original updateOrder json: %s", json.toString());
        Order order = null;
        try {
            // Works on a copy made by reparsing the text, so the caller's JSON is never modified.
            // The status_times and geo values are read later from the untouched original.
            JSONObject newJson = new JSONObject(json.toString());

            // org.json's get throws when the key is absent, and getJSONArray and getJSONObject do
            // the same below. An order lacking restaurant_id, user_id, items, menu_items,
            // status_times or geo is therefore not stored, and null is returned.
            Object restaurant = newJson.get("restaurant_id");
            if (restaurant != null && restaurant instanceof String) {
                JSONObject restaurantIdObj = new JSONObject();
                restaurantIdObj.put("_id", restaurant);
                newJson.put("restaurant_id", restaurantIdObj);
                Timber.d("Fix restaurant_id object\nOld: {\"restaurant_id\":\"%s\"}\nNew: {\"restaurant_id\":%s}", restaurant, restaurantIdObj.toString());
            } else if (restaurant != null && restaurant instanceof JSONObject) {
                JSONObject restaurantIdObj = newJson.getJSONObject("restaurant_id");
                if (restaurantIdObj != null) {
                    // An embedded restaurant must carry an items array; id strings in it are
                    // wrapped the same way, so ["a1", {...}] becomes [{"_id":"a1"}, {...}].
                    JSONArray restaurantItems = restaurantIdObj.getJSONArray("items");
                    for (int i = 0; i < restaurantItems.length(); i++) {
                        Object item = restaurantItems.get(i);
                        if (item instanceof String) {
                            JSONObject itemObj = new JSONObject();
                            itemObj.put("_id", item);
                            restaurantItems.put(i, itemObj);
                        }
                    }
                    Timber.d("Updated restaurant items array: %s", restaurantItems.toString());
                    restaurantIdObj.put("items", restaurantItems);
                    newJson.put("restaurant_id", restaurantIdObj);
                }
            }

            Object user = newJson.get("user_id");
            if (user != null && user instanceof String) {
                JSONObject userObj = new JSONObject();
                userObj.put("_id", user);
                newJson.put("user_id", userObj);
                Timber.d("Fix user_id object\nOld: {\"user_id\":\"%s\"}\nNew: {\"user_id\":%s}", user, userObj.toString());
            }

            // Each entry must be an object. Its item_id string is wrapped as {"_id": ...}, while
            // an item_id that is already an embedded object is left unchanged.
            JSONArray itemsArray = newJson.getJSONArray("items");
            if (itemsArray != null) {
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject orderItem = itemsArray.getJSONObject(i);
                    Object itemId = orderItem.get("item_id");
                    if (itemId instanceof String) {
                        JSONObject itemIdObj = new JSONObject();
                        itemIdObj.put("_id", itemId);
                        orderItem.put("item_id", itemIdObj);
                        itemsArray.put(i, orderItem);
                    }
                }
                Timber.d("Updated order items array: %s", itemsArray.toString());
                newJson.put("items", itemsArray);
            }

            // Same wrapping as for items, but the reference key here is "item".
            JSONArray menuItemsArray = newJson.getJSONArray("menu_items");
            if (menuItemsArray != null) {
                for (int i = 0; i < menuItemsArray.length(); i++) {
                    JSONObject menuItem = menuItemsArray.getJSONObject(i);
                    Object item = menuItem.get("item");
                    if (item instanceof String) {
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("_id", item);
                        menuItem.put("item", itemObj);
                        menuItemsArray.put(i, menuItem);
                    }
                }
                Timber.d("Updated order menu items array: %s", menuItemsArray.toString());
                newJson.put("menu_items", menuItemsArray);
            }

            JSONObject statusTimes = json.getJSONObject("status_times");
            // Drops status_times from the copy and writes each of its keys at the top level under
            // the same name, so a key that matches an Order field name sets that field directly.
            Object removed = newJson.remove("status_times");
            Timber.d("Remove status_times: %s", (removed != null) ? "removed" : "not found");
            Iterator<?> it = statusTimes.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Each value must match the formatter pattern, e.g. "2020-01-02T03:04:05.000Z";
                // one bad string aborts the whole update. A JSON null clears the field.
                if (statusTimes.isNull(key)) {
                    newJson.put(key, JSONObject.NULL);
                } else {
                    Date time = DATE_FORMATTER.parse(statusTimes.getString(key));
                    newJson.put(key, time.getTime());
                }
            }

            newJson.remove("geo");
            // geo is read as [longitude, latitude]: for [151.2, -33.8], lat becomes -33.8 and lng
            // becomes 151.2.
            JSONArray geo = json.getJSONArray("geo");
            newJson.put("lat", geo.get(1));
            newJson.put("lng", geo.get(0));
            // These four dates sit at the top level of the order JSON, not inside status_times.
            // Each is overwritten in place with epoch millis.
            String[] remainingTimeNames = new String[] { "added", "pickup_eta", "deliver_eta", "delay_pickup" };
            for (String name: remainingTimeNames) {
                // These dates are optional; a missing key keeps whatever createOrUpdate leaves for
                // that field, and a JSON null stays in newJson, which clears it.
                if (!json.isNull(name)) {
                    Date time = DATE_FORMATTER.parse(json.getString(name));
                    newJson.put(name, time.getTime());
                }
            }
            Timber.d("Final newJson: %s", newJson.toString());
            // The transaction opens only after every conversion above has succeeded, so a parse
            // failure writes nothing.
            realm.beginTransaction();
            // The _id in the json is the primary key, so an order already stored is overwritten
            // rather than duplicated. A failed write is undone, so no transaction stays open.
            try {
                order = realm.createOrUpdateObjectFromJson(Order.class, newJson);
            } catch (Exception e) {
                realm.cancelTransaction();
                throw e;
            }
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the managed object on success, or null after any failure.
        return order;
    }

    /**
     * Only status 1 or 2 matches; higher values are excluded here even though isConfirmed counts
     * them.
     */
    public static RealmResults<Order> getActiveOrders(Realm realm) {
        return realm.where(Order.class).equalTo("status", Order.STATUS_PICKUP).or().equalTo("status", Order.STATUS_DELIVER).findAll();
    }

    public static RealmResults<Order> getUnconfirmedOrders(Realm realm) {
        return realm.where(Order.class).equalTo("status", Order.STATUS_UNCONFIRMED).findAll();
    }

    /**
     * A null or empty id returns null without querying; otherwise returns the first order with
     * that _id, or null when none is stored.
     */
    public static Order getOrderFor(String orderId, Realm realm) {
        if (orderId != null && !orderId.isEmpty()) return realm.where(Order.class).equalTo("_id", orderId).findFirst();
        else return null;
    }
}
