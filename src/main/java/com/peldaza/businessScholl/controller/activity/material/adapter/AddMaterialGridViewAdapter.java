/*
 * Fills a grid from a list of strings in which the entry equal to
 * AddMaterialActivity.image_add_path is drawn as the add button, and every other entry is a
 * comma-separated record whose second field is the image to load. getView recycles cells through
 * ViewHolder tags, decides for each cell whether the delete icon shows, and binds a delete handler
 * that removes the entry at that position from AddMaterialActivity.instance.images and then
 * redraws the grid from mData.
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
import com.peldaza.businessScholl.controller.activity.material.AddMaterialActivity;

import java.util.List;

/**
 * 发帖中添加图片适配器
 */

public class AddMaterialGridViewAdapter extends BaseAdapter {
    // 填充数据的list
    public List<String> mData;
    public Context context;
    // 用来导入布局
    public LayoutInflater mInflater = null;

    /**
     * 重写构造器，获取传递来的值
     */
    public AddMaterialGridViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_add_material_gridview, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_show_image);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A lone entry never offers delete, whatever it holds; otherwise only the add-button entry
        // hides it. Visibility is set in every branch because a recycled cell keeps its previous
        // state.
        if (getCount() == 1) {
            holder.ivDelete.setVisibility(View.GONE);
        } else{
            if (mData.get(position).equals(AddMaterialActivity.image_add_path)){
                holder.ivDelete.setVisibility(View.GONE);
            }else {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        }
        // 添加按钮直接加载其路径
        if (AddMaterialActivity.image_add_path.equals(mData.get(position))) {
            Glide.with(context)
                    .load(mData.get(position))
                    .placeholder(R.drawable.image_show)
                    .error(R.drawable.image_show)
                    .into(holder.image);
        } else {
            // Other entries are split on commas: "x,y,z" gives three fields and loads "y"; an
            // entry with two or fewer fields loads nothing.
            String[] split = mData.get(position).split(",");
            if (split.length > 2) {
                Glide.with(context)
                        .load(split[1])
                        .placeholder(R.drawable.image_show)
                        .error(R.drawable.image_show)
                        .into(holder.image);
            }
        }
        // The handler is replaced on every bind so it captures this call's position; it edits the
        // activity's images list rather than mData, then asks the grid to redraw from mData.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMaterialActivity.instance.images.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Stored as the cell's tag so a recycled cell skips the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView image, ivDelete;

    }
}
