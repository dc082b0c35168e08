/*
 * Fills illegal-flight alarm rows with an icon chosen by the remark text, the driver name, the
 * flight name and a formatted start time. getView reads each entry from the list given at
 * construction, and a null list counts as zero rows.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.IllegalDetial;
import com.talrarex.monitor.utils.DateUtils;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

import java.util.List;

public class IllegalAlarmAdapter extends BaseAdapter {

    private List<IllegalDetial> illegalList;
    private Context context;

    public IllegalAlarmAdapter(Context context, List<IllegalDetial> list) {
        this.context = context;
        illegalList = list;
    }

    @Override
    public int getCount() {
        return illegalList == null ? 0 : illegalList.size();
    }

    @Override
    public Object getItem(int position) {
        return illegalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new ViewHolder();
            // View.inflate with a null root inflates the item layout without attaching it to the
            // list.
            convertView = View.inflate(context, R.layout.item_illegal_un_confirmed, null);
            mHolder.netImg = (NetworkImageView) convertView.findViewById(R.id.net_img);
            mHolder.tvFlyerName = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tvUavName = (TextView) convertView.findViewById(R.id.tv_uav_name);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // String.valueOf turns a null remark into the text "null", which matches no case, so no
        // icon is set for it.
        switch (String.valueOf(illegalList.get(position).getRemarks())) {//违规类型
            case "超域":
                mHolder.netImg.setImageResource(R.mipmap.illegal_chaoyu);
                break;
            case "告警":
                mHolder.netImg.setImageResource(R.mipmap.illegal_jinfei);
                break;
            case "违规":
                mHolder.netImg.setImageResource(R.mipmap.illegal_weigui);
                break;
            case "未申报":
                mHolder.netImg.setImageResource(R.mipmap.illegal_weishenbao);
                break;
            case "超高":
                mHolder.netImg.setImageResource(R.mipmap.illegal_chaogao);
                break;

        }
        mHolder.tvFlyerName.setText(illegalList.get(position).getDriverName());
        mHolder.tvUavName.setText(illegalList.get(position).getFlightName());
        // The stored start value is multiplied by 1000 before formatting. For example, 1500000000
        // becomes 1500000000000.
        mHolder.tvTime.setText(DateUtils.longToString(Long.valueOf(illegalList.get(position).getStartDate() * 1000L)));
        return convertView;
    }

    /**
     * Caches the icon and three text views found when a row is first inflated.
     */
    class ViewHolder {

        private NetworkImageView netImg;
        private TextView tvFlyerName;//飞行员姓名
        private TextView tvUavName;//无人机名称
        private TextView tvTime;//开始时间
    }
}
