/*
 * Shared instance that shows two modal dialogs built on the same layout with scale animations.
 * showSuccessDialog creates a new dialog on each call, and its confirm button reports back through
 * EventManager. showPushMessageDialog keeps a single dialog in a field and replaces it on later
 * calls. Its confirm button marks the message read, then refreshes or opens a screen chosen by
 * message type. Both dialogs pop in with a 0.9 to 1 to 0.9 scale over 500 ms. Closing shrinks the
 * view from 0.9 to 0 over 1000 ms and dismisses only when that finishes. Window size is set from
 * dimension resources after show.
 */
package com.talrarex.monitor.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.activity.MyActivityManager;
import com.talrarex.monitor.activity.UDriverDetailActivity;
import com.talrarex.monitor.activity.UFlightPlanApprovalDetialActivity;
import com.talrarex.monitor.activity.UIllegalAlarmDetialsActivity;
import com.talrarex.monitor.activity.UMessageActivity;
import com.talrarex.monitor.activity.UShowCircleActivity;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.utils.StringUtil;

public class DialogView{

	/**
	 * Context from the latest call, used to inflate the layout.
	 */
	private Context context;
	private static DialogView dialogView;
	/**
	 * Dialog used only for push messages; success dialogs are local to their call.
	 */
	private Dialog dialog;
	/**
	 * Context the current push dialog was built on.
	 */
	private Context currentContext;
	
	public static DialogView getInstence(){
		if(dialogView == null){
			dialogView = new DialogView();
		}
		return dialogView;
	}
	
