/*
 * Callbacks for app-side events: a refresh trigger, lists of online UAVs and synced serial
 * numbers, one UAV's info, a statistics page and date range, and push-message and success notices.
 */
package com.talrarex.monitor.center;

import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;

import java.util.List;

public interface ISelfEvent {

    void setOnNetBtnRefresh();

    void superOnLineUav(List<MonitorUavBean> lists);

    void allOnLineUav(List<MonitorUavBean> lists);

    void allSyncUav(List<String> sn);

    void allUavInfo(MonitorUavInfoBean infoBean);

    void setStatisticsDate(int currentPager, String start, String end);

    void setOnclickPushMessage(String title, String message, String extraMessage);

    void setOnClickSuccess(String status,String authstr,String canFly);
}
