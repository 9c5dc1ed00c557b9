/*
 * Lists recorded videos in a RecyclerView, surrounded by header and footer views the caller adds.
 * Headers take the first positions with positive view types and footers take the last with
 * negative types. Data rows sit between them with type 0 and inflate item_school_video.
 * onBindViewHolder fills cover, title, creator and view count only for type 0, and a tap on a data
 * row passes the data index (adapter position less header count) to the listener.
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

public class SchoolVideoAdapter extends RecyclerView.Adapter<SchoolVideoAdapter.MyViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_school_video;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Stored as passed in; items are read from it by data index on each bind.
     */
    private List<SchoolVideo> mData;

    //区别HeadView的数据源
    private ArrayList<MyViewHolder> listHeadHolder;

    //区别FootView的数据源
    private ArrayList<MyViewHolder> listFootHolder;


    //添加HeaderView
    public void addHeaderView(View view){
        MyViewHolder headerHolder = new MyViewHolder(view, true);
        listHeadHolder.add(headerHolder);
        // The newest header is given position 0, since getItemViewType maps position 0 to the last
        // header in the list.
        notifyItemInserted(0);
    }

    //移除HeaderView
    public void removeHeaderView(View view){
        // Compares views by identity and removes at most one header.
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == view) {
                listHeadHolder.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    //添加FootView
    public void addFooterView(View view){
        MyViewHolder footerHolder = new MyViewHolder(view, true);
        listFootHolder.add(footerHolder);
        // Called after adding, so getItemCount()-1 is the new footer's position.
        notifyItemInserted(getItemCount()-1);
    }

    public SchoolVideoAdapter(Context context, List<SchoolVideo> data) {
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
            // With 1 header, position 0 gives type 1, which onCreateViewHolder turns into header
            // index 0.
            type = listHeadHolder.size()-position;
        }else if (position<getItemCount()-listFootHolder.size()){
            type = TYPE_NORMAL;

        }else {
            // With count 5 and 2 footers, positions 3 and 4 give -1 and -2.
            type = getItemCount()-listFootHolder.size()-position-1;
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType>0){//头部
            // Reuses the stored holder instead of inflating.
            return listHeadHolder.get(viewType - 1);
        }else if (viewType<0){//底部
            return listFootHolder.get(-viewType - 1);
        }else {
            View view = mInflater.inflate(RESOURCE, parent, false);
            return new MyViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (getItemViewType(position)==TYPE_NORMAL){
            // The data index is the position minus the header count.
            SchoolVideo item = mData.get(position - listHeadHolder.size());
            Glide.with(context).load(item.getRecording_image())
                    .placeholder(R.drawable.image_show).error(R.drawable.image_show)
                    .into(holder.niv_head);
            holder.tv_title.setText(item.getRecording_title());
            holder.tv_name.setText(item.getRecording_create_user());
            // Shows the count followed by a fixed suffix.
            holder.tv_num.setText(item.getRecording_times()+"人观看");


        }else if (getItemViewType(position)>0){//头部

        }else {//底部

        }
    }

    @Override
    public int getItemCount() {
        // Null data means zero rows, headers and footers included.
        return mData==null?0:mData.size()+listHeadHolder.size()+listFootHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private NiceImageView niv_head;
        private TextView tv_title, tv_name, tv_num;

        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer holders keep null view fields and get no click listener.
            if (headOrFoot){
                return;
            }
            niv_head = itemView.findViewById(R.id.niv_head);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener!=null){
                // For example, position 5 with 2 headers reports index 3.
                int position = getAdapterPosition()-listHeadHolder.size();
                listener.onClick(position);
            }
        }
    }


    public interface OnClickListener {
        void onClick(int position);

    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public OnClickListener listener;
}
