/*
 * Contract for producing the View shown at a wheel position from backing data.
 */
package com.talrarex.monitor.view.selecttime.genview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IGenWheelView {

	View setup(Context ctx, int pos, View view, ViewGroup root, Object object);
}
