/*
 * Shows two message tabs, business and system, each a header row that puts its own fragment into
 * the R.id.frame container. currentPosition (0 business, 1 system) drives both the selected
 * highlight through setLine and which cached fragment is shown. A BusinessEventListener is
 * registered with EventManager in onCreate and removed in onDestroy. Its messageList callback
 * drops a cached fragment when that type's list comes back empty, so the next switch to that tab
 * builds a new instance through the lazy getters.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.fragment.BaseFragment;
import com.talrarex.monitor.fragment.UMessageBusinessFragment;
import com.talrarex.monitor.fragment.UMessageSystemFragment;
import com.talrarex.monitor.result.MessageListResult;

import java.util.ArrayList;
import java.util.List;

public class UMessageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlMessageBusiness, rlMessageSystem;
    private TextView tvBusinessNumber, tvSystemNumber, messChange;
    private UMessageBusinessFragment businessFragment;
    private UMessageSystemFragment systemFragment;
    /**
     * Header rows in tab order, business at index 0 and system at 1; setLine selects by index, so
     * this order must match the values of currentPosition.
     */
    private List<RelativeLayout> list = new ArrayList<>();
    int currentPosition = 0;
    private List<String> listPar;
    /**
     * Set when a successful request for that type returned an empty list, and cleared when a
     * non-empty list arrives; a failed request drops the fragment only while the flag is set.
     */
    private boolean businessFrash,systemFrash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Paired with removeListener in onDestroy, so EventManager stops holding this listener
        // once the activity is gone.
        EventManager.getInstance().addListener(listener);
        loadTitleBar("消息", R.drawable.back_btn,0);
        initUI();
        // Must run before the switch below, which passes businessFragment directly instead of
        // going through getBusinessFragment.
        initFragment();
        setLine(currentPosition);
        switchFragmentContent(businessFragment,R.id.frame);
    }
    private void initFragment(){
        businessFragment=new UMessageBusinessFragment();
        systemFragment =new UMessageSystemFragment();
    }

    /**
     * Returns the cached business fragment, or builds a new one when refrashView or the listener
     * has set the field to null.
     */
    private BaseFragment getBusinessFragment(){
        if(businessFragment==null){
            businessFragment=new UMessageBusinessFragment();
        }
        return businessFragment;
    }
    private BaseFragment getSystemFragment(){
        if(systemFragment==null){
            systemFragment =new UMessageSystemFragment();
        }
        return systemFragment;
    }
    /**
     * Rebuilds only the visible tab by nulling its field so the getter constructs a fresh
     * fragment. For example, with currentPosition 1 the system fragment is replaced and the
     * business one is kept.
     */
    public void refrashView(){
        if(currentPosition==0){
            businessFragment=null;
            switchFragmentContent(getBusinessFragment(),R.id.frame);
        }else{
            systemFragment =null;
            switchFragmentContent(getSystemFragment(),R.id.frame);
        }
    }

    @Override
    protected void onClickLeftBtn(View v) {
        super.onClickLeftBtn(v);
    }

    private void initUI() {
        rlMessageBusiness = (RelativeLayout) findViewById(R.id.message_business_group);
        rlMessageBusiness.setOnClickListener(this);

        rlMessageSystem = (RelativeLayout) findViewById(R.id.message_system_group);
        rlMessageSystem.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.message_history);


        list.add(rlMessageBusiness);
        list.add(rlMessageSystem);

        setLine(currentPosition);
        tvBusinessNumber = (TextView) findViewById(R.id.message_business_num);

        tvSystemNumber = (TextView) findViewById(R.id.message_system_num);
    }

    /**
     * The parameter shadows the field. Every row is explicitly set or cleared, so exactly one row
     * is selected for 0 or 1 and none for any other value.
     */
    private void setLine(int currentPosition) {
        for (int i = 0; i < list.size(); i++) {
            if (i == currentPosition) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_business_group:
                // Skipping the switch when the business tab is already shown means a repeated tap
                // does not replace the same fragment.
                if (currentPosition != 0) {
                    switchFragmentContent(getBusinessFragment(), R.id.frame);
                }
                currentPosition = 0;
                break;
            case R.id.message_system_group:
                if (currentPosition != 1) {
                    switchFragmentContent(getSystemFragment(), R.id.frame);
                }
                currentPosition = 1;
                break;
            default:
                break;
        }
        // Runs for every click, including the default branch, which leaves currentPosition
        // unchanged.
        setLine(currentPosition);
    }

    BusinessEventListener listener = new BusinessEventListener() {

        @Override
        public void messageList(MessageListResult result) {
            super.messageList(result);
            if(result.isRequestSuccess()){
                if(result.getMessageListBean().getMessage() != null &&  result.getMessageListBean().getMessage().size()!=0){
                    switch (result.getType()) {
                        case 0://业务消息
                            businessFrash = false;
                            break;
                        case 1://系统通知
                            systemFrash =false;
                            break;
                        default:
                            break;
                    }
                }else{
                    switch (result.getType()) {
                        case 0://业务消息
                            // Only the cached reference is dropped and the visible fragment is not
                            // replaced here; the new instance appears on the next tab switch or
                            // refrashView.
                            businessFragment=null;
                            businessFrash = true;
                            break;
                        case 1://系统通知
                            systemFragment=null;
                            systemFrash = true;
                            break;
                        default:
                            break;
                    }
                }
            }else{
                switch (result.getType()) {
                    case 0://业务消息
                        // A failed request clears the cache only if the last successful result for
                        // this type was empty.
                        if(businessFrash){
                            businessFragment=null;
                        }
                        break;
                    case 1://系统通知
                        if(systemFrash){
                            systemFragment=null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }
}
