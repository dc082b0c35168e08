/*
 * Builds a title-less dialog holding only an indeterminate spinner; showCircleProgress returns the
 * shown dialog so the caller can dismiss it.
 */
package com.meldero.basecode.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small spinning wait dialog.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Touches outside do not close it, but the back key still cancels it because setCancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog, shows it and returns it.
     */
    public static ProgressDialog showCircleProgress(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.show();
        return dialog;
    }
}
