/*
 * Form for registering a drone: a name, a model chosen on a separate picker screen, and three
 * codes. The OK button validates the inputs, fills the UavBean, and sends it with
 * JLHttpManager.uavSave. The result returns through a BusinessEventListener, which closes the
 * progress spinner and either finishes with RESULT_OK or shows the server's error.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.result.UavSaveResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.RegexUtils;

public class UAddUavActivity extends BaseActivity {
    private EditText et_name; // 名称输入
    private TextView tv_mode; // 型号显示
    private ImageView img_mode; // 型号
    private EditText et_fk; // 飞控
    private EditText et_sn; // sn
    private EditText et_reg; // reg
    private Button btn_ok; // ok
    /**
     * Model id from the picker's "typeId" extra; the empty default keeps checkInput failing until
     * a model is chosen.
     */
    private String modeId = ""; // 型号ID
    private String uavName = ""; // 无人机名称
    /**
     * One bean is reused for every submit attempt; each passing check overwrites all five fields.
     */
    private UavBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_uav);
        EventManager.getInstance().addListener(listener);
        initData();
        initView();
    }

    // 初始化view
    private void initView() {
        loadTitleBar("添加无人机", R.drawable.back_btn, 0);

        et_name = (EditText) findViewById(R.id.add_uav_et_name);
        tv_mode = (TextView) findViewById(R.id.add_uav_tv_mode);
        img_mode = (ImageView) findViewById(R.id.add_uav_img_mode);
        et_fk = (EditText) findViewById(R.id.add_uav_et_fk_num);
        et_sn = (EditText) findViewById(R.id.add_uav_et_sn);
        et_reg = (EditText) findViewById(R.id.add_uav_et_reg_num);
        btn_ok = (Button) findViewById(R.id.add_uav_btn_ok);

        // Both clickable views share one anonymous listener that switches on view id.
        btn_ok.setOnClickListener(clickListener);
        img_mode.setOnClickListener(clickListener);
    }

    // 初始化数据
    private void initData() {
        // initData runs before initView, so the bean exists before the OK button can be tapped.
        bean = new UavBean();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.add_uav_btn_ok:
                // The spinner opened here is closed in the listener's uavSave callback.
                if (checkInput()) {
                    showCircleProgress();
                    JLHttpManager.getInstance().uavSave(bean);
                }
                break;
            case R.id.add_uav_img_mode:
                Intent intent = new Intent();
                intent.setClass(UAddUavActivity.this, UChooseUavActivity.class);
                // 4353 must match the case in onActivityResult that reads the chosen model.
                startActivityForResult(intent, 4353);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    private boolean checkInput() {
        String name = et_name.getText().toString().trim();
        String fk_num = et_fk.getText().toString().trim();
        String sn_num = et_sn.getText().toString().trim();
        String reg_num = et_reg.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            CustomToast.INSTANCE.showToast(this, "请输入无人机名称");
        } else if (TextUtils.isEmpty(modeId)) {
            CustomToast.INSTANCE.showToast(this, "请选择厂商及型号");
        } else if (TextUtils.isEmpty(fk_num)) {
            CustomToast.INSTANCE.showToast(this, "请输入飞控编码");
        } else if (!RegexUtils.isNumberAndChar(fk_num)) {
            CustomToast.INSTANCE.showToast(this, "飞控编码只能是数字或字母");
        } else if (TextUtils.isEmpty(sn_num)) {
            CustomToast.INSTANCE.showToast(this, "请输入SN编码");
        } else if (!RegexUtils.isNumberAndChar(sn_num)) {
            CustomToast.INSTANCE.showToast(this, "SN编码只能是数字或字母");
        } else if (TextUtils.isEmpty(reg_num)) {
            CustomToast.INSTANCE.showToast(this, "请输入REG编码");
        } else if (!RegexUtils.isNumberAndChar(reg_num)) {
            CustomToast.INSTANCE.showToast(this, "REG编码只能是数字或字母");
        } else {
            // 输入通过
            bean.setUavName(name);
            bean.setAutopilotCode(fk_num);
            bean.setSerialNumber(sn_num);
            bean.setReg(reg_num);
            bean.setUavStyle(modeId);
            return true;
        }
        return false;
    }

    private BusinessEventListener listener = new BusinessEventListener() {

        @Override
        public void uavSave(UavSaveResult result) {
            super.uavSave(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                CustomToast.INSTANCE.showToast(UAddUavActivity.this, "添加成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                CustomToast.INSTANCE.showToast(UAddUavActivity.this, result.getErrorString());
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 4353:
                // The display name from the picker is shown only; the bean gets just the model id.
                if (data != null) {
                    modeId = data.getStringExtra("typeId");
                    uavName = data.getStringExtra("name");
                    tv_mode.setText(uavName);
                }
                break;
            }
        }
    }
}
