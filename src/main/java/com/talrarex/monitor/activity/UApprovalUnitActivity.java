/*
 * Lets the user pick an approving unit from a list fetched from the server, and hands the choice
 * back to the caller. onCreate registers an event listener, then either requests the organization
 * list or, with no network, shows an empty view and sets the retry flag. The listener passes the
 * response to mHandler, which turns a successful list into an adapter and an error into an error
 * view. A row tap returns that row's value and label with RESULT_OK and closes the screen.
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
import com.talrarex.monitor.adapter.FlightPlanUnitAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.result.ApprovalOrganizationResult;
import com.meldero.basecode.App;

import java.util.List;

/**
 * @Description 选择报批单位
 */
public class UApprovalUnitActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Message codes for mHandler: SUCCESS carries the list of units and ERROR carries the error
     * text.
     */
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    /**
     * Holds the view returned by setNullAdapter or setErrorView so it can be passed into the next
     * setErrorView call.
     */
    private View errorView;
    /**
     * This is set by a failed request or by no network at start, and cleared when the refresh
     * button resends, so only one retry is issued for each failure.
     */
    private boolean isFrash;
    private ListView listView;
    private FlightPlanUnitAdapter adapter;
    private List<PlanProperty> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_card_type);
        loadTitleBar("报批单位", R.drawable.back_btn, 0);
        initView();
        // Registered before the first request is sent, so the response has a listener to reach.
        EventManager.getInstance().addListener(listener);
        if (App.getInstance().isNetConnect()) {
            requestData();
        } else {
            isFrash = true;
            // With no network nothing is requested; the user must trigger a refresh, which resends
            // because isFrash is now set.
            errorView = setNullAdapter(2, listView);
        }
    }

    private void requestData() {
        showCircleProgress();
        JLHttpManager.getInstance().approvalOrganization();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void approvalOrganization(ApprovalOrganizationResult result) {
            super.approvalOrganization(result);
            // The spinner is closed for both success and failure before the result is posted to
            // the handler.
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
                // requestData shows the spinner itself before asking for the organization list.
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
                    // Passes list as it stands, null until a load has succeeded.
                    errorView = setErrorView(errorView, listView, list, (String) msg.obj);
                    break;
                case SUCCESS:
                    // Each success replaces both list and adapter, so row positions always match
                    // the list that onItemClick reads.
                    list = (List<PlanProperty>) msg.obj;
                    adapter = new FlightPlanUnitAdapter(UApprovalUnitActivity.this, list);
                    listView.setAdapter(adapter);
                    break;
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes into list, which only a successful response fills.
        intent.putExtra("unit_value", list.get(position).getValue());
        intent.putExtra("unit_label", list.get(position).getLabel());
        // The caller reads unit_value and unit_label from this Intent in its onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops EventManager from delivering responses to this finished
        // screen.
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }
}
