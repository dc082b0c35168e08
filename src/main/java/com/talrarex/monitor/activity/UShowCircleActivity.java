/*
 * Shows the certification screen through two chained requests. requestData shows the spinner and
 * asks for the real-name status. Statuses 0 and 1 lead to a details request whose reply fills a
 * progress fragment; any other status closes the spinner and shows the form for the user's type.
 * Results arrive through a BusinessEventListener registered with EventManager from onCreate to
 * onDestroy. requestData is public and can be called again to redo the whole flow.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UCertificationBusinessFragment;
import com.talrarex.monitor.fragment.UCertificationFragment;
import com.talrarex.monitor.fragment.UCertificationProgressFragment;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.result.GetUserRealNameStatusResult;
import com.talrarex.monitor.result.UserRealNameDetailsResult;
import com.talrarex.monitor.utils.CustomToast;

/**
 * Real-name certification. It asks the user's status: pending (0) or passed (1) shows the progress
 * with the submitted details; not certified (-1) or failed (2) shows the form, personal for user
 * type "0" and enterprise for "1".
 */
public class UShowCircleActivity extends BaseActivity {

    /**
     * Kept from the status reply so the later details reply can pass it to the progress fragment.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_circle);
        EventManager.getInstance().addListener(listener);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    /** Asks the status again and shows what it calls for. */
    public void requestData() {
        showCircleProgress();
        JLHttpManager.getInstance().getUserRealNameStatus();
    }

    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void getUserRealNameStatus(GetUserRealNameStatusResult result) {
            super.getUserRealNameStatus(result);
            if (!result.isRequestSuccess()) {
                closeCircleProgress();
                CustomToast.INSTANCE.showToast(UShowCircleActivity.this, result.getErrorString());
                return;
            }
            // Stored before branching, because the details reply carries no status of its own.
            status = result.getUserRelaNameStatus();
            if (status == 0 || status == 1) {
                JLHttpManager.getInstance().getUserRealNameDetails();
                // The spinner stays up until the details reply closes it.
                return;
            }
            closeCircleProgress();
            // A user type other than "0" or "1" leaves the content area as it was.
            String userType = UserInfoManager.getInstance().getUserInfoFrom().getUserType();
            if ("0".equals(userType)) {
                switchFragmentContent(new UCertificationFragment(), R.id.show_circle_content);
            } else if ("1".equals(userType)) {
                switchFragmentContent(new UCertificationBusinessFragment(), R.id.show_circle_content);
            }
        }

        @Override
        public void userRealNameDetails(UserRealNameDetailsResult result) {
            super.userRealNameDetails(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                UCertificationProgressFragment progress = new UCertificationProgressFragment();
                // The status passed here is always 0 or 1, since only those values lead to the
                // details request.
                progress.setStatus(status, result.getUserDetial());
                switchFragmentContent(progress, R.id.show_circle_content);
            } else {
                CustomToast.INSTANCE.showToast(UShowCircleActivity.this, result.getErrorString());
            }
        }
    };
}
