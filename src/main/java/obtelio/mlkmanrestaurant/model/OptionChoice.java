/*
 * Realm-persisted choice for an option, keyed by _id, with a name and the extra price it adds.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One choice picked for an option, with its extra price.
 */
public class OptionChoice extends RealmObject {
    @PrimaryKey
    private String _id;

    private String name;
    /**
     * Kept as a float, so sums of prices can carry rounding error; 0.1f, for example, has no exact
     * binary value.
     */
    private float price;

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
}