	/**
	 * Returns the shown dialog. The message, button text and tag are passed unchanged to
	 * EventManager on confirm, so listeners can tell which dialog fired.
	 */
	public Dialog showSuccessDialog(Context context,final String message,final String btnContent,final String tag){
		this.context = context;
		final Dialog dialog = new Dialog(this.context,R.style.Transparent1);//创建自定义样式的dialog
		// Outside taps do not close this dialog; only the close icon or the confirm button does.
		dialog.setCanceledOnTouchOutside(false);//点击屏幕不消失
		final View view = View.inflate(this.context, R.layout.dialog_commit_layout, null);
		
		Button sureBtn =(Button)view.findViewById(R.id.btn_sure);
		ImageView imgClose=(ImageView)view.findViewById(R.id.close);
		imgClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Keeps the layout's default button text when StringUtil.isNull reports btnContent unset.
		if(!StringUtil.isNull(btnContent)){
			sureBtn.setText(btnContent);
		}
		
		TextView messageTv = (TextView)view.findViewById(R.id.message);
		messageTv.setText(message);
		
		ImageView close = (ImageView)view.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f,0);  
				ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f,0);
				AnimatorSet animSet = new AnimatorSet();  
				animSet.play(scaleY1).with(scaleX1);
				animSet.setDuration(1000);
				animSet.start();
				// The listener is added just after start(), while the end event comes a second
				// later.
				scaleY1.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {	
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {	
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						// Dismissing only at the end of the shrink keeps the animation visible.
						dialog.dismiss();
											
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {	
					}
				});
			}
		});
		
		sureBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f,0);  
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f,0);
				AnimatorSet animSet = new AnimatorSet();  
				animSet.play(scaleY).with(scaleX);
				animSet.setDuration(1000);
				animSet.start();
				scaleY.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						dialog.dismiss();
						// Fires after the dialog is gone, echoing this call's arguments.
						EventManager.getInstance().setOnClickSuccess(message,btnContent,tag);				
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});	
			}
		});

		// Pop-in that ends at 0.9, the same value the close animations start from, so closing
		// begins without a jump.
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f,1f,0.9f);  
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f,1f,0.9f);
		
		
		
		AnimatorSet animSet = new AnimatorSet();  
		animSet.play(scaleY).with(scaleX);
		animSet.setDuration(500);
		animSet.start();
				
		// Content is set before show. The window size is applied after show, from dimension
		// resources in pixels cut down to whole numbers.
		dialog.setContentView(view);
		dialog.show();
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width= (int) context.getResources().getDimension(R.dimen.dialog_commit_width); // 宽度
		lp.height= (int) context.getResources().getDimension(R.dimen.dialog_commit_height); // 高度
		dialogWindow.setAttributes(lp);	
		return dialog;
	}
	
	/**
	 * id is the record passed to the target screen, while messId is the message marked read on
	 * confirm.
	 */
	public Dialog showPushMessageDialog(Context context,final String message,final String messType,final String id,final String messId){	
		this.context = context;
		// The first call only records the context. Later calls dismiss the previous dialog and
		// build a new one on the new context, so at most one push dialog is open.
		if(currentContext == null){
			currentContext = context;
		}else{
			currentContext = context;
			this.closeDialogView();
			dialog = null;
		}
		
		if(dialog == null){
			dialog = new Dialog(currentContext,R.style.Transparent1);//创建自定义样式的dialog
		}
		dialog.setCanceledOnTouchOutside(false);//点击屏幕不消失
		// Inflated from this.context, which equals currentContext here because both were set from
		// the same argument.
		final View view = View.inflate(this.context, R.layout.dialog_commit_layout, null);
		
		Button sureBtn =(Button)view.findViewById(R.id.btn_sure);
		
		TextView messageTv = (TextView)view.findViewById(R.id.message);
		messageTv.setText(message);
				
		ImageView close = (ImageView)view.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f,0);  
				ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f,0);
				AnimatorSet animSet = new AnimatorSet();  
				animSet.play(scaleY1).with(scaleX1);
				animSet.setDuration(1000);
				animSet.start();
				scaleY1.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						dialog.dismiss();
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
						
					}
				});
			}
		});
		
		sureBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f,0);  
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f,0);
				AnimatorSet animSet = new AnimatorSet();  
				animSet.play(scaleY).with(scaleX);
				animSet.setDuration(1000);
				animSet.start();
				scaleY.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						
						// Guards the field dialog before dismissing.
						if(dialog != null){
							dialog.dismiss();
						}				
						// Marks the message read before any routing, whatever screen is current.
						JLHttpManager.getInstance().messageRead(messId);
						
						// On the message list, the list is only refreshed and nothing else opens.
						if(MyActivityManager.getInstance().getCurrentActivity() instanceof UMessageActivity){									
							((UMessageActivity) MyActivityManager.getInstance().getCurrentActivity()).refrashView();
						}else{
							// Routes by type: "0" to the driver detail with driverId, "1" to "5"
							// to the alarm detail with illegalId, and "6" and "7" to the circle
							// screen with no extra. "8" and "9" go to the plan approval detail
							// with id, and other types do nothing. If the target screen is already
							// current, it reloads in place instead of starting a new one.
							switch (messType) {
							case "0":								
									if(MyActivityManager.getInstance().getCurrentActivity() instanceof UDriverDetailActivity){	
										((UDriverDetailActivity)MyActivityManager.getInstance().getCurrentActivity()).requestData(id);										
									}else{
										Intent approvalIntent = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UDriverDetailActivity.class);
										approvalIntent.putExtra("driverId", id);
										MyActivityManager.getInstance().getCurrentActivity().startActivity(approvalIntent);
									}			
								break;
							case "1":
							case "2":
							case "3":
							case "4":
							case "5":
									if(MyActivityManager.getInstance().getCurrentActivity() instanceof UIllegalAlarmDetialsActivity){	
										((UIllegalAlarmDetialsActivity)MyActivityManager.getInstance().getCurrentActivity()).initData(id);										
									}else{
										Intent approvalIntent = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UIllegalAlarmDetialsActivity.class);
										approvalIntent.putExtra("illegalId", id);
										MyActivityManager.getInstance().getCurrentActivity().startActivity(approvalIntent);
									}						
								break;
							case "6":								
									if(MyActivityManager.getInstance().getCurrentActivity() instanceof UShowCircleActivity){	
										UShowCircleActivity currentActivity = (UShowCircleActivity)MyActivityManager.getInstance().getCurrentActivity();
										currentActivity.requestData();								
									}else{
										Intent approvalIntent = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UShowCircleActivity.class);
										MyActivityManager.getInstance().getCurrentActivity().startActivity(approvalIntent);
									}						
								break;
							case "7":	
								// Type "7" also requests fresh user info before showing the circle
								// screen.
								JLHttpManager.getInstance().getUserInfo();
									if(MyActivityManager.getInstance().getCurrentActivity() instanceof UShowCircleActivity){	
										UShowCircleActivity currentActivity = (UShowCircleActivity)MyActivityManager.getInstance().getCurrentActivity();
										currentActivity.requestData();								
									}else{
										Intent approvalIntent = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UShowCircleActivity.class);
										MyActivityManager.getInstance().getCurrentActivity().startActivity(approvalIntent);
									}						
								break;
							case "8":
							case "9":
									if(MyActivityManager.getInstance().getCurrentActivity() instanceof UFlightPlanApprovalDetialActivity){	
										UFlightPlanApprovalDetialActivity currentActivity = (UFlightPlanApprovalDetialActivity)MyActivityManager.getInstance().getCurrentActivity();
										currentActivity.requestData(id);										
									}else{
										Intent approvalIntent = new Intent(MyActivityManager.getInstance().getCurrentActivity(),UFlightPlanApprovalDetialActivity.class);
										approvalIntent.putExtra("id", id);
										MyActivityManager.getInstance().getCurrentActivity().startActivity(approvalIntent);
									}						
								break;
							default:
								break;
							}
						}			
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
			}
		});
		
		
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f,1f,0.9f);  
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f,1f,0.9f);
		AnimatorSet animSet = new AnimatorSet();  
		animSet.play(scaleY).with(scaleX);
		animSet.setDuration(500);
		animSet.start();
		
		dialog.setContentView(view);
		// Overrides the earlier false, so unlike the success dialog this one closes on an outside
		// tap.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width= (int) context.getResources().getDimension(R.dimen.dialog_commit_width); // 宽度
		lp.height= (int) context.getResources().getDimension(R.dimen.dialog_commit_height); // 高度
		dialogWindow.setAttributes(lp);	
		return dialog;
	}
	
	/**
	 * Dismisses only the push dialog; success dialogs are unaffected. Within this class it runs
	 * only after an earlier push call has created the dialog.
	 */
	public void closeDialogView(){
		dialog.dismiss();
	}
}
