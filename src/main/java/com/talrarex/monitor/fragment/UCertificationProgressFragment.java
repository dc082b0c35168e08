/*
 * Shows the certification status screen. setStatus stores a status code and the user detail; init
 * then binds the views and calls showUI in personal or company mode, depending on the user type.
 * setStatus must run before init, because showUI reads userDetial. Status 1 shows the passed look;
 * every other value, including the default -2, shows the in-progress look.
 */
package com.talrarex.monitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UserDetial;
import com.talrarex.monitor.obj.UserInfoManager;

public class UCertificationProgressFragment extends BaseFragment {
    private ImageView imgProgressBg;
    private ImageView imgType;//个人业务
    private TextView tvName;//用户姓名
    private TextView tvNumber;//身份证号
    private TextView tvUnit;//驾驶证类型
    private TextView tvType;//认证类型
    private ImageView imgScan;//扫描图标
    private TextView tvDescribe;//描述提示
    /**
     * The default -2 counts as not certified, since only 1 selects the passed look in init.
     */
    private int stauts = -2;

    private UserDetial userDetial;


    @Override
    public void init(View v) {
        initView(v);
        // User type "0" gives the personal layout and "1" the company layout; any other value
        // skips showUI and leaves the views as inflated.
        if ("0".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())) {
            showUI(true, 1 == stauts ? true : false);
        } else if ("1".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())) {
            showUI(false, 1 == stauts ? true : false);
        }
    }

    private void initView(View v) {
        loadTitleBar("实名认证", R.drawable.back_btn, 0);
        imgProgressBg = (ImageView) v.findViewById(R.id.img_progress_bg);
        imgType = (ImageView) v.findViewById(R.id.img_type);
        tvName = (TextView) v.findViewById(R.id.name);
        tvNumber = (TextView) v.findViewById(R.id.number);
        tvUnit = (TextView) v.findViewById(R.id.unit_cer);
        tvType = (TextView) v.findViewById(R.id.type);
        imgScan = (ImageView) v.findViewById(R.id.img_scan);
        tvDescribe = (TextView) v.findViewById(R.id.tv_describe);
    }

    @Override
    public int setResourceLayout() {
        return R.layout.activity_certification_progress;
    }

    /**
     * userType true fills name, ID number and driver type; false hides those last two rows and
     * shows the company name. state true shows the passed images and text with the scan icon
     * invisible but still taking space; false shows the scan icon and waiting text.
     */
    public void showUI(boolean userType, boolean state) {
        if (userType) {//个人业务的
            tvNumber.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(userDetial.getDriverTypeName());
            tvName.setText(userDetial.getUserName());
            tvNumber.setText(userDetial.getCardNo());
            if (state) {//已经认证的
                imgProgressBg.setImageResource(R.mipmap.img_cer_go);
                imgScan.setVisibility(View.INVISIBLE);
                tvType.setText("身份信息认证通过");
                imgType.setImageResource(R.mipmap.img_cer_self_bg);
                tvDescribe.setText("可以去申报飞行计划了~");
            } else {//正在认证的
                imgScan.setVisibility(View.VISIBLE);
                imgProgressBg.setImageResource(R.mipmap.img_self_ing);
                imgType.setImageResource(R.mipmap.img_cer_self_bg);
                tvType.setText("个人信息认证中");
                tvDescribe.setText("认证需要1-3个工作日,请静静地等待吧~");
            }
        } else {//企业业务的
            tvNumber.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
            tvName.setText(userDetial.getCompanyName());
            if (state) {//已经认证的
                imgScan.setVisibility(View.INVISIBLE);
                imgProgressBg.setImageResource(R.mipmap.img_cer_go);
                tvType.setText("企业信息认证通过");
                imgType.setImageResource(R.mipmap.img_busi_bg);
                tvDescribe.setText("可以去申报飞行计划了~");
            } else {//正在认证的
                imgScan.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.mipmap.img_busi_bg);
                tvType.setText("企业信息认证中");
                imgProgressBg.setImageResource(R.mipmap.img_self_ing);
                tvDescribe.setText("认证需要1-3个工作日,请静静地等待吧~");
            }
        }
    }

    /**
     * Only stores the values; views change when init next runs, so calling this afterwards does
     * not refresh a shown screen.
     */
    public void setStatus(int attr, UserDetial userDetail) {
        stauts = attr;
        userDetial = userDetail;
    }

}
