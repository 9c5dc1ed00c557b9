/*
 * Lists viewers of an audio item with an avatar and a name. It reuses the guest row layout and the
 * same view-type scheme: positive for headers, negative for footers and 0 for viewer rows. Avatars
 * load through Glide with one placeholder for loading and failure, and a null user name shows the
 * admin label. The clear button is hidden on every bind but keeps a listener that reports the
 * viewer index to the OnClickListener from setListener. Rows themselves have no tap handling.
 */
package com.peldaza.businessScholl.controller.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.AudioWatch;
import com.peldaza.businessScholl.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAudioManageAdapter extends RecyclerView.Adapter<MyAudioManageAdapter.MyViewHolder> {

    /**
     * Shares the guest item layout, which supplies the niv_head, tv_name and tv_clear views.
     */
    private static final int RESOURCE = R.layout.item_my_audio_guest;

    private static final int TYPE_NORMAL = 0;/*正常type*/

    private ArrayList<MyViewHolder> listFootHolder;/*底部*/

    private ArrayList<MyViewHolder> listHeadHolder;/*头部*/

    private Context context;

    private LayoutInflater mInflater;

    private List<AudioWatch.WatckList> mData;

    public MyAudioManageAdapter(Context context, List<AudioWatch.WatckList> data) {
        this.context = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
        listHeadHolder = new ArrayList<>();
        listFootHolder = new ArrayList<>();
    }

    /**
     * 头部尾部
     */
    public void addHeaderView(View headerView) {
        listHeadHolder.add(new MyViewHolder(headerView, true));
        notifyItemInserted(0);
    }

    public void removeHeaderView(View headerView) {
        // remove the holder that wraps the given header view
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == headerView) {
                // The first holder wrapping the exact given View is removed; views never added
                // leave the list unchanged.
                listHeadHolder.remove(i);
                break;
            }
        }
        // A full refresh is needed because every header's view type depends on the header count.
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        listFootHolder.add(new MyViewHolder(footerView, true));
        // getItemCount already includes the new footer, so this is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Example with no headers, two viewers and one footer (count 3): positions 0 and 1 give 0, and
     * position 2 gives 3 - 1 - 2 - 1 = -1, which onCreateViewHolder maps to listFootHolder[0].
     */
    @Override
    public int getItemViewType(int position) {
        if (position < listHeadHolder.size()) {
            return listHeadHolder.size() - position;
        } else if (position >= getItemCount() - listFootHolder.size()) {
            return (getItemCount() - listFootHolder.size() - position - 1);
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            return listHeadHolder.get(viewType - 1);
        } else if (viewType < 0) {
            return listFootHolder.get(-viewType - 1);
        } else {
            View view = mInflater.inflate(RESOURCE, parent, false);
            return new MyViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // The data index is the position minus the header count.
            final AudioWatch.WatckList bean = mData.get(position - listHeadHolder.size());
            Glide.with(context).load(bean.getUser_head_pic()).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(holder.niv_head);
            if (bean.getUser_name() == null) {
                holder.tv_name.setText("管理员");
            } else {
                holder.tv_name.setText(bean.getUser_name());
            }
            // tv_clear is hidden on each bind of a viewer row; the listener below is still
            // attached and uses the bind-time position.
            holder.tv_clear.setVisibility(View.GONE);
            holder.tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClear(position - listHeadHolder.size());
                    }
                }
            });
        } else if (getItemViewType(position) > 0) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, headers and footers included.
        return mData == null ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView niv_head;
        private TextView tv_name;
        private TextView tv_clear;

        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer holders leave the avatar, name and clear fields null.
            if (headOrFoot) {

            } else {
                niv_head = (CircleImageView) itemView.findViewById(R.id.niv_head);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_clear = (TextView) itemView.findViewById(R.id.tv_clear);
            }
        }
    }

    /**
     * A single callback for the clear button, given the viewer-list index.
     */
    public interface OnClickListener {
        void onClear(int position);
    }

    public OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
