/*
 * Handles broadcasts from the JPush SDK. When a notification arrives and the app is in the
 * foreground, onReceive clears this app's notifications, reads id, messageType and messageId from
 * the extra JSON into instance fields, and shows a dialog over the current activity. When a
 * notification is opened, it reads the same fields, reports the message as read and calls
 * jpushOpen. jpushOpen either reloads the matching page already on screen or starts it.
 * MyActivityManager supplies the current activity for both paths, and isBackground decides whether
 * the arrival path shows anything.
 */
package com.talrarex.monitor.receiver;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.talrarex.monitor.R;
import com.talrarex.monitor.activity.MyActivityManager;
import com.talrarex.monitor.activity.UDriverDetailActivity;
import com.talrarex.monitor.activity.UFlightPlanApprovalDetialActivity;
import com.talrarex.monitor.activity.UIllegalAlarmDetialsActivity;
import com.talrarex.monitor.activity.ULeadingActivity;
import com.talrarex.monitor.activity.ULoginActivity;
import com.talrarex.monitor.activity.UShowCircleActivity;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.view.DialogView;
import com.meldero.basecode.utils.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	private String jpushMessageId;//推送中消息的id
	private String jpushMessageType;//推送中消息的类型
	private Context context;
	private boolean hasDialog = false;
	private Dialog dialogView;
	private String hasReadId;//推送中消息的messageId，用于标记已读

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every exception in this method is caught and logged, including ones raised by jpushOpen. A null
		// bundle, bad JSON or a null message type ends handling with an error log.
		try {

		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

			// Passing false makes setStyleBasic choose lights instead of sound.
			setStyleBasic(false, context);

			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// The alert text, read by its literal key, becomes the dialog body.
			String contentMessage = bundle.getString("cn.jpush.android.ALERT");
			String extraMessge = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// This runs for every received notification, whether or not the app is in the
			// foreground.
			JLHttpManager.getInstance().unreadNum();
			// Only a foreground app clears notifications and shows a dialog. In the background the
			// notification stays, and tapping it goes through the opened branch below.
			if(!isBackground(context)) {

				JPushInterface.clearAllNotifications(context.getApplicationContext());
				try {
					// Malformed extra JSON is caught by the inner catch, so no dialog appears and
					// the outer handler is not reached.
					JSONObject jsonObject = new JSONObject(extraMessge);
					// Each key is optional; a missing key leaves its field holding whatever this
					// receiver instance stored before.
					if (jsonObject.has("id")) {
						jpushMessageId = jsonObject.getString("id");
					}
					if (jsonObject.has("messageType")) {
						jpushMessageType = jsonObject.getString("messageType");
						// Type 7 also requests user info on arrival, not only when opened.
						if("7".equals(jpushMessageType)){
							JLHttpManager.getInstance().getUserInfo();
						}
					}
					if (jsonObject.has("messageId")) {
						hasReadId = jsonObject.getString("messageId");
					}
					// No dialog is shown over the login or leading screens. The return exits
					// onReceive after the ids have already been stored.
					if (MyActivityManager.getInstance().getCurrentActivity() instanceof ULoginActivity ||
							MyActivityManager.getInstance().getCurrentActivity() instanceof ULeadingActivity)
						return;
					// The returned dialog is kept in dialogView. The type and both ids are passed
					// so the dialog has them.
					dialogView = DialogView.getInstence().showPushMessageDialog(MyActivityManager.getInstance().getCurrentActivity(),
							contentMessage, jpushMessageType, jpushMessageId, hasReadId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} //点击通知
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String extraMessge = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Unlike the arrival branch, JSON errors here are not caught locally, so bad extra
			// data skips both the read report and the page opening.
			JSONObject jsonObject = new JSONObject(extraMessge);
			if (jsonObject.has("id")) {
				jpushMessageId = jsonObject.getString("id");
			}
			if (jsonObject.has("messageType")) {
				jpushMessageType = jsonObject.getString("messageType");
				if("7".equals(jpushMessageType)){
					JLHttpManager.getInstance().getUserInfo();
				}
			}
			if (jsonObject.has("messageId")) {
				hasReadId = jsonObject.getString("messageId");
				// The read report is sent only when messageId is present.
				JLHttpManager.getInstance().messageRead(hasReadId);
			}
			// Values 0 through 9 open a page and any other value is ignored. For example, extra
			// {"messageType":"8","id":"42"} opens the flight plan approval page with id 42.
			switch (jpushMessageType) {
				case "0":
				case "8":
				case "9":
				case "6":
				case "1":
				case "2":
				case "3":
				case "4":
				case "5":
				case "7":
					jpushOpen(jpushMessageType, jpushMessageId);
					break;
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			//Inapp 消息点击回调
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {

			Logger.d(TAG, "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}catch (Exception e){
		Log.e(TAG, "[MyReceiver] failed to handle " + intent.getAction(), e);
	}
	}

	// 按消息类型打开对应详情页，当前页已是该页时直接刷新
	private void jpushOpen(String type, String id) {
		// Each branch checks the current activity first. If it is already the target page, it
		// reloads in place with the new id instead of stacking another copy.
		switch (type) {
			case "0":    //  司驾错误
				if(MyActivityManager.getInstance().getCurrentActivity() instanceof UDriverDetailActivity){
					UDriverDetailActivity driverDetailActivity = (UDriverDetailActivity)MyActivityManager.getInstance().getCurrentActivity();
					driverDetailActivity.requestData(id);
				}else {
					Intent intent3 = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UDriverDetailActivity.class);
					intent3.putExtra("driverId",id);
					// setFlags replaces rather than adds, so the flags in effect are NEW_TASK plus
					// CLEAR_TOP. CLEAR_TOP removes activities above an existing instance of the
					// target in the task.
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MyActivityManager.getInstance().getCurrentActivity().startActivity(intent3);
				}
				break;
			case "1":
			case "2":
			case "3":
			case "4":
			// Types 1 to 5 all share the alarm detail page, which receives the id as illegalId.
			case "5":
				if(MyActivityManager.getInstance().getCurrentActivity() instanceof UIllegalAlarmDetialsActivity){
					UIllegalAlarmDetialsActivity driverDetailActivity = (UIllegalAlarmDetialsActivity)MyActivityManager.getInstance().getCurrentActivity();
					driverDetailActivity.initData(id);
				}else {
					Intent intent3 = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UIllegalAlarmDetialsActivity.class);
					intent3.putExtra("illegalId",id);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MyActivityManager.getInstance().getCurrentActivity().startActivity(intent3);
				}
				break;
			// Type 6 opens the circle page without an id; if that page is already showing, it just
			// reloads.
			case "6":
				if(MyActivityManager.getInstance().getCurrentActivity() instanceof UShowCircleActivity){
					UShowCircleActivity driverDetailActivity = (UShowCircleActivity)MyActivityManager.getInstance().getCurrentActivity();
					driverDetailActivity.requestData();
				}else {
					Intent intent3 = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UShowCircleActivity.class);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MyActivityManager.getInstance().getCurrentActivity().startActivity(intent3);
				}
				break;
			case "7":
				// Type 7 behaves like 6 but first requests user info. An opened type 7 message
				// therefore triggers that request twice: once in onReceive and once here.
				JLHttpManager.getInstance().getUserInfo();
				if(MyActivityManager.getInstance().getCurrentActivity() instanceof UShowCircleActivity){
					UShowCircleActivity driverDetailActivity = (UShowCircleActivity)MyActivityManager.getInstance().getCurrentActivity();
					driverDetailActivity.requestData();
				}else {
					Intent intent3 = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UShowCircleActivity.class);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MyActivityManager.getInstance().getCurrentActivity().startActivity(intent3);
				}
				break;
			case "8":
			case "9":
				//  8审批  9 审批通过或拒绝
				if(MyActivityManager.getInstance().getCurrentActivity() instanceof UFlightPlanApprovalDetialActivity){
					UFlightPlanApprovalDetialActivity driverDetailActivity = (UFlightPlanApprovalDetialActivity) MyActivityManager.getInstance().getCurrentActivity();
					driverDetailActivity.requestData(id);
				}else {
					// Types 8 and 9 pass the id under the key id.
					Intent intent3 = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UFlightPlanApprovalDetialActivity.class);
					intent3.putExtra("id",id);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MyActivityManager.getInstance().getCurrentActivity().startActivity(intent3);
				}
				break;
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per key. The notification id is read as an int and the connection flag
		// as a boolean, since they are not strings. The extra JSON is expanded into one line per
		// inner key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty or missing extra is logged and skipped. Invalid JSON logs an error, and
				// the loop moves on to the next key.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	/**
	 * opendFlag picks sound when true and lights otherwise, and auto-cancel clears the
	 * notification when it is tapped. The builder replaces the SDK default used for the
	 * notifications it builds.
	 */
	private void setStyleBasic(boolean opendFlag, Context context) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.mipmap.app_logo;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
		if (opendFlag) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND;
		} else {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}

	/**
	 * Finds this app's entry among running processes by package name. It reports background when
	 * the importance is anything other than IMPORTANCE_FOREGROUND, so a visible but not foreground
	 * state counts as background. If no entry matches, it returns false and treats the app as
	 * foreground.
	 */
	public static boolean isBackground(Context context) {
		boolean isBack = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {

				Log.i(context.getPackageName(), "此appimportace ="
						+ appProcess.importance
						+ ",context.getClass().getName()="
						+ context.getClass().getName());
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(context.getPackageName(), "处于后台"
							+ appProcess.processName);
					isBack =  true;
				}  else {
					Log.i(context.getPackageName(), "处于前台"
							+ appProcess.processName);
				}
				// Stops at the first process whose name matches.
				break;
			}

		}
		return isBack;
	}

}
