/*
 * Checks, against a real Realm, how the model turns server JSON into stored orders and what it
 * builds from them. It covers linking ids to the restaurant's items, reading times and
 * coordinates, replacing an order by id, undoing a failed write and migrating an older store,
 * along with the list, total and detail text built from stored orders. Before each test the
 * default Realm is opened and one restaurant is loaded into it, and the Realm is closed
 * afterwards. The orders the tests store refer to that restaurant's item ids i1 and m1.
 */
package obtelio.mlkmanrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import obtelio.mlkmanrestaurant.instances.RestaurantInstance;
import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.model.OrderItem;
import obtelio.mlkmanrestaurant.model.OrderMenuItem;
import obtelio.mlkmanrestaurant.ui.activities.OrderListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that storing and reading orders rest on, through the app's own model code. */
public class OrderTest extends AppHost {
    /**
     * Restaurant fixture with one item, i1 priced 14.5, and one menu item, m1; org.json accepts
     * the single quotes and bare keys.
     */
    private static final String RESTAURANT = "{_id:'r1', online:false, geo:[138.6, -34.9],"
            + " items:[{_id:'i1', name:'Pizza', price:14.5, available:true}], menu_items:[{_id:'m1', name:'Burger', available:true}]}";
    private Realm realm;

    /**
     * Builds an order's JSON. Nested ids are derived from id so two orders never share
     * sub-objects, qty sets how many i1 are ordered, and instructions lands on the m1 line. The
     * geo pair is longitude first, latitude second.
     */
    private static String order(String id, int status, int qty, String instructions) {
        return "{_id:'" + id + "', restaurant_id:'r1', user_id:{_id:'u1', firstname:'Alex', lastname:'Example', mobile:'0400'},"
                + " items:[{_id:'" + id + "-1', item_id:'i1', qty:" + qty + ", note:'Crispy'}],"
                + " menu_items:[{_id:'" + id + "-2', item:'m1', qty:1, total:17, instructions:'" + instructions + "', options:["
                + "{_id:'" + id + "-3', option:{_id:'o1', name:'Cheese'}, choices:[{_id:'c1', name:'None', price:0}]},"
                + "{_id:'" + id + "-4', option:{_id:'o2', name:'Extras'}, choices:[{_id:'c3', name:'Bacon', price:2.5}, {_id:'c4', name:'Egg', price:0.5}]}]}],"
                + " status:" + status + ", suburb:'Northfield', address:'1 Sample St', geo:[138.62, -34.86],"
                + " status_times:{added:'2026-12-01T10:00:00.000Z', confirmed:'2026-12-01T10:05:00.000Z'},"
                + " added:'2026-12-01T10:00:00.000Z', pickup_eta:'2026-12-01T10:25:00.000Z'}";
    }

    private Order update(String json) throws Exception {
        return Order.updateOrder(realm, new JSONObject(json));
    }

