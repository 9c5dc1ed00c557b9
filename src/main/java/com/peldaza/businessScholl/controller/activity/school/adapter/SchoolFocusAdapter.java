/*
 * Lists followed live rooms from SchoolRoomFocusList.RoomFocus entries, using the same header and
 * footer scheme as the course adapter. A positive view type selects a stored header holder, a
 * negative one a footer holder, and zero a data row inflated from item_school_room_focus. Each
 * data row shows the room image, the owner's name and a follow or unfollow label. Two events reach
 * the OnClickListener with a data index: onClick from the whole row and onFocus from the label.
 * The adapter changes no follow state itself, so the label changes only when the data is updated
 * and the row is bound again.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolRoomFocusList;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolFocusAdapter extends RecyclerView.Adapter<SchoolFocusAdapter.MyViewHolder> {

    public OnClickListener listener;
    private Context context;
    private List<SchoolRoomFocusList.RoomFocus> mData;
    private LayoutInflater mInflater;
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_school_room_focus;
    private ArrayList<MyViewHolder> listHeadHolder;
    private ArrayList<MyViewHolder> listFootHolder;

    public SchoolFocusAdapter(Context context, List<SchoolRoomFocusList.RoomFocus> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
        listHeadHolder = new ArrayList<>();
        listFootHolder = new ArrayList<>();
    }

    /**
     * 添加头布局
     */
    public void addHeaderView(View view) {
        // The newest header becomes position 0, which is why the insert is reported at 0.
        listHeadHolder.add(new MyViewHolder(view, true));
        notifyItemInserted(0);
    }

    /**
     * 移除头布局
     */
    public void removeHeaderView(View view) {
        // The match is by object identity, and only the first matching holder is removed. A full
        // refresh follows either way.
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == view) {
                listHeadHolder.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 添加足布局
     */
    public void addFooterView(View view) {
        listFootHolder.add(new MyViewHolder(view, true));
        // The count already includes the new footer, so the last position is the inserted one.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 headers, 4 rooms and 1 footer (7 rows), positions 0 and 1 give 2 and
        // 1, positions 2 to 5 give 0, and position 6 gives 7-1-6-1 = -1.
        if (position < listHeadHolder.size()) {
            return listHeadHolder.size() - position;
        } else if (position >= (getItemCount() - listFootHolder.size())) {
            return getItemCount() - listFootHolder.size() - position - 1;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The stored holder is returned, so each header or footer view belongs to exactly one
        // holder and is never inflated here.
        if (viewType > 0) {
            return listHeadHolder.get(viewType - 1);
        } else if (viewType < 0) {
            return listFootHolder.get(Math.abs(viewType) - 1);
        } else {
            View view = mInflater.inflate(RESOURCE, parent, false);
            return new MyViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Subtracting the header count turns the adapter position into an index into mData.
            SchoolRoomFocusList.RoomFocus roomFocus = mData.get(position - listHeadHolder.size());

            Glide.with(context).load(roomFocus.getRoom_min_image())
                    .placeholder(R.drawable.image_show)
                    .error(R.drawable.image_show).into(holder.niv_head);

            // A null name falls back to a label meaning "administrator"; an empty name is shown as
            // it is.
            if (roomFocus.getRoom_user_name() == null) {
                holder.tv_name.setText("管理员");
            } else {
                holder.tv_name.setText(roomFocus.getRoom_user_name());
            }
            // follow_state 1 shows a label meaning "unfollow"; any other value shows "follow".
            if (roomFocus.getFollow_state() == 1){
                holder.tv_focus.setText("取消关注");
            } else {
                holder.tv_focus.setText("关注");
            }
            // A new listener replaces the one from the row's previous data on each bind. It
            // reports the position given to this bind minus the header count, while the row click
            // uses getAdapterPosition at click time.
            holder.tv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFocus(position - listHeadHolder.size());
                    }
                }
            });
        } else if (getItemViewType(position) > 0) { //top
            return;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, headers and footers included.
        return mData == null ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private NiceImageView niv_head;
        private TextView tv_name;
        private TextView tv_focus;

        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer holders keep null fields and no click handler. onBindViewHolder
            // skips them because their type is nonzero.
            if (headOrFoot) return;

            niv_head = itemView.findViewById(R.id.niv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_focus = itemView.findViewById(R.id.tv_focus);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The current adapter position minus the header count gives the room's index in
                // mData.
                listener.onClick(getAdapterPosition() - listHeadHolder.size());
            }
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int position);
        void onFocus(int position);
    }

}
