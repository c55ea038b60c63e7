/*
 * Static helpers that build an AlertDialog on the given activity and show it. errorDialog is
 * acceptDialog with an "Error" title, an "OK" button and no listeners.
 */
package obtelio.mlkmanrestaurant.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Alert dialogs shown on the given activity.
 */
public class Dialog {
    public static void errorDialog(Activity activity, String message) {
        // With null listeners, a button click only dismisses the dialog.
        acceptDialog(activity, "Error", message, "OK", null, null, null);
    }

    public static void acceptDialog(Activity activity, String title, String message, String okText, DialogInterface.OnClickListener okListener, String cancelText, DialogInterface.OnClickListener cancelListener) {
        // show() both creates and displays the dialog, so callers must be on the activity's UI
        // thread.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
