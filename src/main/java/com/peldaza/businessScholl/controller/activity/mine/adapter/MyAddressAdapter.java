/*
 * Shows delivery addresses in a RecyclerView, with optional header and footer views around the
 * data rows. Positions map to view types by sign: headers get positive types, footers negative
 * types and data rows 0, and onCreateViewHolder turns those types back into the stored header or
 * footer holders. Each data row is a SlideRecyclerItemView whose swipe menu reports to this
 * adapter. openItemView tracks the row with an open menu, so a tap or a drag on another row closes
 * that menu first. Row, delete and update taps go to the listener set through
 * setOnSlidingViewClickListener.
 */
package com.peldaza.businessScholl.controller.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.MyAddressList;
import com.peldaza.businessScholl.view.widget.SlideRecyclerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表适配器
 */
public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.MyViewHolder> implements SlideRecyclerItemView.onSlidingButtonListener {

    private static final int RESOURCE = R.layout.layout_my_address_item;

    private static final int TYPE_NORMAL = 0;/*正常type*/

    /**
     * Prebuilt footer holders in insertion order; onCreateViewHolder returns these instead of
     * inflating.
     */
    private ArrayList<MyViewHolder> listFootHolder;/*底部*/

    private ArrayList<MyViewHolder> listHeadHolder;/*头部*/

    private Context context;

    private LayoutInflater mInflater;

    private List<MyAddressList.Address> mData;

    /**
     * The row whose slide menu is currently open, or null; set by onMenuIsOpen and cleared by
     * closeMenu.
     */
    private SlideRecyclerItemView openItemView;


    public MyAddressAdapter(Context context, List<MyAddressList.Address> data) {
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
        // The holder is appended to the list but announced at position 0, which matches the type
        // mapping placing the newest header first.
        listHeadHolder.add(new MyViewHolder(headerView, true));
        notifyItemInserted(0);
    }

    public void addFooterView(View footerView) {
        listFootHolder.add(new MyViewHolder(footerView, true));
        // getItemCount already counts the new footer, so getItemCount() - 1 is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Example with 2 headers, 3 addresses and 1 footer (count 6): positions 0 and 1 give types 2
     * and 1, positions 2 to 4 give 0, and position 5 gives 6 - 1 - 5 - 1 = -1.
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
        // Type n > 0 maps to listHeadHolder[n - 1] and type -n to listFootHolder[n - 1]. In the
        // example above, type 2 at position 0 is the second-added header, while footers appear in
        // insertion order.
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
            final MyAddressList.Address bean = mData.get(position - listHeadHolder.size());
            holder.tvTitle.setText("收货人：" + bean.getUser_name() + " " + bean.getUser_phone());
            holder.tvContent.setText(bean.getAddress_privince() + " " + bean.getAddress_city() + " " + bean.getAddress_town() + " " + bean.getAddress_detail());
            // The default badge shows only when user_is_default is exactly 1.
            holder.tvNor.setVisibility(bean.getUser_is_default() == 1 ? View.VISIBLE : View.GONE);
            // The content area is set to the screen width in pixels, taken from getScreenWidth.
            holder.layout.getLayoutParams().width = getScreenWidth(context);
            // While any menu is open, a tap only closes it and is not reported as an item click.
            // The reported layout position counts header rows, unlike the mData index.
            holder.layout.setOnClickListener(view -> {
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    slidingViewClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slidingViewClickListener.onDeleteBtnClick(view, holder.getLayoutPosition());
                    closeMenu();
                }
            });
            holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Update reports the adapter position, while row and delete taps report the
                    // layout position.
                    slidingViewClickListener.onUpdateBtnClick(view, holder.getAdapterPosition());
                    closeMenu();
                }
            });
        } else if (getItemViewType(position) > 0) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, which also hides headers and footers.
        return mData == null ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }

    @Override
    public void onMenuIsOpen(View view) {
        openItemView = (SlideRecyclerItemView) view;
    }

    @Override
    public void onDownOrMove(SlideRecyclerItemView slideRecyclerItemView) {
        // Touching a row other than the open one closes the open menu; touching the open row
        // leaves it open.
        if (menuIsOpen()) {
            if (openItemView != slideRecyclerItemView) {
                closeMenu();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SlideRecyclerItemView slide_item_view;
        RelativeLayout layout;
        TextView tvTitle, tvContent, tvNor, tvDelete, tvUpdate;

        public MyViewHolder(View itemView, boolean headOrFoot) {
            super(itemView);
            // Header and footer holders leave all row fields null; only inflated rows look up
            // their children.
            if (headOrFoot) {

            } else {
                slide_item_view = (SlideRecyclerItemView) itemView.findViewById(R.id.slide_item_view);
                layout = itemView.findViewById(R.id.layout);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvContent = itemView.findViewById(R.id.tvContent);
                tvNor = itemView.findViewById(R.id.tvNor);
                tvDelete = itemView.findViewById(R.id.delete);
                tvUpdate = itemView.findViewById(R.id.update);
                if (slide_item_view != null) {
                    // Each row's slide view reports menu-open and touch events back to this
                    // adapter.
                    slide_item_view.setSlidingButtonListener(MyAddressAdapter.this);
                }
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads widthPixels of the default display through WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public boolean menuIsOpen() {
        return openItemView != null;
    }

    /**
     * Calls closeMenu on openItemView and then forgets it, so openItemView must be set when this
     * runs.
     */
    public void closeMenu() {
        openItemView.closeMenu();
        openItemView = null;
    }

    /**
     * 创建View滑动监听器，控制删除，更新，点击事件
     */
    private onSlidingViewClickListener slidingViewClickListener;

    public void setOnSlidingViewClickListener(onSlidingViewClickListener slidingViewClickListener) {
        this.slidingViewClickListener = slidingViewClickListener;
    }

    public interface onSlidingViewClickListener {
        /**
         * 当点击ItemView时触发事件
         */
        void onItemClick(View view, int position);

        /**
         * 点击删除按钮时触发事件
         */
        void onDeleteBtnClick(View view, int position);

        /**
         * 点击更新按钮时触发事件
         */
        void onUpdateBtnClick(View view, int position);
    }
}
