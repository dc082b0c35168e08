/*
 * Lists the flight plan nature options and returns the chosen value and label to the screen that
 * started it. onCreate registers the listener, then requests the list when the device is online or
 * shows the offline error view when it is not. The listener's planfeature callback passes the list
 * or the error text to mHandler: success builds the adapter, and failure shows an error view and
 * sets isFrash. A later refresh press then reloads once. Tapping a row sets RESULT_OK with
 * nature_value and nature_label and finishes.
 */
package com.talrarex.monitor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.FlightPlanNatureAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.result.PlanFeatureResult;
import com.meldero.basecode.App;

import java.util.List;

/**
 * 计划性质
 */
public class UFlightPlanNatureActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView listView;
    private FlightPlanNatureAdapter adapter;
    /**
     * Set after a failed load or an offline start. The refresh callback reloads only then, and clears it first so
     * one refresh sends one request.
     */
    private boolean isFrash;
    private View errorView;
    /**
     * Null until the first successful load; rows exist only once the adapter is built from it.
     */
    private List<PlanProperty> list;
    private final int SUCCESS = 0;
    private final int ERROR = 1;

    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void planfeature(PlanFeatureResult result) {
            super.planfeature(result);
            // Closes the progress shown by requestData on either outcome.
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                mHandler.obtainMessage(SUCCESS, result.getResultList()).sendToTarget();
            } else {
                mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
            }
        }

        @Override
        public void setOnNetBtnRefresh() {

            super.setOnNetBtnRefresh();
            if (isFrash) {

                isFrash = false;
                requestData();


            }

        }

    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:

                    list = (List<PlanProperty>) msg.obj;
                    adapter = new FlightPlanNatureAdapter(UFlightPlanNatureActivity.this, list);
                    listView.setAdapter(adapter);

                    break;
                case ERROR:
                    isFrash = true;
                    // The previous error view and the current list are passed in and the returned
                    // view is kept, so a later failure reuses the same field.
                    errorView = setErrorView(errorView, listView, list, (String) msg.obj);

                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_card_type);
        loadTitleBar("飞行计划性质", R.drawable.back_btn, 0);
        initView();
        // Registered before requestData sends anything, so the planfeature callback reaches this
        // screen.
        EventManager.getInstance().addListener(listener);
        if (App.getInstance().isNetConnect())
            requestData();
        else {
            // Offline at start counts as a failure, so a later refresh press performs the first
            // load.
            isFrash = true;
            errorView = setNullAdapter(2, listView);
        }
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }

    private void requestData() {
        // Shows progress, which the planfeature callback closes on success or failure.
        showCircleProgress();
        JLHttpManager.getInstance().planfeature();

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Rows come from the adapter built on list, so position indexes that same list.
        intent.putExtra("nature_value", list.get(position).getValue());
        intent.putExtra("nature_label", list.get(position).getLabel());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
