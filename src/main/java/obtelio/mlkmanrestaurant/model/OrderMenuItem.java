/*
 * Realm record for one menu item within an order, holding its chosen options, free-text
 * instructions, quantity and a stored total. The static getItemDetails turns the options and
 * instructions into display text. Order.getTotal adds the stored total directly, without
 * multiplying by qty.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrderMenuItem extends RealmObject {
    /**
     * Builds one line per option as "Name: choice, choice", then an instructions line. A Size
     * option with Large at 1.5 and Regular at 0 gives "Size: Large (+$1.50), Regular\n". Every
     * option and choice list reached here must be non-null.
     */
    public static String getItemDetails(OrderMenuItem orderMenuItem) {
        StringBuilder sb = new StringBuilder();
        if (orderMenuItem.getOptions() != null) {
            for (OrderItemOptions option : orderMenuItem.getOptions()) {
                sb.append(option.getOption().getName() + ": ");
                ArrayList<String> options = new ArrayList<>();
                for (OptionChoice choice : option.getChoices()) {
                    // Only positive prices get a suffix, always with two US-style decimals; free
                    // or negative-priced choices show the name alone.
                    if (choice.getPrice() > 0) {
                        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
                        formatter.setMaximumFractionDigits(2);
                        formatter.setMinimumFractionDigits(2);
                        String strChoicePrice = formatter.format(choice.getPrice());
                        options.add(choice.getName() + " (+$" + strChoicePrice + ")");
                    } else {
                        options.add(choice.getName());
                    }
                }
                StringBuilder optionsStr = new StringBuilder();
                for (String choiceText : options) {
                    optionsStr.append(choiceText);
                    optionsStr.append(", ");
                }
                // drop the trailing separator
                if (optionsStr.length() >= 2) {
                    optionsStr.setLength(optionsStr.length() - 2);
                }
                sb.append(optionsStr);
                sb.append("\n");
            }
        }
        // The instructions line has no trailing newline, so it ends the text. Without
        // instructions, the text ends with the last option's newline.
        if (!orderMenuItem.getInstructions().isEmpty()) {
            sb.append("Instructions: " + orderMenuItem.getInstructions());
        }
        return sb.toString();
    }

    @PrimaryKey
    private String _id;

    private MenuItem item;
    private RealmList<OrderItemOptions> options;
    /**
     * Defaults to empty, which getItemDetails treats as no instructions.
     */
    private String instructions = "";

    private int qty;
    private String details;
    private float total;

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setDetails(String details) {
    }

    public String getDetails() {
        String details = "";
        for (OrderItemOptions o : options) {
            details = details.concat(o.getOption().getName());
        }
        return details;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String note) {
        instructions = note;
    }

    public MenuItem getItem() {
        return item;
    }

    public void setItem(MenuItem item_id) {
        this.item = item_id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public RealmList<OrderItemOptions> getOptions() {
        return options;
    }

    public void setOptions(RealmList<OrderItemOptions> choices) {
        this.options = choices;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float price) {
        this.total = price;
    }
}
