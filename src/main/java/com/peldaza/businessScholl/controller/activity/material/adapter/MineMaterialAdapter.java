/*
 * Lists the user's own materials in a RecyclerView framed by optional header and footer views,
 * using a signed view-type scheme: a positive type picks a header holder, a negative type picks a
 * footer holder, and zero means a material row. onBindViewHolder fills a material row from the
 * Material at the position minus the header count. It sets a review-state layout and shows any
 * attachments as a single image, a video player, or an image grid backed by the inner
 * GridViewAdapter. Tapping an image opens PhotoViewActivity with the URLs of all that material's
 * attachments. Row controls report to the OnMaterialClickListener set through setListener.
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

public class MineMaterialAdapter extends RecyclerView.Adapter<MineMaterialAdapter.MyViewHolder> {
    private List<Material> mData;
    private Context context;
    private LayoutInflater mInflater;
    private static final int RESOURCE = R.layout.item_mine_material;
    /**
     * Holders for added header and footer views are created once and returned directly by
     * onCreateViewHolder; each list keeps its views in the order they were added.
     */
    private ArrayList<MyViewHolder> listHeadHolder;
    private ArrayList<MyViewHolder> listFootHolder;
    private static final int TYPE_NORMAL = 0;

    public MineMaterialAdapter(Context context, List<Material> data) {
        this.context = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);

        listHeadHolder = new ArrayList<>();
        listFootHolder = new ArrayList<>();
    }

    /**
     * 添加头
     *
     * @param view
     */
    public void addHeaderView(View view) {
        MyViewHolder holder = new MyViewHolder(view, true);
        listHeadHolder.add(holder);
        // Position 0 is correct because getItemViewType assigns position 0 to the most recently
        // added header.
        notifyItemInserted(0);
    }

    /**
     * 添加脚
     *
     * @param view
     */
    public void addFooterView(View view) {
        MyViewHolder holder = new MyViewHolder(view, true);
        listFootHolder.add(holder);
        // This runs after the add, so getItemCount already counts the new footer and count minus
        // one is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        //当前加载条目是头
        if (position < listHeadHolder.size()) {
            // With two headers, position 0 yields type 2 and position 1 yields type 1;
            // onCreateViewHolder subtracts one from the type, so headers show newest first.
            return listHeadHolder.size() - position;
        }

        if (position >= (getItemCount() - listFootHolder.size())) {

            // The first footer position yields -1, the next -2, and so on. For example, 5
            // materials, 1 header and 2 footers give a count of 8, and positions 6 and 7 yield -1
            // and -2.
            return getItemCount() - listFootHolder.size() - position - 1;
        }

        return TYPE_NORMAL;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > TYPE_NORMAL) {
            return listHeadHolder.get(viewType - 1);
        }

        //脚字典
        if (viewType < TYPE_NORMAL) {
            // Negating the type and subtracting one means type -1 returns the first footer added.
            return listFootHolder.get((-viewType) - 1);
        }

        //普通类型
        View view = mInflater.inflate(RESOURCE, parent, false);
        return new MyViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_NORMAL) {
            // The position is offset by the header count: with one header, position 1 binds the
            // first material.
            final Material material = mData.get(position - listHeadHolder.size());

            Glide.with(context).load(material.getAdmin_head_pic()).into(holder.ivHead);
            holder.tvName.setText(material.getAdmin_name());

            // Status 1 is labelled as available and shows the separator and option bar; any other
            // value is labelled as awaiting review, shows the change button and hides the other
            // two. Both branches set all three views because holders are recycled between rows.
            if (material.getMaterial_status() == 1) {
                holder.tvState.setText("可用");
                holder.tvChange.setVisibility(View.GONE);
                holder.tvLine.setVisibility(View.VISIBLE);
                holder.rlOption.setVisibility(View.VISIBLE);
            } else {
                holder.tvState.setText("等待审核");
                holder.tvChange.setVisibility(View.VISIBLE);
                holder.tvLine.setVisibility(View.GONE);
                holder.rlOption.setVisibility(View.GONE);
            }

            // Null or empty detail text hides the view instead of leaving a blank line.
            if (material.getMaterial_detail() != null && !"".equals(material.getMaterial_detail())) {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(material.getMaterial_detail());
            } else {
                holder.tvDetail.setVisibility(View.GONE);
            }

            // A zero timestamp is treated as unset and shows a blank date.
            if (material.getMaterial_create_time() == 0) {
                holder.tvDate.setText("");
            } else {
                String timeStr = DateUtils.stampToDate(material.getMaterial_create_time(), "yyyy-MM-dd HH:mm");
                holder.tvDate.setText(timeStr);
            }

            // A zero count shows the action's label text in place of the number; the comment count
            // below works the same way.
            if (material.getMaterial_share() == 0) {
                holder.tvZhuanfa.setText("转发");
            } else {
                holder.tvZhuanfa.setText(String.valueOf(material.getMaterial_share()));
            }
            if (material.getMaterial_comment_sl() == 0) {
                holder.tvPinglun.setText("评论");
            } else {
                holder.tvPinglun.setText(String.valueOf(material.getMaterial_comment_sl()));
            }

            // Null or empty attachments hide the whole resource area.
            if (material.getEnclosures() == null || material.getEnclosures().size() == 0) {
                holder.rlResounce.setVisibility(View.GONE);
            } else {
                holder.rlResounce.setVisibility(View.VISIBLE);
                // With exactly one attachment, all three media views are hidden first and then the
                // one matching the type is shown, so a recycled row never keeps a stale view.
                if (material.getEnclosures().size() == 1) {
                    holder.gridView.setVisibility(View.GONE);
                    holder.ivDetail.setVisibility(View.GONE);
                    holder.videoplayer.setVisibility(View.GONE);

                    // Type 1 is shown as an image; every other type value goes to the video
                    // player.
                    if (material.getEnclosures().get(0).getEnclosure_type() == 1) {
                        holder.ivDetail.setVisibility(View.VISIBLE);
                        //图片
                        String url = material.getEnclosures().get(0).getEnclosure_url();
                        Glide.with(context).load(url)
                                .placeholder(R.drawable.image_show).error(R.drawable.image_show).into(holder.ivDetail);
                        holder.ivDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转到大图模式
                                ArrayList<String> photo_list = new ArrayList<>();
                                // The list is built at tap time from the material captured at
                                // bind, and the viewer opens at index 0, the only attachment in
                                // this branch.
                                for (MaterialEnclosure enclosure : material.getEnclosures()){
                                    photo_list.add(enclosure.getEnclosure_url());
                                }

                                Intent intent = new Intent(context, PhotoViewActivity.class);
                                Bundle bundle = new Bundle();
                                // PhotoViewActivity receives the URL list inside a Bundle under
                                // the extra "list", plus the start index under "position".
                                bundle.putStringArrayList("photo_list", photo_list);
                                intent.putExtra("list", bundle);
                                intent.putExtra("position", 0);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        holder.videoplayer.setVisibility(View.VISIBLE);
                        //视频
                        MaterialEnclosure enclosure = material.getEnclosures().get(0);
                        holder.videoplayer.setUp(enclosure.getEnclosure_url(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                        // The thumbnail is loaded from the material's advertisement image URL, not
                        // from the attachment.
                        Glide.with(context).load(material.getAdvertisement_image_url()).centerCrop().into(holder.videoplayer.thumbImageView);
                    }
                } else {
                    // Two or more attachments go into the grid, which loads each URL as an image;
                    // the single image and video views are hidden.
                    holder.ivDetail.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.videoplayer.setVisibility(View.GONE);
                    //图片
                    GridViewAdapter adapter = new GridViewAdapter(material.getEnclosures());
                    // Up to four attachments use two columns, so four make a 2x2 block; five or
                    // more use three columns.
                    if (material.getEnclosures().size() <= 4) {
                        holder.gridView.setNumColumns(2);
                    } else {
                        holder.gridView.setNumColumns(3);
                    }

                    // A new GridViewAdapter and click listener are set on every bind, replacing
                    // those left from the row's previous material.
                    holder.gridView.setAdapter(adapter);
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int image_position, long l) {
                            //跳转到大图模式
                            ArrayList<String> photo_list = new ArrayList<>();
                            for (MaterialEnclosure enclosure : material.getEnclosures()){
                                photo_list.add(enclosure.getEnclosure_url());
                            }

                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("photo_list", photo_list);
                            intent.putExtra("list", bundle);
                            // The viewer opens at the tapped cell, whose index matches the URL
                            // order because both come from the same enclosure list.
                            intent.putExtra("position", image_position);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            holder.tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {//通过接口回调来实现监听
                        // Callbacks receive the material index, not the adapter position. With one
                        // header, position 3 reports 2. The position is read at the tap, as rows
                        // can shift without being bound again.
                        listener.change(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });

            holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {//通过接口回调来实现监听
                        listener.download(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
            holder.llZhuanfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {//通过接口回调来实现监听
                        listener.zhuanfa(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
            holder.llPinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {//通过接口回调来实现监听
                        listener.pinglun(holder.getAdapterPosition() - listHeadHolder.size());
                    }
                }
            });
        }

    }

    /**
     * Each method is called from one row control: change from the change button (shown only when
     * status is not 1), download from the download icon, zhuanfa from the share block and pinglun
     * from the comment block. Each receives the material index.
     */
    public interface OnMaterialClickListener {
        public void change(int position);

        /**
         * 下载到本地
         */
        public void download(int position);

        /**
         * 转发
         */
        public void zhuanfa(int position);

        public void pinglun(int position);
    }

    /**
     * While this is null, taps on the row controls do nothing.
     */
    public OnMaterialClickListener listener;

    public void setListener(OnMaterialClickListener listener) {
        this.listener = listener;
    }

    private void showImages(MaterialGridView gridView, List<MaterialEnclosure> enclosures) {


    }

    /**
     * Supplies grid cells for one material's attachments; each cell loads its attachment URL into
     * an image with the same placeholder and error drawable as the single-image case.
     */
    public class GridViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<MaterialEnclosure> mData;

        public GridViewAdapter(List<MaterialEnclosure> list) {
            this.mData = list;
            mInflater = LayoutInflater.from(context);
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
            // The list index doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridViewAdapter.ViewHolder holder = null;
            // A new cell inflates the layout and stores its holder as the view tag; a recycled
            // cell reads the holder back and skips the lookup.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_main_material_image, viewGroup, false);
                holder = new GridViewAdapter.ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                holder = (GridViewAdapter.ViewHolder) view.getTag();
            }
            String url = mData.get(i).getEnclosure_url();
            Glide.with(context).load(url)
                    .placeholder(R.drawable.image_show).error(R.drawable.image_show).into(holder.image);

            return view;
        }

        public class ViewHolder {
            private ImageView image;
        }


    }

    @Override
    public int getItemCount() {
        // A null material list gives zero rows, so headers and footers are hidden as well.
        return mData == null ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvState;
        private TextView tvChange;
        private TextView tvDetail;
        private RelativeLayout rlResounce;
        private ImageView ivDetail;
        private MaterialGridView gridView;
        private JCVideoPlayerStandard videoplayer;
        private TextView tvDate;
        private ImageView ivDownload;
        private TextView tvLine;
        private RelativeLayout rlOption;
        private LinearLayout llZhuanfa;
        private ImageView ivZhuanfa;
        private TextView tvZhuanfa;
        private LinearLayout llPinglun;
        private ImageView ivPinglun;
        private TextView tvPinglun;

        public MyViewHolder(View view, boolean headOrFoot) {
            super(view);

            // Header and footer holders skip the lookups and leave every field null;
            // onBindViewHolder only fills rows of type 0.
            if (headOrFoot) {
                return;
            }

            ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvChange = (TextView) view.findViewById(R.id.tv_change);
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            rlResounce = (RelativeLayout) view.findViewById(R.id.rl_resounce);
            ivDetail = (ImageView) view.findViewById(R.id.iv_detail);
            gridView = (MaterialGridView) view.findViewById(R.id.grid_view);
            videoplayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            ivDownload = (ImageView) view.findViewById(R.id.iv_download);
            tvLine = (TextView) view.findViewById(R.id.line1);
            rlOption = (RelativeLayout) view.findViewById(R.id.rl_option);
            llZhuanfa = (LinearLayout) view.findViewById(R.id.ll_zhuanfa);
            ivZhuanfa = (ImageView) view.findViewById(R.id.iv_zhuanfa);
            tvZhuanfa = (TextView) view.findViewById(R.id.tv_zhuanfa);
            llPinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            ivPinglun = (ImageView) view.findViewById(R.id.iv_pinglun);
            tvPinglun = (TextView) view.findViewById(R.id.tv_pinglun);
        }
    }

}
