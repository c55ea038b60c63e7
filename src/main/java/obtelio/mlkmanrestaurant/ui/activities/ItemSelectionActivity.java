/*
 * Lets staff mark restaurant items or menu items as available or unavailable, one list at a time.
 * The shared RestaurantInstance.newmenu flag picks which list is shown. refreshUI fills the
 * adapter from the Restaurant stored in Realm, and the adapter's data set observer then checks
 * each row whose stored item is available. A tap sends the row's id and checked state to the
 * server, and the Realm copy changes only once the server's reply carries no error. While the
 * screen is resumed, a new-order event offers a dialog that can close it.
 */
package obtelio.mlkmanrestaurant.ui.activities;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import io.realm.Realm;
import io.socket.client.Ack;

import obtelio.mlkmanrestaurant.R;
import obtelio.mlkmanrestaurant.instances.RestaurantInstance;
import obtelio.mlkmanrestaurant.instances.Server;
import obtelio.mlkmanrestaurant.model.MenuItem;
import obtelio.mlkmanrestaurant.model.Restaurant;
import obtelio.mlkmanrestaurant.model.RestaurantItem;
import obtelio.mlkmanrestaurant.util.Dialog;
import obtelio.mlkmanrestaurant.util.Util;

import org.json.JSONObject;

public class ItemSelectionActivity extends RealmActivity{

