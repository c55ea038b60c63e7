/*
 * Base for the app's Robolectric tests, which drive the real app against an in-process
 * BackendServer. Before each test a fresh server starts on a free port, and its URL is put in the
 * server.url system property. After each test the Server and RestaurantInstance singletons are
 * torn down by reflection, the default Realm file is deleted and the server stops. Helpers let
 * tests run the main looper until a condition holds, log in through the UI, and read views and the
 * latest alert dialog.
 */
package obtelio.mlkmanrestaurant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import obtelio.mlkmanrestaurant.instances.RestaurantInstance;
import obtelio.mlkmanrestaurant.instances.Server;
import obtelio.mlkmanrestaurant.ui.activities.OrderListActivity;
import obtelio.mlkmanrestaurant.util.SmartTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app from its start against the back-end stand-in, in-process on a free port. Robolectric
 * resets Android between tests but not the app's singletons and store, so they are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public abstract class AppHost {
    /**
     * Tests that restart the server reassign this field, so stopBackend stops whichever server is
     * current.
     */
    protected BackendServer backend;
    protected Launcher host = new Launcher();

    @Before
    public void startBackend() throws Exception {
        int port = BackendServer.freePort();
        backend = BackendServer.start(port);
        // Set before any test starts the app, so each test talks only to its own port.
        System.setProperty("server.url", "http://127.0.0.1:" + port);
        Launcher.registerSounds();
    }

    @After
    public void stopBackend() throws Exception {
        // Reads the static field through reflection, so a test that never started the app finds
        // null and skips the shutdown steps.
        Server server = (Server) singleton(Server.class).get(null);
        if (server != null) {
            // Removes the socket's listeners before disconnecting, so the disconnect fires no app
            // handlers.
            server.getSocket().off();
            server.disconnect();
            // The Server's private timer is stopped through reflection because no public member
            // reaches it here.
            Field timer = Server.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((SmartTimer) timer.get(server)).stop();
        }
        // Cleared only after the shutdown above, which needs the old instance.
        singleton(Server.class).set(null, null);
        singleton(RestaurantInstance.class).set(null, null);
        // Deletes the default-configuration Realm file so that stored orders and the restaurant do
        // not carry into the next test; Realm.deleteRealm fails while an instance of that Realm is
        // still open.
        Realm.deleteRealm(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        backend.stop();
    }

    /**
     * Returns the accessible static field named instance on the given type; get(null) and
     * set(null, ...) then act on the static value.
     */
    private static Field singleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Deadline of 10000 ms from now. Each pass that finds the condition false fails the test
        // once the deadline has passed; otherwise it runs the host for 50 and checks again, so a
        // label such as "the order list" appears in the failure message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < end);
            host.run(50);
        }
    }

    /** Starts the app and logs in through the login screen; returns the order list. */
    protected OrderListActivity login() throws Exception {
        host.start();
        waitFor("the login form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form counts as ready only when both views exist and the content view is
                // visible, so the fields below can be filled in.
                return host.top().findViewById(R.id.content) != null && host.top().findViewById(R.id.login_button) != null
                        && host.top().findViewById(R.id.content).getVisibility() == View.VISIBLE;
            }
        });
        ((TextView) host.top().findViewById(R.id.email_text)).setText("staff@example.com");
        ((TextView) host.top().findViewById(R.id.password_text)).setText("example-pass");
        // Login goes through the real click handler and the back end, so the wait below covers the
        // whole round trip.
        host.top().findViewById(R.id.login_button).performClick();
        waitFor("the order list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() instanceof OrderListActivity;
            }
        });
        return (OrderListActivity) host.top();
    }

    /**
     * Casts the adapter of the order_list RecyclerView; a different adapter type would throw
     * ClassCastException.
     */
    protected static OrderListActivity.OrderRecycleViewAdapter adapter(Activity list) {
        return (OrderListActivity.OrderRecycleViewAdapter) ((RecyclerView) list.findViewById(R.id.order_list)).getAdapter();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no AlertDialog has been shown yet, which lets tests assert that none
        // appeared.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
