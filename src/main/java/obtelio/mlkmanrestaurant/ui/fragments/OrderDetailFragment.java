/*
 * Shows one order read from the default Realm by the id in the fragment's arguments: the
 * customer's name, the total, the suburb and phone, an optional delayed arrival time, and a list
 * of the ordered items and menu items. The Realm opened in onCreate stays open until onDestroy,
 * and the order read through it is used for the fragment's life. The confirm button shows a row of
 * minute choices. Picking one sends an "update_time" event, writes the returned order to Realm,
 * tells the listener and redraws. refreshUI runs on every resume and uses the views and adapter
 * that onCreateView sets up only when an order was found.
 */
package obtelio.mlkmanrestaurant.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;
import io.socket.client.Ack;

import java.util.Calendar;
import java.util.Date;

import obtelio.mlkmanrestaurant.R;
import obtelio.mlkmanrestaurant.instances.Server;
import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.model.OrderItem;
import obtelio.mlkmanrestaurant.model.OrderMenuItem;
import obtelio.mlkmanrestaurant.util.Util;

import org.json.JSONObject;

import timber.log.Timber;

public class OrderDetailFragment extends Fragment {
    /**
     * Key of the argument entry holding the order id. onCreate calls containsKey on the arguments
     * directly, so the fragment must be created with an arguments bundle.
     */
    public static final String ARG_ORDER_ID = "order_id";

    /**
     * Stays null when the argument key is absent, and then onCreateView returns the layout with
     * nothing filled in.
     */
    private Order order;
    private Realm realm;
    private ListView orderItemList;
    /**
     * Optional. It is called directly inside the server reply callback, and only after the
     * returned order has been written without an exception.
     */
    private Listener listener;
    /**
     * The row of minute buttons, hidden until the confirm button is pressed on an unconfirmed
     * order.
     */
    private View confirmView;
    private Button confirmButton;

    /**
     * GONE rather than INVISIBLE, so the hidden row takes no layout space.
     */
    public static final int CONFIRM_INVISIBLE = View.GONE;

