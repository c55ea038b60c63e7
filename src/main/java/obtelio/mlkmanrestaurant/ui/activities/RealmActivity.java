/*
 * Base activity that owns one default Realm from onCreate to onDestroy and shares it with
 * subclasses through getRealm. It also records in an AtomicBoolean whether the activity sits
 * between onResume and onPause.
 */
package obtelio.mlkmanrestaurant.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import io.realm.Realm;

import java.util.concurrent.atomic.AtomicBoolean;

public class RealmActivity extends ActionBarActivity {

    private Realm realm;

    /**
     * Used to determine if the activity is in the foreground or the background
     */
    private AtomicBoolean isInForeground = new AtomicBoolean();

    /**
     * The Realm is only valid between onCreate and onDestroy, and only on the thread that created
     * the activity.
     */
    public Realm getRealm(){
        return realm;
    }

    public boolean isInForeground(){
        return isInForeground.get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground.set(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRealm().close();
    }
}
