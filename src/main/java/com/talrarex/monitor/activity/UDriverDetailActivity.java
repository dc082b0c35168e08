/*
 * Shows one driver's details and, unless the user is read-only, lets them delete that driver.
 * onCreate registers an event listener and reads the id and user type. initView then builds the
 * title bar and either asks JLHttpManager for the detail or shows the offline view. Replies come
 * back through the listener: a detail reply fills the screen via setData, and a delete reply
 * finishes the activity with RESULT_OK. A network-refresh callback repeats the detail request
 * while the screen is in front. The id sent for details comes from the intent, while the id sent
 * for deletion comes from the loaded detail.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.DriverDetailBean;
import com.talrarex.monitor.obj.UserInfoFrom;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.result.DriverDeleteResult;
import com.talrarex.monitor.result.DriverDetailResult;
import com.talrarex.monitor.utils.CustomToast;
import com.meldero.basecode.App;
import com.meldero.basecode.httptools.HttpManager;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

public class UDriverDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_status;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_id_card;
    private TextView tv_driver_card;
    private NetworkImageView img_id_card_f;
    private NetworkImageView img_id_card_n;
    private NetworkImageView img_driver_card_f;
    private NetworkImageView img_driver_card_n;
    private LinearLayout ll_content;
    private LinearLayout ll_net;
    private TextView tv_card;
    private String userId;  //用于请求详情的参数
    private String driverId;    //删除使用的参数
    private View netErrorView;  //网络异常提示
    /**
     * True only between onResume and onPause; the listener checks it so a refresh request is sent
     * only while this screen is in the foreground.
     */
    private boolean activityLive = false;
    /**
     * Set from the user type in initData; when true the title bar gets no right-hand icon and the
     * review status row is hidden in setData.
     */
    private boolean justLook = false;  //右上角删除按钮 判断用户身份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        // Registered before initView sends the first request so the detail reply has a receiver;
        // it is removed again in onDestroy.
        EventManager.getInstance().addListener(listener);
        // initData must run first because initView reads justLook for the title bar and userId for
        // the request.
        initData();
        initView();
    }

    /**
     * 网络请求 参数 用户ID
     */
    public void requestData(String id) {
        // The spinner shown here is closed in the listener's driverDetail callback, whether the
        // reply succeeds or fails.
        showCircleProgress();
        JLHttpManager.getInstance().driverDetail(id);
    }

    private void initView() {
        if (justLook) { /** 判断用户身份 动态加载头部删除 **/
            loadTitleBar("用户详情", R.drawable.back_btn, 0);
        } else {
            // Only this branch passes a right-hand icon; the read-only branch passes 0 instead.
            loadTitleBar("驾驶员详情", R.drawable.back_btn, R.mipmap.delete_icon);
        }
        
        tv_name = (TextView) findViewById(R.id.driver_detail_tv_name);
        tv_phone = (TextView) findViewById(R.id.driver_detail_tv_phone);
        tv_id_card = (TextView) findViewById(R.id.driver_detail_tv_idcard);
        tv_driver_card = (TextView) findViewById(R.id.driver_detail_tv_driver_card);
        img_id_card_f = (NetworkImageView) findViewById(R.id.driver_detail_img_id_f);
        img_id_card_n = (NetworkImageView) findViewById(R.id.driver_detail_img_id_n);
        img_driver_card_f = (NetworkImageView) findViewById(R.id.driver_detail_img_driver_f);
        img_driver_card_n = (NetworkImageView) findViewById(R.id.driver_detail_img_driver_n);
        ll_content = (LinearLayout) findViewById(R.id.driver_detail_ll_content);
        ll_net = (LinearLayout) findViewById(R.id.driver_detail_ll_net);
        tv_card = (TextView) findViewById(R.id.driver_detail_tv_status);
        // With no connection no request is made: the right-hand title icon is hidden and the error
        // view replaces the content until the refresh callback asks again.
        if (App.getInstance().isNetConnect()) {
            requestData(userId);
        } else {
            findViewById(R.id.right_img_new).setVisibility(View.GONE);
            netErrorView = setErrorDetialView(ll_net, ll_content, netErrorView, false);
        }
    }

    private void initData() {
        // The extra is named driverId but holds the id used for the detail request; the id used
        // for deletion is taken from the reply in setData.
        userId = getIntent().getStringExtra("driverId");
        UserInfoFrom userInfoFrom = UserInfoManager.getInstance().getUserInfoFrom();
        // Type 3 sets read-only and type 1 clears it; any other type keeps the default false and
        // so also gets the delete icon.
        if ("3".equals(userInfoFrom.getUserType())) {
            justLook = true;
        } else if ("1".equals(userInfoFrom.getUserType())) {
            justLook = false;
        }
    }

    //填充数据
    private void setData(DriverDetailBean driverBean) {
        // A null bean returns early, so the content is not switched in and driverId stays unset.
        if (null == driverBean) return;
        // Kept for showDelDialog, which sends this id rather than userId.
        driverId = driverBean.getDriverId();
        tv_name.setText(driverBean.getDriverName());
        tv_phone.setText(driverBean.getDriverMobile());
        tv_id_card.setText(driverBean.getDriverIdCardNo());
        tv_driver_card.setText(driverBean.getDriverIdCardTypeName());
        String idCardFrontUrl = driverBean.getIdCardPicPostiveUrl();    //身份证正面
        String idCardBackUrl = driverBean.getIdCardPicNegativeUrl();   //身份证反面
        String driverCardFrontUrl = driverBean.getDriverIdCardPicPostiveUrl();   //驾驶证正面
        String driverCardBackUrl = driverBean.getDriverIdCardNegativeUrl();  //驾驶证反面
        // Each photo loads only when its URL is non-empty; a null or empty URL leaves that image
        // view as the layout set it.
        if (!TextUtils.isEmpty(idCardFrontUrl)) {
            HttpManager.getInstance().loadImage(img_id_card_f, idCardFrontUrl);
        }
        if (!TextUtils.isEmpty(idCardBackUrl)) {
            HttpManager.getInstance().loadImage(img_id_card_n, idCardBackUrl);
        }
        if (!TextUtils.isEmpty(driverCardFrontUrl)) {
            HttpManager.getInstance().loadImage(img_driver_card_f, driverCardFrontUrl);
        }
        if (!TextUtils.isEmpty(driverCardBackUrl)) {
            HttpManager.getInstance().loadImage(img_driver_card_n, driverCardBackUrl);
        }

        /** 根据用户身份判断认证状态 **/
        if (justLook) {
            tv_card.setVisibility(View.GONE);
        } else {
            tv_card.setVisibility(View.VISIBLE);
            //认证状态处理 -1:未认证 0:待认证 1:认证通过 2:认证失败 注意使用top drawable 给下面icon 需要 bounds
            if (!"-1".equals(driverBean.getStatus())) {
                if ("0".equals(driverBean.getStatus())) {
                    tv_card.setText("审核中");
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_driver_cering);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tv_card.setCompoundDrawables(null, topDrawable, null, null);
                    tv_card.setTextColor(getResources().getColor(R.color.blue_00b));

                } else if ("1".equals(driverBean.getStatus())) {
                    tv_card.setText("审核通过");
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.driver_info_pass);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tv_card.setCompoundDrawables(null, topDrawable, null, null);
                    tv_card.setTextColor(getResources().getColor(R.color.blue_00));

                } else if ("2".equals(driverBean.getStatus())) {
                    tv_card.setText("审核失败");
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_driver_cerfailed);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tv_card.setCompoundDrawables(null, topDrawable, null, null);
                    tv_card.setTextColor(getResources().getColor(R.color.red_e1));
                }
            }
        }
        // Reached only with a non-null bean: shows the right-hand icon again and passes true to
        // switch the content back in, keeping the returned view in netErrorView for the next call.
        findViewById(R.id.right_img_new).setVisibility(View.VISIBLE);
        netErrorView = setErrorDetialView(ll_net, ll_content, netErrorView, true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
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

    @Override
    protected void onClickRightBtn(View view) {
        super.onClickRightBtn(view);
        // A right-button tap only asks for confirmation; the delete request is sent from the
        // dialog's positive button.
        showDelDialog();
    }

    /**
     * 弹框 确认删除
     */
    private void showDelDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否删除此驾驶员")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The spinner is closed in the listener's driverDelete callback.
                        showCircleProgress();
                        /** 删除使用 driverId **/
                        JLHttpManager.getInstance().driverDelete(driverId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void driverDetail(DriverDetailResult driverDetailResult) {
            super.driverDetail(driverDetailResult);
            // The spinner is closed before either branch so that a failed reply does not leave it
            // showing.
            closeCircleProgress();
            if (driverDetailResult.isRequestSuccess()) {
                setData(driverDetailResult.getDriverBean());
            } else {
                // On failure the right-hand icon is hidden and the error view replaces the
                // content, then the reply's error text is shown as a toast.
                findViewById(R.id.right_img_new).setVisibility(View.GONE);
                netErrorView = setErrorDetialView(ll_net, ll_content, netErrorView, false);
                CustomToast.INSTANCE.showToast(UDriverDetailActivity.this, driverDetailResult.getErrorString());
            }
        }

        @Override
        public void driverDelete(DriverDeleteResult driverDeleteResult) {
            super.driverDelete(driverDeleteResult);
            closeCircleProgress();
            if (driverDeleteResult.isRequestSuccess()) {
                // RESULT_OK tells the caller a driver was removed, and finish closes this screen
                // straight after.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                CustomToast.INSTANCE.showToast(UDriverDetailActivity.this, driverDeleteResult.getErrorString());
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            super.setOnNetBtnRefresh();
            // The listener stays registered while paused, so this check keeps a background
            // instance from sending a detail request.
            if (activityLive) {
                showCircleProgress();
                /** 请求详情使用 userId **/
                JLHttpManager.getInstance().driverDetail(userId);
            }
        }
    };
}
