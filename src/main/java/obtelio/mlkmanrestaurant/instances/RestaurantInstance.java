/*
 * Keeps the logged-in restaurant for the app as a lazily created singleton. login sends the
 * credentials as a "login" event through Server, and the reply is handled on the socket thread.
 * load stores that reply in Realm, records the restaurant id and marks Server logged in. Every
 * LoginListener is then told the error message, or null on success. Credentials the server accepts
 * are saved in private shared preferences, and Server logs in again with them each time the socket
 * connects.
 */
package obtelio.mlkmanrestaurant.instances;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.realm.Realm;
import io.socket.client.Ack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obtelio.mlkmanrestaurant.Application;
import obtelio.mlkmanrestaurant.model.Restaurant;
import obtelio.mlkmanrestaurant.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantInstance {
    private static RestaurantInstance instance;

    public static final String USER_KEY_NAME  = "user_name";
    public static final String USER_KEY_PASS  = "user_pass";

    private String resId;

    public Boolean newmenu = false;

    public static SharedPreferences getSharedPrefs() {
        Application app = Application.getInstance();
        return app.getSharedPreferences("obtelio.mlkmanrestaurant", Context.MODE_PRIVATE);
    }

    /**
     * Returns {name, password}, or null unless both are stored, so a half-saved pair never starts
     * a login.
     */
    public static String[] getUserDetails() {
        SharedPreferences sp = getSharedPrefs();
        String[] ret = new String[2];

        ret[0] = sp.getString(USER_KEY_NAME,null);
        if (ret[0] == null) return null;

        ret[1] = sp.getString(USER_KEY_PASS, null);
        if (ret[1] == null) return null;

        return ret;
    }

    /**
     * resId stays null until load has read an _id, so before a login the lookup uses a null id.
     */
    public Restaurant getRestaurant(Realm db) {
        return (Restaurant)Util.getObjectById(Restaurant.class, db, resId);
    }



    public interface LoginListener {
        void onCompletion(String error);
    }

    // Screens add and remove listeners on the UI thread while the socket thread goes through them.
    private List<LoginListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LoginListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }


    /**
     * JSON errors while building the payload are ignored. The ack runs on the socket thread, so it
     * opens and closes its own Realm rather than taking one from the caller.
     */
    public void login(final String email, final String pass) {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("passwd", pass);
        } catch(Exception e) {}
        Server.getInstance().sendEvent("login", new Ack() {
            @Override
            public void call(Object... args) {
                Realm realm = Realm.getDefaultInstance();
                try {
                    handleOnLogin(realm, (JSONObject) args[0]);
                    // Only credentials the server took are kept for logging in again by itself.
                    if (!Util.hasError((JSONObject) args[0]))
                        getSharedPrefs().edit().putString(USER_KEY_NAME, email).putString(USER_KEY_PASS, pass).apply();
                } finally {
                    realm.close();
                }
            }
        }, json);
    }

    /**
     * Listeners get null on success and the server's msg text on failure. Any exception, whether
     * from load, the reply or a listener, is printed and ends the loop, so later listeners are not
     * called.
     */
    private void handleOnLogin(final Realm realm, final JSONObject json) {
        try {
            String msg = null;

            if (Util.hasError(json)) {
                msg = json.get("msg").toString();
            } else {
                load(realm, json.getJSONObject("restaurant"));
            }

            Log.d("RES JSON WHOLE", json.toString());

            for (LoginListener li : listeners) {
                if (li != null) {
                    li.onCompletion(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the caller's JSON in place: for geo [151.2, -33.8] it writes lng 151.2 and lat
     * -33.8. If geo cannot be read, it returns early, saving nothing and leaving the logged-in
     * flag unchanged.
     */
    public void load(final Realm realm, final JSONObject jsonObject) {
        // Replace the [lng, lat] "geo" array with separate "lat" and "lng" fields
        if (jsonObject.has("geo")) {
            try {
                JSONArray geo = jsonObject.getJSONArray("geo");
                double lat = geo.getDouble(1);
                double lng = geo.getDouble(0);

                jsonObject.put("lat", lat);
                jsonObject.put("lng", lng);
                jsonObject.remove("geo");
            } catch(Exception e) {
                e.printStackTrace();
                return;
            }
        }

        Log.d("RES JSON", jsonObject.toString());

        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(Restaurant.class, jsonObject);
        realm.commitTransaction();
        try {
            // The id is read after the write, so a reply without _id is still saved and still
            // marks Server logged in.
            resId = jsonObject.getString("_id");
        } catch(Exception e) {
            e.printStackTrace();
        }
        Server.getInstance().setIsLoggedIn(true);
    }
    
    
    public static synchronized RestaurantInstance getInstance() {
        if (instance == null) {
            instance = new RestaurantInstance();
        }
        return instance;
    }

    private RestaurantInstance() {

    }
}
