/*
 * Feeds a RecyclerView with recently watched courses, wrapped by any number of header and footer
 * views the caller builds and hands in. Positions run headers first, then one row per data item,
 * then footers. getItemViewType gives each header a positive type, each footer a negative type and
 * each data row type 0, and onCreateViewHolder turns that type back into a list index to return
 * the stored holder. Data rows inflate item_main_school and are filled in onBindViewHolder, and a
 * row tap reaches the listener as a data index with the header count removed. A nested BaseAdapter
 * loads material image URLs into a grid, using the outer adapter's context.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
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
import com.peldaza.businessScholl.model.entity.SchoolRecent;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.DensityUtils;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolRecentAdapter extends RecyclerView.Adapter<SchoolRecentAdapter.MyViewHolder>{
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_main_school;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show only after the
     * caller sends a notify call.
     */
    private List<SchoolRecent.SchoolRecentItem> mData;

    //区别HeadView的数据源
    private ArrayList<MyViewHolder> listHeadHolder;

    //区别FootView的数据源
    private ArrayList<MyViewHolder> listFootHolder;


    //添加HeaderView
    public void addHeaderView(View view){
        // A header holder skips view lookups and the click listener. getItemViewType maps position
        // 0 to the last entry in this list, so the newest header shows at the top, which is why
        // position 0 is announced as inserted.
        MyViewHolder headerHolder = new MyViewHolder(view, true);
        listHeadHolder.add(headerHolder);
        notifyItemInserted(0);
    }

    //移除HeaderView
    public void removeHeaderView(View view){
        // Matches by identity of the wrapped view and removes only the first match, then refreshes
        // the whole list even when nothing was removed.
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
        // getItemCount already includes the new footer, so count minus one is its position at the
        // very end.
        MyViewHolder footerHolder = new MyViewHolder(view, true);
        listFootHolder.add(footerHolder);
        notifyItemInserted(getItemCount()-1);
    }

    public SchoolRecentAdapter(Context context, List<SchoolRecent.SchoolRecentItem> data) {
        this.context = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
        // Both lists start empty, so with no headers or footers the adapter shows just the data
        // rows.
        listHeadHolder = new ArrayList<MyViewHolder>();
        listFootHolder = new ArrayList<MyViewHolder>();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 items and 1 footer (count 6): positions 0 and 1 give types 2
        // and 1, positions 2 to 4 give 0, and position 5 gives 6-1-5-1 = -1.
        int type = TYPE_NORMAL;
        if (position<listHeadHolder.size()){
            type = listHeadHolder.size()-position;
        }else if (position<getItemCount()-listFootHolder.size()){
            type = TYPE_NORMAL;

        }else {
            type = getItemCount()-listFootHolder.size()-position-1;
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A positive type n returns header holder n-1 and a negative type -n returns footer holder
        // n-1. Both are the same instance handed to addHeaderView or addFooterView, so these views
        // are never inflated here.
        if (viewType>0){//头部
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
            // Subtracting the header count turns the adapter position into a data index, e.g.
            // position 3 with 2 headers reads item 1.
            SchoolRecent.SchoolRecentItem item = mData.get(position - listHeadHolder.size());
            Glide.with(context).load(item.getCourse_image())
                    .placeholder(R.drawable.image_show).error(R.drawable.image_show)
                    .into(holder.niv_head);
            holder.tv_title.setText(item.getCourse_title());
            holder.tv_description.setText(item.getCourse_create_user()+"的直播间");
            String format = "yyyy-MM-dd HH:mm:ss";
            String date = DateUtils.stampToDate(item.getWatch_create_time(), format);
            holder.tv_date.setText(date);

            // Set on every bind because holders are reused; this row never shows the state label.
            holder.tv_state.setVisibility(View.GONE);

            // Splitting on commas, "a,b,c" gives three entries, an empty string gives one empty
            // entry, and "," gives none because trailing empty entries are dropped; each branch
            // below handles one of these shapes.
            String[] split = item.getCourse_create_userid().split(",");
            if (split!=null && split.length>1){
                holder.ll_create_user.setVisibility(View.VISIBLE);
                // The count shown is the number of entries, even though showImages draws at most
                // five of them.
                holder.tv_num.setText(split.length+"人\n观看");
                showImages(split, holder.ll_image);

            }else if (split.length==1){
                if (split[0].equals("")){
                    // INVISIBLE rather than GONE keeps the row the same height whether or not
                    // anyone is listed.
                    holder.ll_create_user.setVisibility(View.INVISIBLE);
                }else {
                    holder.ll_create_user.setVisibility(View.VISIBLE);
                    holder.tv_num.setText(split.length+"人\n观看");
                    showImages(split, holder.ll_image);
                }
            }else {
                holder.ll_create_user.setVisibility(View.INVISIBLE);
            }

        }else if (getItemViewType(position)>0){//头部

        }else {//底部

        }
    }

    private void showImages(String[] split, LinearLayout ll_image) {
        // Clearing first matters because holders are recycled; without it, avatars from a
        // previously bound row would pile up.
        ll_image.removeAllViews();
        for (int i = 0; i < split.length; i++) {
            // Only the first five entries get an avatar; the rest are skipped.
            if (i<5){
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The size is 24dp converted to pixels, while setMargins below takes raw pixels,
                // so the 5-pixel side gaps do not scale with screen density.
                layoutParams.width = DensityUtils.dp2px(context, 24);
                layoutParams.height = DensityUtils.dp2px(context, 24);
                layoutParams.setMargins(5,0,5,0);
                iv.setLayoutParams(layoutParams);
                ll_image.addView(iv);
                // Each comma-separated entry is passed to Glide as an image source, with head_temp
                // shown while loading and on failure.
                Glide.with(context).load(split[i])
                        .placeholder(R.drawable.head_temp).error(R.drawable.head_temp)
                        .into(iv);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null data list yields zero rows, so headers and footers are hidden too until a list is
        // supplied.
        return mData==null?0:mData.size()+listHeadHolder.size()+listFootHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private NiceImageView niv_head;
        private TextView tv_title, tv_description, tv_state, tv_date, tv_num;
        private LinearLayout ll_create_user, ll_image;

        /**
         * With headOrFoot true the constructor stops after super, leaving every view field null
         * and no click listener, so only data-row holders have these fields set.
         */
        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            if (headOrFoot){
                return;
            }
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
            if (listener!=null){
                // Converts to a data index, e.g. adapter position 4 with one header becomes 3.
                int position = getAdapterPosition()-listHeadHolder.size();
                listener.onClick(position);
            }
        }
    }
    //自定义gridview的适配器
    public class GridViewAdapter extends BaseAdapter {
        /**
         * Holds its own list and inflater, shadowing the outer fields of the same name, while
         * still using the outer adapter's context.
         */
        private List<MaterialEnclosure> mData;
        private LayoutInflater mInflater;

        //构造方法
        public GridViewAdapter(List<MaterialEnclosure> data) {
            this.mData = data;
            // context here is the enclosing adapter's field, so a GridViewAdapter can only be
            // built from an existing SchoolRecentAdapter instance.
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mData.size();
        }

        public MaterialEnclosure getItem(int position) {
            return mData.get(position);
        }

        public long getItemId(int position) {
            // The id simply follows the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates item_main_material_image only when no view is recycled, storing the holder
            // as the view's tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_main_material_image, parent, false);
                holder = new ViewHolder();

                holder.image = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Glide runs on every getView, so a reused cell switches to the image for its new
            // position.
            String path = mData.get(position).getEnclosure_url();
            Glide.with(context).load(path)
                    .placeholder(R.drawable.image_show).error(R.drawable.image_show)
                    .into(holder.image);
            return convertView;
        }

        public class ViewHolder {
            private ImageView image;
        }
    }
    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and with none set, taps
     * are ignored.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public OnClickListener listener;
}
