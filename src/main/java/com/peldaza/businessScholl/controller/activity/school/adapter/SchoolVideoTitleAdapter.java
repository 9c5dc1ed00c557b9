/*
 * Renders one cell per video category name and marks the selected category with the app style
 * color and an underline. Selection is read from each item's isSelect flag, so the caller changes
 * the flags and refreshes the adapter. A tapped cell sends its adapter position to a single
 * listener. No header offset is applied, because this adapter has no headers.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolVideoType;

import java.util.List;

/**
 * 类描述：直播课堂标题Adapter
 */
public class SchoolVideoTitleAdapter extends RecyclerView.Adapter<SchoolVideoTitleAdapter.ViewHolder> {

    public Context context;
    public List<SchoolVideoType.SchoolVideoTypeItem> mData;
    private LayoutInflater mInflater;

    /**
     * 初始化
     */
    public SchoolVideoTitleAdapter(Context context , List<SchoolVideoType.SchoolVideoTypeItem> data) {
        this.context = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 创建视图
     * @return ViewHolder
     */
    @Override
    public SchoolVideoTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_main_school_title, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 点击事件
     */
    public interface OnClickListener {

        void onClick(int position);
    }

    /**
     * 绑定点击事件
     * @param listener 点击事件
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**点击事件*/
    public OnClickListener listener;

    /**
     * 填充数据
     * @param holder 携带数据体
     * @param position 索引
     */
    @Override
    public void onBindViewHolder(SchoolVideoTitleAdapter.ViewHolder holder, final int position) {
        // The position indexes the data list directly.
        SchoolVideoType.SchoolVideoTypeItem item = mData.get(position);
        holder.tvName.setText(item.getType_name());
        // Selected items use the app_style color and the others use black.
        int color = item.isSelect() ? R.color.app_style : R.color.black;
        holder.tvName.setTextColor(context.getResources().getColor(color));
        // The underline is shown only for the selected item and is removed from layout otherwise.
        holder.tvLine.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        // The text width is only known after layout, so the underline is sized on the next global
        // layout pass.
        holder.tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes the listener before anything else so it runs once per bind.
                holder.tvName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = holder.tvName.getWidth();
                // The cast requires tv_line to sit inside a RelativeLayout in the item layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvLine.getLayoutParams();
                // Gives the underline the same width as the category text.
                params.width = width;
                holder.tvLine.setLayoutParams(params);
            }
        });
    }

    /**
     * 获取数量
     * @return int
     */
    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * 视图保持者
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private TextView tvLine;

        /**
         * 初始化控件
         * @param itemView 视图
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLine = (TextView) itemView.findViewById(R.id.tv_line);
            //绑定事件
            itemView.setOnClickListener(this);
        }

        /**
         * 点击事件
         * @param v view
         */
        @Override
        public void onClick(View v) {
            if(listener != null){
                // Without headers, the adapter position is already the data index.
                listener.onClick(getAdapterPosition());
            }
        }
    }
}
