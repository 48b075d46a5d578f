// Stand-in for TUIKit TIMCommon's PopDialogAdapter (the TUIKit modules are not served): one text row per menu action.
package com.tencent.qcloud.tuikit.timcommon.component.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PopDialogAdapter extends BaseAdapter {
    private List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews with 12 dp padding rather than TUIKit's inflated row layout. A
        // recycled view is reused only if it is a TextView.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = ScreenUtil.dip2px(12f);
        text.setPadding(pad, pad, pad, pad);
        text.setText(dataSource.get(position).getActionName());
        return text;
    }
}
