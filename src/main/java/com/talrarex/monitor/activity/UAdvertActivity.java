/*
 * Shows an advert image for five seconds and then routes onward. It goes to the login screen with
 * update data when an update is needed, to the main screen when login is not needed, and to the
 * login screen otherwise. The routing flags and version bean come from the starting intent.
 * Tapping the image opens the advert detail page, passing those flags on. Tapping the timer text
 * skips the wait.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.AdvertBean;
import com.talrarex.monitor.obj.VersionCodeBean;
import com.talrarex.monitor.utils.imagecache.ImageLoader;

public class UAdvertActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_advert;
    private TextView tv_timer;

    private VersionCodeBean codeBean;
    private boolean needUpdate;
    private boolean isNotNeedLogin;
    private AdvertBean advertBean;

    private String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        initData();
        initView();
        // The timer is started only after initView, so its finish callback never runs before the
        // views and flags are set.
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from starting another screen after this one is gone.
        timer.cancel();
        super.onDestroy();
    }

    // 初始化view
    private void initView() {
        img_advert = (ImageView) findViewById(R.id.advert_img_content);
        tv_timer = (TextView) findViewById(R.id.advert_tv_time);

        if (advertBean != null) {
            imgUrl = advertBean.getImgUrl();
        }
        ImageLoader.getInstance().loadImageView(img_advert, imgUrl);
        tv_timer.setOnClickListener(this);
        img_advert.setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isNotNeedLogin = intent.getBooleanExtra("ISNOTNEEDLOGIN", false);
            needUpdate = intent.getBooleanExtra("NEEDUPDATE", false);
            codeBean = (VersionCodeBean) intent.getSerializableExtra("CODEBEAN");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                advertBean = (AdvertBean) bundle.getSerializable("ADVERTBEAN");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.advert_img_content:
            // The image opens the detail page only when the advert has a non-empty active value;
            // otherwise the tap is ignored and the countdown keeps running.
            if (advertBean != null && !TextUtils.isEmpty(advertBean.getActive())) {
                timer.cancel();
                Intent intent = new Intent();
                intent.setClass(this, UAdvertDetailActivity.class);
                intent.putExtra("ISNOTNEEDLOGIN", isNotNeedLogin);
                intent.putExtra("NEEDUPDATE", needUpdate);
                intent.putExtra("CODEBEAN", codeBean);
                intent.putExtra("ACTIVE", advertBean.getActive());
                intent.putExtra("TITLE", advertBean.getTitle());
                startActivity(intent);
                finish();
            }
            break;
        case R.id.advert_tv_time:
            // The timer is cancelled first so its onFinish cannot call toActivity a second time.
            timer.cancel();
            toActivity();
            break;
        default:
            break;
        }
    }

    /**
     * Counts 5000 ms with 1000 ms ticks; only the finish callback acts.
     */
    private CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            toActivity();
        }

    };

    // 跳转至其他页面
    private void toActivity() {
        // needUpdate is tested first, so an update goes to login even when login is not needed.
        if (needUpdate) {
            Intent intent = new Intent(this, ULoginActivity.class);
            intent.putExtra("NEEDUPDATE", needUpdate);
            intent.putExtra("CODEBEAN", codeBean);
            startActivity(intent);
        } else if (isNotNeedLogin) {
            startActivity(new Intent(this, UMainActivity.class));
        } else {
            startActivity(new Intent(this, ULoginActivity.class));
        }
        finish();
    }
}
