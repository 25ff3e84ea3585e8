package com.dralavia.tmkoc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The video API's address, the player key and the one progress dialog that the screens share.
 */
public class AppUtils {

    public static String apiUrl = "http://apps.example/android_app/tmkoc/api.php";

    // the YouTube player key: a placeholder, set the real key here
    public static String developerKey = "YOUR_YOUTUBE_DEVELOPER_KEY";

    public static ProgressDialog progressDialog;

    /**
     * Prepares the progress dialog for the screen that context is.
     */
    public static void init(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    public static void showProgressDialog(Context context) {
        if (progressDialog == null) {
            init(context);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Asks whether to leave: yes finishes the activity that context is, no dismisses the dialog.
     */
    public static void showExitDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
