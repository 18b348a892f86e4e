/*
 * Small helpers for toasts, the email composer and dialog builders, shared by the screens.
 */
package com.dralatix.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ActivityUtility {

    public static void showShortToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Opens the email app with the message filled in; context may be the application's. */
    public static void showEmailComposer(Context context, String to, String subject, String body) {
        // "message/rfc822" narrows the chooser to email apps. FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from a context that isn't an Activity. The recipient goes in an array
        // because EXTRA_EMAIL takes one.
        context.startActivity(new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static AlertDialog.Builder getAlertDialogBuilder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }
}
