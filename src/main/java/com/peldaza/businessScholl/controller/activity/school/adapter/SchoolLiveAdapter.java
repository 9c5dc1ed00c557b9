/*
 * Fills a RecyclerView with a chat-like list of SchoolCourseItem messages, with optional header
 * views before the data rows and footer views after them. getItemViewType encodes a header slot as
 * a positive type, a footer slot as a negative type and a data row as zero; onCreateViewHolder
 * turns that back into the prebuilt header or footer holder or inflates a new row. Each data row
 * is laid out on the right when its user id equals the adapter's userId and on the left otherwise,
 * and shows voice, text or image content by its detail type. Clicks are passed to the
 * OnClickListener set through setListener, with the row's index into the data list.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.SchoolCourseItem;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolLiveAdapter extends RecyclerView.Adapter<SchoolLiveAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    private List<SchoolCourseItem> mData;
    /**
     * May be null; every click handler checks it, so clicks do nothing until setListener is
     * called.
     */
    public OnClickListener listener;
    /**
     * Compared with each item's user id to pick the row's side, so it must not be null once data
     * rows are bound.
     */
    private String userId;
    /**
     * One holder per header view, built when the view is added and handed back unchanged by
     * onCreateViewHolder; the last one added is shown at position 0.
     */
    private ArrayList<MyViewHolder> listHeadHolder;
    /**
     * Footer holders in the order added; the first one added sits just after the last data row.
     */
    private ArrayList<MyViewHolder> listFootHolder;
    /**
     * Data rows use 0, headers use positive types and footers negative ones, so the three ranges
     * never clash.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int RESOURCE = R.layout.item_school_live;
    /**
     * Voice bubble width bounds in pixels, fixed from the screen width when the adapter is built.
     */
    private int maxVoiceItemWidth;
    private int minVoiceItemWidth;

    public SchoolLiveAdapter(Context context, List<SchoolCourseItem> data, String userId) {
        this.context = context;
        this.mData = data;
        this.userId = userId;
        mInflater = LayoutInflater.from(context);
        listHeadHolder = new ArrayList<>();
        listFootHolder = new ArrayList<>();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For a screen 1080 px wide: max is 756 px and min is (int) 194.4 = 194 px.
        maxVoiceItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        minVoiceItemWidth = (int) (outMetrics.widthPixels * 0.18f);
    }

    public void addHeaderView(View header) {
        MyViewHolder myViewHolder = new MyViewHolder(header, true);
        // Existing headers keep their view types after this add because each header's type is the
        // header count less its position, and both grow by one; for example, the old header moves
        // from position 0 to 1 and stays type 1.
        listHeadHolder.add(myViewHolder);
        // The new header is reported as inserted at position 0.
        notifyItemInserted(0);
    }

    /**
     * Finds the header by identity with its item view and removes only the first match; a view
     * that is not a header changes nothing in the list.
     */
    public void removeHeaderView(View header) {
        for (int i = 0; i < listHeadHolder.size(); i++) {
            if (listHeadHolder.get(i).itemView == header) {
                listHeadHolder.remove(i);
                break;
            }
        }
        // A full refresh is used because removing a header changes the header count, which shifts
        // the view type of every other header.
        notifyDataSetChanged();
    }

    /**
     * The new footer is last, and after the add getItemCount() - 1 is exactly its position.
     */
    public void addFooterView(View footer) {
        listFootHolder.add(new MyViewHolder(footer, true));
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * With 2 headers, positions 0 and 1 give types 2 and 1. With 10 items in all and 2 footers,
     * positions 8 and 9 give -1 and -2; everything between is TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < listHeadHolder.size()) {
            return listHeadHolder.size() - position;
        } else if (position >= getItemCount() - listFootHolder.size()) {
            return getItemCount() - listFootHolder.size() - position - 1;
        }

        return TYPE_NORMAL;
    }

    /**
     * Inverts getItemViewType: type 2 gives listHeadHolder index 1 (the newest header), type -1
     * gives listFootHolder index 0 (the first footer).
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            return listHeadHolder.get(viewType - 1);
        } else if (viewType < 0) {
            return listFootHolder.get(-viewType - 1);
        } else {
            // The row is not attached here because the RecyclerView adds it itself.
            View layout = mInflater.inflate(RESOURCE, parent, false);
            return new MyViewHolder(layout, false);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // The tag holds the adapter position, which counts the headers, not the data index.
            holder.itemView.setTag(position);
            // Headers come first, so the row's index into mData (and in the callbacks) is the
            // position less the header count.
            final int index = position - listHeadHolder.size();
            SchoolCourseItem item = mData.get(index);
            String date = DateUtils.stampToDate(item.getDetail_create_time(), "yyyy-MM-dd HH:mm");
            holder.tvDate.setText(date);
            // Both sides are set every time because holders are reused, and a row from the other
            // side may still be showing.
            if (userId.equals(item.getUser_id())) {
                holder.llRight.setVisibility(View.VISIBLE);
                holder.llLeft.setVisibility(View.GONE);
                Glide.with(context)
                        .load(item.getUser_head_pic())
                        .placeholder(R.drawable.head_temp)
                        .error(R.drawable.head_temp)
                        .into(holder.ivRightHead);
                holder.tvRightName.setText(item.getUser_name());

                // Type 1 shows the voice bubble, 2 the text and 3 the image. Any other value
                // matches no case and leaves the three content views as the reused holder last had
                // them.
                switch (item.getDetail_type()) {
                    case 1:
                        holder.tvRightContentText.setVisibility(View.GONE);
                        holder.llRightContentAudio.setVisibility(View.VISIBLE);
                        holder.rlRightContentImage.setVisibility(View.GONE);
                        holder.tvRightVoice.setText(item.getDetail_long() + "`s");
                        // The flag text is hidden once the item reports isPlayer and shown
                        // otherwise.
                        holder.tvRightPlayerFlag.setVisibility(item.isPlayer() ? View.GONE : View.VISIBLE);
                        ViewGroup.LayoutParams params = holder.llRightContentAudio.getLayoutParams();
                        // Width grows with the duration, capped at max. On a 1080 px screen, 20 s
                        // gives 194 + 12.6 × 20 = 446 px, while 45 s gives 761 px and is capped to
                        // 756 px.
                        int width = (int) (minVoiceItemWidth + maxVoiceItemWidth / 60f * item.getDetail_long());
                        if (width > maxVoiceItemWidth) {
                            params.width = maxVoiceItemWidth;
                        } else {
                            params.width = width;
                        }
                        // The voice icon's drawable must be an AnimationDrawable or the cast
                        // throws; starting or stopping it here makes a reused row match this
                        // item's playing state.
                        if (item.isPlaying()) {
                            ((AnimationDrawable) holder.ivRightVoice.getDrawable()).start();
                        } else {
                            ((AnimationDrawable) holder.ivRightVoice.getDrawable()).stop();
                        }
                        break;
                    case 2:
                        holder.tvRightContentText.setVisibility(View.VISIBLE);
                        holder.llRightContentAudio.setVisibility(View.GONE);
                        holder.rlRightContentImage.setVisibility(View.GONE);
                        holder.tvRightContentText.setText(item.getDetail_content());
                        // Text is wrapped at half the screen width.
                        holder.tvRightContentText.setMaxWidth(ScreenUtils.getScreenWidth(context)/2);
                        break;
                    case 3:
                        holder.tvRightContentText.setVisibility(View.GONE);
                        holder.llRightContentAudio.setVisibility(View.GONE);
                        holder.rlRightContentImage.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params1 = holder.ivRightImage.getLayoutParams();
                        params1.width = ScreenUtils.getScreenWidth(context)/2;
                        // Integer math gives a 3:4 box; at 540 px wide the height is 540 × 180 /
                        // 240 = 405 px.
                        params1.height = params1.width * 180/240;
                        Glide.with(context)
                                .load(item.getDetail_url())
                                .placeholder(R.drawable.image_show)
                                .error(R.drawable.image_show)
                                .into(holder.ivRightImage);
                        break;
                }
            } else {
                holder.llRight.setVisibility(View.GONE);
                holder.llLeft.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.getUser_head_pic())
                        .error(R.drawable.head_temp)
                        .placeholder(R.drawable.head_temp)
                        .into(holder.ivLeftHead);
                holder.tvLeftName.setText(item.getUser_name());
                // Same handling as the right side but on the left views, which have no cancel
                // view.
                switch (item.getDetail_type()) {
                    case 1:
                        holder.tvLeftContentText.setVisibility(View.GONE);
                        holder.llLeftContentAudio.setVisibility(View.VISIBLE);
                        holder.rlLeftContentImage.setVisibility(View.GONE);
                        holder.tvLeftVoice.setText(item.getDetail_long() + "`s");
                        holder.tvLeftPlayerFlag.setVisibility(item.isPlayer() ? View.GONE : View.VISIBLE);
                        ViewGroup.LayoutParams params = holder.llLeftContentAudio.getLayoutParams();
                        int width = (int) (minVoiceItemWidth + maxVoiceItemWidth / 60f * item.getDetail_long());
                        if (width > maxVoiceItemWidth) {
                            params.width = maxVoiceItemWidth;
                        } else {
                            params.width = width;
                        }
                        if (item.isPlaying()) {
                            ((AnimationDrawable) holder.ivLeftVoice.getDrawable()).start();
                        } else {
                            ((AnimationDrawable) holder.ivLeftVoice.getDrawable()).stop();
                        }
                        break;
                    case 2:
                        holder.tvLeftContentText.setVisibility(View.VISIBLE);
                        holder.llLeftContentAudio.setVisibility(View.GONE);
                        holder.rlLeftContentImage.setVisibility(View.GONE);
                        holder.tvLeftContentText.setText(item.getDetail_content());
                        holder.tvLeftContentText.setMaxWidth(ScreenUtils.getScreenWidth(context)/2);
                        break;
                    case 3:
                        holder.tvLeftContentText.setVisibility(View.GONE);
                        holder.llLeftContentAudio.setVisibility(View.GONE);
                        holder.rlLeftContentImage.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params1 = holder.ivLeftImage.getLayoutParams();
                        params1.width = ScreenUtils.getScreenWidth(context)/2;
                        params1.height = params1.width * 180/240;
                        Glide.with(context)
                                .load(item.getDetail_url())
                                .placeholder(R.drawable.image_show)
                                .error(R.drawable.image_show)
                                .into(holder.ivLeftImage);
                        break;
                }
            }
            // Listeners are set on every bind so they capture this row's index and holder,
            // replacing those of the row the holder showed before.
            holder.llLeftContentAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Unspecified specs measure rlMain at its natural size at once, so the
                        // left voice click reports that height with flag 0 at the moment of the
                        // click.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        holder.rlMain.measure(w, h);
                        int height = holder.rlMain.getMeasuredHeight();
                        Log.i("SchoolLiveAdapter", "rlMain原始高度：" + height);
                        listener.onClickVoice(index, holder.ivLeftVoice, 0, height);
                    }
                }
            });

            // The image callback receives the same data index on either side.
            holder.rlLeftContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickImage(index);
                    }
                }
            });

            // Waits for the next layout of rlMain and then reports its measured height with flag
            // 1. The callback comes only after that layout pass.
            holder.llRightContentAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Asks for a layout and reads the height once it has run, with flag 1 for
                        // the right side. The callback comes only after that layout pass.
                        ViewTreeObserver vto = holder.rlMain.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed on the first call so each click gives exactly one
                                // callback and the listeners do not pile up.
                                holder.rlMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int height = holder.rlMain.getMeasuredHeight();
                                Log.i("SchoolLiveAdapter", "rlMain原始高度：" + height);
                                listener.onClickVoice(index, holder.ivRightVoice, 1, height);
                            }
                        });
                        holder.rlMain.requestLayout();
                    }
                }
            });

            holder.rlRightContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickImage(index);
                    }
                }
            });

            // The cancel view appears only in the right-side layout, so only the current user's
            // own messages offer it.
            holder.tvRightCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(index);
                    }
                }
            });
        } else if (getItemViewType(position) > 0) {
            // header and footer views need no binding
            return;
        }
    }

    @Override
    public int getItemCount() {
        // Data rows plus headers plus footers; when mData is null the count is 0, so headers and
        // footers are not shown either.
        return mData == null ? 0 : mData.size() + listFootHolder.size() + listHeadHolder.size();
    }

    /**
     * The same holder class serves data rows and header and footer views; only data rows get their
     * fields bound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_main)
        RelativeLayout rlMain;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_left_head)
        CircleImageView ivLeftHead;
        @BindView(R.id.tv_left_name)
        TextView tvLeftName;
        @BindView(R.id.tv_left_content_text)
        TextView tvLeftContentText;
        @BindView(R.id.iv_left_voice)
        public ImageView ivLeftVoice;
        @BindView(R.id.tv_left_voice)
        TextView tvLeftVoice;
        @BindView(R.id.tv_left_player_flag)
        TextView tvLeftPlayerFlag;
        @BindView(R.id.ll_left_content_audio)
        public LinearLayout llLeftContentAudio;
        @BindView(R.id.iv_left_image)
        NiceImageView ivLeftImage;
        @BindView(R.id.rl_left_content_image)
        RelativeLayout rlLeftContentImage;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.tv_right_content_text)
        TextView tvRightContentText;
        @BindView(R.id.tv_right_player_flag)
        TextView tvRightPlayerFlag;
        @BindView(R.id.tv_right_voice)
        TextView tvRightVoice;
        @BindView(R.id.iv_right_voice)
        public ImageView ivRightVoice;
        @BindView(R.id.ll_right_content_audio)
        public LinearLayout llRightContentAudio;
        @BindView(R.id.iv_right_image)
        NiceImageView ivRightImage;
        @BindView(R.id.rl_right_content_image)
        RelativeLayout rlRightContentImage;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.tv_right_cancel)
        TextView tvRightCancel;
        @BindView(R.id.iv_right_head)
        CircleImageView ivRightHead;
        @BindView(R.id.tv_right_name)
        TextView tvRightName;
        @BindView(R.id.ll_right)
        LinearLayout llRight;

        /**
         * When headOrFoot is true, binding is skipped, because the given view is a header or
         * footer and does not hold these ids.
         */
        public MyViewHolder(View view, boolean headOrFoot) {
            super(view);
            if(headOrFoot) {
                return;
            }
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener; clicks that happen after this go to the new one.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every position passed here is an index into the data list, already adjusted for headers.
     */
    public interface OnClickListener {
        /**
         * iv is the voice icon of the side that was clicked, flag is 0 for the left and 1 for the
         * right, and height is the measured height of rlMain.
         */
        void onClickVoice(int position, ImageView iv, int flag, int height);

        void onClickImage(int position);

        void onCancel(int position);
    }
}
