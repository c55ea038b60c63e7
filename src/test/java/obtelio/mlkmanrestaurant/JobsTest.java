/*
 * End-to-end Robolectric tests of login, order listing and confirmation, reconnection, item
 * availability, lock-screen handling and the background service. Each test seeds orders through
 * the BackendServer from AppHost, drives the UI with real clicks, and waits with waitFor on small
 * Callable predicates built by topIs, itemCount, dialogShows and bellRings. Some tests reach
 * private fields of the app through reflection, such as audio and checkForOrdersTimer, to observe
 * the bell or bring a reminder forward. Stored orders are read back from the default Realm. Tests
 * that restart the back end reuse the port recorded in server.url, so the app reconnects to the
 * address it already has.
 */
package obtelio.mlkmanrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import backend.BackendServer;

import io.realm.Realm;
import io.socket.client.Ack;
import io.socket.thread.EventThread;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import obtelio.mlkmanrestaurant.instances.RestaurantInstance;
import obtelio.mlkmanrestaurant.instances.Server;
import obtelio.mlkmanrestaurant.model.MenuItem;
import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.model.Restaurant;
import obtelio.mlkmanrestaurant.model.RestaurantItem;
import obtelio.mlkmanrestaurant.ui.activities.ItemSelectionActivity;
import obtelio.mlkmanrestaurant.ui.activities.LoginActivity;
import obtelio.mlkmanrestaurant.ui.activities.OrderListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/** Each job of the app, run from its start against the back-end stand-in. */
public class JobsTest extends AppHost {
    /**
     * Order JSON posted to the back end. It is for user u1 and holds plain item i1 with qty 2 and
     * a note, plus menu item m1, whose two options pick one choice and two choices.
     */
    static final String PIZZA_AND_BURGER = "{\"user_id\":\"u1\",\"items\":[{\"item_id\":\"i1\",\"qty\":2,\"note\":\"Extra crispy\"}],"
            + "\"menu_items\":[{\"item\":\"m1\",\"qty\":1,\"options\":[{\"option\":\"o1\",\"choices\":[\"c1\"]},{\"option\":\"o2\",\"choices\":[\"c3\",\"c4\"]}]}]}";
    /**
     * Order JSON for user u2 with a 30-minute delay, no plain items, and two of menu item m2 with
     * instructions and no options; detailsShowCustomerTotalItemsAndDelay reads its delay and
     * instructions back from the screen.
     */
    static final String DELAYED_PASTA = "{\"user_id\":\"u2\",\"delay_minutes\":30,\"items\":[],"
            + "\"menu_items\":[{\"item\":\"m2\",\"qty\":2,\"instructions\":\"No onion\",\"options\":[]}]}";

