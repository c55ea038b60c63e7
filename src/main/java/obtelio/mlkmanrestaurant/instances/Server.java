/*
 * Owns the single socket.io connection to the restaurant service and turns its events into
 * EventType callbacks for app code. The constructor creates one lock per EventType, a reconnect
 * timer and the socket, then registers the socket handlers in init and starts connecting. On
 * connect the timer stops and a login is sent with any saved credentials. On disconnect the
 * logged-in flag clears and the timer is reset to retry. Order events are written to Realm before
 * listeners hear of them, and each listener list is read and changed only under its type's lock.
 */
package obtelio.mlkmanrestaurant.instances;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.util.Constants;
import obtelio.mlkmanrestaurant.util.SmartTimer;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Server {
    private static Server instance;

    /**
     * Set true by RestaurantInstance.load and false by the disconnect handler.
     */
    private boolean isLoggedIn = false;

    private SmartTimer timer;
    private Socket socket;

    public enum EventType {
        Connected,
        ConnectAttempt,
        ConnectionFailed,
        Disconnected,
        NewOrder,
        EndOfService
    }

    /**
     * args carries the Order for NewOrder and is empty for the other types.
     */
    public interface Listener {
        void onEventOccurred(EventType eventType, Object... args);
    }

    public boolean isConnected() {
        Timber.d("isConnected: %b", socket.connected());
        return socket.connected();
    }

    public Socket getSocket() {
        return socket;
    }

    public void setIsLoggedIn(boolean b) {
        this.isLoggedIn = b;
    }

    public boolean isLoggedIn() {
        Timber.d("isLoggedIn: %b", this.isLoggedIn);
        return this.isLoggedIn;
    }

    /**
     * A plain HashMap of ArrayLists, in which each type's entry is guarded by that type's lock in
     * lockMap rather than by a map-wide lock.
     */
    private Map<EventType, List<Listener>> listeners = new HashMap<>();
    private ConcurrentMap<EventType, Lock> lockMap = new ConcurrentHashMap<>();

    /**
     * Every EventType gets a lock in the constructor, so lockMap.get finds one here. The list is
     * created on the first add and keeps duplicates, so a listener added twice is called twice per
     * event.
     */
    public void addEventListener(EventType type, Listener listener) {
        if (listener == null)
            return;

        Timber.d("addEventListener EventType: %s", type.name());

        Lock lock = lockMap.get(type);
        try {
            lock.lock();
            if (listeners.containsKey(type)) {
                List<Listener> l = listeners.get(type);
                l.add(listener);
            } else {
                List<Listener> list = new ArrayList<>();
                list.add(listener);
                listeners.put(type, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes a single occurrence, and removing an unknown listener or type does nothing.
     */
    public void removeEventListener(EventType type, Listener listener) {
        if (listener == null)
            return;

        Lock lock = lockMap.get(type);
        try {
            lock.lock();
            if (listeners.containsKey(type)) {
                List<Listener> l = listeners.get(type);
                l.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void sendEvent(String event, Ack onAck, Object... data) {
        // While not connected the socket keeps the event and sends it once it connects.
        if (!isConnected()) {
            Log.d("Server", "Not connected...");
            connect();
        }
        socket.emit(event, data, onAck);
    }

    /**
     * Listeners hear ConnectAttempt on every call, including each retry from the timer.
     */
    public void connect() {
        Log.d("Server", "Attempting to connect");
        socket.connect();
        notifyListeners(EventType.ConnectAttempt);
    }

    public void disconnect() {
        socket.disconnect();
    }

    /**
     * Fires Disconnected right away instead of waiting for the socket's own disconnect event.
     */
    public void networkLost() {
        disconnect();
        notifyListeners(EventType.Disconnected);
    }

    /**
     * These handlers run on the socket's thread, so each one that touches the database opens a
     * default Realm and closes it before returning.
     */
    private void init() {
        registerEvent("connect", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Log.d("Server", "Connected to server");

                // Stopping the timer ends the retry loop, and the saved-credential login that
                // follows restores the session that the disconnect cleared.
                timer.stop();

                String[] details = RestaurantInstance.getUserDetails();
                if (details != null) {
                    RestaurantInstance.getInstance().login(details[0], details[1]);
                }

                notifyListeners(EventType.Connected);
            }
        });
        registerEvent("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("Server", "Disconnected from server");
                isLoggedIn = false;
                timer.reset();
                notifyListeners(EventType.Disconnected);
            }
        });
        registerEvent(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("Server", "Failed to connect to server");
                notifyListeners(EventType.ConnectionFailed);
            }
        });
        registerEvent("orders", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Timber.d("Event: orders");

                Realm realm = Realm.getDefaultInstance();

                try {
                    JSONObject json = (JSONObject) args[0];
                    // After the batch is merged, only the first unconfirmed order is passed on,
                    // and only when one exists.
                    Order.processOrders(realm, json);
                    RealmResults<Order> orders = Order.getUnconfirmedOrders(realm);
                    if (orders.size() > 0) {
                        Order order = orders.first();
                        notifyListeners(EventType.NewOrder, order);
                    }
                } finally {
                    realm.close();
                }
            }
        });
        registerEvent("order", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Timber.d("Event: order");
                Realm realm = Realm.getDefaultInstance();
                try {
                    JSONObject json = (JSONObject) args[0];
                    // Unlike "orders", this fires NewOrder for every single-order update, whatever
                    // state the order is in.
                    Order order = Order.updateOrder(realm, json);
                    notifyListeners(EventType.NewOrder, order);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realm.close();
                }
            }
        });
        registerEvent("pickup", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Timber.d("Event: pickup");
                Realm realm = Realm.getDefaultInstance();
                try {
                    JSONObject json = (JSONObject) args[0];
                    // The pickup payload wraps the order under "order", and the order is stored
                    // without notifying listeners.
                    json = json.getJSONObject("order");
                    Order.updateOrder(realm, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    realm.close();
                }
            }
        });
        registerEvent("eos", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Timber.d("Event: eos");
                notifyListeners(EventType.EndOfService);
            }
        });

        registerEvent("clear_all_orders", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Timber.d("Event: clear_all_orders");
                // Deletes every Order row in one transaction.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.clear(Order.class);
                realm.commitTransaction();
                realm.close();
            }
        });
    }

    private void registerEvent(String event, Emitter.Listener listener) {
        socket.on(event, listener);
    }

    private void unregisterEvent(String event, Emitter.Listener listener) {
        socket.off(event, listener);
    }

    /**
     * Listeners are called while the type's lock is held, so adding or removing one from another
     * thread waits until they return. A null list returns early, and the finally block still
     * unlocks. An exception from one listener is printed and skips the rest.
     */
    private void notifyListeners(EventType eventType, Object... args) {
        Lock lock = lockMap.get(eventType);
        try {
            lock.lock();
            List<Listener> l = listeners.get(eventType);
            if (l == null) return;

            for (Listener li: l) {
                li.onEventOccurred(eventType, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    private Server() {
        // Initialize all the locks for each event type
        for (EventType event: new EventType[] {
                EventType.Connected,
                EventType.ConnectAttempt,
                EventType.ConnectionFailed,
                EventType.Disconnected,
                EventType.NewOrder,
                EventType.EndOfService
        }) {
            // The locks must exist before init and connect run, since connect already notifies
            // listeners through lockMap.
            lockMap.put(event, new ReentrantLock());
        }

        try {
            // Timer that keeps retrying the connection until connected
            timer = new SmartTimer(null, new TimerTask() {
                @Override
                public void run() {
                    Timber.d("Connection Timer, isConnected(): %b", isConnected());
                    if (isConnected()) {
                        timer.stop();
                    } else {
                        connect();
                    }
                }
            }, Constants.RECONNECT_PERIOD, 0);

            String PROD_URL = "https://connect.restaurant-service.example";
            // A server.url system property, when set, overrides the built-in address.
            String url = System.getProperty("server.url", PROD_URL);
            System.out.println("url="+url);
            String version = "1.0.2";
            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            // The app version goes to the service as a query parameter on the connection.
            opts.query = "version=" + version;
            Manager manager = new Manager(new URI(url), opts);
            // Joins the /restaurant/v1 namespace on that Manager.
            socket = manager.socket("/restaurant/v1");

            init();
            connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that only one Server is built, and the first call opens the connection.
     */
    public static synchronized Server getInstance() {
        if (instance == null) {
            Timber.d("** Instantiating New Server **");
            instance = new Server();
        }
        return instance;
    }


}
