/*
 * Shows a restaurant's open orders in a list split into unconfirmed and confirmed sections, and in
 * the two-pane layout shows the selected order's detail fragment beside the list. Order data flows
 * from a live async Realm query through the adapter's refreshUI, which splits and sorts it,
 * rebuilds the rows and deletes orders past pickup. Server events, a login listener, a 20-second
 * refresh timer and a reminder timer all drive refreshes and notifications on the UI thread. A new
 * order rings a bell and blinks the screen until the user touches it. If the device was locked or
 * the activity paused, the order id is held until onResume selects it.
 */
package obtelio.mlkmanrestaurant.ui.activities;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import obtelio.mlkmanrestaurant.R;
import obtelio.mlkmanrestaurant.instances.RestaurantInstance;
import obtelio.mlkmanrestaurant.instances.Server;
import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.model.Restaurant;
import obtelio.mlkmanrestaurant.model.User;
import obtelio.mlkmanrestaurant.ui.fragments.OrderDetailFragment;
import obtelio.mlkmanrestaurant.util.SmartTimer;
import obtelio.mlkmanrestaurant.util.Util;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * An activity listing unconfirmed and confirmed orders. On two-pane
 * layouts the details of the selected order are shown beside the list.
 */
public class OrderListActivity extends RealmActivity {
    /**
     * Sorts the confirmed section by pickup ETA, latest first, because it compares rhs against
     * lhs. For example, ETAs of 10:00 and 11:00 put the 11:00 order first. A null ETA on the left
     * returns -1, which places that order before the other.
     */
    private static Comparator<Order> confirmedOrderComparator = new Comparator<Order>() {
        @Override
        public int compare(Order lhs, Order rhs) {
            Date compareTime = lhs == null ? null : lhs.getPickup_eta();
            Date targetTime =  rhs == null ? null : rhs.getPickup_eta();

            if (compareTime == null) {
                return -1;
            } else if (targetTime == null) {
                return 1;
            } else {
                return targetTime.compareTo(compareTime);
            }
        }
    };

    /**
     * Sorts the unconfirmed section by time added. A missing time on either side counts as equal
     * to the other order.
     */
    private static Comparator<Order> unconfirmedOrderComparator = new Comparator<Order>() {
        @Override
        public int compare(Order lhs, Order rhs) {
            Date compareTime = lhs == null ? null : lhs.getAdded();
            Date targetTime =  rhs == null ? null : rhs.getAdded();

            if (compareTime == null || targetTime == null) {
                return 0;
            }

            // Sort in ascending time order where earliest time takes precedence
            return compareTime.compareTo(targetTime);
        }
    };

    /**
     * Created in onResume only when logged in, and cancelled in onPause. A cancelled
     * java.util.Timer cannot be scheduled again, so each resume makes a new one.
     */
    private Timer refreshListViewTimer;
    /**
     * Reminder timer. On each tick, if the activity is in the foreground and the device wasn't
     * just woken, it rings again while unconfirmed orders remain.
     */
    private SmartTimer checkForOrdersTimer;

    // Whether or not the activity is in two-pane mode, i.e. running on a tablet
    private boolean isTwoPane;
    /**
     * Set by onPause and onBackPressed, and cleared by onResume. While it is true, a new order is
     * routed through LoginActivity instead of being selected at once.
     */
    private boolean isPause = false;
    /**
     * Id of an order that arrived while the device was locked or the activity paused. onResume
     * selects it, rings the bell, then clears it.
     */
    private String newOrderId;
    /**
     * Online-status toggle. It is null in the single-pane layout, so each use checks for null
     * first.
     */
    private ToggleButton statusToggle;
    /**
     * Live results of getOrdersForList, loaded asynchronously. refreshUI iterates them on each
     * refresh.
     */
    private RealmResults<Order> orders;
    private RecyclerView orderRecyclerView;
    /**
     * Bell player, made lazily by startNotification and released in onDestroy.
     */
    private MediaPlayer audio;
    /**
     * Both locks are made on first use by wakeDevice and reused afterwards. onDestroy re-enables
     * the keyguard and releases the wake lock.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager.WakeLock wakeLock;

    /**
     * Returns a query, not results. onCreate runs it with findAllAsync.
     */
    public static RealmQuery<Order> getOrdersForList(Realm realm) {
        // Keeps only unconfirmed and pickup orders. refreshUI still checks for a later status,
        // because a live result can change after the query runs.
        return realm.where(Order.class).lessThan("status", Order.STATUS_DELIVER);
    }