    /**
     * True only when the top activity is of the given class and is not finishing, so a screen that
     * is being closed does not count as arrived.
     */
    private Callable<Boolean> topIs(final Class<?> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(host.top()) && !host.top().isFinishing();
            }
        };
    }

    /**
     * Fetches the adapter anew on each call, so a replaced adapter is still seen.
     */
    private Callable<Boolean> itemCount(final OrderListActivity list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with ==, so the wait ends only at exactly that count and not at a
                // higher one.
                return adapter(list).getItemCount() == count;
            }
        };
    }

    private Callable<Boolean> dialogShows(final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The message check comes first, so when no dialog exists the && stops before
                // isShowing is called on null.
                return message.equals(dialogMessage()) && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        };
    }

    /** Whether the bell has been started since it was last stopped. */
    private boolean bellRang(OrderListActivity list) throws Exception {
        // Private MediaPlayer field of the list activity; when it is null, the bell counts as not
        // rung.
        Field audio = OrderListActivity.class.getDeclaredField("audio");
        audio.setAccessible(true);
        if (audio.get(list) == null) {
            return false;
        }
        ShadowMediaPlayer.State state = shadowOf((MediaPlayer) audio.get(list)).getState();
        // PLAYBACK_COMPLETED counts too, since a short sound can finish between looper passes.
        return state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
    }

    private Callable<Boolean> bellRings(final OrderListActivity list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return bellRang(list);
            }
        };
    }

    private Order stored(String id) {
        // Looks the order up through a default Realm instance; pickupAndClearingEmptyTheStore
        // waits for this to give null after the order is deleted.
        return Order.getOrderFor(id, Realm.getDefaultInstance());
    }

    @Test
    public void startShowsLoginFormOnceConnected() throws Exception {
        host.start();
        // A single step must already show the login screen, while the form itself appears only
        // after the wait below.
        host.step();
        assertTrue(host.top() instanceof LoginActivity);
        // The form becomes visible once connected, and by then the connection status view must be
        // gone.
        waitFor("the form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top().findViewById(R.id.content).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, host.top().findViewById(R.id.connection_status_view).getVisibility());
    }

    @Test
    public void loginStoresRestaurantAndShowsItsOnlineState() throws Exception {
        // Values asserted below come from the back end's restaurant record, which the login stored
        // in Realm.
        OrderListActivity list = login();
        Restaurant restaurant = RestaurantInstance.getInstance().getRestaurant(list.getRealm());
        assertEquals(3, restaurant.getItems().size());
        assertEquals(-34.9285, restaurant.getLat(), 1e-9);
        assertEquals(138.6007, restaurant.getLng(), 1e-9);
        // The toggle reflects the stored online flag right after login.
        assertTrue(((ToggleButton) list.findViewById(R.id.toggle_status)).isChecked());
        // The email typed into the form is kept first in the saved user details.
        assertEquals("staff@example.com", RestaurantInstance.getUserDetails()[0]);
    }

    @Test
    public void loginScreenDialogs() throws Exception {
        host.start();
        // Waits for the socket connection as well; without it, the login click would only show the
        // not-connected dialog that connectionFailureAndReconnect checks.
        waitFor("connection", topIs(LoginActivity.class));
        waitFor("connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Server.getInstance().isConnected();
            }
        });
        // The dialog is checked right after the click with no wait, so it has to be shown
        // synchronously.
        host.top().findViewById(R.id.text_forgotten_pass).performClick();
        assertEquals("Please contact your manager.", dialogMessage());
        // Clicking without filling in the fields makes the server refuse the login, and its
        // message is shown.
        host.top().findViewById(R.id.login_button).performClick();
        waitFor("the server's message", dialogShows("Wrong email or password."));
        assertFalse(Server.getInstance().isLoggedIn());
    }

    /** Drops the connection and waits until the app has logged in again by itself and shows the order list. */
    private void reconnect() throws Exception {
        // Counts successful logins only; the wait needs exactly one, which shows the app logged in
        // again by itself once.
        final AtomicInteger logins = new AtomicInteger();
        RestaurantInstance.getInstance().addListener(new RestaurantInstance.LoginListener() {
            @Override
            public void onCompletion(String error) {
                if (error == null) {
                    logins.incrementAndGet();
                }
            }
        });
        // Sets off the app's own lost-network handling while the back end keeps running.
        Server.getInstance().networkLost();
        waitFor("the login by itself", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return logins.get() == 1 && topIs(OrderListActivity.class).call();
            }
        });
    }

    @Test
    public void savedLoginIsUsedOnReconnect() throws Exception {
        login();
        reconnect();
        assertTrue(Server.getInstance().isLoggedIn());
    }

    @Test
    public void ordersAreListedSelectedAndRung() throws Exception {
        // Added before login, so the order is there on the first fetch.
        String first = backend.addOrder(PIZZA_AND_BURGER);
        OrderListActivity list = login();
        waitFor("the first order", itemCount(list, 1));
        // The first order gets selected by itself once listed; waiting for that avoids racing the
        // selection.
        waitFor("the selection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).getSelectedOrderId() != null;
            }
        });
        // A second order that arrives later must leave the selection on the first order, ring the
        // bell and animate the content view.
        String second = backend.addOrder(DELAYED_PASTA);
        waitFor("the new order", itemCount(list, 2));
        OrderListActivity.OrderRecycleViewAdapter adapter = adapter(list);
        assertEquals(first, adapter.getSelectedOrderId());
        assertTrue(bellRang(list));
        assertNotNull(list.findViewById(R.id.content).getAnimation());
        // Header and row holders are built and bound by hand to read their text at position 1,
        // where the newer order sits.
        OrderListActivity.OrderRecycleViewAdapter.ViewHolder header = adapter.onCreateHeaderViewHolder((RecyclerView) list.findViewById(R.id.order_list));
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("Un-confirmed", header.headerText.getText().toString());
        OrderListActivity.OrderRecycleViewAdapter.ViewHolder row = adapter.onCreateViewHolder((RecyclerView) list.findViewById(R.id.order_list), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(second, row.getOrder().get_id());
        assertEquals("Sam Placeholder", row.orderNameText.getText().toString());
        // The time of placement is shown relative to now, so a freshly added order reads as less
        // than a minute ago.
        assertEquals("Placed: less than a minute ago", row.orderStatusText.getText().toString());
    }

    @Test
    public void detailsShowCustomerTotalItemsAndDelay() throws Exception {
        // Only this order exists, so it is selected and its details fill the panel.
        backend.addOrder(DELAYED_PASTA);
        OrderListActivity list = login();
        waitFor("the details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.text_name) != null;
            }
        });
        assertEquals("Sam Placeholder", text(list, R.id.text_name));
        assertEquals("30.00", text(list, R.id.text_total_amount));
        // Suburb and phone number share one text view.
        assertEquals("Eastwood - Phone: 0400000002", text(list, R.id.text_suburb));
        // The arrival time depends on when the test runs, so only the fixed prefix is compared.
        assertTrue(text(list, R.id.tv__delay_order).startsWith("Delay order, we will arrive at "));
        ListView items = (ListView) list.findViewById(R.id.list_items_ordered);
        // Asks the list's adapter for row 0 directly rather than looking for a laid-out child
        // view.
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("2 x Pasta Bowl", ((android.widget.TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("Instructions: No onion", ((android.widget.TextView) row.findViewById(R.id.item_note)).getText().toString());
    }

    @Test
    public void confirmingMovesTheOrderAndSelectsTheNext() throws Exception {
        // Two orders added in this order; login selects the first.
        String first = backend.addOrder(PIZZA_AND_BURGER);
        String second = backend.addOrder(DELAYED_PASTA);
        OrderListActivity list = login();
        waitFor("both orders", itemCount(list, 2));
        assertEquals(first, adapter(list).getSelectedOrderId());
        // Confirm opens the time choices, and picking 20 minutes sends the confirmation.
        list.findViewById(R.id.button_confirm).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.confirm_view).getVisibility());
        list.findViewById(R.id.button_20_mins).performClick();
        waitFor("the next order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.equals(adapter(list).getSelectedOrderId());
            }
        });
        // The confirmed order is stored with STATUS_PICKUP, and it is listed at position 1 under
        // header id 0.
        assertEquals(Order.STATUS_PICKUP, stored(first).getStatus());
        OrderListActivity.OrderRecycleViewAdapter adapter = adapter(list);
        assertEquals(0, adapter.getHeaderId(1));
        OrderListActivity.OrderRecycleViewAdapter.ViewHolder row = adapter.onCreateViewHolder((RecyclerView) list.findViewById(R.id.order_list), 0);
        adapter.onBindViewHolder(row, 1);
        assertTrue(row.orderStatusText.getText().toString().startsWith("Pickup ETA: "));
        // Whole minutes left until pickup_eta, truncated by integer division. An ETA set 20
        // minutes ahead that is read 30 seconds later gives 19.5, stored as 19; that is why the
        // range 18 to 20 is allowed.
        long minutes = (stored(first).getPickup_eta().getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(minutes >= 18 && minutes <= 20);
    }

    @Test
    public void confirmErrorShowsMessageAndResetsButton() throws Exception {
        backend.addOrder(PIZZA_AND_BURGER);
        OrderListActivity list = login();
        waitFor("the order", itemCount(list, 1));
        // The restarted back end has none of the earlier orders, so the confirmation below is
        // answered with "Unknown order.".
        restartBackend();
        list.findViewById(R.id.button_confirm).performClick();
        list.findViewById(R.id.button_15_mins).performClick();
        // The button shows progress text at once, before any reply comes back.
        assertEquals("Confirming...", text(list, R.id.button_confirm));
        waitFor("the error", dialogShows("Unknown order."));
        // Gives the app time to put the button text back after the error.
        host.run(200);
        assertEquals("Confirm Items", text(list, R.id.button_confirm));

        // The reply comes after a list refresh has replaced the details: the socket's thread waits.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The latch holds the socket's event thread, so the confirm reply cannot be handled until
        // the list has been refreshed.
        final CountDownLatch replaced = new CountDownLatch(1);
        // socket.io runs its events on this one thread, so the reply queued behind this task waits
        // for the latch.
        EventThread.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    replaced.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        list.findViewById(R.id.button_20_mins).performClick();
        // Replaces the details while the reply is still held, which is the case under test.
        adapter(list).refreshUI();
        host.run(100);
        // Releases the event thread; the late error must still show and the button must be reset
        // in the new details.
        replaced.countDown();
        waitFor("the error", dialogShows("Unknown order."));
        host.run(200);
        assertEquals("Confirm Items", text(list, R.id.button_confirm));
    }

    /** The server goes away and comes back with none of its orders: the app shows the login screen, then logs in by itself. */
    private void restartBackend() throws Exception {
        int port = Integer.parseInt(System.getProperty("server.url").replaceAll(".*:", ""));
        backend.stop();
        // Waiting for the login screen between stop and start proves that the disconnect was
        // noticed.
        waitFor("the login screen", topIs(LoginActivity.class));
        // Same port, because the app keeps the address it was given.
        backend = BackendServer.start(port);
        waitFor("the order list", topIs(OrderListActivity.class));
    }

    @Test
    public void orderThatCameWhileAwayIsSelectedOnReturnOnce() throws Exception {
        final OrderListActivity list = login();
        // Opens the item screen, so the order arrives while the list is not on top.
        list.findViewById(R.id.button_items).performClick();
        waitFor("the items", topIs(ItemSelectionActivity.class));
        final String first = backend.addOrder(PIZZA_AND_BURGER);
        waitFor("the notice", dialogShows("New order has been received. Click OK to go back to the main screen."));
        // OK goes back to the list, where the new order must already be selected and the bell must
        // have rung.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order list", topIs(OrderListActivity.class));
        assertEquals(first, adapter(list).getSelectedOrderId());
        assertTrue(bellRang(list));
        // A user interaction stops the bell; leaving and coming back must not start it again for
        // the order already seen.
        list.onUserInteraction();
        list.findViewById(R.id.button_items).performClick();
        waitFor("the items", topIs(ItemSelectionActivity.class));
        host.top().finish();
        waitFor("the order list again", topIs(OrderListActivity.class));
        assertFalse(bellRang(list));

        // Back on the list, a new order is shown in place, without the login screen in between.
        host.opened.clear();
        backend.addOrder(DELAYED_PASTA);
        // The order is shown in place, and the bell rings without the app passing through the
        // login screen.
        waitFor("the bell", bellRings(list));
        assertFalse(host.opened.contains(LoginActivity.class));
    }

    @Test
    public void reminderRingsWhileUnconfirmedOrdersRemain() throws Exception {
        backend.addOrder(PIZZA_AND_BURGER);
        final OrderListActivity list = login();
        waitFor("the order", itemCount(list, 1));
        // Silences the bell rung for the listed order, so the next ring can only come from the
        // reminder.
        list.onUserInteraction();
        assertFalse(bellRang(list));
        // The private check timer is reset to 0, so the test need not wait out its usual period
        // for the reminder.
        Field timer = OrderListActivity.class.getDeclaredField("checkForOrdersTimer");
        timer.setAccessible(true);
        ((obtelio.mlkmanrestaurant.util.SmartTimer) timer.get(list)).reset(0);
        waitFor("the bell", bellRings(list));
    }

    @Test
    public void onlineToggleAndEndOfService() throws Exception {
        final OrderListActivity list = login();
        final ToggleButton toggle = (ToggleButton) list.findViewById(R.id.toggle_status);
        // Takes the restaurant offline; after the automatic login the toggle must still be off, so
        // the state survives reconnecting.
        toggle.performClick();
        reconnect();
        host.run(500);
        assertFalse(toggle.isChecked());
        // Back online, the server's end-of-service event must switch the toggle off without
        // showing any dialog.
        toggle.performClick();
        host.run(500);
        backend.endOfService();
        waitFor("the toggle off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !toggle.isChecked();
            }
        });
        assertNull(dialogMessage());
    }

    @Test
    public void statusSentWhileDisconnectedIsAnsweredOnReconnect() throws Exception {
        login();
        int port = Integer.parseInt(System.getProperty("server.url").replaceAll(".*:", ""));
        backend.stop();
        waitFor("the disconnect", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Server.getInstance().isConnected();
            }
        });
        // The ack runs on the socket thread, and AtomicReference makes its value visible to the
        // waiting main thread.
        final AtomicReference<Object> reply = new AtomicReference<>();
        // Sent while disconnected; a reply after the restart shows that the event was kept and
        // sent on reconnect.
        Server.getInstance().sendEvent("status", new Ack() {
            @Override
            public void call(Object... args) {
                reply.set(args[0]);
            }
        }, new JSONObject("{online:false}"));
        backend = BackendServer.start(port);
        waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply.get() != null;
            }
        });
    }

    @Test
    public void closingTheAppGivesBackTheLockScreenWakeLocksAndListeners() throws Exception {
        final OrderListActivity list = login();
        KeyguardManager keyguard = (KeyguardManager) list.getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lockScreen = Shadow.extract(keyguard.newKeyguardLock("test"));
        // Before any order, the lock screen is enabled and no wake lock is held.
        assertTrue(lockScreen.isEnabled());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A new order on a locked device wakes it.
        ShadowKeyguardManager shadowKeyguard = Shadow.extract(keyguard);
        // Marks the device as locked, so the next order has to lift the lock screen and take a
        // wake lock.
        shadowKeyguard.setinRestrictedInputMode(true);
        backend.addOrder(PIZZA_AND_BURGER);
        waitFor("the bell", bellRings(list));
        assertFalse(lockScreen.isEnabled());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // Closing the list activity must give both back.
        host.closeTop();
        assertTrue(lockScreen.isEnabled());
        assertFalse(wakeLock.isHeld());
        // The latch is counted down on the socket thread when end of service arrives while the app
        // is closed.
        final CountDownLatch endOfService = new CountDownLatch(1);
        Server.getInstance().addEventListener(Server.EventType.EndOfService, new Server.Listener() {
            @Override
            public void onEventOccurred(Server.EventType eventType, Object... args) {
                endOfService.countDown();
            }
        });
        backend.endOfService();
        assertTrue(endOfService.await(10, TimeUnit.SECONDS));
        // Runs the main-thread work left by the event; the closed list's toggle must still be
        // checked, which shows its listeners were removed when it closed.
        shadowOf(list.getMainLooper()).idle();
        assertTrue(((ToggleButton) list.findViewById(R.id.toggle_status)).isChecked());
    }

    @Test
    public void itemAvailabilityOnBothMenus() throws Exception {
        OrderListActivity list = login();
        list.findViewById(R.id.button_items).performClick();
        waitFor("the items", topIs(ItemSelectionActivity.class));
        final ItemSelectionActivity items = (ItemSelectionActivity) host.top();
        final ListView view = (ListView) items.findViewById(R.id.list_items);
        // The plain-item list shows availability as checked rows.
        assertEquals("Lemonade", view.getAdapter().getItem(2).toString());
        assertTrue(view.isItemChecked(0));
        assertFalse(view.isItemChecked(2));
        // Clicking the unchecked row must make stored item i3 available.
        shadowOf(view).performItemClick(2);
        waitFor("the stored item", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items.getRealm().where(RestaurantItem.class).equalTo("_id", "i3").findFirst().isAvailable();
            }
        });
        // Switches to the menu-item list; the button text then offers the way back.
        items.findViewById(R.id.switch_menus).performClick();
        assertEquals("Show Old Menu", text(items, R.id.switch_menus));
        assertEquals("Build Your Burger", view.getAdapter().getItem(0).toString());
        // Lets the switched list settle before its first row is clicked.
        host.run(100);
        shadowOf(view).performItemClick(0);
        waitFor("the stored menu item", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicking that row turns stored menu item m1 unavailable.
                return !items.getRealm().where(MenuItem.class).equalTo("_id", "m1").findFirst().isAvailable();
            }
        });
        // An order that arrives on this screen shows the same notice as on the list's other child
        // screen.
        backend.addOrder(PIZZA_AND_BURGER);
        waitFor("the notice", dialogShows("New order has been received. Click OK to go back to the main screen."));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order list", topIs(OrderListActivity.class));
    }

    @Test
    public void supportDialsTheNumber() throws Exception {
        OrderListActivity list = login();
        list.findViewById(R.id.button_support).performClick();
        // ACTION_DIAL only fills in the dialer, and getNextStartedActivity reads the intent
        // Robolectric recorded instead of launching anything.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
    }

    @Test
    public void pickupAndClearingEmptyTheStore() throws Exception {
        final String first = backend.addOrder(PIZZA_AND_BURGER);
        backend.addOrder(DELAYED_PASTA);
        final OrderListActivity list = login();
        waitFor("both orders", itemCount(list, 2));
        // The back end reports the pickup, so the order leaves the list and is deleted from Realm.
        backend.pickup(first);
        waitFor("the picked-up order to leave", itemCount(list, 1));
        waitFor("the store", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored(first) == null;
            }
        });
        // Clearing orders on the back end must empty the local store as well.
        backend.clearOrders();
        waitFor("an empty store", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getRealm().where(Order.class).findAll().isEmpty();
            }
        });
    }

    @Test
    public void connectionFailureAndReconnect() throws Exception {
        // A free port with no server behind it yet, so the first connection attempt fails.
        int port = BackendServer.freePort();
        System.setProperty("server.url", "http://127.0.0.1:" + port);
        host.start();
        waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() instanceof LoginActivity
                        && "Failed to connect to server. Check your internet connection.".equals(text(host.top(), R.id.text_connection_status));
            }
        });
        host.top().findViewById(R.id.login_button).performClick();
        // Login while disconnected only shows a dialog, at once.
        assertEquals("You are not connected to the server. Check your connection and try again.", dialogMessage());
        // Stops the server from startBackend, which runs on another port, before starting one on
        // the port the app keeps trying.
        backend.stop();
        backend = BackendServer.start(port);
        waitFor("the form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top().findViewById(R.id.content).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void disconnectGoesToLoginAndReconnects() throws Exception {
        login();
        restartBackend();
        // After the round trip through the login screen, the app is logged in again from the saved
        // details.
        assertTrue(Server.getInstance().isLoggedIn());
    }

    @Test
    public void backgroundServicePrintsTheConnection() throws Exception {
        login();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured because the service reports the connection only by printing it.
        System.setOut(new PrintStream(printed, true));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundService.class);
            // onHandleIntent is called directly on a created service, so it runs on the test
            // thread and finishes before the check.
            Robolectric.buildService(BackgroundService.class, intent).create().get().onHandleIntent(intent);
        } finally {
            // Restored in finally, so a failure cannot leave output captured for later tests.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("is connect====true"));
    }
}
