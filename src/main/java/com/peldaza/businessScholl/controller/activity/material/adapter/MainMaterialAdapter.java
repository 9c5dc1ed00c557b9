/*
 * Lays out a RecyclerView as header views, then one row per Material in mData, then footer views,
 * and binds each material row with author, text, date, counters, attachments and click handlers.
 * getItemViewType encodes the section in the sign of the view type, and onCreateViewHolder turns
 * that type back into a list index to hand out the holder built in addHeaderView or addFooterView,
 * so headers and footers are never inflated here. Row clicks go to an OnMaterialClickListener with
 * the index into mData, while attachment image taps open PhotoViewActivity directly with the row's
 * attachment URLs.
 */
package com.peldaza.businessScholl.controller.activity.material.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.common.PhotoViewActivity;
import com.peldaza.businessScholl.model.entity.Material;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.peldaza.businessScholl.view.widget.MaterialGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 微颜素材适配器
 */

public class MainMaterialAdapter extends RecyclerView.Adapter<MainMaterialAdapter.MyViewHolder>{
    private static final int RESOURCE = R.layout.item_main_material;


    /**
     * Only material rows get this type; headers use positive types and footers negative ones, so
     * zero alone means a row that must be inflated and bound.
     */
    private static final int TYPE_NORMAL = 0;
    private LayoutInflater mInflater;
    private Context context;
    private List<Material> mData;
    /**
     * May stay null, in which case every row click handler does nothing.
     */
    public OnMaterialClickListener listener;
    // 头部集合
    private ArrayList<MyViewHolder> listHeadHolder;
    // 尾部集合
    private ArrayList<MyViewHolder> listFootHolder;

    public MainMaterialAdapter(Context context, List<Material> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
        listHeadHolder = new ArrayList<>();
        listFootHolder = new ArrayList<>();
    }

    /**
     * 添加头部的方法
     */
    public void addHeaderView(View headView) {
        // The holder is built once with no child lookups and handed out again by
        // onCreateViewHolder; getItemViewType puts the newest header at position 0, which is why
        // the insert is reported there.
        listHeadHolder.add(new MyViewHolder(headView, true));
        //添加到头部，数据的第几个条目
        notifyItemInserted(0);
    }

