/*
 * Adapts a list of MaterialMenu entries for an AdapterView, showing each entry's type name in one
 * text row whose color follows the entry's selected flag. Rows are inflated once and then reused
 * through a ViewHolder kept in the view tag, so getView only rebinds text and color. The list
 * object is shared with the caller, and the adapter reads it afresh on every call.
 */
package com.peldaza.businessScholl.controller.activity.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.MaterialMenu;

import java.util.List;

/**
 * 素材子分类列表适配器
 */

public class MainMaterialTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public Context context;
    /**
     * Kept as given, not copied: the caller fills the list and then calls notifyDataSetChanged.
     */
    public List<MaterialMenu> mData;

    public MainMaterialTypeAdapter(Context context, List<MaterialMenu> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing. getItem and
        // getView still index the list directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MaterialMenu getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without attaching it to the parent. Its TextView lookup is cached
        // in the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_material_type, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaterialMenu menu = mData.get(position);
        holder.tvName.setText(menu.getType_name());
        // The selected entry uses app_style text, the others black; set on every call because
        // rows are reused.
        holder.tvName.setTextColor(context.getResources().getColor(menu.isSelect() ? R.color.app_style : R.color.black));
        return convertView;
    }

    public class ViewHolder {
        private TextView tvName;
    }
}
