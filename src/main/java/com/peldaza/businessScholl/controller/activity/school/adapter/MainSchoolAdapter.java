/*
 * Feeds a RecyclerView with course rows from a list of SchoolList.School, with any number of
 * caller-supplied header and footer views around them. Headers and footers are kept as ready-made
 * holders in two lists and encoded in the view type: a positive type picks a header, a negative
 * type picks a footer, and zero means a data row inflated from item_main_school. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on that encoding. Every data index is the
 * adapter position minus the header count. Row clicks reach the OnClickListener as data indexes.
 * The nested GridViewAdapter separately supplies image cells for a grid from a list of
 * MaterialEnclosure.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.DensityUtils;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class MainSchoolAdapter extends RecyclerView.Adapter<MainSchoolAdapter.MyViewHolder> {

    /**
     * Receives row clicks. It is set through setListener and read by each holder when the click
     * happens, so it can stay null until then.
     */
    public OnClickListener listener;
    private Context context;
    private List<SchoolList.School> mData;
    private LayoutInflater mInflater;
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_main_school;
    /**
     * Header holders are created once in addHeaderView. The last one added is shown first; see
     * getItemViewType.
     */
    private ArrayList<MyViewHolder> listHeadHolder;
    /**
     * Footer holders are kept in the order they were added and are shown after all data rows.
     */
    private ArrayList<MyViewHolder> listFootHolder;

    public MainSchoolAdapter(Context context, List<SchoolList.School> mData) {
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
        // The view is wrapped with headOrFoot true, so the holder looks up no child views and gets
        // no click handler.
        listHeadHolder.add(new MyViewHolder(view, true));
        // The insert is reported at position 0 because the newest header becomes the top row.
        notifyItemInserted(0);
    }

    /**
     * 移除头布局
     */
    public void removeHeaderView(View view) {
        // The match is by object identity, and only the first holder that wraps this view is
        // removed.
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == view) {
                listHeadHolder.remove(i);
                break;
            }
        }
        // The whole list is refreshed even when nothing matched, because every row after a removed
        // header moves up by one.
        notifyDataSetChanged();
    }

    /**
     * 添加足布局
     */
    public void addFooterView(View view) {
        listFootHolder.add(new MyViewHolder(view, true));
        // This runs after the add, so getItemCount() - 1 is the new footer's position, the last
        // row.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With H headers, positions 0..H-1 give the types H down to 1. For example, with H = 2,
        // position 0 maps to 2 and position 1 maps to 1.
        if (position < listHeadHolder.size()) {
            return listHeadHolder.size() - position;
        } else if (position >= (getItemCount() - listFootHolder.size())) {
            // Footer positions give -1, -2 and so on. For example, with 1 header, 3 data rows and
            // 2 footers (6 rows), position 4 gives 6-2-4-1 = -1 and position 5 gives -2.
            return getItemCount() - listFootHolder.size() - position - 1;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header type t returns the stored holder at t - 1, so type H at position 0 is the
        // header added last. Each header has a single holder that is reused rather than inflated.
        if (viewType > 0) {
            return listHeadHolder.get(viewType - 1);
        } else if (viewType < 0) {
            // A footer type -k returns the footer at index k - 1, so footers appear in the order
            // they were added.
            return listFootHolder.get(Math.abs(viewType) - 1);
        } else {
            // Only data rows are inflated here; headers and footers always have a nonzero type.
            View view = mInflater.inflate(RESOURCE, parent, false);
            return new MyViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Subtracting the header count turns the adapter position into an index into mData.
            final SchoolList.School school = mData.get(position - listHeadHolder.size());

            Glide.with(context).load(school.getCourse_image())
                    .placeholder(R.drawable.image_show)
                    .error(R.drawable.image_show).into(holder.niv_head);

            holder.tv_title.setText(school.getCourse_title());
            // Shows the creator's name followed by a suffix meaning "'s live room".
            holder.tv_description.setText(school.getCourse_create_user() + "的直播间");
            String time = DateUtils.stampToDate(school.getCourse_create_time(), "yyyy-MM-dd HH:mm:ss");
            holder.tv_date.setText(time);

            // Only course_state 1 shows tv_state. Any other value hides it, which also clears the
            // state left by a recycled row.
            if (school.getCourse_state() == 1) {
                holder.tv_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_state.setVisibility(View.GONE);
            }

            // A null creator field hides the creator strip. INVISIBLE keeps the strip's space, so
            // the row height does not change.
            String course_create_userid = school.getCourse_create_userid();
            if (course_create_userid == null) {
                holder.ll_create_user.setVisibility(View.INVISIBLE);
            } else {
                // The comma split decides the strip. "a,b,c" gives three entries and shows it. ""
                // gives one empty entry and hides it. ",," gives zero entries, because trailing
                // empty strings are dropped, and also hides it.
                String[] split = course_create_userid.split(",");
                if (split != null && split.length > 1) {
                    holder.ll_create_user.setVisibility(View.VISIBLE);
                    // The count comes from getCourse_times, not from the number of entries. The
                    // text is that count followed by "people" and "watching" on a second line.
                    holder.tv_num.setText(school.getCourse_times() + "人\n观看");
                    showImages(split, holder.ll_image);
                } else if (split.length == 1){
                    if (split[0].equals("")) {
                        holder.ll_create_user.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ll_create_user.setVisibility(View.VISIBLE);
                        holder.tv_num.setText(school.getCourse_times() + "人\n观看");
                        showImages(split, holder.ll_image);
                    }
                } else {
                    holder.ll_create_user.setVisibility(View.INVISIBLE);
                }
            }
        } else if (getItemViewType(position) > 0) { //top
            return;
        }
    }

    /**
     * 显示头像
     */
    private void showImages(String[] userIds, LinearLayout ll_image) {
        // The strip is cleared first because holders are recycled; without this, images from
        // earlier rows would pile up.
        ll_image.removeAllViews();
        for (int i = 0; i < userIds.length; i++) {
            // Only the first five entries get an image. At the sixth entry the method returns.
            if (i < 5) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Width and height are 24 dp converted to pixels, while the 5 side margins are raw
                // pixels.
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
        // A null list yields zero rows, so headers and footers are not shown either until a list
        // is supplied.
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
            // Header and footer holders stop here. Their fields stay null, and onBindViewHolder
            // never touches them because their view type is nonzero.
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
                // The header count is subtracted from the current adapter position. For example,
                // with one header, the first course row reports 0.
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

    /**
     * 内部九宫格图片
     */
    public class GridViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<MaterialEnclosure> mData;

        /**
         * The outer adapter's context is used both for inflating cells and for Glide.
         */
        public GridViewAdapter(List<MaterialEnclosure> mData) {
            this.mData = mData;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public MaterialEnclosure getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A cell is inflated only when no recycled view is passed in. The ViewHolder stored as
            // its tag avoids repeating findViewById when the cell is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_main_material_image, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String enclosure_url = mData.get(position).getEnclosure_url();

            // The image is loaded on every call, so a reused cell switches to its new URL.
            Glide.with(context).load(enclosure_url)
                    .placeholder(R.drawable.image_show)
                    .error(R.drawable.image_show).into(viewHolder.image);

            return convertView;
        }

        public class ViewHolder {
            private ImageView image;
        }

    }
}
