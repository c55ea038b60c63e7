/*
 * Holds the shared constants: the reconnect period, the server endpoints, and the JSON key names
 * used for orders.
 */
package obtelio.mlkmanrestaurant.util;

public class Constants {
    public static final long RECONNECT_PERIOD = 1000;

    public static final String PRODUCTION_API_ENDPOINT = "https://connect.example";
    public static final String DEV_API_ENDPOINT = "http://192.168.1.115:3000";
    public static final String LOCAL_HOST = "http://10.0.2.2:3000";


    // Order (JSON)
    public static final String JSON__GEO = "geo";
    public static final String JSON__LAT = "lat";
    public static final String JSON__LNG = "lng";

    // Common
    public static final String JSON__USER_ID = "user_id";
    /**
     * The keys are shared by several payload types, so changing one changes every message that
     * uses it.
     */
    public static final String JSON__RESTAURANT_ID = "restaurant_id";
    public static final String JSON__ITEMS = "items";
    public static final String JSON__ITEM_ID = "item_id";
    public static final String JSON__MENU_ITEMS = "menu_items";
    /**
     * The menu item key is "item", unlike the "item_id" key used for plain items.
     */
    public static final String JSON__MENU_ITEM_ID = "item";
    public static final String JSON___ID = "_id";
    public static final String JSON__STATUS_TIMES = "status_times";
}
