/*
 * Shows SchoolVideo entries with cover image, title and view count, using the same row layout as
 * the hot list, and allows header and footer views around the data. getItemViewType gives headers
 * positive types, footers negative types and data rows zero. onCreateViewHolder maps a nonzero
 * type to the matching stored holder and inflates only for type zero. A tapped data row reports
 * its index within the data list to one listener, after subtracting the header count.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：直播课堂最近学习列表页面Adapter
 */
public class SchoolVideoRecentAdapter extends RecyclerView.Adapter<SchoolVideoRecentAdapter.MyViewHolder> {

    /**
     * Zero marks data rows. Every header and footer gets its own nonzero type.
     */
    private static final int TYPE_NORMAL = 0;

    /**上下文*/
    private Context context;
    /**内容*/
    private List<SchoolVideo> mData;
    /**加载器*/
    private LayoutInflater mInflater;
    /**HEAD视图*/
    private ArrayList<MyViewHolder> listHeadHolder;
    /**FOOT视图*/
    private ArrayList<MyViewHolder> listFootHolder;
    /**LAYOUT*/
    private static final int RESOURCE = R.layout.item_school_video_recent;

    /**
     * 初始化
     */
    public SchoolVideoRecentAdapter(Context context , List<SchoolVideo> data) {
        this.context = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.listHeadHolder = new ArrayList<>();
        this.listFootHolder = new ArrayList<>();
    }

    /**
     * 增加头部视图
     * @param headerView 视图
     */
    public void addHeaderView(View headerView) {
        // Stores the holder once so the same instance can be returned for its type. The new header
        // becomes row 0.
        listHeadHolder.add(new MyViewHolder(headerView, true));
        notifyItemInserted(0);
    }

    /**
     * 移除头部视图
     * @param headerView 视图
     */
    public void removeHeaderView(View headerView) {
        // Identity comparison on the wrapped view. Only the first matching holder is dropped.
        for (int index = 0; index < listHeadHolder.size(); index++) {
            if (listHeadHolder.get(index).itemView == headerView) {
                listHeadHolder.remove(index);
                break;
            }
        }
        // Notifies a full change even if nothing was removed.
        notifyDataSetChanged();
    }
    /**
     * 增加尾部视图
     * @param footerView 视图
     */
    public void addFooterView(View footerView) {
        listFootHolder.add(new MyViewHolder(footerView, true));
        // The new footer sits after all earlier footers, at the last row.
        notifyItemInserted(getItemCount() - 1);
    }
    /**
     * 根据数据数量与视图数量判断类型
     * @param position 索引
     */
    @Override
    public int getItemViewType(int position) {
        if (position < listHeadHolder.size()) {
            // Counts down from the header total. With 2 headers, row 0 is type 2 and row 1 is type
            // 1, so the header added last is shown on top.
            return listHeadHolder.size() - position;
        } else if (position >= getItemCount() - listFootHolder.size()) {
            // Footers start at -1. With 2 headers, 5 items and 1 footer (8 rows), row 7 gives 8 -
            // 1 - 7 - 1 = -1.
            return getItemCount() - listFootHolder.size() - position - 1;
        }
        return TYPE_NORMAL;
    }

    /**
     * 创建视图
     * @return MyViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            // A positive type n maps to header n-1. A negative type -n maps to footer n-1.
            return listHeadHolder.get(viewType - 1);
        } else if (viewType < 0) {
            return listFootHolder.get(-viewType - 1);
        }
        View view = mInflater.inflate(RESOURCE, parent, false);
        return new MyViewHolder(view, false);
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
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Data index is the row position minus the header count.
            SchoolVideo item = mData.get(position - listHeadHolder.size());
            //赋值
            Glide.with(context).load(item.getRecording_image()).placeholder(R.drawable.image_show)
                    .error(R.drawable.image_show).into(holder.niv_head);
            holder.tv_title.setText(item.getRecording_title());
            // The play count is followed by the viewers suffix.
            holder.tv_num.setText(item.getRecording_times() + "人观看");
        } else {
            // Nothing to bind for headers or footers, because their views are complete when added.
            if (getItemViewType(position) > 0) {
                return;
            }
        }
    }

    /**
     * 获取数量
     * @return int
     */
    @Override
    public int getItemCount() {
        // Returns zero when the list is null, so headers and footers are not shown either.
        return (mData == null) ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }

    /**
     * 视图保持者
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NiceImageView niv_head;
        private TextView tv_title;
        private TextView tv_num;

        /**
         * 初始化控件
         * @param itemView 视图
         */
        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            // For headers and footers the constructor stops before looking up widgets or setting a
            // click handler.
            if (headOrFoot) {
                return;
            }
            niv_head = (NiceImageView)itemView.findViewById(R.id.niv_head);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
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
                // Reports position minus header count. For example, position 4 with 2 headers
                // gives 2.
                listener.onClick(getAdapterPosition() - listHeadHolder.size());
            }
        }
    }
}
