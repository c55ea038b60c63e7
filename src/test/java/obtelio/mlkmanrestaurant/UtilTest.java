/*
 * Checks helpers the jobs use: the hours-and-minutes text for a duration, how an error reply is
 * recognised and shown, the location in the payload sent for an order, and how SmartTimer orders
 * its ticks and periodic task and how it stops.
 */
package obtelio.mlkmanrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.util.Constants;
import obtelio.mlkmanrestaurant.util.SmartTimer;
import obtelio.mlkmanrestaurant.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reply check, the "ago" text, the order payload and the timer (reconnect and reminder ticks) that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void friendlyDateSpellsHoursAndMinutes() {
        // The Date carries a span in milliseconds: 5,400,000 ms is 90 minutes, 7,260,000 is 121,
        // 3,600,000 is 60 and 59,000 is under a minute. Singular units and a zero minute part are
        // worded as shown.
        assertEquals("1 hour and 30 minutes", Util.friendlyDate(new Date(5400000)));
        assertEquals("2 hours and 1 minute", Util.friendlyDate(new Date(7260000)));
        assertEquals("1 hour", Util.friendlyDate(new Date(3600000)));
        assertEquals("less than a minute", Util.friendlyDate(new Date(59000)));
    }

    @Test
    public void errorRepliesAreTold() throws Exception {
        assertFalse(Util.hasError(new JSONObject("{}")));
        // An error of 0 counts as no error; any other value counts as one.
        assertFalse(Util.hasError(new JSONObject("{error:0}")));
        assertTrue(Util.hasError(new JSONObject("{error:'x'}")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Util.checkForError(activity, new JSONObject("{error:1}")));
        // Idling the main looper runs any work the call posted before the dialog is looked up.
        // With no msg no alert is shown; with a msg, it becomes the alert's text.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Util.checkForError(activity, new JSONObject("{error:1, msg:'No such item'}")));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("No such item", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void orderPayloadHasLatitudeAndLongitudeInPlace() throws Exception {
        Order order = new Order();
        order.set_id("a");
        // An order with only an id set still gets coordinates; reading each by its own key catches
        // latitude and longitude swapped.
        JSONObject geo = Util.getDataToSend(order).getJSONObject("geo");
        assertEquals(-34.922221, geo.getDouble(Constants.JSON__LAT), 1e-9);
        assertEquals(138.607594, geo.getDouble(Constants.JSON__LNG), 1e-9);
    }

    @Test
    public void timerRunsItsTaskAfterAFullPeriodAndTicksUntilStopped() throws Exception {
        final AtomicInteger ticks = new AtomicInteger();
        final AtomicInteger periods = new AtomicInteger();
        final AtomicInteger periodsAtThirdTick = new AtomicInteger(-1);
        // The first task counts periods and the second counts ticks. At the third tick, the second
        // task records how many periods had run by then.
        SmartTimer timer = new SmartTimer(new Runnable() {
            @Override
            public void run() {
                periods.incrementAndGet();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (ticks.incrementAndGet() == 3) {
                    periodsAtThirdTick.set(periods.get());
                }
            }
        }, 20, 60);
        timer.resetWithTickDelay();
        assertTrue(timer.isRunning());
        long end = System.currentTimeMillis() + 5000;
        // Waits for four ticks but gives up after five seconds, so a stalled timer fails the test
        // instead of hanging it.
        while (ticks.get() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        timer.stop();
        assertFalse(timer.isRunning());
        // Lets a tick already under way finish before the count is fixed; the later 100 ms pause
        // must then add no ticks.
        Thread.sleep(50);
        int stoppedAt = ticks.get();
        assertTrue(stoppedAt >= 4);
        // Zero periods by the third tick means the task waits a full period while ticks run; at
        // least one by the fourth tick shows it does run.
        assertEquals(0, periodsAtThirdTick.get());
        assertTrue(periods.get() >= 1);
        Thread.sleep(100);
        assertEquals(stoppedAt, ticks.get());
    }
}