    /**
     * Runs after each login attempt. On success it syncs the toggle on the UI thread, and on error
     * it does nothing.
     */
    private RestaurantInstance.LoginListener loginListener = new RestaurantInstance.LoginListener() {
        @Override
        public void onCompletion(String error) {
            if (error == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Status", "logged innn");
                        refreshStatusSwitch();
                    }
                });
            }
        }
    };

    /**
     * Reports the toggle's state to the server as a "status" event with {"online": isChecked}. If
     * the JSON can't be built, nothing is sent. The ack's first argument goes to
     * Util.checkForError, and the outcome is only logged; the toggle keeps its new state either
     * way.
     */
    private CompoundButton.OnCheckedChangeListener mOnlineStatusCheckChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            JSONObject data = new JSONObject();
            try {
                data.put("online", isChecked);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            Server.getInstance().sendEvent("status", new Ack() {
                @Override
                public void call(Object... args) {
                    if (Util.checkForError(OrderListActivity.this, (JSONObject) args[0]) ) {
                        Log.e("Status", "failed to change status");
                    } else {
                        Log.d("Status", "switched status");
                    }
                }
            }, data);
        }
    };

    /**
     * Registered in onResume and removed in onPause, so a disconnect opens LoginActivity only
     * while this activity is resumed.
     */
    private Server.Listener disconnectedListener = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType eventType, Object... data) {
            Timber.d("disconnectedListener: Disconnect event occurred");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
        }
    };

    /**
     * Handles a pushed order, whose first data item is the Order. If wakeDevice woke the locked
     * device, or the activity is paused, the id is stored and LoginActivity is brought forward;
     * onResume later selects the stored order. Otherwise the order is selected, the bell starts
     * and the list refreshes right away.
     */
    private Server.Listener newOrderReceivedListener = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType eventType, Object... data) {
            Log.d("NEW ORDER", "NEW ORDER RECEIVED IN ORDER LIST");
            // wakeDevice runs before the switch to the UI thread, and its result picks the branch
            // below.
            final boolean wokeDevice = wakeDevice();
            Order newOrder = (Order) data[0];
            final String id = newOrder.get_id();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wokeDevice) {
                        Log.d("Device", "Woke the device");
                        newOrderId = id;
                        startActivity(new Intent(OrderListActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        startNotification();
                    } else if (isPause) {
                        Log.d("Device", "Woke the device");
                        newOrderId = id;
                        startActivity(new Intent(OrderListActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        startNotification();
                    } else {
                        Log.d("Device", "Didn't wake device");
                        selectNewOrder(id);
                        startNotification();
                        refreshOrderList();
                    }
                }
            });
        }
    };

    /**
     * Turns the toggle off when the server reports end of service.
     */
    private Server.Listener endOfServiceListener = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType eventType, Object... data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is detached while the toggle is forced off. Otherwise the
                    // change would send an "online: false" status event back to the server. The
                    // single-pane layout has no toggle.
                    if (statusToggle == null) {
                        return;
                    }
                    statusToggle.setOnCheckedChangeListener(null);
                    statusToggle.setChecked(false);
                    statusToggle.setOnCheckedChangeListener(mOnlineStatusCheckChangedListener);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Turns on the device-wide auto-rotate setting, not only rotation for this activity.
        setAutoOrientationEnabled(this, true);

        View recyclerView = findViewById(R.id.order_list);
        assert recyclerView != null;
        setupRecyclerView((RecyclerView) recyclerView);

        if (findViewById(R.id.order_detail_container) == null) {
            // The detail container view is only present in two-pane layouts.
            isTwoPane = false;
        } else {
            isTwoPane = true;

            // These buttons and the status toggle are looked up only here, because they exist only
            // in the two-pane layout.
            Button itemAvailButton = (Button) findViewById(R.id.button_items);
            itemAvailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OrderListActivity.this, ItemSelectionActivity.class));
                }
            });

            Button supportButton = (Button) findViewById(R.id.button_support);
            supportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:0123456789"));
                    startActivity(intent);
                }
            });

            statusToggle = (ToggleButton) findViewById(R.id.toggle_status);
            statusToggle.setOnCheckedChangeListener(mOnlineStatusCheckChangedListener);
        }

        // Reminder task. It does nothing unless the activity is in the foreground. It posts the
        // check to the UI thread, where the bell rings again if the device wasn't just woken and
        // the adapter still holds unconfirmed orders.
        checkForOrdersTimer = new SmartTimer(null, new TimerTask() {
            @Override
            public void run() {
                if (isInForeground()) {
                    final boolean wokeDevice = wakeDevice();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!wokeDevice) {
                                // Remind about orders that are still unconfirmed
                                Log.i("TIMER", "Timer has ticked");
                                OrderRecycleViewAdapter adapter = (OrderRecycleViewAdapter) ((RecyclerView)recyclerView).getAdapter();
                                if (!adapter.unconfirmedOrders.isEmpty()) {
                                    startNotification();
                                }
                            }
                        }
                    });
                }
            }
        }, 30 * 1000, 0);

        // These three listeners stay registered until onDestroy removes them.
        Server.getInstance().addEventListener(Server.EventType.NewOrder, newOrderReceivedListener);
        Server.getInstance().addEventListener(Server.EventType.EndOfService, endOfServiceListener);
        RestaurantInstance.getInstance().addListener(loginListener);

        // findAllAsync returns at once. ordersChanged fires when the results first load and again
        // whenever they change.
        orders = getOrdersForList(getRealm()).findAllAsync();
        orders.addChangeListener(ordersChanged);
    }

    /**
     * Writes the system ACCELEROMETER_ROTATION setting: 1 turns auto-rotate on and 0 turns it off.
     */
    public void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    /**
     * Refreshes only in the foreground. Changes that arrive in the background show when onResume's
     * timer refreshes immediately on return while logged in.
     */
    private RealmChangeListener ordersChanged = new RealmChangeListener() {
        @Override
        public void onChange() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Timber.d("RealmChangeListener ordersChanged: orders.size() = %d", orders.size());
                    if (isInForeground()) {
                        refreshOrderList();
                    }
                }
            });
        }
    };

    /**
     * Any touch or key press stops the bell and blinking and resets the reminder timer before the
     * event is handled.
     */
    @Override
    public void onUserInteraction() {
        Log.d("View", "user clicked view");
        stopNotification();
        checkForOrdersTimer.resetWithTickDelay();
        super.onUserInteraction();
    }

    /**
     * One adapter supplies both the rows and, through StickyRecyclerHeadersDecoration, the section
     * headers drawn over them.
     */
    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        orderRecyclerView = recyclerView;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        OrderRecycleViewAdapter adapter = new OrderRecycleViewAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    /**
     * Called when onResume finds no server login and when the server reports a disconnect.
     */
    private void login() {
        Timber.d("Start LoginActivity");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Returns true only when the keyguard was showing and the activity is not in the foreground.
     * The caller then brings the app forward itself. The keyguard lock and the wake lock are made
     * once and given back in onDestroy.
     */
    public boolean wakeDevice() {
        boolean wasPhoneLocked = false;
        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        // True while the keyguard is shown. If it isn't, the method takes no lock and returns
        // false.
        wasPhoneLocked = keyguardManager.inKeyguardRestrictedInputMode();
        if (wasPhoneLocked) {
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
            }
            if (keyguardLock != null) {
                keyguardLock.disableKeyguard();
            }
            boolean isHeld = false;
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null){
                if (wakeLock == null) {
                    wakeLock = pm.newWakeLock
                            (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                }
                if(wakeLock != null) {
                    // Not counted, so taking it again while held keeps one hold that one release
                    // ends.
                    wakeLock.setReferenceCounted(false);
                    // The lock is not counted, so acquiring it again while held keeps a single
                    // hold.
                    wakeLock.acquire();
                    isHeld = wakeLock.isHeld();
                }
            }
            Log.d("WakeLock", isHeld ? "Held" : "Not held");

            return !isInForeground();
        }
        // Reached only when the phone wasn't locked, so this returns false.
        return wasPhoneLocked;
    }

    //refresh status after login
    private void refreshStatusSwitch() {
        if (statusToggle != null) {
            Restaurant restaurant = RestaurantInstance.getInstance().getRestaurant(getRealm());
            if (restaurant != null) {
                Log.d("Login", "Restaurant: " + restaurant.isOnline());
                // The change listener is still attached, so if the value differs from the current
                // state, this also sends the new status to the server.
                statusToggle.setChecked(restaurant.isOnline());
            } else {
                Log.d("Login", "Restaurant object is null");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;

        // Paired with the removal in onPause.
        Server.getInstance().addEventListener(Server.EventType.Disconnected, disconnectedListener);

        Log.d("OrderListActivity", "Resume called");

        // When not logged in, no refresh timer starts and any stored new-order id waits for a
        // later resume.
        if (!Server.getInstance().isLoggedIn()) {
            Timber.d("Not currently logged in to server.");
            login();
        } else {
            refreshListViewTimer = new Timer();
            // The first refresh runs at once (delay 0), then one runs every 20 seconds.
            refreshListViewTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshOrderList();
                        }
                    });
                }
            }, 0, 20 * 1000);

            // Picks up an order that arrived while the activity was paused or the device locked.
            if (newOrderId != null) {
                Log.d("New Order", "Selecting new order...");
                selectNewOrder(newOrderId);
                startNotification();
                newOrderId = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // NewOrder, EndOfService and login listeners live for the activity's whole life.
        Server.getInstance().removeEventListener(Server.EventType.NewOrder, newOrderReceivedListener);
        Server.getInstance().removeEventListener(Server.EventType.EndOfService, endOfServiceListener);
        RestaurantInstance.getInstance().removeListener(loginListener);
        if (audio != null) {
            audio.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopNotification();
        isPause = true;
        Log.d("OrderListActivity", "Pause called");

        // Null until some resume has started a timer.
        if (refreshListViewTimer != null) {
            refreshListViewTimer.purge();
            refreshListViewTimer.cancel();
        }

        Server.getInstance().removeEventListener(Server.EventType.Disconnected, disconnectedListener);
    }

    /**
     * Lists unconfirmed orders at positions 0 to u-1 and confirmed orders after them, where u is
     * the unconfirmed count. For example, with 3 unconfirmed and 2 confirmed orders, position 4
     * maps to confirmedOrders index 1. Selection is kept as an order id rather than a position, so
     * it survives reordering.
     */
    public class OrderRecycleViewAdapter extends RecyclerView.Adapter<OrderRecycleViewAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<OrderRecycleViewAdapter.ViewHolder> {
        private String selectedOrderId;
        private List<Order> confirmedOrders = new ArrayList<>();
        private List<Order> unconfirmedOrders = new ArrayList<>();

        /**
         * Rebuilds both lists from the live results and keeps the selection by id. It then deletes
         * orders whose status is past pickup in one Realm write transaction. The selected id is
         * read first because selectItem below clears it if that order is no longer listed.
         */
        public void refreshUI() {
            String selectedOrderId = getSelectedOrderId();

            List<Order> newConfirmedOrdersList = new ArrayList<>();
            List<Order> newUnconfirmedOrdersList = new ArrayList<>();
            List<Order> ordersToRemoveFromRealm = new ArrayList<>();

            for (ListIterator<Order> orderIterator = orders.listIterator(); orderIterator.hasNext(); ) {
                Order order = orderIterator.next();

                String logString = String.format("Order Status: %d", order.getStatus());

                // Orders whose status is past pickup are gathered here and deleted from Realm
                // only after the loop. Deleting inside the loop would change the live results
                // while they are being iterated.
                if (order.getStatus() > Order.STATUS_PICKUP) {
                    ordersToRemoveFromRealm.add(order);
                    Timber.d("\nAdded order to remove list: %s", order.get_id());
                } else if (Order.isConfirmed(order)) {
                    newConfirmedOrdersList.add(order);
                    Timber.d("\nAdded order to confirmed list: %s", order.get_id());
                } else {
                    newUnconfirmedOrdersList.add(order);
                    Timber.d("\nAdded order to unconfirmed list: %s", order.get_id());
                }

                Log.d("newConfirmedOrders", "" + newConfirmedOrdersList.size());
                Log.d("newUnconfirmedOrders", "" + newUnconfirmedOrdersList.size());

                orderRecyclerView.scrollToPosition(newUnconfirmedOrdersList.size() - 1);

                Collections.sort(newConfirmedOrdersList, confirmedOrderComparator);
                Collections.sort(newUnconfirmedOrdersList, unconfirmedOrderComparator);

                Timber.d(logString);
            }

            Collections.sort(newConfirmedOrdersList, confirmedOrderComparator);
            Collections.sort(newUnconfirmedOrdersList, unconfirmedOrderComparator);

            // The lists are replaced before notifyDataSetChanged, so the rebound rows match the
            // new data.
            confirmedOrders = newConfirmedOrdersList;
            unconfirmedOrders = newUnconfirmedOrdersList;

            notifyDataSetChanged();
            // If the previously selected order is gone, this clears the selection and removes the
            // detail fragment.
            selectItem(selectedOrderId);

            Realm realm = getRealm();
            realm.beginTransaction();

            for (Order order : ordersToRemoveFromRealm) {
                order.removeFromRealm();
            }

            realm.commitTransaction();
        }

        /**
         * Linear search by id. It returns -1 for a null id or when nothing matches.
         */
        private int find(String id, List<Order> orders) {
            if (id != null) {
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).get_id().equals(id))
                        return i;
                }
            }

            return -1;
        }

        /**
         * Searches the unconfirmed list first, then the confirmed list, and adds the unconfirmed
         * count to a confirmed index to get the adapter position. It returns -1 when the id isn't
         * found, and in that case also clears the selection.
         */
        public int selectItem(String selectedOrderId) {
            int position = find(selectedOrderId, unconfirmedOrders);
            if (position == -1) {
                position = find(selectedOrderId, confirmedOrders);
                if (position != -1)
                    position += unconfirmedOrders.size();
            }

            setSelected(position);

            return position;
        }

        public String getSelectedOrderId() {
            return selectedOrderId;
        }

        /**
         * -1 clears the selection and removes any detail fragment. Any other value must be a valid
         * position, because getOrderFor indexes the lists directly.
         */
        public void setSelected(int position) {
            if (position == -1) {
                selectedOrderId = null;
                notifyDataSetChanged();

                Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.order_detail_container);
                if (oldFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
                }
            } else {
                selectedOrderId = getOrderFor(position).get_id();
                showSelectedOrder();

                notifyDataSetChanged();
            }
        }

        /**
         * Acts only in two-pane mode with a selection. The fragment receives the id under
         * "order_id" and a listener. Once the order is confirmed, that listener refreshes,
         * silences the bell and selects the earliest-added remaining unconfirmed order, if there
         * is one.
         */
        private void showSelectedOrder() {
            if (selectedOrderId != null && isTwoPane) {
                Bundle arguments = new Bundle();
                arguments.putString("order_id", selectedOrderId);

                OrderDetailFragment fragment = new OrderDetailFragment();

                fragment.setListener(new OrderDetailFragment.Listener() {
                    @Override
                    public void onConfirmed() {
                        Log.d("Order", "Confirmed the order");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUI();
                                stopNotification();

                                if (!unconfirmedOrders.isEmpty()) {
                                    selectItem(unconfirmedOrders.get(0).get_id());
                                }
                            }
                        });
                    }
                });

                fragment.setArguments(arguments);
                // commitAllowingStateLoss does not throw when the activity's state has already
                // been saved, but the change may be lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.order_detail_container, fragment).commitAllowingStateLoss();
            }
        }

        @Override
        public OrderRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_content, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Positions below the unconfirmed count index unconfirmedOrders. Higher positions are
         * shifted down by that count into confirmedOrders.
         */
        Order getOrderFor(int position) {
            return !isConfirmed(position) ? unconfirmedOrders.get(position) : confirmedOrders.get(position - unconfirmedOrders.size());
        }

        @Override
        public void onBindViewHolder(final OrderRecycleViewAdapter.ViewHolder holder, final int position) {
            Log.d("OrderList", "Position: " + position);
            holder.order = getOrderFor(position);

            Order order = holder.getOrder();

            // A row is both activated and selected only when its order id equals the selected id.
            // A null selection marks no row.
            boolean isSelected = selectedOrderId == null ? false : selectedOrderId.equals(order.get_id());
            holder.view.setActivated(isSelected);
            holder.view.setSelected(isSelected);
            User user = order.getUser_id();
            if (order.getUser_id() != null) {
                String name = String.format("%s %s", user.getFirstname(), user.getLastname());
                holder.orderNameText.setText(name);
            } else {
                holder.orderNameText.setText("Null");
                Log.d("OrderList", "user id is null");
            }

            if (Order.isConfirmed(order)) {
                // Listed orders normally have a status below deliver, so the "Delivering..." branch
                // is reached only if the cached order has changed since the refresh.
                if (order.getStatus() == Order.STATUS_DELIVER) {
                    holder.orderStatusText.setText("Delivering...");
                } else {
                    long pickupTime = order.getPickup_eta().getTime();

                    Calendar pickupEta = Calendar.getInstance();
                    pickupEta.setTimeInMillis(pickupTime);

                    // When a delayed pickup time is set, it replaces the ETA. Calendar.HOUR is 0
                    // to 11, so 0 is shown as 12.
                    if (order.getDelay_pickup() != null){
                        pickupEta.setTimeInMillis(order.getDelay_pickup().getTime());
                        holder.orderStatusText.setText(String.format("Delayed Pickup ETA: %02d:%02d%s", pickupEta.get(Calendar.HOUR) == 0 ? 12 : pickupEta.get(Calendar.HOUR), pickupEta.get(Calendar.MINUTE), pickupEta.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"));
                    } else {
                        pickupEta.setTimeInMillis(pickupTime);
                        // Example: an ETA of 13:05 gives Calendar.HOUR 1 and PM, shown as "Pickup
                        // ETA: 01:05PM". An ETA of 00:30 gives HOUR 0, shown as "12:30AM".
                        holder.orderStatusText.setText(String.format("Pickup ETA: %02d:%02d%s", pickupEta.get(Calendar.HOUR) == 0 ? 12 : pickupEta.get(Calendar.HOUR), pickupEta.get(Calendar.MINUTE), pickupEta.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"));
                    }
                }
            } else {
                if (holder.getOrder().getAdded() != null) {
                    // The elapsed milliseconds between now and the time added are wrapped in a
                    // Date and formatted by Util.friendlyDate.
                    Date timeDiff= new Date(Math.abs(holder.getOrder().getAdded().getTime() - (new Date().getTime())));
                    holder.orderStatusText.setText("Placed: " + Util.friendlyDate(timeDiff) + " ago");
                } else {
                    holder.orderStatusText.setText("Unconfirmed");
                }
            }

            // The listener captures the position at bind time. Every notifyDataSetChanged rebinds
            // the rows, which replaces it.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                }
            });
        }

        /**
         * The decoration draws one header per run of rows with the same id: 1 for the unconfirmed
         * section and 0 for the confirmed one.
         */
        @Override
        public long getHeaderId(int position) {
            return isConfirmed(position) ? 0 : 1;
        }

        /**
         * Headers reuse ViewHolder, and its constructor recognises them by their R.id.text view.
         */
        @Override
        public ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_header, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(ViewHolder holder, int position) {
            holder.headerText.setText(isConfirmed(position) ? "Confirmed" : "Un-confirmed");
        }

        /**
         * Positions at or past the unconfirmed count belong to the confirmed section.
         */
        private boolean isConfirmed(int position) {
            return position >= unconfirmedOrders.size();
        }

        @Override
        public int getItemCount() {
            return unconfirmedOrders.size() + confirmedOrders.size();
        }

        /**
         * Serves both rows and headers. A view that contains R.id.text is a header and sets only
         * headerText; otherwise the name and status views are found and coloured.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View view;
            public TextView headerText;
            public TextView orderNameText;
            public TextView orderStatusText;
            public Order order;

            public Order getOrder() { return order; }

            public ViewHolder(View view) {
                super(view);
                this.view = view;

                View tempHeaderText = view.findViewById(R.id.text);
                if (tempHeaderText == null) {
                    orderNameText = (TextView) view.findViewById(R.id.order_name);
                    orderStatusText = (TextView) view.findViewById(R.id.order_status);
                    orderNameText.setTextColor(getResources().getColor(R.color.black));
                    orderStatusText.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    headerText = (TextView) tempHeaderText;
                }
            }

            @Override
            public String toString() {
                String out = super.toString();
                if (orderNameText != null) {
                    out += " '" + orderNameText.getText() + "'";
                }
                return out;
            }
        }
    }

    /**
     * Each caller runs this on the UI thread, because it rebuilds the adapter's data and views.
     */
    private void refreshOrderList() {
        OrderRecycleViewAdapter adapter = (OrderRecycleViewAdapter) orderRecyclerView.getAdapter();
        adapter.refreshUI();
    }

    /**
     * Refreshes first so the new order is in the lists. It then moves the selection to that order
     * only when nothing is selected or the selected order is already confirmed, so an unconfirmed
     * order the user is viewing stays selected.
     */
    private void selectNewOrder(String newOrderId) {
        OrderRecycleViewAdapter adapter = (OrderRecycleViewAdapter) orderRecyclerView.getAdapter();
        adapter.refreshUI();

        Order selectedOrder = Order.getOrderFor(adapter.getSelectedOrderId(), getRealm());
        if (selectedOrder == null || Order.isConfirmed(selectedOrder)) {
            adapter.selectItem(newOrderId);
        }
    }

    /**
     * Returns early if the bell is already playing, so repeated calls don't restart it. Otherwise
     * the content view blinks from alpha 1 to 0 over 500 ms and back, repeating until
     * stopNotification clears the animation.
     */
    private void startNotification() {
        if (audio == null) {
            audio = MediaPlayer.create(this, R.raw.bell);
        } else if (audio.isPlaying()) {
            return;
        }

        Log.d("Notification", "starting shit");
        View screen = findViewById(R.id.content);
        if (screen != null) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            screen.startAnimation(animation);
        }

        audio.start();
    }

    /**
     * Pauses and rewinds the player instead of stopping it, so the player stays usable and the
     * next start plays the bell from the beginning.
     */
    private void stopNotification() {
        Log.d("Notification", "Stopping animation/moosic");

        View screen = findViewById(R.id.content);
        if (screen != null) {
            screen.clearAnimation();
        }

        if (audio != null) {
            audio.pause();
            audio.seekTo(0);
        }
    }

    // Keeps the saved state bundle non-empty as a workaround for platform issue 19917
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Does not call super, so Back leaves the activity open. It only marks the activity paused, so
     * new orders take the LoginActivity path until the next onResume.
     */
    @Override
    public void onBackPressed() {
        isPause = true;
    }
}
