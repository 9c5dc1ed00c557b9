/*
 * Shows a full-width list dialog near the bottom of the screen, with one row per
 * SchoolVideoTypeItem showing its type name. The caller passes in the list and an item-click
 * listener. Tapping a row only calls that listener, leaving the dialog open; the cancel text or a
 * tap outside closes it. The adapter works straight off the caller's list, so update rewrites that
 * list in place, and it relies on the list view and adapter that onCreate sets up.
 */
package com.peldaza.businessScholl.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolVideoType;
import com.peldaza.businessScholl.model.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建视频音频类型选择框
 */
public class CreateVideoSelectTypeDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private ListView listView;
    private TextView tvCancel;
    /**
     * Held by reference, not copied. Anything update writes here is also seen by whoever passed
     * the list in.
     */
    private List<SchoolVideoType.SchoolVideoTypeItem> mData;
    private AdapterView.OnItemClickListener itemListener;
    private MyAdapter adapter;

    public CreateVideoSelectTypeDialog(Activity context, List<SchoolVideoType.SchoolVideoTypeItem> mData, AdapterView.OnItemClickListener itemListener) {
        super(context, R.style.CommonDialog);

        this.context = context;
        this.mData = mData;
        this.itemListener = itemListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material_type);

        listView = findViewById(R.id.listview);
        tvCancel = findViewById(R.id.tv_cancel);

        // Clicks reach the caller's listener directly. The id it receives is the row position, as
        // getItemId returns the position unchanged.
        listView.setOnItemClickListener(itemListener);
        tvCancel.setOnClickListener(this);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        setViewLocation();

        setCanceledOnTouchOutside(true);
    }

    /**
     * Makes the window full width and as tall as its content. A vertical offset equal to the
     * screen height drops the window to the lowest spot the screen allows.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels; // 获取手机屏幕高度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = height;// 对话框显示位置水平居屏幕以下
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed attributes to the window.
        onWindowAttributesChanged(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Must run after onCreate, because listView and adapter are null until then.
     */
    public void update(List<SchoolVideoType.SchoolVideoTypeItem> videoTypeList) {
        // The items are copied first because videoTypeList may be the very list held in mData.
        // Clearing mData before copying would then empty the source as well.
        List<SchoolVideoType.SchoolVideoTypeItem> temp = new ArrayList<>();
        for (SchoolVideoType.SchoolVideoTypeItem type : videoTypeList) {
            temp.add(type);
        }
        mData.clear();
        mData.addAll(temp);
        adapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // From six rows upward the list is held to a third of the screen height; on an 1800 px
        // screen that is 600 px. Below six rows it wraps its content.
        if (mData.size() >= 6) {
            params.height = ScreenUtils.getHeight(context) / 3;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Every call reads mData afresh, so after update and notifyDataSetChanged the rows follow the
     * new contents.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public SchoolVideoType.SchoolVideoTypeItem getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflation happens only without a recycled view. Reused rows bring their ViewHolder
            // in the tag, so the name view is found once per row view.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_material_select_type_dialog, parent, false);

                viewHolder.tvName = convertView.findViewById(R.id.tv_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(getItem(position).getType_name());

            return convertView;
        }

        public class ViewHolder {

            private TextView tvName;
        }
    }
}
