/*
 * Shows the user's own live-course list under a header that describes their room, in a recycler
 * with pull-to-refresh and load-more. loadData sends two requests. One fills the header holder
 * with the avatar, name, description and a count. The other fetches course pages of 20 into
 * mListData, which the adapter shares by reference, so each reply needs only notifyDataSetChanged.
 * Page state lives in mCurrentPage: onRefresh resets it to 1, onLoadMore increments it, and
 * replies for a page that is no longer current are ignored. Tapping a row opens the course detail,
 * and the close button asks for confirmation, posts the close request and then reloads from page
 * 1.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.peldaza.businessScholl.controller.activity.school.SchoolRoomDetailActivity;
import com.peldaza.businessScholl.model.entity.MyAudioList;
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
 * 说明: 我的直播课
 */
public class MyAudioActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Set in initView and used as the Context for intents, dialogs, Glide and row inflation,
     * including from the static adapter, which has no activity reference of its own.
     */
    public static MyAudioActivity instance = null;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    private HeaderHolder headerHolder;
    private ListAdapter mListAdapter;

    /**
     * One-based number of the latest page requested; rows for pages 1 through mCurrentPage build
     * up in mListData.
     */
    private int mCurrentPage = 1;
    private List<MyAudioList.Audio> mListData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_audio;
    }

    @Override
    protected void initView() {
        super.initView();

        instance = this;

        // The header is inflated without a parent, so its layout params are set by hand to fill
        // the width and wrap the height.
        View headerView = View.inflate(MyAudioActivity.this, R.layout.layout_my_audio_header, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerHolder = new HeaderHolder(headerView);
        xRecyclerView.addHeaderView(headerView);

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives mListData itself, not a copy, so the clear and addAll in the list
        // callback change what it shows.
        mListAdapter = new ListAdapter(mListData);
        xRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        headerHolder.tvBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(instance, MyAudioCreateActivity.class));
            }
        });

        mListAdapter.setOnBtnClickListener(new ListAdapter.OnBtnClickListener() {
            @Override
            public void onClick(final int position) {
                Intent intent = new Intent(instance, SchoolRoomDetailActivity.class);
                intent.putExtra("courseId", mListData.get(position).getCourse_id());
                startActivity(intent);
            }

            @Override
            public void onClose(final int position) {
                // Confirming closes the course at this position; cancelling only dismisses the
                // dialog.
                AlertDialog dialog = new AlertDialog.Builder(instance)
                        .setMessage("您真的要关播吗？")
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            closeCourse(position);
                        })
                        .setNegativeButton("取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .create();
                dialog.show();
                // Button colours are set after show because AlertDialog creates its buttons only
                // on first show, and getButton returns null before that.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The header and the first page are requested independently, and either may answer first.
        getHeaderDataFromServer();
        getDataFromServer(false);
    }

    // 获取标题数据
    public void getHeaderDataFromServer() {
        HttpRequest httpRequest = new HttpRequest(this).setApiPath("roomApi/index.shtml").setOpenDialog(false);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                SchoolRoomIndex room = new Gson().fromJson(response, SchoolRoomIndex.class);
                // A screen left before the header arrived is destroyed, and Glide refuses it.
                if (room != null && !isDestroyed()) {
                    Glide.with(instance)
                            .load(room.getObj().getRoom_min_image())
                            .placeholder(R.drawable.head_temp)
                            .error(R.drawable.head_temp)
                            .into(headerHolder.nivAvatar);

                    headerHolder.tvTitle.setText(room.getObj().getRoom_name());

                    // A null or empty description falls back to the placeholder text 暂无简介 (no
                    // introduction yet).
                    String roomDesc = room.getObj().getRoom_detail();
                    if (roomDesc == null || "".equals(roomDesc)) {
                        headerHolder.tvDesc.setText("暂无简介");
                    } else {
                        headerHolder.tvDesc.setText(roomDesc);
                    }

                    headerHolder.tvTimes.setText(String.valueOf(room.getAttributes().getTimes()));
                }
            }
        });
    }

    // 获取数据
    public void getDataFromServer(final boolean isPullToRefresh) {
        // A pull resets the page while a load-more may be out; the late reply is then dropped.
        final int requested = mCurrentPage;
        // The progress dialog opens only for a page-1 request that is not a pull, which is the
        // load from loadData; onRefresh passes true, and onLoadMore raises the page above 1.
        HttpRequest httpRequest = new HttpRequest(this)
                .setApiPath("roomApi/getRoomCourses.shtml")
                .setOpenDialog(isPullToRefresh == false && mCurrentPage == 1)
                .addParams("pageNo", String.valueOf(mCurrentPage))
                .addParams("pageSize", "20");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                if (requested != mCurrentPage) return;
                MyAudioList list = new Gson().fromJson(response, MyAudioList.class);
                // A null result or an empty course list changes nothing, so a pull that returns no
                // rows keeps the old list on screen.
                if (list != null && list.getAttributes() != null && list.getAttributes().getCoursesList() != null && !list.getAttributes().getCoursesList().isEmpty()) {
                    // Page 1 replaces the list; later pages append to it.
                    if (mCurrentPage == 1) {
                        mListData.clear();
                    }
                    mListData.addAll(list.getAttributes().getCoursesList());
                    updateListAdapter();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The first load of page 1, which is not a pull, has no refresh to complete, so it
                // calls neither method.
                if (requested == 1) {
                    if (isPullToRefresh) {
                        xRecyclerView.refreshComplete();
                    }
                } else {
                    xRecyclerView.loadMoreComplete();
                }

                // Full pages give exactly mCurrentPage * 20 rows, and any other count means the
                // last page was short. For example, page 2 with 35 rows gives 35 != 40, so loading
                // stops. If the last page held exactly 20 rows, one more request runs and returns
                // empty, leaving 40 != 60. A dropped late reply leaves that to the pull.
                if (requested == mCurrentPage && mListData.size() != mCurrentPage * 20) {
                    xRecyclerView.noMoreLoading();
                }
            }
        });
    }

    public void updateListAdapter() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes any load-more still in flight stale, and the reply for page 1
        // clears mListData before adding rows.
        mCurrentPage = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, which sends it as pageNo; for example, after page
        // 2 it asks for pageNo 3.
        mCurrentPage++;
        getDataFromServer(false);
    }

    // describe: 关播
    private void closeCourse(final int position) {
        // The request carries the course id taken from mListData at position, together with the
        // token field.
        HttpRequest request = new HttpRequest(this)
                .setApiPath("courseApi/courseBegin.shtml")
                .addParams("courseId", mListData.get(position).getCourse_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                ToastUtils.toast("关播成功");
                // On success the list is fetched again from page 1 as a pull, so refreshComplete
                // runs when it ends.
                onRefresh();
            }
        });
    }

    /**
     * Static, so it holds no activity reference; it reaches the activity only through instance and
     * the listener.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHold> {

        /**
         * The same list object as the activity's mListData.
         */
        private List<MyAudioList.Audio> data;

        public ListAdapter(List<MyAudioList.Audio> data) {
            this.data = data;
        }

        /**
         * Row holder whose views ButterKnife fills through the generated binding; a tap anywhere
         * on the row goes to onClick.
         */
        class ViewHold extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv)
            ImageView iv;
            @BindView(R.id.tvTitle)
            TextView tvTitle;
            @BindView(R.id.tvDatetime)
            TextView tvDatetime;
            @BindView(R.id.tvTimes)
            TextView tvTimes;
            @BindView(R.id.tvStatus)
            TextView tvStatus;
            @BindView(R.id.tvBtnClose)
            TextView tvBtnClose;

            ViewHold(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter position is lowered by 2 before it is reported as the row index; for
                // example, adapter position 2 reports row 0.
                if (listener != null) listener.onClick(getAdapterPosition() - 2);
            }
        }

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListAdapter.ViewHold(View.inflate(instance, R.layout.layout_my_audio_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, final int position) {
            MyAudioList.Audio item = data.get(position);
            ImageLoader.display(holder.iv, item.getCourse_image());
            holder.tvTitle.setText(item.getCourse_title());
            holder.tvDatetime.setText(DateUtils.stampToDate(item.getCourse_start_time(), "yyyy-MM-dd HH:mm:ss"));
            holder.tvTimes.setText(item.getCourse_times() + "次学习");

            // course_state picks the badge. 0 hides both the badge and the close button, 1 shows
            // 进行中 (in progress), and 2 shows 未进行 (not started) with no close button.
            switch (item.getCourse_state()) {
                case 0:
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.tvBtnClose.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText("进行中");
                    // The close button appears only once the start time has passed: a start 5
                    // minutes ahead gives a negative difference and hides it. The value is
                    // compared with System.currentTimeMillis, so it is read as epoch milliseconds.
                    if (System.currentTimeMillis() - item.getCourse_start_time() < 0) {
                        holder.tvBtnClose.setVisibility(View.GONE);
                    } else {
                        holder.tvBtnClose.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText("未进行");
                    holder.tvBtnClose.setVisibility(View.GONE);
                    break;
            }

            // The listener is set again on each bind and reports the position this bind received.
            holder.tvBtnClose.setOnClickListener(view -> {
                if (listener != null) listener.onClose(position);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return data != null ? data.size() : 0;
        }

        /**
         * Set from initListener; while it is null, row taps and close clicks do nothing.
         */
        private OnBtnClickListener listener;

        public interface OnBtnClickListener {
            void onClick(int position);
            void onClose(int position);
        }

        /**
         * Private, yet the enclosing activity can call it because members of a nested class are
         * visible to the outer class.
         */
        private void setOnBtnClickListener(OnBtnClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Holds the header's views, each looked up inside the header view itself. This scoping matters
     * because the row layout reuses ids such as tvTitle and tvTimes.
     */
    public class HeaderHolder {
        private CircleImageView nivAvatar;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvTimes;
        private TextView tvBtnSave;

        public HeaderHolder(View itemView) {
            nivAvatar = (CircleImageView) itemView.findViewById(R.id.nivAvatar);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvTimes = (TextView) itemView.findViewById(R.id.tvTimes);
            tvBtnSave = (TextView) itemView.findViewById(R.id.tvBtnSave);
        }
    }

    @OnClick({R.id.ivBack, R.id.ivSetting})
    public void onViewClicked(View view) {
        // Back closes the screen, and the settings icon opens MyRoomSetterActivity.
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
