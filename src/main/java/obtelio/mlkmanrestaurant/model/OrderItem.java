/*
 * Realm-persisted order line that links one RestaurantItem to a quantity and the customer's note.
 * The static getTotal derives the line price from the quantity and the linked item's unit price.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One restaurant item in an order, with its quantity and the customer's note.
 */
public class OrderItem extends RealmObject {
    /**
     * Multiplies quantity by the linked item's unit price, so qty 2 at 7.5 gives 15.0. A null
     * item_id throws a NullPointerException.
     */
    public static float getTotal(OrderItem item) {
        return item.getQty() * item.getItem_id().getPrice();
    }

    @PrimaryKey
    private String _id;

    /**
     * Holds the linked RestaurantItem object itself, whose price getTotal reads.
     */
    private RestaurantItem item_id;
    private int qty;
    private String note;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public RestaurantItem getItem_id() {
        return item_id;
    }

    public void setItem_id(RestaurantItem item_id) {
        this.item_id = item_id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