    private ListView itemList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_selection);
        // The instance held by RealmActivity, which closes it in onDestroy.
        Realm realm = getRealm();
        RestaurantInstance res = RestaurantInstance.getInstance();
        // Resetting the shared flag makes the screen always open on the old list, whatever was
        // shown last time.
        res.newmenu = false;

        itemList = (ListView) findViewById(R.id.list_items);

        // Rows are ItemAdapterItem wrappers whose toString supplies the row text, so one adapter
        // can hold either kind of item.
        final ArrayAdapter<ItemAdapterItem> adapter = new ArrayAdapter<ItemAdapterItem>(this, android.R.layout.simple_list_item_multiple_choice);

        itemList.setAdapter(adapter);

        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                final String itemId;
                final RestaurantInstance res = RestaurantInstance.getInstance();

                // The wrapper holds only the field for the list refreshUI built, so the flag picks
                // which field to read; the flag cannot change between the rebuild and a tap
                // without a new rebuild.
                if(!res.newmenu) {
                    RestaurantItem item = adapter.getItem(position).item;
                    itemId = item.get_id();
                } else {
                    MenuItem item = adapter.getItem(position).menuitem;
                    itemId = item.get_id();
                }

                // The row's check mark, as it stands when the tap is handled, is sent as the
                // requested availability.
                final boolean available = ((CheckedTextView)view.findViewById(android.R.id.text1)).isChecked();

                JSONObject data = new JSONObject();
                try {
                    data.put("id", itemId);
                    data.put("avail", available);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If either field cannot be added, no event is sent and the row keeps whatever
                    // check state it now shows.
                    return;
                }
                // The list shown now is the one the reply updates, even if the user switches lists
                // meanwhile.
                final boolean isMenuItem = res.newmenu;
                // For example, a tap on the new-menu list sends "menu_item_avail" with the
                // MenuItem's id.
                String eventName = !res.newmenu ? "item_avail" : "menu_item_avail";

                Server.getInstance().sendEvent(eventName, new Ack() {
                    @Override
                    public void call(Object... args) {
                        // Realm is only changed after the server confirms, so a rejected change
                        // leaves the stored value as it was, and the rows are rebuilt from it.
                        if (Util.checkForError(ItemSelectionActivity.this, (JSONObject) args[0])) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshUI();
                                }
                            });
                            return;
                        }

                        RestaurantInstance res = RestaurantInstance.getInstance();
                        // The reply is handled away from the UI thread, as the runOnUiThread call
                        // above shows. A Realm instance only works on the thread that opened it,
                        // so this opens its own, and the finally block closes it on every path,
                        // the early returns included.
                        Realm realm = Realm.getDefaultInstance();
                        try {

                            // The table is the one of the list the item was tapped on.
                            if(!isMenuItem) {
                                RestaurantItem item = realm.where(RestaurantItem.class).equalTo("_id", itemId).findFirst();
                                // An id with no stored item leaves Realm untouched, and the row
                                // keeps its current check mark.
                                if (item == null)
                                    return;

                                // The list is not rebuilt on success, because the row's check mark
                                // already shows the value the server confirmed.
                                realm.beginTransaction();
                                item.setAvailable(available);
                                realm.commitTransaction();
                            } else {
                                MenuItem item = realm.where(MenuItem.class).equalTo("_id", itemId).findFirst();

                                if (item == null)
                                    return;

                                realm.beginTransaction();
                                item.setAvailable(available);
                                realm.commitTransaction();
                            }

                            Log.d("ItemSelectionActivity", "selected the item");
                        } finally {
                            realm.close();
                        }
                    }
                }, data);
            }
        });

        // Runs on each change notice from the adapter, including the one that ends refreshUI. It
        // sets row i's check mark from the i-th stored item, so rows and stored items must keep
        // the same order, which refreshUI ensures by adding them in stored order.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                Realm realm = Realm.getDefaultInstance();
                try {
                    Restaurant res = RestaurantInstance.getInstance().getRestaurant(realm);
                    RestaurantInstance inst = RestaurantInstance.getInstance();
                    if(!inst.newmenu) {
                        for (int i = 0; i < res.getItems().size(); i++) {
                            RestaurantItem item = res.getItems().get(i);
                            if (item.isAvailable()) {
                                itemList.setItemChecked(i, true);
                            } else {
                                itemList.setItemChecked(i, false);
                            }
                        }
                    } else {
                        for (int i = 0; i < res.getMenu_items().size(); i++) {
                            MenuItem item = res.getMenu_items().get(i);
                            if (item.isAvailable()) {
                                itemList.setItemChecked(i, true);
                            } else {
                                itemList.setItemChecked(i, false);
                            }
                        }
                    }
                } finally {
                    realm.close();
                }
            }
        });
    }

    /**
     * Registered only between onResume and onPause. Only OK finishes the screen; Cancel passes no
     * handler, so the screen stays open.
     */
    private Server.Listener newOrderReceivedListener = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType type, Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog.acceptDialog(ItemSelectionActivity.this, "Notice", "New order has been received. Click OK to go back to the main screen.", "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    }, "Cancel", null);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on each resume picks up availability stored in Realm while the screen was
        // hidden.
        refreshUI();
        Server.getInstance().addEventListener(Server.EventType.NewOrder, newOrderReceivedListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Server.getInstance().removeEventListener(Server.EventType.NewOrder, newOrderReceivedListener);
    }

    /**
     * Clears the adapter and adds one wrapper per stored item of the list chosen by the flag, in
     * stored order. The final notify lets the observer restore every check mark from Realm.
     */
    private void refreshUI() {
        ArrayAdapter<ItemAdapterItem> adapter = (ArrayAdapter)itemList.getAdapter();
        adapter.clear();

        Restaurant res = RestaurantInstance.getInstance().getRestaurant(getRealm());
        RestaurantInstance inst = RestaurantInstance.getInstance();
        if(!inst.newmenu) {
            for (RestaurantItem item : res.getItems()) {
                ItemAdapterItem adapterItem = new ItemAdapterItem();
                adapterItem.item = item;
                adapter.add(adapterItem);
            }
        } else {
            for (MenuItem item : res.getMenu_items()) {
                ItemAdapterItem adapterItem = new ItemAdapterItem();
                adapterItem.menuitem = item;
                adapter.add(adapterItem);
            }
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Flips the shared flag, relabels the switch button to offer the other list, and reloads the
     * rows. For example, leaving the old list makes the button read "Show Old Menu" while the rows
     * show menu items.
     */
    public void onClickBtn(View v){
        final RestaurantInstance inst = RestaurantInstance.getInstance();

        inst.newmenu = !inst.newmenu;

        final Button switchMenusButton = (Button)findViewById(R.id.switch_menus);
        switchMenusButton.setText(inst.newmenu ? "Show Old Menu" : "Show New Menu");
        refreshUI();

    }



    /**
     * refreshUI sets exactly one of the two fields. toString returns the name of whichever is set,
     * and ArrayAdapter shows that as the row text.
     */
    private static class ItemAdapterItem {
        RestaurantItem item;
        MenuItem menuitem;
        @Override
        public String toString() {
            return item != null ? item.getName() : menuitem.getName();
        }
    }
}