    public Order getOrder() {
        return order;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public OrderDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        Timber.d("Realm Version: %d", realm.getVersion());

        if (getArguments().containsKey(ARG_ORDER_ID)) {
            String orderId = getArguments().getString(ARG_ORDER_ID);
            order = Order.getOrderFor(orderId, realm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_detail, container, false);

        if (getOrder() != null) {
            final TextView nameText = (TextView) rootView.findViewById(R.id.text_name);
            final TextView totalText = (TextView) rootView.findViewById(R.id.text_total_amount);
            final TextView suburbText = (TextView) rootView.findViewById(R.id.text_suburb);

            nameText.setText(String.format("%s %s", getOrder().getUser_id().getFirstname(), getOrder().getUser_id().getLastname()));
            // getTotal already returns a String, and it is shown as given.
            String total = Order.getTotal(getOrder());
            totalText.setText(total);
            suburbText.setText(getOrder().getSuburb() + " - Phone: " + getOrder().getUser_id().getMobile());

            orderItemList = (ListView) rootView.findViewById(R.id.list_items_ordered);

            // Each row is an AdapterItem holding exactly one of item or menu_item. The base
            // adapter first fills item_name from toString, then getView overwrites it and fills
            // the note. The adapter starts empty, and refreshUI fills it.
            ArrayAdapter<AdapterItem> adapter = new ArrayAdapter<AdapterItem>(rootView.getContext(), R.layout.item__ordered_items, R.id.item_name) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView itemName = (TextView) view.findViewById(R.id.item_name);
                    TextView itemNote = (TextView) view.findViewById(R.id.item_note);

                    AdapterItem adapterItem = getItem(position);

                    // A row with item set is a plain ordered item. Otherwise menu_item is the one
                    // set, as refreshUI builds them.
                    if (adapterItem.item != null) {
                        // For example, a quantity of 2 and the name Soup gives "2 x Soup".
                        itemName.setText(String.format("%d x %s", adapterItem.item.getQty(), adapterItem.item.getItem_id().getName()));
                        if (adapterItem.item.getNote() != null) {
                            itemNote.setText(adapterItem.item.getNote());
                        } else {
                            itemNote.setText("");
                        }
                    } else {
                        itemName.setText(String.format("%d x %s", adapterItem.menu_item.getQty(), adapterItem.menu_item.getItem().getName()));

                        // A null detail string clears the note, so a reused row view doesn't keep
                        // another row's text.
                        if (OrderMenuItem.getItemDetails(adapterItem.menu_item) != null) {
                            itemNote.setText(OrderMenuItem.getItemDetails(adapterItem.menu_item));
                        } else {
                            itemNote.setText("");
                        }
                    }

                    itemName.setTextColor(getResources().getColor(R.color.black));
                    itemNote.setTextColor(getResources().getColor(R.color.gray));

                    return view;
                }
            };

            orderItemList.setAdapter(adapter);

            confirmView = rootView.findViewById(R.id.confirm_view);
            confirmView.setVisibility(CONFIRM_INVISIBLE);
            confirmButton = (Button) rootView.findViewById(R.id.button_confirm);
            // The label depends on whether a delay pickup time is set; refreshUI sets it the same
            // way on every resume.
            confirmButton.setText(order.getDelay_pickup() == null ? "Confirm Items": "Accept Delay");
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmed order never shows the minute choices, even when the button is
                    // still visible.
                    if (!Order.isConfirmed(getOrder())) {
                        confirmView.setVisibility(View.VISIBLE);
                    }
                }
            });

            TextView tvDelayOrder = (TextView) rootView.findViewById(R.id.tv__delay_order);
            Date dateDelayOrder = order.getDelay_pickup();
            // With no delay time the line is hidden. Otherwise the time is shown in 12-hour form,
            // for example 14:05 as "02:05PM".
            if (dateDelayOrder == null){tvDelayOrder.setVisibility(View.GONE);} else {

              Calendar calendar = Calendar.getInstance();
              calendar.setTime(dateDelayOrder);
              tvDelayOrder.setVisibility(View.VISIBLE);
              // Uses the 12-hour field, which is 0 for noon and midnight, so 0 is shown as 12.
              tvDelayOrder.setText(String.format("Delay order, we will arrive at %02d:%02d%s", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM": "PM"));
            }

            // The two arrays are paired by index, so the i-th button sends MINUTES[i]. For
            // example, button_25_mins sends 25.
            final int[] MINUTES = new int[] {15, 20 ,25, 30, 35, 40};
            final int[] MINUTE_IDS = new int[] {R.id.button_15_mins,
                    R.id.button_20_mins,
                    R.id.button_25_mins,
                    R.id.button_30_mins,
                    R.id.button_35_mins,
                    R.id.button_40_mins};
            for (int i = 0; i < MINUTES.length; ++i) {
                // Copied into finals so that each listener keeps its own minutes, not the loop
                // counter.
                final int minAmount = MINUTES[i];
                final int id = MINUTE_IDS[i];
                final TextView minButton = (TextView) rootView.findViewById(id);
                minButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrder(minAmount);
                        // The row is hidden as soon as the request is sent, before any reply
                        // arrives.
                        confirmView.setVisibility(CONFIRM_INVISIBLE);
                    }
                });
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list and the button state from the stored order each time the fragment
        // comes back.
        refreshUI();
    }

    private void refreshUI() {
        confirmButton.setText(getOrder().getDelay_pickup() == null ? "Confirm Items" : "Accept Delay");
        confirmView.setVisibility(CONFIRM_INVISIBLE);
        if (Order.isConfirmed(getOrder())) {
            confirmButton.setVisibility(View.INVISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
        ArrayAdapter<AdapterItem> adapter = (ArrayAdapter<AdapterItem>) orderItemList.getAdapter();
        // Cleared and refilled in full: plain items first, then menu items, which sets the row
        // order.
        adapter.clear();

        Log.d("Order items: ", "" + getOrder().getItems().size());
        Log.d("Order Menu items: ", "" + getOrder().getMenu_items().size());

        for (OrderItem item : getOrder().getItems()) {
            AdapterItem adapterItem = new AdapterItem();
            adapterItem.item = item;
            adapter.add(adapterItem);
        }

        for (OrderMenuItem item : getOrder().getMenu_items()) {
            AdapterItem adapterItem = new AdapterItem();
            adapterItem.menu_item = item;
            adapter.add(adapterItem);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the chosen number of minutes for this order. The button reads "Confirming..." until a
     * reply triggers refreshUI.
     */
    public void confirmOrder(final int mins) {
        JSONObject data = new JSONObject();

        try {
            // If building the payload fails, nothing is sent and the button text stays unchanged.
            data.put("order", getOrder().get_id());
            data.put("time", mins);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

        Log.d("Confirmed order", "" + mins);
        confirmButton.setText("Confirming...");
        // The reply can come after this fragment has left its activity, so the activity is kept.
        final Activity activity = getActivity();

        Server.getInstance().sendEvent("update_time", new Ack() {
            @Override
            public void call(Object... args) {
                // The first reply argument is cast straight to a JSONObject, so the server must
                // reply with an object.
                JSONObject json = (JSONObject) args[0];

                // On an error reply only the UI is refreshed while this fragment still shows, which
                // resets the button text from "Confirming...".
                if (Util.checkForError(activity, json)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                refreshUI();
                            }
                        }
                    });
                    return;
                }

                // Realm instances are tied to the thread that opened them, so the callback opens
                // its own instance for the write and closes it in finally.
                Realm realm = Realm.getDefaultInstance();
                try {
                    Order.updateOrder(realm, json.getJSONObject("order"));
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed update goes on to the refresh below, which resets the button from
                    // "Confirming...".
                } finally {
                    realm.close();
                }

                // The refresh is posted to the view's UI thread. If the view is already gone, the
                // write still stands and only a log line is written.
                if (getView() != null ) {
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUI();
                        }
                    });
                } else {
                    Log.e("OrderDetailFrag", "VIEW IS NULL FML");
                }
            }
        }, data);
    }

    /**
     * Holds one list row. toString builds bold quantity-and-name markup with an optional grey note
     * on a new line, and Html.fromHtml(...).toString() strips the tags, leaving plain text.
     */
    private static class AdapterItem {
        OrderItem item;

        OrderMenuItem menu_item;

        @Override
        public String toString() {
            return (item != null ? orderitemString(item) :  orderMenuItemString(menu_item));
        }

        private String orderMenuItemString(OrderMenuItem item) {
            String str = "<b>" + item.getQty() + " x " + item.getItem().getName() + "</b>";
            if (item.getDetails() != null && !item.getDetails().isEmpty()) {
                str += "<br>";
                str += "<font color='grey'>" + item.getDetails() + "</font>";
            }
            return Html.fromHtml(str).toString();
        }

        /**
         * Reads this.item rather than its parameter. toString passes that same field, so both are
         * the same object.
         */
        private String orderitemString(OrderItem item) {
            String str = "<b>" + this.item.getQty() + " x " + this.item.getItem_id().getName() + "</b>";
            if (this.item.getNote() != null && !this.item.getNote().isEmpty()) {
                str += "<br>";
                str += "<font color='grey'>" + this.item.getNote() + "</font>";
            }
            return Html.fromHtml(str).toString();
        }
    }

    /**
     * Lets the host react once a confirmed order has been written locally.
     */
    public interface Listener {
        public void onConfirmed();
    }
}