    /**
     * Parses a UTC timestamp with the zone fixed to GMT, so expected times do not depend on the
     * machine's own zone.
     */
    private static long time(String iso) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(iso).getTime();
    }

    @Before
    public void storeRestaurant() throws Exception {
        realm = Realm.getDefaultInstance();
        RestaurantInstance.getInstance().load(realm, new JSONObject(RESTAURANT));
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    @Test
    public void updateOrderLinksIdsAndReadsTimesAndGeo() throws Exception {
        Order order = update(order("a", 0, 2, ""));
        assertEquals(order.get_id(), Order.getUnconfirmedOrders(realm).first().get_id());
        assertEquals(1, order.getRestaurant_id().getItems().size());
        assertEquals("Pizza", order.getItems().get(0).getItem_id().getName());
        assertEquals("Burger", order.getMenu_items().get(0).getItem().getName());
        assertEquals("Example", order.getUser_id().getLastname());
        assertEquals(time("2026-12-01T10:05:00.000Z"), order.getConfirmed().getTime());
        assertEquals(time("2026-12-01T10:25:00.000Z"), order.getPickup_eta().getTime());
        assertNull(order.getDelay_pickup());
        // geo is [138.62, -34.86], so latitude is read from the second element and longitude from
        // the first.
        assertEquals(-34.86, order.getLat(), 1e-9);
        assertEquals(138.62, order.getLng(), 1e-9);
    }

    @Test
    public void updateOrderOverwritesAnExistingId() throws Exception {
        update(order("a", 0, 2, ""));
        update(order("a", 1, 3, ""));
        assertEquals(1, realm.where(Order.class).findAll().size());
        // A single OrderItem after two writes of order a shows the old items are replaced, not
        // left behind.
        assertEquals(1, realm.where(OrderItem.class).findAll().size());
        assertEquals(Order.STATUS_PICKUP, Order.getOrderFor("a", realm).getStatus());
        assertEquals(3, Order.getOrderFor("a", realm).getItems().get(0).getQty());
    }

    @Test
    public void processOrdersStopsAtAnEntryThatIsNoOrder() throws Exception {
        // The string 'bad' is not a JSON object. Order a before it is stored and order b after it
        // is not, so the count is 1.
        Order.processOrders(realm, new JSONObject("{orders:[" + order("a", 0, 1, "") + ", 'bad', " + order("b", 0, 1, "") + "]}"));
        assertEquals(1, realm.where(Order.class).findAll().size());
        // A user_id given as a bare string and an unreadable added time make the update return
        // null and store nothing.
        assertNull(update("{_id:'c', restaurant_id:'r1', user_id:'u1', items:[], menu_items:[], status_times:{added:'yesterday'}, geo:[0, 0]}"));
        assertNull(Order.getOrderFor("c", realm));
    }

    @Test
    public void nullDatesAreClearedAndAFailedWriteIsUndone() throws Exception {
        Order order = update(order("a", 0, 1, "").replace("added:", "delay_pickup:null, deliver_eta:null, added:"));
        assertNotNull(order);
        assertNull(order.getDelay_pickup());
        // A null status fails the write. The one OrderItem left belongs to order a, so order b's
        // items were rolled back with it.
        assertNull(update(order("b", 0, 1, "").replace("status:0", "status:null")));
        assertNull(Order.getOrderFor("b", realm));
        assertEquals(1, realm.where(OrderItem.class).findAll().size());
    }

    @Test
    public void appUpdateMigratesTheStoreAndKeepsItsOrders() throws Exception {
        // Writes an order into a store at schema version 2, after deleting any file for that
        // configuration, then lets the app's buildDatabase open it. The order must still be found
        // through the default Realm.
        RealmConfiguration older = new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).schemaVersion(2).build();
        Realm.deleteRealm(older);
        Realm old = Realm.getInstance(older);
        Order.updateOrder(old, new JSONObject(order("a", 0, 1, "")));
        old.close();
        ((Application) RuntimeEnvironment.getApplication()).buildDatabase().close();
        assertNotNull(Order.getOrderFor("a", realm));
    }

    @Test
    public void statusDecidesWhichListAnOrderIsIn() throws Exception {
        update(order("a", 0, 1, ""));
        update(order("b", 1, 1, ""));
        update(order("c", 2, 1, ""));
        // Statuses 0, 1 and 2 split into one unconfirmed and two active orders, and the order list
        // shows two.
        assertEquals(1, Order.getUnconfirmedOrders(realm).size());
        assertEquals(2, Order.getActiveOrders(realm).size());
        assertEquals(2, OrderListActivity.getOrdersForList(realm).findAll().size());
    }

    @Test
    public void totalAddsItemsAndMenuItemsWithGrouping() throws Exception {
        // Two Pizzas at 14.5 make 29, plus the Burger line's total of 17, giving 46.00. With 100
        // Pizzas, 1450 plus 17 is 1467, shown with a thousands separator.
        assertEquals("46.00", Order.getTotal(update(order("a", 0, 2, ""))));
        assertEquals("1,467.00", Order.getTotal(update(order("b", 0, 100, ""))));
    }

    @Test
    public void itemDetailsPriceOnlyPaidChoicesAndShowInstructions() throws Exception {
        OrderMenuItem plain = update(order("a", 0, 1, "")).getMenu_items().get(0);
        // The free choice None shows no price, paid choices show it as (+$x.xx), and each option's
        // line ends with a newline.
        assertEquals("Cheese: None\nExtras: Bacon (+$2.50), Egg (+$0.50)\n", OrderMenuItem.getItemDetails(plain));
        OrderMenuItem noted = update(order("b", 0, 1, "No onion")).getMenu_items().get(0);
        // Non-empty instructions add a last line with no trailing newline; empty instructions add
        // no line.
        assertEquals("Cheese: None\nExtras: Bacon (+$2.50), Egg (+$0.50)\nInstructions: No onion", OrderMenuItem.getItemDetails(noted));
    }
}
