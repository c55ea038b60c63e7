/*
 * Sets up the app process: crash reporting, debug logging, a static handle to itself, and the
 * Realm database at schema version 3. onCreate opens the database once through buildDatabase,
 * which migrates it or wipes it when migration fails. Only after that does it make the same
 * configuration the default that other code opens with Realm.getDefaultInstance().
 */
package obtelio.mlkmanrestaurant;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Date;

import timber.log.Timber;

public class Application extends android.app.Application {

    /**
     * The steps chain because each one raises oldVersion: a database at version 0 gets
     * delay_pickup and then a fresh suburb, and one at 1 gets only the suburb step.
     */
    RealmMigration mRealmMigration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();

            // Version 1: add "delay_pickup" to "Order"
            if (oldVersion == 0) {
                schema.get("Order")
                        .addField("delay_pickup", Date.class);
                oldVersion++;
            }

            // Version 2: recreate "suburb" on "Order" as a String
            if (oldVersion == 1) {
                // Dropping the field loses every stored suburb value, and the new String column
                // starts empty.
                schema.get("Order")
                .removeField("suburb");

                schema.get("Order")
                        .addField("suburb", String.class);
                oldVersion++;
            }
        }
    };

    /**
     * Null until onCreate runs, yet RestaurantInstance reads shared preferences through it.
     */
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;
        Timber.plant(new Timber.DebugTree());
        Log.i("App", "Initialising info");
        // Opening and closing here applies the migration or the wipe before any default instance
        // is handed out.
        buildDatabase().close();
        RealmConfiguration config = new RealmConfiguration.Builder(getApplicationContext()).schemaVersion(3).migration(mRealmMigration).build();
        Realm.setDefaultConfiguration(config);
    }

    public Realm buildDatabase() {
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(this)
                .schemaVersion(3)
                .migration(mRealmMigration)
                .build();

        Realm db;
        try {
            db = Realm.getInstance(realmConfiguration);
        } catch (RealmMigrationNeededException e) {
            // Schema changed without migration: wipe the database and start fresh
            Realm.deleteRealm(realmConfiguration);
            db = Realm.getInstance(realmConfiguration);
        }
        return db;
    }

}
