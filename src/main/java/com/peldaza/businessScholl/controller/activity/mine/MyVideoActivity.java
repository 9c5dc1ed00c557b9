/*
 * Shows the user's room header (avatar, name, description, recording and follow counts) above a
 * paged list of their own videos, each row with a review status and edit and view buttons.
 * initView builds the header and the XRecyclerView, initListener wires the header button and the
 * row callbacks, and loadData requests the header and the first page. A pull sets mCurrentPage
 * back to 1 and load-more advances it, and each request remembers its page so a reply for a page
 * that is no longer current is skipped. The static instance field lets the static adapter inflate
 * rows and read colours, so initView must set it before any row is created.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoDetailActivity;
import com.peldaza.businessScholl.model.entity.MyVideoList;
import com.peldaza.businessScholl.model.entity.SchoolRoomIndex;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.ImageLoader;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频
 */
public class MyVideoActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.xRecyclerView) XRecyclerView xRecyclerView;

    /**
     * Set in initView to the activity being built; the nested static adapter reaches its context
     * only through this field.
     */
    public static MyVideoActivity instance;
    private HeaderHolder headerHolder;
    private ListAdapter mListAdapter;
    /**
     * One-based page index. onRefresh and onLoadMore change it before the request goes out, so the
     * page each request remembers is the one it sent.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter is given this same list object, so clearing or appending here shows on screen
     * once updateListAdapter notifies it.
     */
    private List<MyVideoList.Video> mListData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void initView() {
        super.initView();

        instance = this;

        // Inflated with no parent, so the width and height are set by hand on the next line for
        // the header to span the list.
        View headerLayout = View.inflate(instance, R.layout.layout_my_video_header, null);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerHolder = new HeaderHolder(headerLayout);
        xRecyclerView.addHeaderView(headerLayout);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(instance);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);

        // Rows are bound straight from mListData, the list the server replies fill.
        mListAdapter = new ListAdapter(mListData);
        xRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        headerHolder.tvBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(instance, MyVideoCreateActivity.class));
            }
        });

        // Both callbacks look up mListData by the position the adapter bound to the clicked row.
        mListAdapter.setListener(new ListAdapter.OnBtnClickListener() {
            @Override
            public void update(int position) {
                // State 1 is the one the adapter labels as approved; such a video only shows a
                // toast and does not open the editor.
                if (mListData.get(position).getRecording_state() == 1 ) {
                    ToastUtils.toast("审核通过的不可修改");
                    return;
                }
                Intent intent = new Intent(instance, MyVideoCreateActivity.class);
                // The header button opens this same screen with no extra; here the recording_id
                // extra goes along.
                intent.putExtra("recording_id", mListData.get(position).getRecording_id());
                startActivity(intent);
            }

            @Override
            public void check(int position) {
                // The detail screen receives the id, URL and title in one Bundle under these three
                // keys.
                Intent intent = new Intent(instance, SchoolVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("recording_id", mListData.get(position).getRecording_id());
                bundle.putString("recording_url", mListData.get(position).getRecording_url());
                bundle.putString("recording_title", mListData.get(position).getRecording_title());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The two requests are sent one after the other without waiting, and each fills its own
        // part of the screen whenever its reply arrives.
        getHeaderDataFromServer();
        getDataFromServer(false);
    }

    public void getHeaderDataFromServer() {
        HttpRequest request = new HttpRequest(this);
        // No loading dialog for the header, so only the list request can show one.
        request.setApiPath("roomApi/index.shtml").setOpenDialog(false);

        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String result) {
                SchoolRoomIndex room = new Gson().fromJson(result, SchoolRoomIndex.class);
                // A screen left before the header arrived is destroyed, and Glide refuses it.
                if (room != null && !isDestroyed()) {
                    Glide.with(instance).load(room.getObj().getRoom_min_image())
                            .placeholder(R.drawable.head_temp)
                            .error(R.drawable.head_temp)
                            .into(headerHolder.nivAvatar);
                    headerHolder.tvTitle.setText(room.getObj().getRoom_name());
                    String desc = room.getObj().getRoom_detail();
                    // A null or empty description shows the placeholder text instead of a blank
                    // line.
                    if (desc == null || "".equals(desc))
                        headerHolder.tvDesc.setText("暂无简介");
                    else
                        headerHolder.tvDesc.setText(desc);
                    headerHolder.tvRecordingTimes.setText(String.valueOf(room.getAttributes().getRecordingTimes()));
                    headerHolder.tvFollowTimes.setText(String.valueOf(room.getAttributes().getFollowtimes()));
                }
            }
        });
    }

    public void getDataFromServer(boolean isPullToRefresh) {
        // A pull resets the page while a load-more may be out; the late reply is then dropped.
        final int requested = mCurrentPage;
        HttpRequest request = new HttpRequest(this);
        request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                .setOpenDialog(isPullToRefresh ? false : mCurrentPage == 1)
                .addParams("pageNo", String.valueOf(mCurrentPage))
                .addParams("pageSize", "20");

        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String result) {
                if (requested != mCurrentPage) return;
                MyVideoList myVideoList = new Gson().fromJson(result, MyVideoList.class);
                // A null page, or an empty later page, leaves the list unchanged. Page 1 clears the
                // old rows first, so a refresh replaces the list instead of appending to it, even
                // with an empty page.
                if (myVideoList != null && myVideoList.getItems() != null && (mCurrentPage == 1 || !myVideoList.getItems().isEmpty())) {
                    if (mCurrentPage == 1)
                        mListData.clear();
                    mListData.addAll(myVideoList.getItems());
                    updateListAdapter();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (requested == 1) {
                    if (isPullToRefresh)
                        xRecyclerView.refreshComplete();
                } else
                    xRecyclerView.loadMoreComplete();
                // A full list holds mCurrentPage * 20 rows. For example, page 3 expects 60 rows;
                // 53 rows, or an empty third page leaving 40, turns load-more off. A dropped late
                // reply leaves that to the pull.
                if (requested == mCurrentPage && mListData.size() != (mCurrentPage * 20))
                    xRecyclerView.noMoreLoading();
            }
        });
    }

    /**
     * Guards a call made before initView has created the adapter.
     */
    public void updateListAdapter() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request is built, so the request sends pageNo 1 and any
        // load-more reply still out no longer matches.
        mCurrentPage = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented first, so after page 2 has loaded the next request asks for page 3.
        mCurrentPage++;
        getDataFromServer(false);
    }

    /**
     * Inner class that looks up the header's views once by id and keeps them for the header fill
     * and the save button listener.
     */
    public class HeaderHolder {
        private CircleImageView nivAvatar;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvRecordingTimes;
        private TextView tvFollowTimes;
        private TextView tvBtnSave;

        public HeaderHolder(View headerLayout) {
            nivAvatar = (CircleImageView) headerLayout.findViewById(R.id.nivAvatar);
            tvTitle = (TextView) headerLayout.findViewById(R.id.tvTitle);
            tvDesc = (TextView) headerLayout.findViewById(R.id.tvDesc);
            tvRecordingTimes = (TextView) headerLayout.findViewById(R.id.tvRecordingTimes);
            tvFollowTimes = (TextView) headerLayout.findViewById(R.id.tvFollowTimes);
            tvBtnSave = (TextView) headerLayout.findViewById(R.id.tvBtnSave);
        }
    }

    /**
     * Static nested class that gets its data list through the constructor and its clicks through
     * setListener.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHold> {

        private List<MyVideoList.Video> data;
        private OnBtnClickListener listener;

        public ListAdapter(List<MyVideoList.Video> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent through the activity held in instance.
            return new ViewHold(View.inflate(instance, R.layout.layout_my_video_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, final int position) {
            MyVideoList.Video video = data.get(position);
            ImageLoader.display(holder.iv, video.getRecording_image());
            holder.tvTitle.setText(video.getRecording_title());
            // The creation timestamp is passed to DateUtils for display as year-month-day and time
            // to the second.
            holder.tvDatetime.setText(DateUtils.stampToDate(video.getRecording_create_time(), "yyyy-MM-dd HH:mm:ss"));
            holder.tvTimes.setText("观看次数：" + video.getRecording_times());
            // Maps the numeric state to a label and colour: 0 in review, 1 approved, 2 cancelled.
            // Any other value sets neither text nor colour.
            switch (video.getRecording_state()) {
                case 0:
                    holder.tvStatus.setText("提交审核中");
                    holder.tvStatus.setTextColor(instance.getResources().getColor(R.color.font_6));
                    break;
                case 1:
                    holder.tvStatus.setText("已审核通过");
                    holder.tvStatus.setTextColor(instance.getResources().getColor(R.color.app_style_red));
                    break;
                case 2:
                    holder.tvStatus.setText("取消");
                    holder.tvStatus.setTextColor(instance.getResources().getColor(R.color.font_c));
                    break;
            }
            // The lambdas capture the position from this bind call and hand it to the activity.
            // With no listener set, a click does nothing.
            holder.tvBtnEdit.setOnClickListener(view -> {
                if (listener != null)
                    listener.update(position);
            });
            holder.tvBtnLook.setOnClickListener(view -> {
                if (listener != null)
                    listener.check(position);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return data != null ? data.size() : 0;
        }

        /**
         * Private, but the enclosing activity can still call it because the adapter is nested in
         * it.
         */
        private void setListener(OnBtnClickListener listener) {
            this.listener = listener;
        }

        public interface OnBtnClickListener {
            void update(int position);
            void check(int position);
        }

        class ViewHold extends RecyclerView.ViewHolder {

            @BindView(R.id.iv) ImageView iv;
            @BindView(R.id.tvTitle) TextView tvTitle;
            @BindView(R.id.tvDatetime) TextView tvDatetime;
            @BindView(R.id.tvTimes) TextView tvTimes;
            @BindView(R.id.tvStatus) TextView tvStatus;
            @BindView(R.id.tvBtnEdit) TextView tvBtnEdit;
            @BindView(R.id.tvBtnLook) TextView tvBtnLook;

            ViewHold(View itemView) {
                super(itemView);
                // Fills the @BindView fields from this row's views.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The back icon closes the screen, and the settings icon opens the room settings screen.
     */
    @OnClick({R.id.ivBack, R.id.ivSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSetting:
                startActivity(new Intent(instance, MyRoomSetterActivity.class));
                break;
        }
    }
}
