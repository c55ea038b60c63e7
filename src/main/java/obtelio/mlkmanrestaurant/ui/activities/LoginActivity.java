/*
 * Shows a login form only while the Server singleton is connected, and hands the entered email and
 * password to RestaurantInstance.login. If the user is already logged in, onResume finishes at
 * once. Otherwise it registers connection listeners and a login listener, starts a connection when
 * none exists, and syncs which view is visible; onPause removes those listeners. Connection events
 * and login results arrive through the listeners, which move to the UI thread before touching
 * views, and a successful login finishes the activity. On creation the activity also disables the
 * keyguard and holds a wake lock, and onDestroy gives both back.
 */
package obtelio.mlkmanrestaurant.ui.activities;

import android.app.KeyguardManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import obtelio.mlkmanrestaurant.R;
import obtelio.mlkmanrestaurant.instances.RestaurantInstance;
import obtelio.mlkmanrestaurant.instances.Server;
import obtelio.mlkmanrestaurant.util.Dialog;

import timber.log.Timber;

public class LoginActivity extends ActionBarActivity {

    private EditText emailText;
    private EditText passwordText;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager.WakeLock wakeLock;

    /**
     * A non-null message means the login failed and is shown in an error dialog. Null means
     * success, and finishing hands control back to the activity beneath this one, which also runs
     * onDestroy and gives back the locks.
     */
    private RestaurantInstance.LoginListener loginListener = new RestaurantInstance.LoginListener() {
        @Override
        public void onCompletion(final String errorMessage) {
            if (errorMessage != null) {
                Log.e("LoginActivity", "failed to login");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog.errorDialog(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                Log.d("LoginActivity", "Moving to MapView");

                finish();

            }

        }
    };

    /**
     * The connection now exists, so refreshLoginOptions shows the form.
     */
    private Server.Listener connectedListener = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType type, Object... args) {
            Timber.d("connected to server");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLoginOptions();
                }
            });
        }
    };

    /**
     * refreshLoginOptions first picks the view from the current connection state; the status line
     * then reads "Connecting...".
     */
    private Server.Listener connectingListener = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType type, Object... args) {
            Timber.d("connecting to server");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLoginOptions();
                    ((TextView)findViewById(R.id.text_connection_status)).setText("Connecting...");
                }
            });
        }
    };

    /**
     * The failure is reported twice: in a dialog and in the status line that stays visible while
     * the form is hidden.
     */
    private Server.Listener failedToConnect = new Server.Listener() {
        @Override
        public void onEventOccurred(Server.EventType type, Object... args) {
            Timber.d("failed to connect to server");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLoginOptions();

                    Dialog.errorDialog(LoginActivity.this, "Failed to connect to server. Check your internet connection.");
                    ((TextView)findViewById(R.id.text_connection_status)).setText("Failed to connect to server. Check your internet connection.");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        setContentView(R.layout.activity_login);
        Log.d("LoginActivity", "Moving to home");

        // Runs on every creation, and onDestroy undoes it, so the lock screen stays off and the
        // screen stays on while this activity exists.
        unlockScreen();

        emailText = (EditText) findViewById(R.id.email_text);
        passwordText = (EditText) findViewById(R.id.password_text);


        emailText.setHint("address@domain.com");
        passwordText.setHint("Minimum 8 Characters");

        //add listener to keyboard
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the Enter key or the keyboard's Done action starts a login. Returning
                // false lets the default handling of the action run as well.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    login();
                }
                return false;
            }

        });

        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The app does not handle password recovery; the link only shows a message.
        View forgottenPass = findViewById(R.id.text_forgotten_pass);

        forgottenPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.errorDialog(LoginActivity.this, "Please contact your manager.");
            }
        });
    }

    /**
     * Turns off the lock screen and takes a full wake lock that turns the screen on, until
     * onDestroy gives both back.
     */
    void unlockScreen() {

        KeyguardManager km = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);

        keyguardLock = km.newKeyguardLock("MyKeyguardLock");

        keyguardLock.disableKeyguard();

        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. ON_AFTER_RELEASE keeps
        // it on briefly after onDestroy releases the lock.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        // unlockScreen runs in every onCreate, so both objects exist by the time onDestroy runs.
        keyguardLock.reenableKeyguard();
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");

        if (Server.getInstance().isLoggedIn()) {
            // already logged in, so just jump straight to the main part of the app
            finish();
        } else {
            // Listeners are added before connect so that events from the attempt started just
            // below are not missed.
            Server.getInstance().addEventListener(Server.EventType.ConnectionFailed, failedToConnect);
            Server.getInstance().addEventListener(Server.EventType.Connected, connectedListener);
            Server.getInstance().addEventListener(Server.EventType.ConnectAttempt, connectingListener);
            RestaurantInstance.getInstance().addListener(loginListener);

            if (!Server.getInstance().isConnected()) {
                Server.getInstance().connect();
            }
            // Syncs the views with the current state, because an existing connection raises no new
            // Connected event.
            refreshLoginOptions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listeners onResume added, so a paused screen gets no connection or login
        // callbacks.
        Server.getInstance().removeEventListener(Server.EventType.ConnectionFailed, failedToConnect);
        Server.getInstance().removeEventListener(Server.EventType.Connected, connectedListener);
        Server.getInstance().removeEventListener(Server.EventType.ConnectAttempt, connectingListener);
        RestaurantInstance.getInstance().removeListener(loginListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void login() {
        Log.d("Login", "email: " + emailText.getText());

        // A login is only sent over a live connection. Its outcome comes back later through
        // loginListener.
        if (!Server.getInstance().isConnected()) {
            Dialog.errorDialog(this, "You are not connected to the server. Check your connection and try again.");
        } else {
            RestaurantInstance.getInstance().login(emailText.getText().toString(), passwordText.getText().toString());
        }
    }

    /**
     * The form and connection_status_view are shown one at a time: the form while connected, the
     * status view otherwise.
     */
    private void refreshLoginOptions() {
        if (Server.getInstance().isConnected()) {
            showLoginOptions();
        } else {
            hideLoginOptions();
        }
    }

    private void hideLoginOptions() {
        findViewById(R.id.content).setVisibility(View.GONE);
        findViewById(R.id.connection_status_view).setVisibility(View.VISIBLE);
    }

    private void showLoginOptions() {
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        findViewById(R.id.connection_status_view).setVisibility(View.GONE);
    }
}
