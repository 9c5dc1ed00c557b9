/*
 * Shows one image cell per MaterialEnclosure by loading the enclosure URL with Glide into a reused
 * row's ImageView. The list is kept as given, and rows are inflated once and then recycled through
 * a tagged ViewHolder.
 */
package com.peldaza.businessScholl.controller.activity.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;

import java.util.List;

/**
 * 素材详情宫格适配器
 */

public class MaterialDetailGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public Context context;
    public List<MaterialEnclosure> mData;

    public MaterialDetailGridViewAdapter(Context context, List<MaterialEnclosure> mData) {
        this.context = context;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null guard here, so mData must be non-null before the view asks for a count.
        return mData.size();
    }

    @Override
    public MaterialEnclosure getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_material_image, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = mData.get(position).getEnclosure_url();
        // The same drawable serves as placeholder and error image. Loading into a recycled
        // ImageView replaces the earlier Glide request for that view, so a reused cell does not
        // show the previous URL's result.
        Glide.with(context).load(url).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(holder.image);
        return convertView;
    }

    public class ViewHolder {
        private ImageView image;
    }
}
