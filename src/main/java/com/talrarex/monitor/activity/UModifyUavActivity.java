/*
 * Edits or deletes one UAV record whose id arrives in the "uav_id" intent extra. On create it
 * registers a BusinessEventListener, then either requests the detail through JLHttpManager behind
 * a progress indicator or, with no network, shows the error view. The uavDetail callback fills the
 * form and the shared uavBean. Tapping OK validates the fields into that same bean and sends it
 * with uavSave, while the title bar's right button asks for confirmation and then sends uavDelete.
 * A successful save or delete ends the screen with RESULT_OK, and picking a model in
 * UChooseUavActivity updates modeId through onActivityResult.
 */
package com.talrarex.monitor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.result.UavDeleteResult;
import com.talrarex.monitor.result.UavDetailResult;
import com.talrarex.monitor.result.UavSaveResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.RegexUtils;
import com.meldero.basecode.App;

/**
 * description : 修改无人机信息
 */
public class UModifyUavActivity extends BaseActivity {
    private ImageView img_mode;
    private TextView tv_mode;
    private EditText et_name, et_fk, et_sn, et_reg;
    private Button btn_ok;
    /**
     * modeId starts empty, so checkInput rejects the form until detail data or a model choice sets
     * it.
     */
    private String uavId, modeId = "";
    /**
     * Starts as an empty bean. setData replaces it with the bean from the detail result, and
     * checkInput writes the edited fields into it before saving.
     */
    private UavBean uavBean = new UavBean();
    private LinearLayout ll_content;
    private RelativeLayout rl_content;
    /**
     * Holds the view returned by setErrorDetialView, which is passed back on each later call.
     */
    private View netErrorView;
    /**
     * True only between onResume and onPause; the retry callback sends a new detail request only
     * while it is true.
     */
    private boolean activityLive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_uav);
        // Added before initView, which may already send the detail request.
        EventManager.getInstance().addListener(listener);
        // Reads uavId first because initView passes it to uavDetail.
        initData();
        initView();
    }

    private void initView() {
        loadTitleBar("无人机详情", R.drawable.back_btn, R.mipmap.delete_icon);
        et_name = (EditText) findViewById(R.id.modify_uav_et_name);
        tv_mode = (TextView) findViewById(R.id.modify_uav_tv_mode);
        img_mode = (ImageView) findViewById(R.id.modify_uav_img_mode);
        et_fk = (EditText) findViewById(R.id.modify_uav_et_fk_num);
        et_sn = (EditText) findViewById(R.id.modify_uav_et_sn);
        et_reg = (EditText) findViewById(R.id.modify_uav_et_reg_num);
        btn_ok = (Button) findViewById(R.id.modify_uav_btn_ok);
        rl_content = (RelativeLayout) findViewById(R.id.modify_uav_rl_content);
        ll_content = (LinearLayout) findViewById(R.id.modify_uav_ll_content);
        btn_ok.setOnClickListener(clickListener);
        img_mode.setOnClickListener(clickListener);

        if (App.getInstance().isNetConnect()) {
            showCircleProgress();
            JLHttpManager.getInstance().uavDetail(uavId);
        } else {
            netErrorView = setErrorDetialView(ll_content, rl_content, netErrorView, false);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) uavId = intent.getStringExtra("uav_id");
    }

    /**
     * A null bean leaves the form and the error view untouched. The model label joins the
     * manufacturer and style names with no separator. modeId takes the stored style id, so an
     * unchanged model still passes validation.
     */
    private void setData(UavBean bean) {
        if (bean != null) {
            netErrorView = setErrorDetialView(ll_content, rl_content, netErrorView, true);
            uavBean = bean;
            et_name.setText(uavBean.getUavName());
            tv_mode.setText(uavBean.getManufactureName() + uavBean.getUavStyleName());
            et_fk.setText(uavBean.getAutopilotCode());
            et_sn.setText(uavBean.getSerialNumber());
            et_reg.setText(uavBean.getReg());
            modeId = uavBean.getUavStyle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void uavDetail(UavDetailResult result) {
            super.uavDetail(result);
            closeCircleProgress();
            // On failure the error view is shown and the server message toasted; the progress
            // indicator is closed on both paths.
            if (result.isRequestSuccess()) {
                setData(result.getUavBean());
            } else {
                netErrorView = setErrorDetialView(ll_content, rl_content, netErrorView, false);
                CustomToast.INSTANCE.showToast(UModifyUavActivity.this, result.getErrorString());
            }
        }

        @Override
        public void uavSave(UavSaveResult result) {
            super.uavSave(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "修改成功");
                // A caller that started this screen for a result receives RESULT_OK after the
                // record changes; delete does the same.
                setResult(RESULT_OK);
                finish();
            } else {
                CustomToast.INSTANCE.showToast(UModifyUavActivity.this, result.getErrorString());
            }
        }

        @Override
        public void uavDelete(UavDeleteResult result) {
            super.uavDelete(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "删除成功");
                setResult(RESULT_OK);
                finish();
            } else {
                CustomToast.INSTANCE.showToast(UModifyUavActivity.this, result.getErrorString());
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            super.setOnNetBtnRefresh();
            // Retry taps are ignored while the activity is paused.
            if (activityLive) {
                showCircleProgress();
                JLHttpManager.getInstance().uavDetail(uavId);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.modify_uav_img_mode:
                    Intent intent = new Intent();
                    intent.setClass(UModifyUavActivity.this, UChooseUavActivity.class);
                    // 0x1101 is matched in onActivityResult to read the chosen model.
                    startActivityForResult(intent, 0x1101);

                    break;
                case R.id.modify_uav_btn_ok:
                    // Progress is shown and the save is sent only after every field passes.
                    if (checkInput()) {
                        showCircleProgress();
                        JLHttpManager.getInstance().uavSave(uavBean);
                    }
                    break;
            }
        }
    };

    /**
     * Checks run in a fixed order, and only the first failure is toasted before false is returned.
     * Values are trimmed first, so " A1 " is checked and saved as "A1". Only when all checks pass
     * are the trimmed values, uavId and modeId copied into uavBean and true returned; that bean is
     * what uavSave then sends.
     */
    private boolean checkInput() {
        boolean valid = false;
        String name = et_name.getText().toString().trim();
        String fk_num = et_fk.getText().toString().trim();
        String sn_num = et_sn.getText().toString().trim();
        String reg_num = et_reg.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "请输入无人机名称");
        } else if (TextUtils.isEmpty(modeId)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "请选择厂商及型号");
        } else if (TextUtils.isEmpty(fk_num)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "请输入飞控编码");
        } else if (!RegexUtils.isNumberAndChar(fk_num)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "飞控编码只能是数字或字母");
        } else if (TextUtils.isEmpty(sn_num)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "请输入SN编码");
        } else if (!RegexUtils.isNumberAndChar(sn_num)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "SN编码只能是数字或字母");
        } else if (TextUtils.isEmpty(reg_num)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "请输入REG编码");
        } else if (!RegexUtils.isNumberAndChar(reg_num)) {
            CustomToast.INSTANCE.showToast(UModifyUavActivity.this, "REG编码只能是数字或字母");
        } else {
            uavBean.setId(uavId);
            uavBean.setUavName(name);
            uavBean.setAutopilotCode(fk_num);
            uavBean.setSerialNumber(sn_num);
            uavBean.setReg(reg_num);
            uavBean.setUavStyle(modeId);
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves modeId and the label unchanged. The label
        // becomes the returned name alone, unlike setData, which joins the manufacturer and style
        // names.
        if (resultCode == RESULT_OK && requestCode == 0x1101 && data != null) {
            modeId = data.getStringExtra("typeId");
            String uavName = data.getStringExtra("name");
            tv_mode.setText(uavName);
        }
    }

    /**
     * The right title button, given the delete icon in initView, opens a confirmation dialog
     * instead of deleting directly.
     */
    @Override
    protected void onClickRightBtn(View v) {
        super.onClickRightBtn(v);
        showDelDialog();
    }

    private void showDelDialog() {
        // Only the positive button sends uavDelete; the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除此无人机").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showCircleProgress();
                JLHttpManager.getInstance().uavDelete(uavId);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLive = false;
    }
}
