/*
 * Shows a full-width list dialog of MaterialMenu type names near the bottom of the screen. The
 * caller supplies both the list and the row-click listener. A row tap only goes to that listener,
 * while the cancel text or an outside tap closes the dialog. Rows are drawn straight from the
 * caller's list, which update clears and refills in place once onCreate has created the list view
 * and adapter.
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
import com.peldaza.businessScholl.model.entity.MaterialMenu;
import com.peldaza.businessScholl.model.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建素材类型选择框
 */
public class MaterialSelectTypeDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private ListView listView;
    private TextView tvCancel;
    /**
     * The caller's list itself. update rewrites it in place, so the caller sees the new items as
     * well.
     */
    private List<MaterialMenu> mData;
    private AdapterView.OnItemClickListener itemListener;
    private MyAdapter adapter;

    public MaterialSelectTypeDialog(Activity context, List<MaterialMenu> mData, AdapterView.OnItemClickListener itemListener) {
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

        // Row taps go directly to the caller. Since getItemId returns the position, the id
        // argument always matches the position argument.
        listView.setOnItemClickListener(itemListener);
        tvCancel.setOnClickListener(this);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        setViewLocation();

        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets full width and content height. A vertical offset of the full screen height places the
     * window at the bottom edge.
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

        // Hands the modified attributes back to the window so they apply.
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
     * adapter and listView are created in onCreate, so this must not be called earlier. The new
     * items are copied aside before mData is cleared, which keeps a call with mData itself from
     * ending up empty.
     */
    public void update(List<MaterialMenu> materialMenuList) {
        List<MaterialMenu> material = new ArrayList<>();
        for (MaterialMenu m : materialMenuList) {
            material.add(m);
        }
        mData.clear();
        mData.addAll(material);
        adapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Six or more items limit the list to a third of the screen height, for example 720 px on
        // a 2160 px screen. Fewer items let the list wrap its content.
        if (mData.size() >= 6) {
            params.height = ScreenUtils.getHeight(context) / 3;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Reads mData on each call, so it reflects the latest update once notified.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public MaterialMenu getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated only when nothing is recycled. A recycled row keeps its
            // ViewHolder in its tag, so the name view is not looked up again.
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
