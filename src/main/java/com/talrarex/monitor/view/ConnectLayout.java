/*
 * Builds a full-size status view (server error, empty list, no network, or none) and forwards
 * refresh taps to EventManager. One shared instance holds the most recent view and its widgets;
 * each call to getServerWrongView replaces them, and getView returns the latest. Mark values are 0
 * to 3. Any other value shows the error area with the layout's default contents.
 */
package com.talrarex.monitor.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.EventManager;

public class ConnectLayout implements OnClickListener{
	
	private final int SERVER_WRONG = 0;
    private final int EMYTY = 1; 
    private final int NET_WRONG = 2;
    private final int NORMAL = 3;
    
	private static ConnectLayout connectLayout;
	
	private ImageView falleIcon,fourIcon;
	private TextView content;
	private Button refreshBtn;
	private String tag;
	private View view;
	private Context context;
	private RefreshableView refreshableView;
	
	public static ConnectLayout getInstence(){
		if(connectLayout == null){
			connectLayout = new ConnectLayout();
		}
		return connectLayout;
	}
	
	public View getServerWrongView(Context context,int mark){
		
		// Stores the application context rather than the caller's, since the shared instance
		// outlives any one screen.
		this.context = context.getApplicationContext();
		view = new JLErrorView(this.context);
    	
    	LinearLayout wrongLayout = (LinearLayout) view.findViewById(R.id.wrong_view);
    	
    	falleIcon = (ImageView)view.findViewById(R.id.faile_icon);
    	
    	fourIcon = (ImageView)view.findViewById(R.id.four_icon);
    	
    	content = (TextView)view.findViewById(R.id.content);
		
    	refreshBtn = (Button)view.findViewById(R.id.refresh_btn);
		
		// NORMAL hides the error area. The refresh button is shown only for server and network
		// errors; the empty state has no retry.
		if(mark == NORMAL){
			wrongLayout.setVisibility(View.GONE);
		}else{
			wrongLayout.setVisibility(View.VISIBLE);
			switch (mark) {
			case SERVER_WRONG:
				falleIcon.setImageResource(R.mipmap.faile_icon);
				content.setText("您访问的页面暂时找不到北了~");
				refreshBtn.setVisibility(View.VISIBLE);
				fourIcon.setVisibility(View.GONE);
				break;
			case EMYTY:
				falleIcon.setImageResource(R.mipmap.zhan_empty_list);
				content.setText("空空的什么也没有~");
				fourIcon.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.GONE);
				break;
			case NET_WRONG:
				falleIcon.setImageResource(R.mipmap.no_net_connect);
				content.setText("我已尽力,但无奈网络不给力");
				fourIcon.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		// Attached in every case, including when the button is hidden.
		refreshBtn.setOnClickListener(this);
		
		// AbsListView parameters let the view be placed in a list or adapter view, filling it in
		// both directions.
		AbsListView.LayoutParams params =  new AbsListView.LayoutParams
		        (AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
    	
    	return view;
    }

    /**
     * 点击刷新按钮
     */
    public void setOnClickListenerErrorView() {
        
    }
    
    public View getView(){
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			// Broadcasts the refresh to EventManager, since this class does not know which screen
			// showed the view.
			EventManager.getInstance().setOnNetBtnRefresh();
			break;

		default:
			break;
		}
		
	}
	    
}
