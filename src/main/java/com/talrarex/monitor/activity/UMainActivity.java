/*
 * Builds the home screen from a fixed list of rows: entry() shows or hides each row by the
 * logged-in user's type and makes it open its screen. Unread-message counts arrive through a
 * listener registered with EventManager; a new count is requested on every resume and written into
 * the messages row's label. For user types "0" and "1", while the FIRSTPROMPT flag is unset,
 * UPromptActivity is opened once layout has measured the certification row.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldero.basecode.utils.Util;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.result.UnreadNumberResult;
import com.talrarex.monitor.utils.ConstantsUtil;

import java.util.Arrays;

/**
 * The home screen: a row for each screen of the app that nothing else opens, shown to the user
 * types it is for. A personal or enterprise user's first visit starts the feature tour.
 */
public class UMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before onResume sends the first unread request, so the first count is
        // received.
        EventManager.getInstance().addListener(unreadListener);
        loadTitleBar("首页", 0, 0);
        entry(R.id.main_monitor, UMonitorActivity.class);
        entry(R.id.main_declare, UFlightPlanApprovalActivity.class, "0", "1");
        entry(R.id.main_plans, UFlightPlainActivity.class, "0", "1");
        entry(R.id.main_history, UFlyHistoryActivity.class);
        entry(R.id.main_alarms, UIllegalAlarmActivity.class);
        entry(R.id.main_statistics, UStatisticsActivity.class);
        entry(R.id.main_users, UUserActivity.class, "3");
        entry(R.id.main_messages, UMessageActivity.class);
        entry(R.id.main_regular, URegularActivity.class);
        entry(R.id.main_uav, UUavActivity.class, "0", "1");
        entry(R.id.main_driver, UDriverActivity.class, "1");
        entry(R.id.main_certification, UShowCircleActivity.class, "0", "1");
        entry(R.id.main_update_pwd, UUpdatePwdActivity.class);
        String userType = UserInfoManager.getInstance().getUserInfoFrom().getUserType();
        // The flag is set inside the posted runnable, so the tour counts as seen only once it
        // actually starts.
        if (("0".equals(userType) || "1".equals(userType)) && !Util.getBooleanShareData(ConstantsUtil.FIRSTPROMPT)) {
            final View row = findViewById(R.id.main_certification);
            // Posting waits until after layout, when getHeight() returns the measured height
            // instead of 0.
            row.post(new Runnable() {
                @Override
                public void run() {
                    Util.setBooleanShareData(ConstantsUtil.FIRSTPROMPT, true);
                    Intent intent = new Intent(UMainActivity.this, UPromptActivity.class);
                    // Passes the row's measured height in pixels as the HEIGHT extra.
                    intent.putExtra("HEIGHT", row.getHeight());
                    startActivity(intent);
                }
            });
        }
    }

    /** Shows the count of unread messages on the messages row. */
    private final BusinessEventListener unreadListener = new BusinessEventListener() {
        @Override
        public void unreadNumber(UnreadNumberResult result) {
            // A failed request leaves the label unchanged.
            if (result.isRequestSuccess()) {
                // A count of 0 or less shows the plain label; a count of 3, for example, appends
                // "(3)".
                int count = result.getUnreadNumberCount();
                ((TextView) findViewById(R.id.main_messages)).setText(count > 0 ? "消息 (" + count + ")" : "消息");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the count is refreshed on returning from any other screen.
        JLHttpManager.getInstance().unreadNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(unreadListener);
    }

    /**
     * Shows the row to the given user types, to all when none are given, and opens the screen
     * from it.
     */
    private void entry(int rowId, final Class<? extends Activity> screen, String... userTypes) {
        View row = findViewById(rowId);
        String userType = UserInfoManager.getInstance().getUserInfoFrom().getUserType();
        // For example, entry(..., "0", "1") hides the row for user type "3"; with no types given,
        // the row is always visible.
        row.setVisibility(userTypes.length == 0 || Arrays.asList(userTypes).contains(userType) ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screen is declared final so the anonymous listener can capture it.
                startActivity(new Intent(UMainActivity.this, screen));
            }
        });
    }
}
