/*
 * Wraps a focusable, full-width PopupWindow inflated from popup_select_pic, and sends both buttons
 * to one listener from the caller, which tells them apart by view id. The popup does not close
 * itself when a button is clicked, so the caller calls dismiss after a choice.
 */
package com.meldero.basecode.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talrarex.monitor.R;

/**
 * The "take a photo / pick from the gallery" popup. The listener gets the clicks on
 * R.id.takePhotoBtn and R.id.pickPhotoBtn; tapping outside closes it.
 */
public class SelectPicPopupWindow {

    private final PopupWindow popupWindow;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        // The last argument makes the popup focusable, so it takes key events and the back key
        // closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches close the popup only when a background drawable is set; colour 0 makes
        // that background fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
