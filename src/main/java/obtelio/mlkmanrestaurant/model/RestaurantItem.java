/*
 * Realm-persisted sellable item keyed by _id. It has a name, a float unit price that
 * OrderItem.getTotal multiplies by quantity, and an availability flag.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A plain item the restaurant sells, which can be marked available or not.
 */
public class RestaurantItem extends RealmObject {
    @PrimaryKey
    private String _id;

    private String name;
    private float price;
    /**
     * Toggled from the item-selection screen and written back to the store, where the tests read
     * it by _id.
     */
    private boolean available;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
