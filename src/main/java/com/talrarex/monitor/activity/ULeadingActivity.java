/*
 * Splash screen that gathers startup state for three seconds and then opens the next screen. It
 * finishes at once when it is not the root of its task. Otherwise it requests the latest version,
 * the advert list and, when a cookie is stored, the user info, while a Timer waits 3000 ms. The
 * listener records the results in fields, and toActivity reads them when the timer fires, so later
 * responses have no effect. onDestroy unregisters the listener and cancels the timer.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.AdvertBean;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.obj.VersionCodeBean;
import com.talrarex.monitor.result.GetAdvertResult;
import com.talrarex.monitor.result.GetUserInfoResult;
import com.talrarex.monitor.result.GetVersionCodeResult;
import com.talrarex.monitor.utils.ConstantsUtil;
import com.talrarex.monitor.utils.MonitorUpdateManager;
import com.meldero.basecode.App;
import com.meldero.basecode.utils.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ULeadingActivity extends BaseActivity {

    /**
     * Set only by a successful user-info response; when no advert or update applies, it sends the
     * user to the main screen instead of login.
     */
    private boolean isNotNeedLogin = false;
    private VersionCodeBean codeBean;
    /**
     * Set by checkVersion and passed with codeBean to the next screen; when it is true,
     * checkVersion clears the stored cookie and the push alias.
     */
    private boolean needUpdate;
    private boolean hasAdvert;
    private AdvertBean advertBean;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leading);
        // When other activities are already in the task, this activity closes without sending
        // requests or starting a timer.
        if (!this.isTaskRoot()) {
            finish();
        } else {
            // 4353 is the request code; onGetVersionCode handles only responses that carry it.
            JLHttpManager.getInstance().getVersionCode(4353);
            EventManager.getInstance().addListener(listener);
            JLHttpManager.getInstance().getAdvert();
            // User info is requested only when a non-empty cookie is stored; without one,
            // isNotNeedLogin stays false.
            String cookies = Util.getStringShareData(ConstantsUtil.COOKIES,"");
            if (cookies != null && !cookies.equalsIgnoreCase("")) {
                JLHttpManager.getInstance().getUserInfo();
            }
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, and the flags are read as they stand at this
                    // moment.
                    toActivity();
                    timer.cancel();
                    ULeadingActivity.this.finish();
                }
            };
            //3000毫秒后跳转到下一个界面
            timer.schedule(task, 3000);
        }
    }

    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void getUserInfo(GetUserInfoResult result) {
            super.getUserInfo(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                isNotNeedLogin = true;
                UserInfoManager.getInstance().setUserInfoFrom(result.getUserInfoFrom());
                // The user id becomes the push alias, sent with sequence 0.
                JPushInterface.setAlias(getApplicationContext(), 0, result.getUserInfoFrom().getUserId());
            }
        }

        @Override
        public void onGetAdvert(GetAdvertResult result) {
            super.onGetAdvert(result);
            if (result.isRequestSuccess()) {
                List<AdvertBean> bean = result.getAdvertBeanList();
                if (bean != null && bean.size() > 0) {
                    hasAdvert = true;
                    // Only the first advert is kept.
                    advertBean = bean.get(0);
                }
            }
        }

        @Override
        public void onGetVersionCode(GetVersionCodeResult result) {
            super.onGetVersionCode(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                if (result.getRequestCode() == 4353) {
                    checkVersion(result.getVersionCodeBean());
                }
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
        if (timer != null) {
            timer.cancel();
        }
    }

    private void toActivity() {

        int versionCode = App.getInstance().getVersionCode();
        // The guide is skipped only when the stored versionCodeLast equals the running version
        // code. Example: running 12 and stored 12 takes the branches below, while the default 0 on
        // a fresh install opens UGuideActivity.
        if (versionCode == Util.getIntShareData("versionCodeLast", 0)) {
            // Screens are chosen in this order: advert, then login with the update data, then the
            // main screen when logged in, else login.
            if (hasAdvert) {
                Intent intent = new Intent(this, UAdvertActivity.class);
                intent.putExtra("ISNOTNEEDLOGIN", isNotNeedLogin);
                intent.putExtra("NEEDUPDATE", needUpdate);
                intent.putExtra("CODEBEAN", codeBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ADVERTBEAN", advertBean);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else if (needUpdate) {
                Intent intent = new Intent(this, ULoginActivity.class);
                intent.putExtra("NEEDUPDATE", needUpdate);
                intent.putExtra("CODEBEAN", codeBean);
                startActivity(intent);
            } else if (isNotNeedLogin) {
                startActivity(new Intent(this, UMainActivity.class));
            } else {
                startActivity(new Intent(this, ULoginActivity.class));
            }
        } else {
            Intent intent = new Intent(ULeadingActivity.this, UGuideActivity.class);
            intent.putExtra("ISNOTNEEDLOGIN", isNotNeedLogin);
            intent.putExtra("NEEDUPDATE", needUpdate);
            intent.putExtra("CODEBEAN", codeBean);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // Turns off the transition animation when this screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void checkVersion(VersionCodeBean codeBean) {
        if (codeBean != null) {
            // Both versions are split on dots into parts and passed to
            // MonitorUpdateManager.checkVersion.
            String[] servicesCode = codeBean.getAppCode().split("\\.");
            String[] localCode = MonitorUpdateManager.getVersion(ULeadingActivity.this).split("\\.");

            needUpdate = MonitorUpdateManager.checkVersion(servicesCode,localCode);
            this.codeBean = codeBean;
            if (needUpdate) {
                // An update clears the stored cookie and deletes the push alias.
                Util.setStringShareData(ConstantsUtil.COOKIES,"");
                JPushInterface.deleteAlias(this, 0);
            }
        }
    }

}
