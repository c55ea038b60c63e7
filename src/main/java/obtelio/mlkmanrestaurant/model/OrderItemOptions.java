/*
 * Realm record, keyed by its own _id, that pairs one item option with the choices picked for it.
 * OrderMenuItem.getItemDetails prints the option's name and then each choice's name and price.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OrderItemOptions extends RealmObject {
    @PrimaryKey
    private String _id;

    private ItemOptions option;
    private RealmList<OptionChoice> choices;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ItemOptions getOption() {
        return option;
    }

    public void setOption(ItemOptions option) {
        this.option = option;
    }

    public RealmList<OptionChoice> getChoices() {
        return choices;
    }

    public void setChoices(RealmList<OptionChoice> choices) {
        this.choices = choices;
    }
}
