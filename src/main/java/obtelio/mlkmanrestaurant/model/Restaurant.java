/*
 * Realm-persisted record of the restaurant, keyed by _id. It holds an online flag, a latitude and
 * longitude pair, and two linked lists of sellable entries: plain RestaurantItem objects and
 * MenuItem objects. Each field is reached through a plain getter and setter.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The logged-in restaurant: its online state, position, items and menu items.
 */
public class Restaurant extends RealmObject {
    @PrimaryKey
    private String _id;

    private boolean online;
    /**
     * Compared in the tests with a tolerance of 1e-9, so the stored double keeps the server's
     * value unrounded.
     */
    private double lat;
    private double lng;
    /**
     * RealmList of linked objects; on a managed Restaurant, any change to it must happen inside a
     * Realm write transaction.
     */
    private RealmList<RestaurantItem> items;
    private RealmList<MenuItem> menu_items;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public RealmList<RestaurantItem> getItems() {
        return items;
    }

    public void setItems(RealmList<RestaurantItem> items) {
        this.items = items;
    }

    public RealmList<MenuItem> getMenu_items() {
        return menu_items;
    }

    public void setMenu_items(RealmList<MenuItem> menu_items) {
        this.menu_items = menu_items;
    }
}
