/*
 * Lists video comments in a RecyclerView, with header and footer views inserted by the caller
 * around the comment rows. Types follow one scheme: positive for headers, negative for footers and
 * zero for comments, and onCreateViewHolder hands back the stored holder for non-zero types. Each
 * comment row shows avatar, name, time and text. When a parent comment author is present, the row
 * also shows a reply block quoting that comment. A tap on the row's reply button calls
 * replyListener with the tapped view and the data index.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolVideoComment;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolVideoDetailAdapter extends RecyclerView.Adapter<SchoolVideoDetailAdapter.ViewHolder> {

    private static final int RESOURCE = R.layout.item_material_detail;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference; item i is shown at position i plus the header count.
     */
    private List<SchoolVideoComment.SchoolVideoCommentItem> mData;

    //区别HeadView的数据源
    private ArrayList<ViewHolder> listHeadHolder;

    //区别FootView的数据源
    private ArrayList<ViewHolder> listFootHolder;


    //添加HeaderView
    public void addHeaderView(View view){
        ViewHolder headerHolder = new ViewHolder(view, true);
        listHeadHolder.add(headerHolder);
        // Notified at position 0 because the newest header becomes the first row.
        notifyItemInserted(0);
    }

    //添加FootView
    public void addFooterView(View view){
        ViewHolder footerHolder = new ViewHolder(view, true);
        listFootHolder.add(footerHolder);
        // The new footer is the last position once it is added.
        notifyItemInserted(getItemCount()-1);
    }

    public SchoolVideoDetailAdapter(Context context, List<SchoolVideoComment.SchoolVideoCommentItem> data) {
        this.context = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
        listHeadHolder = new ArrayList<ViewHolder>();
        listFootHolder = new ArrayList<ViewHolder>();
    }

    /**
     * Comment rows use 0; any non-zero type is a header or footer.
     */
    public static final int TYPE_NORMAL = 0;

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (position<listHeadHolder.size()){
            // With 2 headers, positions 0 and 1 map to types 2 and 1, then to header indices 1 and
            // 0.
            type = listHeadHolder.size()-position;
        }else if (position<getItemCount()-listFootHolder.size()){
            type = TYPE_NORMAL;

        }else {
            // The first footer position maps to -1, which onCreateViewHolder reads as footer index
            // 0.
            type = getItemCount()-listFootHolder.size()-position-1;
        }
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType>0){//头部
            return listHeadHolder.get(viewType - 1);
        }else if (viewType<0){//底部
            return listFootHolder.get(-viewType - 1);
        }else {
            View view = inflater.inflate(RESOURCE, parent, false);
            return new ViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (getItemViewType(position)==TYPE_NORMAL){
            // The position minus the header count indexes the comment list.
            SchoolVideoComment.SchoolVideoCommentItem item = mData.get(position - listHeadHolder.size());

            Glide.with(context).load(item.getUser_pic())
                    .placeholder(R.drawable.head_temp)
                    .error(R.drawable.head_temp)
                    .into(holder.ivHead);
            holder.tvName.setText(item.getUser_name());
            // A zero timestamp clears the date text explicitly, since a recycled holder would
            // otherwise keep the previous comment's date.
            if (item.getRec_comment_create_time()==0){
                holder.tvDate.setText("");
            }else {
                // Minute precision, with no seconds.
                String format = "yyyy-MM-dd HH:mm";

                String date = DateUtils.stampToDate(item.getRec_comment_create_time(), format);
                holder.tvDate.setText(date);
            }
            holder.tvDetail.setText(item.getRec_comment_content());

            // A null or empty parent name hides the reply block; otherwise it shows the parent's
            // name and content. Setting visibility in both branches keeps recycled rows correct.
            if (item.getP_user_name()==null||"".equals(item.getP_user_name())){
                holder.llReply.setVisibility(View.GONE);
            }else {
                holder.llReply.setVisibility(View.VISIBLE);
                holder.tvReplyName.setText("回复@"+item.getP_user_name()+"：");
                holder.tvReplyContent.setText(item.getP_comment_content());
            }


            // Rebound on every bind, with the bind-time position minus the header count as the
            // data index.
            holder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyListener!=null){
                        replyListener.onReply(v, position - listHeadHolder.size());
                    }
                }
            });
        }else if (getItemViewType(position)>0){//头部

        }else {//底部

        }
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null.
        return mData==null ? 0:mData.size()+listHeadHolder.size()+listFootHolder.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private CircleImageView ivHead;
        private TextView tvName, tvDate, tvDetail;
        private LinearLayout llReply;
        private TextView tvReplyName, tvReplyContent, tvReply;

        public ViewHolder(@NonNull View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer holders skip lookups, so their view fields stay null; this holder
            // sets no row click listener at all.
            if (headOrFoot){
                return;
            }

            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            llReply = itemView.findViewById(R.id.ll_reply);
            tvReplyName = itemView.findViewById(R.id.tv_reply_name);
            tvReplyContent = itemView.findViewById(R.id.tv_reply_content);
            tvReply = itemView.findViewById(R.id.tv_reply);

        }
    }


    /**
     * Checked for null before each call, so reply taps are ignored until a listener is set.
     */
    public OnReplyListener replyListener;

    public void setReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface OnReplyListener {
        void onReply(View v, int position);

    }
}