    /**
     * 添加底部的方法
     */
    public void addFooterView(View footView) {
        //添加到尾部，数据的第最后一个条目
        listFootHolder.add(new MyViewHolder(footView, true));
        // getItemCount already counts the new footer, so its last position is the footer just
        // added.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are numbered from the bottom up: with two headers, position 0 gets type 2 and
        // position 1 gets type 1, so the most recently added header shows first.
        if (position < listHeadHolder.size()) {
            //返回正数，代表的type
            return listHeadHolder.size() - position;
        }
        // Footers get -1, -2, ... in the order added: with 3 materials, 1 header and 2 footers the
        // count is 6, position 4 gives 6-2-4-1 = -1 and position 5 gives -2.
        if (position >= getItemCount() - listFootHolder.size()) {
            //返回负数，代表的type
            return getItemCount() - listFootHolder.size() - position - 1;
        }

        //如果这个方法返回的是0，那么加载普通布局
        return TYPE_NORMAL;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据 viewType 的值，判断是否为头部或者尾部
        //如果和头部或者尾部的类型一样，那么就把之前的View返回去
        if (viewType > 0) {
            return listHeadHolder.get(viewType - 1);
        }

        if (viewType < 0) {
            return listFootHolder.get(-viewType - 1);
        }

        // Only material rows reach this point, and their holders do the view lookups.
        View view = mInflater.inflate(RESOURCE, parent, false);
        return new MyViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int p) {
        // Header and footer holders have no child views set, so only material rows may be bound.
        if (getItemViewType(p) == TYPE_NORMAL) {
            // p includes the headers, so they are subtracted to index mData. The click listeners
            // below repeat this with the holder's position at the tap, as rows can shift unbound.
            final int position = p-listHeadHolder.size();
            final Material material = mData.get(position);
            Glide.with(context).load(material.getAdmin_head_pic()).into(holder.ivHead);
            holder.tvName.setText(material.getAdmin_name());
            // The text area is hidden when the detail is null or empty, so an empty post takes no
            // space.
            if (material.getMaterial_detail() != null && !"".equals(material.getMaterial_detail())){
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(material.getMaterial_detail());
            }else {
                holder.tvDetail.setVisibility(View.GONE);
            }
            // A zero timestamp leaves the date blank; otherwise it is formatted to minutes, for
            // example 2019-05-01 08:30 style output from DateUtils.
            if (material.getMaterial_create_time() == 0){
                holder.tvDate.setText("");
            }else {
                String date = DateUtils.stampToDate(material.getMaterial_create_time(), "yyyy-MM-dd HH:mm");
                holder.tvDate.setText(date);
            }
            // Each counter shows a fixed label instead of 0, and the number once it is above zero.
            if (material.getMaterial_forward() == 0){
                holder.tvDianzan.setText("点赞");
            }else {
                holder.tvDianzan.setText(String.valueOf(material.getMaterial_forward()));
            }
            if (material.getMaterial_share() == 0){
                holder.tvZhuanfa.setText("转发");
            }else {
                holder.tvZhuanfa.setText(String.valueOf(material.getMaterial_share()));
            }
            if (material.getMaterial_comment_sl() == 0){
                holder.tvPinglun.setText("评论");
            }else {
                holder.tvPinglun.setText(String.valueOf(material.getMaterial_comment_sl()));
            }
            // A null forward id leaves the like area clickable with the normal icon; any other
            // value disables it and shows the selected icon.
            if (material.getForward_id() == null){
                holder.ivDianzan.setImageResource(R.drawable.dianzan);
                holder.llDianzan.setEnabled(true);
            }else {
                holder.llDianzan.setEnabled(false);
                holder.ivDianzan.setImageResource(R.drawable.dianzan_sel);
            }
            // A null or empty attachment list hides the whole resource area.
            if (material.getEnclosures() == null || material.getEnclosures().size() == 0){
                holder.rlResounce.setVisibility(View.GONE);
            }else {
                holder.rlResounce.setVisibility(View.VISIBLE);
                // With exactly one attachment all three viewers are hidden first, so a recycled
                // row never keeps a viewer from its previous material, and then one is shown.
                if (material.getEnclosures().size() == 1){
                    holder.gridView.setVisibility(View.GONE);
                    holder.ivDetail.setVisibility(View.GONE);
                    holder.videoplayer.setVisibility(View.GONE);
                    // Type 1 is shown as an image; any other type goes to the video player.
                    if (material.getEnclosures().get(0).getEnclosure_type() == 1){
                        holder.ivDetail.setVisibility(View.VISIBLE);
                        String url = material.getEnclosures().get(0).getEnclosure_url();
                        Glide.with(context)
                                .load(url)
                                .placeholder(R.drawable.image_show)
                                .error(R.drawable.image_show)
                                .into(holder.ivDetail);
                        holder.ivDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL list is built at tap time from all attachments, which
                                // here is the single one, so the viewer opens at index 0.
                                ArrayList<String> list = new ArrayList<>();
                                for (MaterialEnclosure enclosure : material.getEnclosures()) {
                                    list.add(enclosure.getEnclosure_url());
                                }
                                Intent intent = new Intent(context, PhotoViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("photo_list", list);
                                intent.putExtra("list", bundle);
                                intent.putExtra("position", 0);
                                context.startActivity(intent);
                            }
                        });
                    }else {
                        holder.videoplayer.setVisibility(View.VISIBLE);
                        MaterialEnclosure videoBean = material.getEnclosures().get(0);
                        // The player gets the attachment URL in list layout with an empty title,
                        // and its thumbnail comes from the material's advertisement image, not
                        // from the attachment.
                        holder.videoplayer.setUp(videoBean.getEnclosure_url(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                        Glide.with(context).load(material.getAdvertisement_image_url()).centerCrop().into(holder.videoplayer.thumbImageView);
                    }
                }else {
                    holder.ivDetail.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.videoplayer.setVisibility(View.GONE);
                    // A new grid adapter is created on every bind, so the grid always shows this
                    // material's attachments.
                    GridViewAdapter adapter = new GridViewAdapter(material.getEnclosures());
                    // Up to four attachments use two columns, so four lay out as 2 by 2; five or
                    // more use three.
                    if (material.getEnclosures().size() <= 4){
                        holder.gridView.setNumColumns(2);
                    }else {
                        holder.gridView.setNumColumns(3);
                    }
                    holder.gridView.setAdapter(adapter);
                    // Here position is the tapped grid cell, which becomes the starting index in
                    // the photo viewer.
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ArrayList<String> list = new ArrayList<>();
                            for (MaterialEnclosure enclosure : material.getEnclosures()) {
                                list.add(enclosure.getEnclosure_url());
                            }
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("photo_list", list);
                            intent.putExtra("list", bundle);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Subtracting the header count turns the holder's current adapter position
                        // into an index into mData; with two headers, adapter position 2 reports
                        // index 0.
                        listener.clickHead(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });

            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.clickHead(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
            holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.download(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });

            holder.llDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // lastClickTime is static, so the one-second gap is shared by every row
                        // and every adapter instance: a click accepted at 5000 ms blocks one at
                        // 5600 ms, while one at 6000 ms is accepted.
                        long curClickTime = System.currentTimeMillis();
                        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                            // 限制点赞的点击间隔
                            lastClickTime = curClickTime;
                        } else {
                            return;
                        }
                        listener.dianzan(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
            holder.llZhuanfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.zhuanfa(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
            holder.llPinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.pinglun(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
        }

        if (getItemViewType(p) > 0) {
            //如果是头部或尾部，则不用做其他事
        }
    }

    @Override
    public int getItemCount() {
        // A null mData yields zero items even when headers or footers were added.
        return mData == null ? 0 : mData.size()+listFootHolder.size()+listHeadHolder.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvDetail;
        private RelativeLayout rlResounce;
        private ImageView ivDetail;
        private MaterialGridView gridView;
        private JCVideoPlayerStandard videoplayer;
        private TextView tvDate;
        private ImageView ivDownload;
        private LinearLayout llDianzan;
        private ImageView ivDianzan;
        private TextView tvDianzan;
        private LinearLayout llZhuanfa;
        private ImageView ivZhuanfa;
        private TextView tvZhuanfa;
        private LinearLayout llPinglun;
        private ImageView ivPinglun;
        private TextView tvPinglun;

        /**
         * headOrFoot skips every lookup, leaving all fields null, which is why onBindViewHolder
         * touches them only for material rows.
         */
        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            if (headOrFoot) {
                //如果是头部或尾部，则不用做其他事
                return;
            }
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            rlResounce = (RelativeLayout) itemView.findViewById(R.id.rl_resounce);
            ivDetail = (ImageView) itemView.findViewById(R.id.iv_detail);
            gridView = (MaterialGridView) itemView.findViewById(R.id.grid_view);
            videoplayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivDownload = (ImageView) itemView.findViewById(R.id.iv_download);
            llDianzan = (LinearLayout) itemView.findViewById(R.id.ll_dianzan);
            ivDianzan = (ImageView) itemView.findViewById(R.id.iv_dianzan);
            tvDianzan = (TextView) itemView.findViewById(R.id.tv_dianzan);
            llZhuanfa = (LinearLayout) itemView.findViewById(R.id.ll_zhuanfa);
            ivZhuanfa = (ImageView) itemView.findViewById(R.id.iv_zhuanfa);
            tvZhuanfa = (TextView) itemView.findViewById(R.id.tv_zhuanfa);
            llPinglun = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            ivPinglun = (ImageView) itemView.findViewById(R.id.iv_pinglun);
            tvPinglun = (TextView) itemView.findViewById(R.id.tv_pinglun);
        }
    }

    public void setListener(OnMaterialClickListener listener){
        this.listener = listener;
    }
    /**
     * Every method receives an index into mData, the adapter position with the header count
     * subtracted.
     */
    public interface OnMaterialClickListener{
        void clickHead(int position);
        void dianzan(int position);
        void zhuanfa(int position);
        void pinglun(int position);
        void download(int position);

    }

    /**
     * 宫格适配器
     */
    public class GridViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private List<MaterialEnclosure> mData;

        public GridViewAdapter(List<MaterialEnclosure> mData){
            this.mData = mData;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public MaterialEnclosure getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_main_material_image, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Each cell loads its attachment URL, with the same drawable shown while loading and
            // on error.
            String url = mData.get(i).getEnclosure_url();
            Glide.with(context).load(url).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(holder.image);
            return convertView;
        }

        public class ViewHolder{
            private ImageView image;
        }
    }

    /**
     * Static, so the click throttle persists across adapters; it holds the time of the last
     * accepted like click.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
}
