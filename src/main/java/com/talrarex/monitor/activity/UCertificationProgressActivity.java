/*
 * Shows the real-name certification progress screen in one of four looks: personal or company,
 * each either under review or passed. onCreate inflates the layout and binds the views, then picks
 * a look from the "status" intent extra and the user type held by UserInfoManager. showUI rewrites
 * images, texts and visibility for the chosen look. click1 to click4 each force one of the four
 * combinations.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UserInfoManager;

public class UCertificationProgressActivity extends BaseActivity {

    private ImageView imgProgressBg, imgType, imgScan;
    private TextView tvName, tvNumber, tvUnit, tvType, tvDescribe;
    /**
     * -2 is both the start value and the getIntExtra fallback, so a missing or any non-1 status
     * renders the in-review look.
     */
    private int stauts = -2;//1审核通过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_progress);
        initView();
        // Without a "status" extra, showUI is never called and the views keep their layout
        // defaults.
        if (getIntent().hasExtra("status")) {
            stauts = getIntent().getIntExtra("status", -2);
            // User type "0" gets the personal look and "1" the company look. Any other type leaves
            // the layout untouched. Example: status 1 with type "1" calls showUI(false, true), the
            // company passed look.
            if ("0".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())) {
                showUI(true, 1 == stauts);
            } else if ("1".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())) {
                showUI(false, 1 == stauts);
            }
        }
    }

    /**
     * Must run after setContentView and before showUI, because showUI dereferences every field
     * bound here.
     */
    private void initView() {
        loadTitleBar("实名认证",R.drawable.back_btn,0);
        imgProgressBg = (ImageView) findViewById(R.id.img_progress_bg);
        imgType = (ImageView) findViewById(R.id.img_type);
        tvName = (TextView) findViewById(R.id.name);
        tvNumber = (TextView) findViewById(R.id.number);
        tvUnit = (TextView) findViewById(R.id.unit_cer);
        tvType = (TextView) findViewById(R.id.type);
        imgScan = (ImageView) findViewById(R.id.img_scan);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
    }

    /**
     * @param isSelf 个人认证
     *               如选择true显示个人信息+处于审核中，else 显示企业信息+处于审核中
     * @param isGo   直接去飞行申报
     *               扫描二维码字眼消失
     */
    public void showUI(boolean isSelf, boolean isGo) {
        // The personal look shows the number and unit rows. The company look uses GONE, so those
        // rows also give up their space.
        if (isSelf) {
            tvNumber.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText("ASFT国际认证");
            tvName.setText("张三");
            if (isGo) {
                imgProgressBg.setImageResource(R.mipmap.img_cer_go);
                // INVISIBLE hides the scan image but keeps its slot, so the layout does not shift.
                // The passed branches never set imgType, so it keeps whatever image it last had.
                imgScan.setVisibility(View.INVISIBLE);
                tvType.setText("身份信息认证通过");
                tvDescribe.setText("可以去申报飞行计划了~");
            } else {
                imgScan.setVisibility(View.VISIBLE);
                imgProgressBg.setImageResource(R.mipmap.img_self_ing);
                imgType.setImageResource(R.mipmap.img_cer_self_bg);
                tvType.setText("个人信息认证中");
                tvDescribe.setText("认证需要1-3个工作日,请静静地等待吧~");
            }
        } else {
            tvNumber.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
            tvName.setText("示范单位");
            if (isGo) {
                imgScan.setVisibility(View.INVISIBLE);
                imgProgressBg.setImageResource(R.mipmap.img_cer_go);
                tvType.setText("企业信息认证通过");
                tvDescribe.setText("可以去申报飞行计划了~");
            } else {
                imgScan.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.mipmap.img_busi_bg);
                tvType.setText("企业信息认证中");
                imgProgressBg.setImageResource(R.mipmap.img_self_ing);
                tvDescribe.setText("认证需要1-3个工作日,请静静地等待吧~");
            }
        }
    }

    public void click1(View view) {
        showUI(true, false);
    }

    public void click2(View view) {
        showUI(true, true);
    }

    public void click3(View view) {
        showUI(false, false);
    }

    public void click4(View view) {
        showUI(false, true);
    }
}
