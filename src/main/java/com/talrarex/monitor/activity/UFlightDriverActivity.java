/*
 * Lists drivers for a flight plan task, sorted by the pinyin of their names with a letter index on
 * the right, and returns the tapped driver to the caller. onCreate registers the event listener
 * and attaches an adapter over an empty list, then requests data or shows the network-error view.
 * showData fills the list from the reply: it derives each name's spelling and first letter, sorts
 * the list and rebuilds the letter index. Touching a letter scrolls to that letter's first row.
 * Error views are added to the outer layout and removed again before a refresh or a successful
 * load.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.DriverAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.result.DriversOfFlightPlanTaskResult;
import com.talrarex.monitor.utils.CharacterParser;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.SortList;
import com.talrarex.monitor.view.ConnectLayout;
import com.talrarex.monitor.view.LetterIndexView;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description 驾驶员列表
 */
public class UFlightDriverActivity extends BaseActivity {

    private RelativeLayout rlLayout; //外层布局
    private ListView lv_data;
    private RefreshableView rfDriver;  //刷新控件
    private LetterIndexView letter;
    private View errorView; //服务器异常
    private View errorView1; //网络异常
    private View errorView2; //暂无数据
    private List<DriverBean> listDriver;
    private DriverAdapter mAdapter;
    /**
     * Rebuilt by setAlphaIndexer after each load; maps each first letter to the index of its first
     * row in the sorted list.
     */
    private HashMap<String, Integer> alphaIndexer; // 存放存在的汉语拼音首字母和与之对应的列表位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_driver);
        // Registered before initView sends the request so the reply reaches the listener; removed
        // in onDestroy.
        EventManager.getInstance().addListener(listener);
        // initData creates the adapter that initView attaches to the list view.
        initData();
        initView();
    }

    private void initView() {
        loadTitleBar("驾驶员", R.drawable.back_btn, 0);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        lv_data = (ListView) findViewById(R.id.driver_lv_data);
        letter = (LetterIndexView) findViewById(R.id.driver_letter);
        lv_data.setAdapter(mAdapter);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is read from listDriver, and the caller gets that driver's id,
                // name and mobile together with RESULT_OK.
                Intent intent = new Intent();
                /** 页面返回时使用的参数 flyer_id flyer_name flyer_phone **/
                intent.putExtra("flyer_id", listDriver.get(position).getId());
                intent.putExtra("flyer_name", listDriver.get(position).getName());
                intent.putExtra("flyer_phone", listDriver.get(position).getMobile());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
        if (App.getInstance().isNetConnect()) {
            requestData();
        } else {
            // Offline at start, the network-error view covers the hidden list until the refresh
            // callback removes it and requests again.
            errorView1 = ConnectLayout.getInstence().getServerWrongView(this, 2);
            rlLayout.addView(errorView1);
            lv_data.setVisibility(View.GONE);
        }
    }

    private void initData() {
        listDriver = new ArrayList<>();
        mAdapter = new DriverAdapter(this, listDriver);
    }

    private void requestData() {
        showCircleProgress();
        JLHttpManager.getInstance().driversOfFlightPlanTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    /**
     * Relies on listDriver being sorted so that rows sharing a letter sit next to each other. For
     * example, letters A, A, B, C, C give A→0, B→2, C→3 and an index bar of A, B, C.
     */
    private void setAlphaIndexer() {
        alphaIndexer = new HashMap<>();
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < listDriver.size(); i++) {
            String currentStr = listDriver.get(i).getFirstLetter();    //获取当前首字母
            // A space is used as the letter before index 0, so the first row starts a group unless
            // its own letter is a space.
            String previewStr = (i - 1) >= 0 ? listDriver.get(i - 1).getFirstLetter() : " ";    //前一个首字母
            if (!previewStr.equals(currentStr)) {   //不与前一个相同 加入到字母表及索引
                String name = listDriver.get(i).getFirstLetter();
                alphaIndexer.put(name, i);
                letterList.add(name);
            }
        }
        letter.setLetters(letterList);    //右侧字母
        letter.draw();
    }

    private void showData(List<DriverBean> result) {
        // A successful reply with a null list adds the no-data view and hides the list.
        if (null == result) {
            errorView2 = ConnectLayout.getInstence().getServerWrongView(this, 1);
            rlLayout.addView(errorView2);
            lv_data.setVisibility(View.GONE);
        } else {
            // All three error views are removed first so an earlier failure does not stay over the
            // loaded list.
            if (errorView != null) {
                rlLayout.removeView(errorView);
            }
            if (errorView1 != null) {
                rlLayout.removeView(errorView1);
            }
            if (errorView2 != null) {
                rlLayout.removeView(errorView2);
            }
            lv_data.setVisibility(View.VISIBLE);

            // Spelling and first letter are recomputed for every row in listDriver, not only the
            // new ones, before sorting.
            listDriver.addAll(result);
            for (int i = 0; i < listDriver.size(); i++) {
                listDriver.get(i).setNameSpell(CharacterParser.getInstance().getSelling(listDriver.get(i).getName()));   //name转全拼
                listDriver.get(i).setFirstLetter(CharacterParser.getInstance().judgeFirstLetter(listDriver.get(i).getNameSpell())); //获取name全拼的首字母
            }
            // listDriver now refers to the sorted list returned here, which setAlphaIndexer and
            // the item click handler read.
            listDriver = SortList.getDriverList(listDriver);   //排序
            setAlphaIndexer(); //右侧字母表
            mAdapter.notifyDataSetChanged();
        }
    }

    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void driversOfFlightPlanTask(DriversOfFlightPlanTaskResult result) {
            super.driversOfFlightPlanTask(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                showData(result.getResultList());
            } else {
                // A failed request adds the server-error view without hiding the list.
                errorView = ConnectLayout.getInstence().getServerWrongView(UFlightDriverActivity.this, 0);
                rlLayout.addView(errorView);
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            super.setOnNetBtnRefresh();
            // Every error view is removed before asking again so a second failure does not stack
            // views.
            if (null != errorView) {
                rlLayout.removeView(errorView);
            }
            if (null != errorView1) {
                rlLayout.removeView(errorView1);
            }
            if (null != errorView2) {
                rlLayout.removeView(errorView2);
            }
            requestData();
        }
    };

    /**
     * 右侧字母表
     */
    private class LetterListViewListener implements LetterIndexView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no row in the current list are ignored; a known letter scrolls its
            // first row to the top and shows the letter as a toast.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                lv_data.setSelection(position);
                CustomToast.INSTANCE.showToast(UFlightDriverActivity.this, s);
            }
        }
    }
}
