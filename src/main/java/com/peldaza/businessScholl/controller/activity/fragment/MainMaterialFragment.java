/*
 * Shows a paged feed of materials filtered by a three-level type menu, and lets each row be liked,
 * opened, shared or saved to the device. loadMenu fills the top row and then calls onRefresh,
 * which loads page one of the feed. Picking a top entry or a first-level entry calls queryType; it
 * either opens the next drop-down list or, when that level has no children, refreshes the feed
 * with the chosen typeId. typeId, sortName and orderName are shared by onRefresh and
 * loadMoreMaterial, while page, totalCount and isLoading coordinate pull-to-refresh with
 * scroll-to-end loading. Sharing and saving go through downImages or downloadVideo, which write
 * files to the app's download folder and, for a share, report it through shareMaterial before
 * opening the share target.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.base.BaseFragment;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.material.AddMaterialActivity;
import com.peldaza.businessScholl.controller.activity.material.MaterialDetailActivity;
import com.peldaza.businessScholl.controller.activity.material.MineMaterialActivity;
import com.peldaza.businessScholl.controller.activity.material.SearchMaterialActivity;
import com.peldaza.businessScholl.controller.activity.material.adapter.MainMaterialAdapter;
import com.peldaza.businessScholl.controller.activity.material.adapter.MainMaterialTitleAdapter;
import com.peldaza.businessScholl.controller.activity.material.adapter.MainMaterialTypeAdapter;
import com.peldaza.businessScholl.controller.activity.material.popup.MainMaterialTypePopupWindow;
import com.peldaza.businessScholl.model.entity.Material;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;
import com.peldaza.businessScholl.model.entity.MaterialMenu;
import com.peldaza.businessScholl.model.entity.MaterialMenuTitle;
import com.peldaza.businessScholl.model.entity.MaterialParent;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.HttpRequestCallBack;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ShareUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.MaterialShareDialog;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener, so a swipe gesture calls onRefresh directly; the same method is
 * also called after the menu loads, after a menu pick that has no children, and after a sort
 * change from the popup.
 */
