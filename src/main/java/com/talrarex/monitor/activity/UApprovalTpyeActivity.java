/*
 * Lets the user pick a plan type from a list fetched from the server, and returns the choice to
 * the caller. onCreate registers an event listener, then either requests the list or, with no
 * network, shows an empty view and sets the refresh flag. The listener's response callback
 * forwards the list or the error text to mHandler, which builds the adapter or the error view.
 * Tapping a row returns its value and label as the activity result and finishes.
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
import com.talrarex.monitor.adapter.FlightPlanTypeAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.result.ApprovalTypeResult;
import com.meldero.basecode.App;

import java.util.List;

/**
 * @Description 选择计划类型
 */
public class UApprovalTpyeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Message codes for mHandler: SUCCESS carries the result list and ERROR carries the error
     * text.
     */
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    private View errorView;
    /**
     * Set when loading fails or there is no network at start. The refresh callback resends only
     * while it is set and clears it first, so repeated refresh events send one request per
     * failure.
     */
    private boolean isFrash;
    private ListView listView;
    private FlightPlanTypeAdapter adapter;
    private List<PlanProperty> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_card_type);
        loadTitleBar("计划类型", R.drawable.back_btn, 0);
        initView();
        // Registered before requestData runs, so the listener is in place when the response is
        // delivered.
        EventManager.getInstance().addListener(listener);
        if (App.getInstance().isNetConnect()) {
            requestData();
        } else {
            isFrash = true;
            // The returned view is kept so the next setErrorView call receives it.
            errorView = setNullAdapter(2, listView);
        }
    }

    private void requestData() {
        showCircleProgress();
        JLHttpManager.getInstance().approvalType();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void approvalType(ApprovalTypeResult result) {
            super.approvalType(result);
            // Progress is closed for either outcome before the result is handed on.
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
                showCircleProgress();
                requestData();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    isFrash = true;
                    // list is passed as it stands, which is null if no load has succeeded yet.
                    errorView = setErrorView(errorView, listView, list, (String) msg.obj);
                    break;
                case SUCCESS:
                    list = (List<PlanProperty>) msg.obj;
                    adapter = new FlightPlanTypeAdapter(UApprovalTpyeActivity.this, list);
                    listView.setAdapter(adapter);
                    break;
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes into list, which only a successful response sets.
        intent.putExtra("type_value", list.get(position).getValue());
        intent.putExtra("type_label", list.get(position).getLabel());
        // The caller reads type_value and type_label from this Intent in its onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the shared EventManager from calling back into this finished
        // activity.
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }
}
