/*
 * Runs a full-screen prompt overlay one hint at a time. Tapping the highlighted area moves to the
 * next hint, and the button on the last hint opens UShowCircleActivity and closes this screen. The
 * hint areas are sized from the "HEIGHT" intent extra, and the current user's type decides whether
 * the flyer layout is shown. Back presses are ignored.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UserInfoManager;

public class UPromptActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgMonitorHand;
    private ImageView imgMonitorWord;
    private RelativeLayout layoutMonitor;
    private ImageView imgApproveHand;
    private ImageView imgApproveWord;
    private RelativeLayout layoutApprove;
    private ImageView imgOtherHand;
    private ImageView imgOtherWord;
    private RelativeLayout layoutOther;
    private ImageView imgIdWord;
    private RelativeLayout layoutId;
    private Button btnId;
    private RelativeLayout rl_flyer;
    /**
     * Pixel height for the hint areas, read from the "HEIGHT" extra with 10 as the default.
     */
    private int height=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        initData();
        initView();
    }

    private void initData(){
        Intent intent = getIntent();
        height = intent.getIntExtra("HEIGHT",10);
    }

    private void initView() {
        layoutMonitor = (RelativeLayout) findViewById(R.id.prompt_ll_bg_monitor);
        layoutApprove = (RelativeLayout) findViewById(R.id.prompt_ll_bg_approve);
        layoutOther = (RelativeLayout) findViewById(R.id.prompt_ll_bg_other);
        layoutId = (RelativeLayout) findViewById(R.id.prompt_rl_bg);
        imgMonitorHand = (ImageView) findViewById(R.id.prompt_img_hand_monitor);
        imgMonitorWord = (ImageView) findViewById(R.id.prompt_img_word_monitor);
        imgApproveHand = (ImageView) findViewById(R.id.prompt_img_hand_approve);
        imgApproveWord = (ImageView) findViewById(R.id.prompt_img_word_approve);
        imgOtherHand = (ImageView) findViewById(R.id.prompt_img_hand_other);
        imgOtherWord = (ImageView) findViewById(R.id.prompt_img_word_other);
        imgIdWord = (ImageView) findViewById(R.id.prompt_img_idcard);
        rl_flyer = (RelativeLayout) findViewById(R.id.prompt_rlayout_flyer);
        btnId = (Button) findViewById(R.id.prompt_btn_id);

        // User type "0" makes the flyer layout INVISIBLE, which keeps its space, and "1" makes it
        // VISIBLE; any other value keeps the layout's own visibility.
        if ("0".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())){//管理员
            rl_flyer.setVisibility(View.INVISIBLE);
        }else if ("1".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())){//飞手
            rl_flyer.setVisibility(View.VISIBLE);
        }

        // The cast throws if the parent's params are not RelativeLayout.LayoutParams. The edited
        // params are set back so the new height takes effect.
        RelativeLayout.LayoutParams params1= (RelativeLayout.LayoutParams) layoutMonitor.getLayoutParams();
        params1.height=height;
        layoutMonitor.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2= (RelativeLayout.LayoutParams) layoutApprove.getLayoutParams();
        params2.height=height;
        layoutApprove.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3= (RelativeLayout.LayoutParams) layoutOther.getLayoutParams();
        // Twice the hint height. With HEIGHT 120, the monitor and approve areas become 120 pixels
        // and this one 240.
        params3.height=height*2;
        layoutOther.setLayoutParams(params3);

        layoutMonitor.setOnClickListener(this);
        layoutApprove.setOnClickListener(this);
        layoutOther.setOnClickListener(this);
        btnId.setOnClickListener(this);

        // Starts on the first hint: only the monitor views are made visible here, and the rest
        // keep their layout visibility until showView runs.
        imgMonitorHand.setVisibility(View.VISIBLE);
        imgMonitorWord.setVisibility(View.VISIBLE);
        layoutMonitor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Ignoring back keeps the user in the prompt until the last hint's button is pressed.
        return;
    }

    @Override
    public void onClick(View v) {
        // Each tap maps to the step that follows it: monitor to 0, approve to 1, other to 2, and
        // the button to 3.
        switch (v.getId()) {
            case R.id.prompt_ll_bg_monitor:
                showView(0);
                break;
            case R.id.prompt_ll_bg_approve:
                showView(1);
                break;
            case R.id.prompt_ll_bg_other:
                showView(2);
                break;
            case R.id.prompt_btn_id://界面跳转
                showView(3);
                break;
        }
    }

    /**
     * Statuses 0 to 2 show the next hint and hide the others. Layouts become INVISIBLE so the
     * remaining ones keep their positions, while hand and word images become GONE. For example,
     * status 1 hides monitor and approve and shows the other hint. Status 3 leaves the prompt, and
     * any other value does nothing.
     */
    private void showView(int status){
        if (0==status){
            imgMonitorHand.setVisibility(View.GONE);
            imgMonitorWord.setVisibility(View.GONE);
            layoutMonitor.setVisibility(View.INVISIBLE);
            imgApproveHand.setVisibility(View.VISIBLE);
            imgApproveWord.setVisibility(View.VISIBLE);
            layoutApprove.setVisibility(View.VISIBLE);
            imgOtherHand.setVisibility(View.GONE);
            imgOtherWord.setVisibility(View.GONE);
            layoutOther.setVisibility(View.INVISIBLE);
            imgIdWord.setVisibility(View.GONE);
            layoutId.setVisibility(View.GONE);
        }else if (1==status){
            imgMonitorHand.setVisibility(View.GONE);
            imgMonitorWord.setVisibility(View.GONE);
            layoutMonitor.setVisibility(View.INVISIBLE);
            imgApproveHand.setVisibility(View.GONE);
            imgApproveWord.setVisibility(View.GONE);
            layoutApprove.setVisibility(View.INVISIBLE);
            imgOtherHand.setVisibility(View.VISIBLE);
            imgOtherWord.setVisibility(View.VISIBLE);
            layoutOther.setVisibility(View.VISIBLE);
            imgIdWord.setVisibility(View.GONE);
            layoutId.setVisibility(View.GONE);
        }else if (2==status){
            imgMonitorHand.setVisibility(View.GONE);
            imgMonitorWord.setVisibility(View.GONE);
            layoutMonitor.setVisibility(View.INVISIBLE);
            imgApproveHand.setVisibility(View.GONE);
            imgApproveWord.setVisibility(View.GONE);
            layoutApprove.setVisibility(View.INVISIBLE);
            imgOtherHand.setVisibility(View.GONE);
            imgOtherWord.setVisibility(View.GONE);
            layoutOther.setVisibility(View.INVISIBLE);
            imgIdWord.setVisibility(View.VISIBLE);
            layoutId.setVisibility(View.VISIBLE);
        }else if (3==status){
            Intent intent = new Intent();
            intent.setClass(UPromptActivity.this, UShowCircleActivity.class);
            startActivity(intent);
            // Finishing right after starting the next screen removes the prompt from the back
            // stack, so going back does not show it again.
            finish();
        }
    }



}
