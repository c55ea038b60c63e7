/*
 * Holds helpers for Realm lookup by _id, building the order payload with fixed coordinates,
 * reading the server's error replies, and turning a duration into words.
 */
package obtelio.mlkmanrestaurant.util;

import android.app.Activity;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

import obtelio.mlkmanrestaurant.model.Order;

import org.json.JSONObject;

public class Util {
    public static Object getObjectById(Class<? extends RealmObject> clazz, Realm realm, String id) {
        // A null or empty id returns null without running a query.
        return (id != null && !id.isEmpty()) ? realm.where(clazz).equalTo("_id", id).findFirst() : null;
    }

    public static JSONObject getDataToSend(Order order) {
        JSONObject json = new JSONObject();
        try {
            JSONObject geo = new JSONObject();
            geo.put(Constants.JSON__LAT, -34.922221);
            geo.put(Constants.JSON__LNG, 138.607594);
            json.put("order", order.get_id());
            json.put("geo", geo);
        } catch (Exception e) {
            e.printStackTrace();
            // If any put fails, the caller gets null instead of a partly built object.
            json = null;
        }
        return json;
    }

    public static boolean checkForError(final Activity activity, JSONObject json) {
        // Starts as true, so an exception, such as a missing "msg", also counts as an error, but
        // no dialog is shown.
        boolean error = true;
        try {
            if (hasError(json)) {
                final String msg = json.getString("msg");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog.errorDialog(activity, msg);
                    }
                });
            } else {
                error = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    public static boolean hasError(JSONObject json) {
        boolean error = true;
        try {
            // A missing key or an error value of 0 means success. A null json or a non-numeric
            // value throws, and the result stays true.
            error = json.has("error") && (json.getInt("error") != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    /**
     * Treats the Date's millisecond value as a length of time. For example, 3,900,000 ms is 65
     * minutes, which gives "1 hour and 5 minutes". Under a minute gives "less than a minute", and
     * a negative length of at least a minute gives an empty string.
     */
    public static String friendlyDate(Date diff) {
        long minutes = diff.getTime()/1000/60;
        long hours = minutes / 60;
        String res = "";
        if (hours > 0) {
            res += hours + " hour";
            if (hours > 1) {
                res += "s";
            }
            minutes -= (60 * hours);
        }

        if (hours > 0 && minutes > 0) {
            res += " and ";
        }

        if (minutes > 0) {
            res += minutes + " minute";
            if (minutes > 1 ) {
                res += "s";
            }
        }

        if (minutes == 0 && hours == 0) {
            res += "less than a minute";
        }

        return res;
    }
}
