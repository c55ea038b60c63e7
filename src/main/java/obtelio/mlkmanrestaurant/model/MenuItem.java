package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An item of the restaurant's new menu, which can be marked available or not.
 */
public class MenuItem extends RealmObject {
    /**
     * Primary key: Realm holds at most one MenuItem per id.
     */
    @PrimaryKey
    private String _id;

    private String name;
    /**
     * Unlike RestaurantItem, a menu item carries no price of its own. Its choices carry their
     * prices.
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

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
