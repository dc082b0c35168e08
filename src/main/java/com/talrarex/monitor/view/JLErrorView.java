package com.talrarex.monitor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talrarex.monitor.R;

/**
 * The error / empty placeholder that ConnectLayout fills in: icon, text and a refresh button.
 */
public class JLErrorView extends LinearLayout {

    public JLErrorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_error, this, true);
    }
}
