/*
 * Static UI helpers shared by all screens: a repeat-click guard, a snackbar that opens a saved
 * PDF, one blocking progress dialog, soft-keyboard control, a blank-string test, a connectivity
 * check and a toast. Several methods cast the Context to Activity and catch any exception,
 * printing it and returning quietly. The progress dialog and the last click time are static and
 * shared by every caller; once shown, the dialog stays until dismissProgress runs, because Back
 * and outside touches are blocked.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.Ads.AppOpenManager;

import java.io.File;

public class UiHelper {
    public static AlertDialog progressDialog;

    /**
     * lastClickTime moves only when a click is accepted, so the 500 ms window counts from the last
     * accepted click: clicks at 0, 300 and 600 ms give accepted, rapid, accepted. The first call
     * is always accepted because lastClickTime starts at 0.
     */
    public static boolean isRapidClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean rapid;
        if ((currentClickTime - lastClickTime) < 500)
            rapid = true;
        else {
            rapid = false;
            lastClickTime = currentClickTime;
        }
        return rapid;
    }

    public static void showPdfSavedSnackbar(Context context, File pdfFile) {
        // context must be an Activity; this cast is outside any try, so another Context type
        // throws to the caller.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "PDF Created Successfully.", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.GREEN);

        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri pdfUri = ScanFileProvider.toUri(context, pdfFile);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(pdfUri, "application/pdf");

                    // setFlags replaces any earlier flags before the two addFlags calls; the read
                    // grant lets the viewer app open the content URI the intent carries.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                    // Set only after startActivity returns, so when no app can view PDFs the
                    // thrown exception skips this flag and is only printed.
                    AppOpenManager.skipNextStart = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        snackbar.setAction("VIEW", myOnClickListener);
        snackbar.show();
    }

    public static long lastClickTime;

    /**
     * The reference is cleared only when a showing dialog was dismissed; a non-showing dialog is
     * kept and reused by showProgress on the same screen.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Context context) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            View layoutView = ((Activity) context).getLayoutInflater().inflate(R.layout.progressbar, null);

            dialogBuilder.setView(layoutView);
            // Reuses the existing dialog of this same screen; the freshly inflated view is attached
            // only when a new dialog is created.
            if (progressDialog == null || progressDialog.getOwnerActivity() != context) {
                progressDialog = dialogBuilder.create();
                progressDialog.setOwnerActivity((Activity) context);
            }
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, and with the key listener below consuming Back, dismissProgress is
            // the only way this dialog closes.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            // The dim layer covers the whole window.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            // Assigns rather than ORs, so the window's other attribute flags are cleared and only
            // dim-behind stays; dimAmount 0.5 darkens the screen behind by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            progressDialog.getWindow().setAttributes(lp);
            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true; // Consume the event
                    } else {
                        return false; // Propagate the event
                    }
                }
            };
            progressDialog.setOnKeyListener(keyListener);
            // Skips show when the dialog is already visible or the screen is finishing, since
            // showing on a finishing Activity's window can throw.
            if (progressDialog != null && !progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = ((Activity) context).getCurrentFocus();
            // If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(context);
            }
            // Flags 0 put no limit on hiding; the next line also sets the window's soft input mode
            // to always hidden, which keeps applying when the window later gains focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null, empty and whitespace-only strings are blank; trim strips only characters up to U+0020,
     * so "  " is blank but a lone non-breaking space is not.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }

        if (s.trim().isEmpty()) {
            return true;
        }

        return false;
    }

    public static boolean isNetworkConnected(Context context) {

        if (context == null) {
            return false;
        }

        boolean isConnected = false;

        try {
            // A null Context, no active network or any thrown exception all yield false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isConnected = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /** Shows the soft keyboard for the view that has the focus. */
    public static void showKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput acts on the keyboard's current state; HIDE_IMPLICIT_ONLY keeps this
            // call from hiding a keyboard that was explicitly shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // Hide flags of 0 let the toggle close a visible keyboard however it was opened; a
                // null manager means nothing happens.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
