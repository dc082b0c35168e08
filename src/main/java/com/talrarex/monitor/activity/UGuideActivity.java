package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldero.basecode.App;
import com.meldero.basecode.utils.Util;
import com.talrarex.monitor.R;
import com.talrarex.monitor.utils.ConstantsUtil;

/**
 * The guide shown on the first start of each app version. Leaving it records the version, so it
 * does not show again, and goes on the way the advert screen does with the flags the splash gave.
 */
public class UGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setIntShareData(ConstantsUtil.VERSIONCODELAST, App.getInstance().getVersionCode());
                toActivity();
            }
        });
    }

    private void toActivity() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("NEEDUPDATE", false)) {
            Intent login = new Intent(this, ULoginActivity.class);
            login.putExtra("NEEDUPDATE", true);
            login.putExtra("CODEBEAN", intent.getSerializableExtra("CODEBEAN"));
            startActivity(login);
        } else if (intent.getBooleanExtra("ISNOTNEEDLOGIN", false)) {
            startActivity(new Intent(this, UMainActivity.class));
        } else {
            startActivity(new Intent(this, ULoginActivity.class));
        }
        finish();
    }
}
