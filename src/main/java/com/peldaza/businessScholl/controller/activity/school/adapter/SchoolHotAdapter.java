/*
 * Shows course rows from SchoolList.School entries using the same item_main_school layout and the
 * same header and footer scheme as MainSchoolAdapter. A positive view type selects a stored header
 * holder, a negative one a footer holder, and zero an inflated data row. Unlike that adapter, it
 * hides the tv_state badge in every data row. It also shows as its viewer count the number of
 * comma-separated entries in the creator field, and up to five of those entries are drawn as
 * avatars. Row clicks reach the OnClickListener as data indexes.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.DensityUtils;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolHotAdapter extends RecyclerView.Adapter<SchoolHotAdapter.MyViewHolder> {

    public OnClickListener listener;
    private Context context;
    private List<SchoolList.School> mData;
    private LayoutInflater mInflater;
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_main_school;
    private ArrayList<MyViewHolder> listHeadHolder;
    private ArrayList<MyViewHolder> listFootHolder;

    public SchoolHotAdapter(Context context, List<SchoolList.School> mData) {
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
        // The holder is built with headOrFoot true, so it has no child lookups or click handler.
        // It becomes position 0, the top row.
        listHeadHolder.add(new MyViewHolder(view, true));
        notifyItemInserted(0);
    }

    /**
     * 移除头布局
     */
    public void removeHeaderView(View view) {
        // The match is by object identity, and only the first holder wrapping the view is removed.
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == view) {
                listHeadHolder.remove(i);
                break;
            }
        }
        // The whole list is refreshed because every later row shifts, and this also happens when
        // no header matched.
        notifyDataSetChanged();
    }

    /**
     * 添加足布局
     */
    public void addFooterView(View view) {
        listFootHolder.add(new MyViewHolder(view, true));
        // This runs after the add, so getItemCount() - 1 is where the new footer sits.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers map from H at position 0 down to 1 at position H-1, so the last header added is
        // on top.
        if (position < listHeadHolder.size()) {
            return listHeadHolder.size() - position;
        } else if (position >= (getItemCount() - listFootHolder.size())) {
            // Footers after the data rows get -1, -2 and so on. For example, with 0 headers, 2
            // rows and 2 footers, position 2 gives 4-2-2-1 = -1 and position 3 gives -2.
            return getItemCount() - listFootHolder.size() - position - 1;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1..H return stored header holders and -1..-F return footer holders, so only type 0
        // inflates a new view.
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
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // The header count is subtracted to get the index into mData.
            final SchoolList.School school = mData.get(position - listHeadHolder.size());

            Glide.with(context).load(school.getCourse_image())
                    .placeholder(R.drawable.image_show)
                    .error(R.drawable.image_show).into(holder.niv_head);

            holder.tv_title.setText(school.getCourse_title());
            // Shows the creator's name followed by a suffix meaning "'s live room".
            holder.tv_description.setText(school.getCourse_create_user() + "的直播间");
            String time = DateUtils.stampToDate(school.getCourse_create_time(), "yyyy-MM-dd HH:mm:ss");
            holder.tv_date.setText(time);
            // The state badge is hidden in every row of this list, whatever the course state.
            holder.tv_state.setVisibility(View.GONE);

            String course_create_userid = school.getCourse_create_userid();
            // A null creator field hides the strip and ends the bind, since nothing after this
            // depends on it.
            if (course_create_userid == null) {
                holder.ll_create_user.setVisibility(View.INVISIBLE);
                return;
            }
            // "" splits into one empty entry and ",," into none, because trailing empty strings
            // are dropped. Both cases end with the strip hidden.
            String[] split = course_create_userid.split(",");
            if (split != null && split.length > 1) {
                holder.ll_create_user.setVisibility(View.VISIBLE);
                // The count is the number of entries. For example, "a,b,c,d,e,f,g" shows 7, while
                // showImages draws only the first five.
                holder.tv_num.setText(split.length + "人\n观看");
                showImages(split, holder.ll_image);
            } else if (split.length == 1){
                // A lone empty entry comes from an empty field and is treated as having no
                // viewers.
                if (split[0].equals("")) {
                    holder.ll_create_user.setVisibility(View.INVISIBLE);
                } else {
                    holder.ll_create_user.setVisibility(View.VISIBLE);
                    holder.tv_num.setText(split.length + "人\n观看");
                    showImages(split, holder.ll_image);
                }
            } else {
                holder.ll_create_user.setVisibility(View.INVISIBLE);
            }

        } else if (getItemViewType(position) > 0) { //top
            return;
        }
    }

    /**
     * 显示头像
     */
    private void showImages(String[] userIds, LinearLayout ll_image) {
        // Earlier avatars are removed first, because a recycled row would otherwise keep them.
        ll_image.removeAllViews();
        for (int i = 0; i < userIds.length; i++) {
            // The loop stops at index 5, so at most five avatars are added.
            if (i < 5) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each avatar is 24 dp square after conversion to pixels, with 5 px margins on the
                // left and right.
                layoutParams.width = DensityUtils.dp2px(context, 24);
                layoutParams.height = DensityUtils.dp2px(context, 24);
                layoutParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(layoutParams);
                ll_image.addView(imageView);
                // Each entry is passed to Glide as the image source. head_temp is shown while
                // loading and when loading fails.
                Glide.with(context).load(userIds[i])
                        .placeholder(R.drawable.head_temp)
                        .error(R.drawable.head_temp).into(imageView);
            } else {
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, headers and footers included.
        return mData == null ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private NiceImageView niv_head;
        private TextView tv_title;
        private TextView tv_description;
        private TextView tv_date;
        private TextView tv_state;
        private LinearLayout ll_create_user;
        private LinearLayout ll_image;
        private TextView tv_num;

        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer holders return here with null fields. They are never bound because
            // their type is nonzero.
            if (headOrFoot) return;

            niv_head = itemView.findViewById(R.id.niv_head);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_state = itemView.findViewById(R.id.tv_state);
            ll_create_user = itemView.findViewById(R.id.ll_create_user);
            ll_image = itemView.findViewById(R.id.ll_image);
            tv_num = itemView.findViewById(R.id.tv_num);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The current adapter position minus the header count gives the index into mData.
                listener.onClick(getAdapterPosition() - listHeadHolder.size());
            }
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

}
