/*
 * Shows a list of course rooms in a RecyclerView, with caller-supplied header and footer views
 * placed before and after the data rows. The view type of a position marks a header (positive), a
 * footer (negative) or a data row (zero), and onCreateViewHolder returns the stored header or
 * footer holder for non-zero types. Data rows show image, title, start time, study count and a
 * state badge. A tap on the row calls onClick and a tap on tv_state2 calls onClose, both with the
 * header count subtracted from the position.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolRoomList;
import com.peldaza.businessScholl.model.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolRoomAdapter extends RecyclerView.Adapter<SchoolRoomAdapter.MyViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_school_room;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Kept by reference; the adapter reads it on every bind and count.
     */
    private List<SchoolRoomList.SchoolRoomItem> mData;

    //区别HeadView的数据源
    private ArrayList<MyViewHolder> listHeadHolder;

    //区别FootView的数据源
    private ArrayList<MyViewHolder> listFootHolder;


    //添加HeaderView
    public void addHeaderView(View view){
        MyViewHolder headerHolder = new MyViewHolder(view, true);
        listHeadHolder.add(headerHolder);
        // Position 0 is used because getItemViewType gives position 0 the holder added last.
        notifyItemInserted(0);
    }

    //移除HeaderView
    public void removeHeaderView(View view){
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == view) {
                listHeadHolder.remove(i);
                break;
            }
        }
        // Full refresh after the scan, whether or not a header with that view was found.
        notifyDataSetChanged();
    }

    //添加FootView
    public void addFooterView(View view){
        MyViewHolder footerHolder = new MyViewHolder(view, true);
        listFootHolder.add(footerHolder);
        notifyItemInserted(getItemCount()-1);
    }

    public SchoolRoomAdapter(Context context, List<SchoolRoomList.SchoolRoomItem> data) {
        this.context = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
        listHeadHolder = new ArrayList<MyViewHolder>();
        listFootHolder = new ArrayList<MyViewHolder>();
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (position<listHeadHolder.size()){
            // With 3 headers, position 0 has type 3 and maps to holder index 2, so headers appear
            // in reverse order of adding.
            type = listHeadHolder.size()-position;
        }else if (position<getItemCount()-listFootHolder.size()){
            type = TYPE_NORMAL;

        }else {
            // The first footer position gives -1 and the next gives -2, matching footer indices 0
            // and 1 in onCreateViewHolder.
            type = getItemCount()-listFootHolder.size()-position-1;
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType>0){//头部
            return listHeadHolder.get(viewType - 1);
        }else if (viewType<0){//底部
            // Header and footer holders are returned as stored, not created, so each such view
            // backs exactly one holder.
            return listFootHolder.get(-viewType - 1);
        }else {
            View view = mInflater.inflate(RESOURCE, parent, false);
            return new MyViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (getItemViewType(position)==TYPE_NORMAL){
            SchoolRoomList.SchoolRoomItem item = mData.get(position - listHeadHolder.size());
            Glide.with(context).load(item.getCourse_image())
                    .placeholder(R.drawable.image_show).error(R.drawable.image_show)
                    .into(holder.iv_head);
            holder.tv_name.setText(item.getCourse_title());

            String format = "yyyy-MM-dd HH:mm:ss";
            // Formats the course start time down to seconds.
            String date = DateUtils.stampToDate(item.getCourse_start_time(), format);
            holder.tv_date.setText(date);

            // Shown as the number of times followed by a fixed suffix.
            holder.tv_size.setText(item.getCourse_times()+"次学习");

            // State 2 sets "未进行" and every other state sets "进行中". For state 0 the badge is then
            // hidden, so "进行中" is only seen for states other than 0 and 2.
            if (item.getCourse_state()==2){
                holder.tv_state1.setText("未进行");
            }else {
                holder.tv_state1.setText("进行中");
            }

            // Both branches set visibility, so a recycled holder never keeps the previous row's
            // badge state.
            if (item.getCourse_state()==0){
                holder.rl_state.setVisibility(View.INVISIBLE);
            }else {
                holder.rl_state.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on each bind, and the position it reports is the one
            // captured at bind time minus the header count.
            holder.tv_state2.setOnClickListener(v -> {
                if (listener!=null){
                    listener.onClose(position - listHeadHolder.size());
                }
            });

        }else if (getItemViewType(position)>0){//头部

        }else {//底部

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list even when headers or footers exist.
        return mData==null?0:mData.size()+listHeadHolder.size()+listFootHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv_head;
        private TextView tv_name, tv_date,tv_size, tv_buy_state;
        private RelativeLayout rl_state;
        private TextView tv_state1, tv_state2;

        /**
         * Header and footer holders return right after super, so their view fields stay null and
         * they take no row clicks.
         */
        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            if (headOrFoot){
                return;
            }
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_buy_state = itemView.findViewById(R.id.tv_buy_state);
            tv_size = itemView.findViewById(R.id.tv_size);
            rl_state =itemView. findViewById(R.id.rl_state);
            tv_state1 = itemView.findViewById(R.id.tv_state1);
            tv_state2 = itemView.findViewById(R.id.tv_state2);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener!=null){
                // Adapter position 2 with one header reports data index 1.
                int position = getAdapterPosition()-listHeadHolder.size();
                listener.onClick(position);
            }
        }
    }


    public interface OnClickListener {
        void onClick(int position);
        /**
         * Receives the data index from a tv_state2 tap, while onClick receives it from a tap on
         * the whole row.
         */
        void onClose(int position);

    }

    public void setListener(OnClickListener listener) {
        // Single listener slot; setting a new one drops the earlier one.
        this.listener = listener;
    }

    public OnClickListener listener;
}
