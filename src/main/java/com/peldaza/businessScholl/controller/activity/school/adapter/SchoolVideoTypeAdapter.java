/*
 * Feeds an AdapterView with the names of video-course sub-categories, one text row each, and
 * colors the selected one. The adapter holds the caller's list and counts it. It binds each row
 * through a ViewHolder cached in the row's tag.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolVideoType;

import java.util.List;

/**
 * 类描述：视频课程下级类别列表Adapter
 */
public class SchoolVideoTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public Context context;
    /**
     * Kept as given, not copied: the caller fills the list and then calls notifyDataSetChanged.
     */
    public List<SchoolVideoType.SchoolVideoTypeItem> mData;

    public SchoolVideoTypeAdapter(Context context, List<SchoolVideoType.SchoolVideoTypeItem> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as no rows, so getItem and getView are not reached for it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SchoolVideoType.SchoolVideoTypeItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse; its holder is stored in the tag
        // and read back on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_school_video_type, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolVideoType.SchoolVideoTypeItem item = mData.get(position);
        holder.tvName.setText(item.getType_name());
        // The selected entry uses app_style text, the others black; set on every call because
        // rows are reused.
        holder.tvName.setTextColor(context.getResources().getColor(item.isSelect() ? R.color.app_style : R.color.black));
        return convertView;
    }

    public class ViewHolder {
        private TextView tvName;
    }
}
