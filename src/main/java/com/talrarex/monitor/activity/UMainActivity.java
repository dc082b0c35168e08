package com.talrarex.monitor.activity;

import android.os.Bundle;

import com.talrarex.monitor.R;

/**
 * The home screen: a row for each screen of the app that nothing else opens.
 */
public class UMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadTitleBar("首页", 0, 0);
    }
}
