/*
 * Shows a list of material comments in a RecyclerView, with any number of header and footer views
 * around them. getItemViewType encodes each position's role by sign: a positive type picks a
 * header holder, a negative type picks a footer holder, and zero means a comment row.
 * onCreateViewHolder decodes that sign. onBindViewHolder fills only comment rows, subtracting the
 * header count to index the comment list. Taps on a row's reply view go to the OnReplyListener set
 * through setReplyListener.
 */
package com.peldaza.businessScholl.controller.activity.material.adapter;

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
import com.peldaza.businessScholl.model.entity.MaterialComment;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetailAdapter extends RecyclerView.Adapter<MaterialDetailAdapter.ViewHolder> {

    private Context context;
    private static final int RESOURCE = R.layout.item_material_detail;
    private List<MaterialComment> mData;
    private LayoutInflater inflater;
    /**
     * Header and footer holders are created once when their view is added, and onCreateViewHolder
     * hands them back as they are.
     */
    private ArrayList<ViewHolder> listHeadHolder;
    private ArrayList<ViewHolder> listFootHolder;

    public static final int TYPE_NORMAL = 0;

    public MaterialDetailAdapter(Context context, List<MaterialComment> list) {
        this.context = context;
        this.mData = list;
        inflater = LayoutInflater.from(context);

        listHeadHolder = new ArrayList<>();
        listFootHolder = new ArrayList<>();
    }

    public void addHeaderView(View view) {
        ViewHolder holder = new ViewHolder(view, true);
        listHeadHolder.add(holder);
        // Position 0 is right for the new header because getItemViewType gives position 0 to the
        // most recently added header.
        notifyItemInserted(0);
    }

    public void addFooterView(View view) {
        ViewHolder holder = new ViewHolder(view, true);
        listFootHolder.add(holder);
        // This runs after the add, so getItemCount already counts the new footer and count minus
        // one is where it lands.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < listHeadHolder.size()) {
            // With two headers, position 0 gets type 2 (the second header added) and position 1
            // gets type 1, so headers appear newest first.
            return listHeadHolder.size() - position;
        }

        if (position >= (getItemCount() - listFootHolder.size())) {
            // Footers count down from -1. With 3 comments, 1 header and 2 footers the count is 6,
            // so position 4 gets -1 and position 5 gets -2, which keeps footers in the order they
            // were added.
            return getItemCount() - listFootHolder.size() - position - 1;
        }

        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType > TYPE_NORMAL) {
            // Type n maps to header index n-1 and type -n to footer index n-1, the inverse of
            // getItemViewType.
            return listHeadHolder.get(viewType - 1);
        }

        if (viewType < TYPE_NORMAL) {
            return listFootHolder.get((-viewType) - 1);
        }

        View view = inflater.inflate(R.layout.item_material_detail, parent, false);
        return new ViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_NORMAL) {
            MaterialComment comment = mData.get(position - listHeadHolder.size());
            Glide.with(context).load(comment.getUser_pic()).placeholder(R.drawable.head_temp).error(R.drawable.head_temp).into(holder.ivHead);
            holder.tvName.setText(comment.getUser_name());
            // A zero timestamp is treated as unset and shows an empty date.
            if (comment.getMaterial_comment_create_time() == 0) {
                holder.tvDate.setText("");
            } else {
                String timeStr = DateUtils.stampToDate(comment.getMaterial_comment_create_time(), "yyyy-MM-dd HH:mm");
                holder.tvDate.setText(timeStr);
            }
            holder.tvDetail.setText(comment.getMaterial_comment_content());

            // The quoted reply block shows only when a parent user name is present; hiding it
            // otherwise also clears it from a recycled row that showed one before.
            if (comment.getP_user_name() != null && !"".equals(comment.getP_user_name())) {
                holder.llReply.setVisibility(View.VISIBLE);
                holder.tvReplyName.setText("回复@" + comment.getP_user_name() + "：");
                holder.tvReplyContent.setText(comment.getP_comment_content());
            } else {
                holder.llReply.setVisibility(View.GONE);
            }

            holder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replyListener != null) {//通过接口回调来实现监听
                        // This passes the bind-time adapter position, which still includes the
                        // header count, not the comment index.
                        replyListener.onReply(view, position);
                    }
                }
            });
        }
    }

    public interface OnReplyListener {
        public void onReply(View view, int position);
    }

    public OnReplyListener replyListener;

    public void setReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so headers and footers are not shown either.
        return mData == null ? 0 : mData.size() + listHeadHolder.size() + listFootHolder.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvDetail;
        private LinearLayout llReply;
        private TextView tvReplyName;
        private TextView tvReplyContent;
        private TextView tvReply;

        public ViewHolder(@NonNull View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer views skip the lookups, so their fields stay null;
            // onBindViewHolder only touches them for type 0 rows.
            if (headOrFoot) {
                return;
            }

            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            llReply = itemView.findViewById(R.id.ll_reply);
            tvReplyName = itemView.findViewById(R.id.tv_reply_name);
            tvReplyContent = itemView.findViewById(R.id.tv_reply_content);
            tvReply = itemView.findViewById(R.id.tv_reply);
        }
    }
}