public class MainMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the current fragment in initData, so it points at whichever instance ran initData
     * last.
     */
    public static MainMaterialFragment instance;
    public static final String TAG = "MainMaterialFragment";
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.recycler_view_title)
    RecyclerView recyclerViewTitle;
    @BindView(R.id.list_type1)
    ListView listType1;
    @BindView(R.id.list_type2)
    ListView listType2;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Each adapter keeps a reference to one of the lists below. The lists are therefore changed in
     * place and the adapter is told through notifyDataSetChanged; assigning a new list object
     * would leave the adapter showing the old one.
     */
    private MainMaterialTitleAdapter titleAdapter;
    private MainMaterialTypeAdapter titleAdapter1;
    private MainMaterialTypeAdapter titleAdapter2;
    private MainMaterialAdapter materialAdapter;

    /**
     * titleData backs the horizontal top row, and its index 0 is a local entry added after
     * loading. titleData1 and titleData2 back the first and second drop-down lists inside llType.
     */
    private List<MaterialMenu> titleData;
    private List<MaterialMenu> titleData1;
    private List<MaterialMenu> titleData2;
    private List<Material> materialData;
    private MainMaterialTypePopupWindow popupWindow;

    /**
     * One non-cancelable dialog shared by every download; the download callbacks set its message
     * and dismiss it.
     */
    private ProgressDialog progressDialog;
    private FootViewHolder mFootViewHolder;
    /**
     * 1-based number of the last page requested. onRefresh resets it to 1, and loadMoreMaterial
     * stops once page * pageSize reaches totalCount.
     */
    private int page;
    private int pageSize = 10;
    private int totalCount = 0;
    /**
     * Starts true, so the scroll listener cannot begin a load-more before the first refresh reply
     * has arrived; each load's onAfter sets it back to false.
     */
    public boolean isLoading = true;
    /**
     * Empty for the local first entry of the top row; otherwise the type id of the last menu pick.
     * The sort fields start ascending by creation time and keep any value the popup sets for all
     * later loads.
     */
    private String typeId = "";
    private String sortName = "material_create_time";
    private String orderName = "asc";
    /**
     * State of the download chain: images is the queue, downloadIndex its cursor, imagePaths
     * collects local files when flag is 1, and mediaPath holds the last downloaded video file.
     */
    private List<MaterialEnclosure> images = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();
    private String mediaPath = "";
    private int downloadIndex = 0;

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        titleData = new ArrayList<>();
        titleData1 = new ArrayList<>();
        titleData2 = new ArrayList<>();
        materialData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();

        //设置布局状态栏高度
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));

        // A staggered grid with one span laid out horizontally gives a single scrolling row of
        // menu entries.
        recyclerViewTitle.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewTitle.setLayoutManager(staggeredGridLayoutManager);
        titleAdapter = new MainMaterialTitleAdapter(getContext(), titleData);
        recyclerViewTitle.setAdapter(titleAdapter);

        titleAdapter1 = new MainMaterialTypeAdapter(getContext(), titleData1);
        listType1.setAdapter(titleAdapter1);

        titleAdapter2 = new MainMaterialTypeAdapter(getContext(), titleData2);
        listType2.setAdapter(titleAdapter2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        materialAdapter = new MainMaterialAdapter(getContext(), materialData);
        // The footer is inflated without attaching it, because the adapter adds it as its own
        // item; mFootViewHolder keeps its TextView so the load methods can switch between the
        // loading text and the end-of-list text.
        View endView = LayoutInflater.from(getContext()).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(endView);
        materialAdapter.addFooterView(endView);
        recyclerView.setAdapter(materialAdapter);

        //获取手机方向感应器
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        //自动全屏监听
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        // Moves the spinner 24dp down from the top, converted to pixels for the current display;
        // at a density of 3 that is 72 pixels.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // The isLoading check lets only one load-more run at a time from scrolling. The flag is
        // cleared in onAfter of both onRefresh and loadMoreMaterial, and in loadMoreMaterial's
        // end-of-list branch.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    isLoading = true;
                    loadMoreMaterial();
                }
            }
        });

        initPopupWindow();

        progressDialog = new ProgressDialog(getContext());
        // Not cancelable, so the user cannot close it during a download; only the download
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Hides both drop-down lists and moves the selection mark to the tapped entry. Index 0
        // refreshes the whole feed with no type filter. Any other entry empties the feed and asks
        // for that type's first-level children. The feed then stays empty until a child is picked,
        // or until queryType finds no children and refreshes.
        titleAdapter.setListener(new MainMaterialTitleAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                llType.setVisibility(View.GONE);
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
                for (MaterialMenu bean : titleData) {
                    bean.setSelect(false);
                }
                titleData.get(position).setSelect(true);
                titleAdapter.notifyDataSetChanged();

                if (position == 0) {
                    typeId = "";
                    onRefresh();
                } else {
                    materialData.clear();
                    materialAdapter.notifyDataSetChanged();
                    typeId = titleData.get(position).getType_id();
                    queryType(titleData.get(position).getType_id(), 1);
                }
            }
        });

        // Keeps the drop-down open and asks for the second level. typeId already holds this
        // first-level type, so if it has no children, queryType's empty branch refreshes the feed
        // with it.
        listType1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (MaterialMenu bean : titleData1) {
                    bean.setSelect(false);
                }
                titleData1.get(position).setSelect(true);
                titleAdapter1.notifyDataSetChanged();

                materialData.clear();
                materialAdapter.notifyDataSetChanged();
                typeId = titleData1.get(position).getType_id();
                queryType(typeId, 2);
            }
        });

        // A second-level pick is the deepest level, so it closes the drop-down and loads the feed
        // for that type.
        listType2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                llType.setVisibility(View.GONE);
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
                typeId = titleData2.get(position).getType_id();
                onRefresh();
            }
        });

        // Tapping the area around the lists closes the drop-down without changing typeId or
        // reloading the feed.
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llType.setVisibility(View.GONE);
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
            }
        });

        materialAdapter.setListener(new MainMaterialAdapter.OnMaterialClickListener() {
            @Override
            public void clickHead(int position) {

            }

            @Override
            public void dianzan(int position) {
                // A non-null forward_id marks the row as already handled, so a second tap sends
                // nothing; forward sets it after a successful reply.
                if (materialData.get(position).getForward_id() == null) {
                    forward(position, materialData.get(position).getMaterial_id());
                }
            }

            @Override
            public void pinglun(int position) {
                Intent intent = new Intent(getContext(), MaterialDetailActivity.class);
                intent.putExtra("material_id", materialData.get(position).getMaterial_id());
                startActivity(intent);
            }

            @Override
            public void zhuanfa(int position) {
                // The first enclosure decides the path: type 2 goes to the video share with that
                // one enclosure, and any other type goes to the image share with the whole list.
                // With no enclosures, a non-empty detail text still opens the image share dialog,
                // whose buttons then only copy the text and show a toast.
                Material material = materialData.get(position);
                List<MaterialEnclosure> materialEnclosures = material.getEnclosures();
                if (materialEnclosures != null && materialEnclosures.size() > 0) {
                    if (materialEnclosures.get(0).getEnclosure_type() == 2) {
                        // mediaPath and imagePaths are reset before each share, so files from an
                        // earlier share are not sent again with this one.
                        mediaPath = "";
                        shareVideo(material.getMaterial_id(), material.getMaterial_detail(), materialEnclosures.get(0));
                    } else {
                        imagePaths.clear();
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), materialEnclosures);
                    }
                } else {
                    imagePaths.clear();
                    if (material.getMaterial_detail() != null && !"".equals(material.getMaterial_detail())) {
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), null);
                    }
                }
            }

            @Override
            public void download(int position) {
                // Saves without sharing. Flag 3 with an empty label means the download methods
                // never call shareMaterial and end at the toast.
                List<MaterialEnclosure> materialEnclosures = materialData.get(position).getEnclosures();
                if (materialEnclosures != null && materialEnclosures.size() > 0) {
                    if (materialEnclosures.get(0).getEnclosure_type() == 2) {
                        progressDialog.show();
                        downloadVideo("", "", materialEnclosures.get(0), 3);
                    } else {
                        // The queue is refilled and its cursor reset before starting, so the chain
                        // begins at this row's first enclosure.
                        images.clear();
                        downloadIndex = 0;
                        images.addAll(materialEnclosures);
                        progressDialog.show();
                        downImages("", "", 3);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        loadMenu();
    }

    @OnClick({R.id.iv_add, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                popupWindow.showAtBottom(ivAdd, 0);
                popupWindow.backgroundAlpha(MainActivity.instance, 0.7f);
                break;
            case R.id.iv_search:
                startActivity(new Intent(getContext(), SearchMaterialActivity.class));
                break;
        }
    }

    /**
     * Each option closes the popup first. The two sort options set a descending sort and refresh
     * from page 1. That sort then applies to every later refresh and load-more, and no option here
     * restores the default creation-time order.
     */
    private void initPopupWindow() {
        //处理popWindow 显示内容
        popupWindow = new MainMaterialTypePopupWindow(MainActivity.instance, getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                switch (view.getId()) {
                    case R.id.tv_tougao:
                        Intent intent = new Intent(getContext(), AddMaterialActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.tv_dianzan:
                        sortName = "material_forward";
                        orderName = "desc";
                        onRefresh();
                        break;
                    case R.id.tv_zhuanfa:
                        sortName = "material_share";
                        orderName = "desc";
                        onRefresh();
                        break;
                    case R.id.tv_mine:
                        startActivity(new Intent(getContext(), MineMaterialActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Requests the top-level types with level 0, type_id 1 and a page size of 1000, so a single
     * page carries every entry. On a reply it appends them unselected, inserts a selected local
     * entry at index 0 and refreshes with an empty typeId. On failure it only writes a log, so the
     * top row stays empty and the feed is not loaded until the user swipes.
     */
    private void loadMenu() {
        // Cleared before the request so that a repeated loadData does not duplicate entries.
        this.titleData.clear();
        this.titleData1.clear();
        this.titleData2.clear();
        HttpRequest httpRequest = new HttpRequest(getContext());
        httpRequest.setApiPath("material/getMaterialTypeThree.shtml")
                .addParams("level", "0")
                .addParams("type_id", "1")
                .addParams("pageSize", "1000")
                .addParams("token", token);
        ServerApi.post(httpRequest, new HttpRequestCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNormal(String json) {
                Log.e(TAG, "加载顶部菜单内容成功 " + json);
                Gson gson = new Gson();
                MaterialMenuTitle bean = gson.fromJson(json, MaterialMenuTitle.class);
                // A reply without items still gets the local first entry and a refresh.
                List<MaterialMenu> items = bean.getItems();
                if (items != null && items.size() > 0) {
                    for (MaterialMenu menu : items) {
                        menu.setSelect(false);
                        titleData.add(menu);
                    }
                }
                MaterialMenu todayMaterial = new MaterialMenu();
                todayMaterial.setType_name("推荐");
                todayMaterial.setSelect(true);
                // Inserted after the server items are added, so positions 1 to n of the row match
                // the server's order.
                titleData.add(0, todayMaterial);
                titleAdapter.notifyDataSetChanged();
                typeId = "";
                onRefresh();
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onWrong(String code, String msg, String text) {
                Log.e(TAG, "加载顶部菜单内容失败," + msg);
            }

            @Override
            public void onFail(String error) {
                Log.e(TAG, "加载顶部菜单内容失败," + error);
            }

            @Override
            public void onException() {
                Log.e(TAG, "加载顶部菜单内容错误");
            }

            @Override
            public void onAfter() {
            }

        });
    }

    /**
     * Level 1 fills the first drop-down with the children of a top entry, and level 2 fills the
     * second drop-down with the children of a first-level entry. When the reply has no children,
     * the typeId already set by the click handler is final and the feed is refreshed instead.
     * Failures only show a toast, and the feed stays empty.
     */
    private void queryType(String type_id, final int level) {
        HttpRequest httpRequest = new HttpRequest(getContext());
        httpRequest.setApiPath("material/getMaterialTypeThree.shtml")
                .addParams("level", String.valueOf(level))
                .addParams("type_id", type_id)
                .addParams("pageSize", "1000")
                .addParams("token", token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String json) {
                Log.e(TAG, "搜索顶部子菜单," + json);
                if (level == 1) {
                    // The second level is cleared as well, so children from an earlier first-level
                    // pick do not stay in the data.
                    titleData1.clear();
                    titleData2.clear();
                    Gson gson = new Gson();
                    MaterialMenuTitle bean = gson.fromJson(json, MaterialMenuTitle.class);
                    List<MaterialMenu> items = bean.getItems();
                    if (items != null && items.size() > 0) {
                        for (MaterialMenu menu : items) {
                            menu.setSelect(false);
                        }
                        titleData1.addAll(items);
                        llType.setVisibility(View.VISIBLE);
                        listType1.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the second list's space in the layout
                        // while it has no entries yet.
                        listType2.setVisibility(View.INVISIBLE);
                        titleAdapter1.notifyDataSetChanged();
                        ViewGroup.LayoutParams lp = listType1.getLayoutParams();
                        // Six or more entries cap the list at a third of the screen height so it
                        // scrolls; fewer entries wrap their content. If ScreenUtils.getHeight
                        // returns 1920, a list of 8 entries gets a height of 640.
                        if (titleData1.size() >= 6) {
                            lp.height = ScreenUtils.getHeight(getContext()) / 3;
                        } else {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        // The top entry has no children, so the feed is loaded for it directly.
                        onRefresh();
                    }
                } else {
                    titleData2.clear();
                    Gson gson = new Gson();
                    MaterialMenuTitle bean = gson.fromJson(json, MaterialMenuTitle.class);
                    List<MaterialMenu> items = bean.getItems();
                    if (items != null && items.size() > 0) {
                        for (MaterialMenu menu : items) {
                            menu.setSelect(false);
                        }
                        titleData2.addAll(items);
                        listType2.setVisibility(View.VISIBLE);
                        titleAdapter2.notifyDataSetChanged();
                        ViewGroup.LayoutParams lp = listType2.getLayoutParams();
                        if (titleData2.size() >= 6) {
                            lp.height = ScreenUtils.getHeight(getContext()) / 3;
                        } else {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        // The first-level entry has no children, so the drop-down closes and the
                        // feed loads for that entry's typeId.
                        llType.setVisibility(View.GONE);
                        listType1.setVisibility(View.GONE);
                        listType2.setVisibility(View.GONE);
                        onRefresh();
                    }
                }
            }

            @Override
            public void onWrong(String code, String msg, String text) {
                super.onWrong(code, msg, text);
                ToastUtils.toast("请求失败," + text);
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                ToastUtils.toast("请求失败," + error);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The footer shows the loading text until onAfter decides whether the feed is empty.
        mFootViewHolder.toast.setText("加载中。。。");
        HttpRequest httpRequest = new HttpRequest(getContext());
        httpRequest.setApiPath("material/selectMaterialAll.shtml")
                .addParams("material_type", typeId)
                .addParams("sortName", sortName)
                .addParams("orderName", orderName)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String json) {
                Log.e(TAG, "获取推荐素材：," + json);
                // The list is cleared only when the reply arrives, so the old rows stay visible
                // while the request is in flight.
                materialData.clear();
                Gson gson = new Gson();
                MaterialParent bean = gson.fromJson(json, MaterialParent.class);
                totalCount = bean.getTotalcount();
                List<Material> items = bean.getItems();
                if (items != null && items.size() > 0) {
                    materialData.addAll(items);
                }
                materialAdapter.notifyDataSetChanged();
            }

            @Override
            public void onWrong(String code, String msg, String text) {
                super.onWrong(code, msg, text);
                ToastUtils.toast("请求失败," + text);
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Only an empty feed switches the footer to the end text; a non-empty feed leaves
                // the loading text set above.
                if (materialData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                // Re-enables scroll loading and stops the swipe spinner, whatever the outcome of
                // the request.
                isLoading = false;
                onLoad();
            }
        });
    }

    private void loadMoreMaterial() {
        // With totalCount 25 and pageSize 10, page 1 gives 10 < 25 and loads page 2, page 2 gives
        // 20 < 25 and loads page 3, and page 3 gives 30 >= 25 and stops. While totalCount is still
        // 0, the first check stops at once.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            // page moves on before the request. A failure takes it back, and a reply that comes
            // after a refresh is dropped.
            page++;
            // The page this request asked for, kept so the callbacks can tell whether page has
            // moved since.
            final int requested = page;
            HttpRequest httpRequest = new HttpRequest(getContext());
            httpRequest.setApiPath("material/selectMaterialAll.shtml")
                    .addParams("material_type", typeId)
                    .addParams("sortName", sortName)
                    .addParams("orderName", orderName)
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            ServerApi.post(httpRequest, new SimpleHttpCallBack() {

                @Override
                public void onNormal(String json) {
                    // If a load-more asks for page 3 and a refresh then sets page to 1, the page-3
                    // reply sees 3 != 1 and returns without touching materialData.
                    if (requested != page) return;
                    Log.e(TAG, "获取推荐素材：," + json);
                    Gson gson = new Gson();
                    MaterialParent bean = gson.fromJson(json, MaterialParent.class);
                    List<Material> items = bean.getItems();
                    if (items != null && items.size() > 0) {
                        materialData.addAll(items);
                    }
                    materialAdapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String text) {
                    super.onWrong(code, msg, text);
                    // If page 2 was requested and fails while page is still 2, page goes back to
                    // 1, so the next scroll to the end asks for page 2 again.
                    if (requested == page) page--;
                    ToastUtils.toast("请求失败," + text);
                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    if (requested == page) page--;
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                    ToastUtils.toast("请求报错");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs after every outcome of this request, so scrolling can start another
                    // load even after a failure.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Stops the swipe spinner. It is called from each load's onAfter and from the end-of-list
     * branch, and the null check skips it when the view field is not set.
     */
    public void onLoad() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Sends the like for one material. When the reply holds attributes.addtime, the row's count
     * goes up by one only if addtime is 1, and forward_id gets a random UUID in either case. That
     * UUID is a local marker, so the row counts as handled and later taps send nothing. A reply
     * missing a field, or JSON that fails to parse, only produces a toast.
     */
    private void forward(final int position, String material_id) {
        // The row's material is kept, since a refresh or a new sort may refill materialData before
        // the reply comes.
        final Material material = materialData.get(position);
        HttpRequest httpRequest = new HttpRequest(getContext());
        httpRequest.setApiPath("material/forwardMaterial.shtml")
                .addParams("material_id", material_id)
                .addParams("token", token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String json) {
                Log.e(TAG, "素材点赞：," + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("attributes")) {
                        JSONObject attributes = jsonObject.getJSONObject("attributes");
                        if (attributes.has("addtime")) {
                            double addtime = attributes.getInt("addtime");
                            // A count of 7 becomes 8 when addtime is 1; with any other value it
                            // stays 7, but forward_id is still set below.
                            if (addtime == 1) {
                                material.setMaterial_forward(material.getMaterial_forward() + 1);
                            }
                            material.setForward_id(UUID.randomUUID().toString());
                            materialAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toast("返回值没有addtime");
                        }
                    } else {
                        ToastUtils.toast("返回值没有attributes");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.toast("点赞解析失败," + e.getMessage());
                }
            }

            @Override
            public void onWrong(String code, String msg, String text) {
                super.onWrong(code, msg, text);
                ToastUtils.toast("请求失败," + text);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Downloads the images one at a time. Each finish, whether it succeeded or failed, is posted
     * to the UI thread, moves downloadIndex on by one and calls this method again. When
     * downloadIndex reaches images.size() the batch ends. For 3 images the dialog shows 1/3, 2/3
     * and 3/3, then "下载完成".
     * flag 1 collects local paths for the share sheet, flag 0 opens the other app after sharing,
     * and flag 3 comes from the download button.
     */
    private void downImages(final String str, final String id, final int flag) {
        if (downloadIndex < images.size()) {
            // The file name is the last segment of the URL, so a URL ending in /a/b/pic.jpg is
            // saved as pic.jpg in the download folder. Two enclosures whose URLs end in the same
            // segment are written to the same file.
            String[] urlParts = images.get(downloadIndex).getEnclosure_url().split("/");
            final String fileName = urlParts[urlParts.length - 1];
            // Strips the public URL prefix that OssUtils puts on to get the object key. A URL on any
            // other host is passed through unchanged as the key.
            String objectKey = images.get(downloadIndex).getEnclosure_url().replace(OssUtils.PUBLIC_PREFIX, "");
            // str is appended after the count, so a share shows its instruction text; the save
            // button passes an empty str and shows only the count.
            progressDialog.setMessage("正在下载第" + (downloadIndex + 1) + "/" + images.size() + "张图片" + str);
            // The download and the stream copy run off the main thread. Every change to downloadIndex
            // and every new call goes through runOnUiThread, so the index only moves forward on one
            // thread.
            new Thread(() -> {
                OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        try {
                            InputStream inputStream = result.getObjectContent();
                            byte[] buffer = new byte[2048];
                            int len;
                            String filePath = IApp.getInstance().getDownloadFile().getAbsolutePath();
                            File file = new File(filePath + File.separatorChar + fileName);
                            OutputStream outputStream = new FileOutputStream(file);
                            while ((len = inputStream.read(buffer)) != -1) {
                                /*处理下载的数据*/
                                outputStream.write(buffer, 0, len);
                            }
                            inputStream.close();
                            outputStream.close();

                            // Called only after both streams are closed, so the file it announces
                            // is fully written.
                            OssUtils.sendActionMedia(getContext(), file);
                            // Only the direct-share button uses flag 1; zhuanfa clears imagePaths
                            // before the dialog opens, so the list holds just this batch.
                            if (flag == 1) {
                                imagePaths.add(file.getAbsolutePath());
                            }
                            getActivity().runOnUiThread(() -> {
                                // downloadIndex is read before the increment, so the log shows the
                                // 1-based number of the image that just finished.
                                Log.e(TAG, "第" + (downloadIndex + 1) + "张图片下载成功,地址：" + file.getPath());
                                downloadIndex++;
                                downImages(str, id, flag);
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(() -> {
                                ToastUtils.toast("第" + (downloadIndex + 1) + "张图片下载失败，" + e.getMessage());
                                downloadIndex++;
                                downImages(str, id, flag);
                            });
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failed image is skipped: the index moves on and the chain goes to the
                        // next image, so one bad file does not stop the batch.
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                            getActivity().runOnUiThread(() -> {
                                ToastUtils.toast("下载失败," + clientException.getMessage());
                                downloadIndex++;
                                downImages(str, id, flag);
                            });
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            getActivity().runOnUiThread(() -> {
                                ToastUtils.toast("下载失败," + serviceException.getMessage());
                                downloadIndex++;
                                downImages(str, id, flag);
                            });
                        }
                    }
                }, null);
            }).start();
        } else {
            // Resets the queue for the next batch. Only a share, where str is not empty, then
            // reports to the server, with type 1 so that shareMaterial shares imagePaths. A plain
            // save ends here at the toast.
            downloadIndex = 0;
            images.clear();
            progressDialog.dismiss();
            ToastUtils.toast("下载完成");
            if (!"".equals(str)) {
                shareMaterial(id, flag, 1);
            }
        }
    }

    /**
     * Single-file form of downImages, with no index or chain. On success it stores the path in
     * mediaPath and, for a share, calls shareMaterial with type 0 so the video file is shared.
     * Every outcome dismisses the progress dialog.
     */
    private void downloadVideo(final String str, final String id, MaterialEnclosure resource, final int flag) {
        String[] urlParts = resource.getEnclosure_url().split("/");
        final String fileName = urlParts[urlParts.length - 1];
        String objectKey = resource.getEnclosure_url().replace(OssUtils.PUBLIC_PREFIX, "");
        progressDialog.setMessage("正在下载视频" + str);
        new Thread(() -> {
            OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    try {
                        InputStream inputStream = result.getObjectContent();
                        byte[] buffer = new byte[2048];
                        int len;
                        String filePath = IApp.getInstance().getDownloadFile().getAbsolutePath();
                        File file = new File(filePath + File.separatorChar + fileName);
                        OutputStream outputStream = new FileOutputStream(file);
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();

                        //发送广播 让多媒体库更新数据
                        OssUtils.sendActionMedia(getContext(), file);

                        // Set on the worker thread before the UI post, so the path is in place
                        // when shareMaterial's onAfter reads it.
                        mediaPath = file.getAbsolutePath();

                        getActivity().runOnUiThread(() -> {
                            progressDialog.dismiss();
                            ToastUtils.toast("视频下载成功");
                            Log.e(TAG, "视频下载的本地地址：" + file.getPath());
                            if (!"".equals(str)) {
                                shareMaterial(id, flag, 0);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        getActivity().runOnUiThread(() -> {
                            progressDialog.dismiss();
                            ToastUtils.toast("视频处理失败，" + e.getMessage());
                        });
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        getActivity().runOnUiThread(() -> {
                            progressDialog.dismiss();
                            ToastUtils.toast("视频下载失败," + clientException.getMessage());
                        });
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        getActivity().runOnUiThread(() -> {
                            progressDialog.dismiss();
                            ToastUtils.toast("视频下载失败," + serviceException.getMessage());
                        });
                    }
                }
            }, null);
        }).start();
    }

    /**
     * Both buttons copy the text when it is not empty, then download every enclosure in order. The
     * first button passes flag 0, which later opens another app; the second passes flag 1, which
     * shares the downloaded files. Without enclosures, only the text is copied and a toast is
     * shown.
     */
    private void shareImage(final String materialId, final String str, final List<MaterialEnclosure> resources) {
        MaterialShareDialog dialog = new MaterialShareDialog(getActivity(), new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share1://手动分享
                        if (!"".equals(str)) {
                            ShareUtils.getInstance().clipData(getContext(), str);
                        }

                        if (resources != null && resources.size() > 0) {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(resources);
                            progressDialog.show();
                            downImages("，文案已复制，下载完成后跳转到微信。", materialId, 0);
                        } else {
                            ToastUtils.toast("不能只分享文字");
                        }
                        break;
                    case R.id.tv_share2://直接分享
                        if (!"".equals(str)) {
                            ShareUtils.getInstance().clipData(getContext(), str);
                        }

                        if (resources != null && resources.size() > 0) {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(resources);
                            progressDialog.show();
                            downImages("，文案已复制，下载完成后开始分享。", materialId, 1);
                        } else {
                            ToastUtils.toast("不能只分享文字");
                        }
                        break;
                }
            }
        });
        dialog.setText("手动分享", "直接分享");
        dialog.show();
    }

    /**
     * Works like shareImage, but downloads the single video enclosure through downloadVideo. The
     * first button again passes flag 0 and the second flag 1.
     */
    private void shareVideo(String material_id, String str, final MaterialEnclosure resource) {
        MaterialShareDialog dialog = new MaterialShareDialog(getActivity(), new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share1://手动分享
                        if (!"".equals(str)) {
                            ShareUtils.getInstance().clipData(getContext(), str);
                        }
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后跳转到微信。", material_id, resource, 0);
                        break;
                    case R.id.tv_share2://直接分享
                        if (!"".equals(str)) {
                            ShareUtils.getInstance().clipData(getContext(), str);
                        }
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后开始分享。", material_id, resource, 1);
                        break;
                }
            }
        });
        dialog.setText("保存发送（视频较清晰）", "直接发送到微信（压缩会模糊）");
        dialog.show();
    }

    /**
     * Reports the share, then in onAfter, whatever the reply, goes to the next step. Flag 0 starts
     * a fixed launcher activity of another package by component name and catches
     * ActivityNotFoundException when that package is not installed. Any other flag opens a share
     * sheet: type 1 for the imagePaths list, type 0 for the file at mediaPath.
     */
    private void shareMaterial(String material_id, final int flag, final int type) {
        HttpRequest httpRequest = new HttpRequest(getContext());
        httpRequest.setApiPath("material/shareMaterial.shtml")
                .addParams("token", token)
                .addParams("material_id", material_id);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e(TAG, "素材分享：," + json);
            }

            @Override
            public void onWrong(String code, String msg, String text) {
                super.onWrong(code, msg, text);
                ToastUtils.toast("素材分享失败," + text);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("素材分享报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (flag == 0) {
                    //直接打开微信
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // The other package's activity is started in its own task, apart from this
                        // app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(comp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                } else {
                    if (type == 1) {
                        ShareUtils.getInstance().shareMoreImage(getContext(), imagePaths, "分享到");
                    } else {
                        ShareUtils.getInstance().shareMedia(getContext(), mediaPath, "分享到");
                    }
                }
            }
        });
    }

    /**
     * A plain holder for the footer's text view, not a RecyclerView view holder. The text set here
     * is overwritten by onRefresh and loadMoreMaterial.
     */
    static class FootViewHolder {
        TextView toast;

        FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }

    /**
     * Both are set in initView, which has to run before onResume uses them.
     */
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the auto-fullscreen listener only
        // gets accelerometer events while the fragment is resumed.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 注销传感器
         */
        sensorManager.unregisterListener(sensorEventListener);
        /**
         * 释放所有
         */
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_material;
    }
}
