/*
 * Builds the home tab: a pull-to-refresh scroll view wrapping a content layout with an advert
 * banner, a rotating headline switcher, and two four-slot lists filled from the news API. Loading
 * issues four independent POST requests, and each callback fills the views held by the ViewHolder.
 * The activity and dynamic lists are kept in fields so that the holder's click handler can map a
 * tapped slot back to its news item. A pull refresh reruns all four requests; only the
 * dynamic-list callback ends the refresh animation.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseFragment;
import com.peldaza.businessScholl.controller.activity.home.NewsMoreActivity;
import com.peldaza.businessScholl.controller.activity.home.WebViewActivity;
import com.peldaza.businessScholl.model.entity.AdvertisementList;
import com.peldaza.businessScholl.model.entity.NewsList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XScrollView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import sumimakito.android.advtextswitcher.AdvTextSwitcher;
import sumimakito.android.advtextswitcher.Switcher;

/**
 * 首页
 */
public class MainHomeFragment extends BaseFragment implements XScrollView.IXScrollViewListener {
    public static final String TAG = "MainHomeFragment";
    @BindView(R.id.xscrollview)
    XScrollView xScrollview;
    @BindView(R.id.status_bar)
    View status_bar;

    /**
     * Created in initView; every load callback writes to its views, so it must exist before any
     * request completes.
     */
    private ViewHolder holder;
    /**
     * The latest parsed results for the two four-slot sections. Each load replaces them, and
     * onViewClicked reads them to find which item a tapped slot shows.
     */
    private NewsList mActivityList, mDynamicList;
    /**
     * Stays null until the first headline load with items; after that it is reused so refreshes do
     * not start a second rotation.
     */
    private Switcher switcher;

    /**
     * The scrolling content is inflated separately from the fragment layout and handed to the
     * scroll view; the ViewHolder is then bound against that content view, not the fragment root.
     */
    @Override
    protected void initView() {
        super.initView();
        View contentView = View.inflate(getActivity(), R.layout.fragment_main_home_contentview, null);
        // Sizes the placeholder view to the device status-bar height so the content starts below
        // it.
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));
        xScrollview.setIXScrollViewListener(this);
        xScrollview.setView(contentView);
        holder = new ViewHolder(contentView);
    }

    /**
     * The four requests run independently with no ordering between them, so the sections may fill
     * in any order.
     */
    @Override
    protected void initData() {
        super.initData();
        loadBanner();
        loadNews();
        loadActivity();
        loadDynamic();
    }

    /**
     * Requests the advert list for channel "3" and, when items arrive, gives them straight to the
     * banner, which rotates every 6000 ms.
     */
    public void loadBanner() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setApiPath("advertisement/getAdvertisementList.shtml")
                .addParams("advertisement_channel", "3");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                AdvertisementList advertisementList = new Gson().fromJson(result, AdvertisementList.class);
                // A null body, missing attributes, or an empty list leaves the banner untouched,
                // so a refresh with no ads keeps the previous images.
                if (advertisementList != null && advertisementList.getAttributes() != null && advertisementList.getAttributes().getItems() != null && !advertisementList.getAttributes().getItems().isEmpty()) {
                    List<AdvertisementList.Advertisement> beans = advertisementList.getAttributes().getItems();
                    // The banner calls this for each image it shows, passing one of the
                    // Advertisement objects given to setImages as path.
                    holder.banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // The cast holds only because setImages receives the Advertisement
                            // list itself rather than URL strings.
                            AdvertisementList.Advertisement advertisement = (AdvertisementList.Advertisement) path;
                            com.peldaza.businessScholl.model.utils.ImageLoader.display(imageView, advertisement.getAdvertisement_image_url());

                            imageView.setOnClickListener(v -> {
                                // Adverts whose link is null or empty still show their image, but
                                // tapping them opens nothing.
                                if (advertisement.getAdvertisement_url() != null && !"".equals(advertisement.getAdvertisement_url())) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("title", advertisement.getAdvertisement_name());
                                    intent.putExtra("url", advertisement.getAdvertisement_url());
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                    holder.banner.setImages(beans);
                    holder.banner.setDelayTime(6000);
                    holder.banner.start();
                }
            }
        });
    }

    /**
     * Fetches up to 40 items of news_type "3" and feeds their titles to the headline switcher.
     */
    public void loadNews() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setApiPath("cyfwNewsApi/getNewsList.shtml")
                .addParams("news_type", "3")
                .addParams("pageNo", "1")
                .addParams("pageSize", "40");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                NewsList newsList = new Gson().fromJson(result, NewsList.class);
                if (newsList != null && newsList.getItems() != null && !newsList.getItems().isEmpty()) {
                    // titles keeps the list order, so a switcher index maps straight back to
                    // getItems().get(index).
                    String[] titles = new String[newsList.getItems().size()];
                    for (int i = 0; i < newsList.getItems().size(); i++) {
                        titles[i] = newsList.getItems().get(i).getNews_title();
                    }
                    holder.advTextSwitcher.setTexts(titles);
                    // index is the position of the shown headline in titles, used to pick the same
                    // item from newsList, which this lambda captures.
                    holder.advTextSwitcher.setCallback(index -> {
                        // The item's news_present content is stored under the key
                        // "home_click_news", and the WebViewActivity intent carries only that key
                        // name as htmlKey; the record must happen before startActivity.
                        SpCache.record("home_click_news", newsList.getItems().get(index).getNews_present());

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", newsList.getItems().get(index).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    });
                    // One Switcher is attached and started on the first successful load; a refresh
                    // only hands the view its new texts. Each headline stays for 4000 ms.
                    if (switcher == null) {
                        switcher = new Switcher().attach(holder.advTextSwitcher)
                                .setDuration(4000);
                        switcher.start();
                    }
                }
            }
        });
    }

    /**
     * Fetches up to four items of news_type "2" and fills the activity slots in order, one item
     * per slot.
     */
    public void loadActivity() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setApiPath("cyfwNewsApi/getNewsList.shtml")
                .addParams("news_type", "2")
                .addParams("pageNo", "1")
                .addParams("pageSize", "4");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                // The field is replaced even when parsing yields null, so clicks after a failed
                // parse are ignored by the size checks in onViewClicked.
                mActivityList = new Gson().fromJson(result, NewsList.class);
                // Each of the four checks shows slot n only when at least n items exist and
                // otherwise makes it INVISIBLE; with a null list or null items all four stay
                // INVISIBLE.
                if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 0) {
                    NewsList.News news = mActivityList.getItems().get(0);
                    holder.layoutActivity1.setVisibility(View.VISIBLE);
                    holder.tvActivity1.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivActivity1, news.getNews_image());
                } else {
                    holder.layoutActivity1.setVisibility(View.INVISIBLE);
                }
                if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 1) {
                    NewsList.News news = mActivityList.getItems().get(1);
                    holder.layoutActivity2.setVisibility(View.VISIBLE);
                    holder.tvActivity2.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivActivity2, news.getNews_image());
                } else {
                    holder.layoutActivity2.setVisibility(View.INVISIBLE);
                }
                if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 2) {
                    NewsList.News news = mActivityList.getItems().get(2);
                    holder.layoutActivity3.setVisibility(View.VISIBLE);
                    holder.tvActivity3.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivActivity3, news.getNews_image());
                } else {
                    holder.layoutActivity3.setVisibility(View.INVISIBLE);
                }
                if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 3) {
                    NewsList.News news = mActivityList.getItems().get(3);
                    holder.layoutActivity4.setVisibility(View.VISIBLE);
                    holder.tvActivity4.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivActivity4, news.getNews_image());
                } else {
                    holder.layoutActivity4.setVisibility(View.INVISIBLE);
                }
                // When the item list exists, this switch overrides the visibility set above by
                // count. With 1 item, slot 2 stays INVISIBLE to keep its row's space while slots 3
                // and 4 are GONE. With 3 items, slot 4 is INVISIBLE. Four or more shows all slots.
                if (mActivityList != null && mActivityList.getItems() != null) {
                    switch (mActivityList.getItems().size()) {
                        // No items collapses the whole section.
                        case 0:
                            holder.layoutActivity1.setVisibility(View.GONE);
                            holder.layoutActivity2.setVisibility(View.GONE);
                            holder.layoutActivity3.setVisibility(View.GONE);
                            holder.layoutActivity4.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.layoutActivity1.setVisibility(View.VISIBLE);
                            holder.layoutActivity2.setVisibility(View.INVISIBLE);
                            holder.layoutActivity3.setVisibility(View.GONE);
                            holder.layoutActivity4.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.layoutActivity1.setVisibility(View.VISIBLE);
                            holder.layoutActivity2.setVisibility(View.VISIBLE);
                            holder.layoutActivity3.setVisibility(View.GONE);
                            holder.layoutActivity4.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.layoutActivity1.setVisibility(View.VISIBLE);
                            holder.layoutActivity2.setVisibility(View.VISIBLE);
                            holder.layoutActivity3.setVisibility(View.VISIBLE);
                            holder.layoutActivity4.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            holder.layoutActivity1.setVisibility(View.VISIBLE);
                            holder.layoutActivity2.setVisibility(View.VISIBLE);
                            holder.layoutActivity3.setVisibility(View.VISIBLE);
                            holder.layoutActivity4.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same as loadActivity for news_type "1", but without the count switch, so missing slots are
     * always INVISIBLE and never GONE.
     */
    public void loadDynamic() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setApiPath("cyfwNewsApi/getNewsList.shtml")
                .addParams("news_type", "1")
                .addParams("pageNo", "1")
                .addParams("pageSize", "4");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                mDynamicList = new Gson().fromJson(result, NewsList.class);
                if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 0) {
                    NewsList.News news = mDynamicList.getItems().get(0);
                    holder.layoutDynamic1.setVisibility(View.VISIBLE);
                    holder.tvDynamic1.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivDynamic1, news.getNews_image());
                } else {
                    holder.layoutDynamic1.setVisibility(View.INVISIBLE);
                }
                if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 1) {
                    NewsList.News news = mDynamicList.getItems().get(1);
                    holder.layoutDynamic2.setVisibility(View.VISIBLE);
                    holder.tvDynamic2.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivDynamic2, news.getNews_image());
                } else {
                    holder.layoutDynamic2.setVisibility(View.INVISIBLE);
                }
                if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 2) {
                    NewsList.News news = mDynamicList.getItems().get(2);
                    holder.layoutDynamic3.setVisibility(View.VISIBLE);
                    holder.tvDynamic3.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivDynamic3, news.getNews_image());
                } else {
                    holder.layoutDynamic3.setVisibility(View.INVISIBLE);
                }
                if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 3) {
                    NewsList.News news = mDynamicList.getItems().get(3);
                    holder.layoutDynamic4.setVisibility(View.VISIBLE);
                    holder.tvDynamic4.setText(news.getNews_title());
                    com.peldaza.businessScholl.model.utils.ImageLoader.display(holder.ivDynamic4, news.getNews_image());
                } else {
                    holder.layoutDynamic4.setVisibility(View.INVISIBLE);
                }
            }

            // This is the only callback that stops the pull refresh, so the indicator ends when
            // this request finishes, whatever state the other three are in.
            @Override
            public void onAfter() {
                super.onAfter();
                // Checks that the bound scroll view is still set before stopping the refresh.
                if (xScrollview != null) {
                    xScrollview.stopRefresh();
                }
            }
        });
    }

    /**
     * A pull refresh reruns initData, reissuing all four requests; the banner and switcher keep
     * their previous content until new items arrive.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }


    /**
     * Holds the views of the inflated content layout; an inner class so its click handler can
     * start activities and read the fragment's lists.
     */
    class ViewHolder {
        @BindView(R.id.bannerContainer)
        View bannerContainer;
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.advTextSwitcher)
        AdvTextSwitcher advTextSwitcher;
        @BindView(R.id.tvActivityMore)
        TextView tvActivityMore;
        @BindView(R.id.layoutActivity1)
        View layoutActivity1;
        @BindView(R.id.tvActivity1)
        TextView tvActivity1;
        @BindView(R.id.ivActivity1)
        ImageView ivActivity1;
        @BindView(R.id.layoutActivity2)
        View layoutActivity2;
        @BindView(R.id.tvActivity2)
        TextView tvActivity2;
        @BindView(R.id.ivActivity2)
        ImageView ivActivity2;
        @BindView(R.id.layoutActivity3)
        View layoutActivity3;
        @BindView(R.id.tvActivity3)
        TextView tvActivity3;
        @BindView(R.id.ivActivity3)
        ImageView ivActivity3;
        @BindView(R.id.layoutActivity4)
        View layoutActivity4;
        @BindView(R.id.tvActivity4)
        TextView tvActivity4;
        @BindView(R.id.ivActivity4)
        ImageView ivActivity4;
        @BindView(R.id.tvDynamicMore)
        TextView tvDynamicMore;
        @BindView(R.id.layoutDynamic1)
        View layoutDynamic1;
        @BindView(R.id.tvDynamic1)
        TextView tvDynamic1;
        @BindView(R.id.ivDynamic1)
        ImageView ivDynamic1;
        @BindView(R.id.layoutDynamic2)
        View layoutDynamic2;
        @BindView(R.id.tvDynamic2)
        TextView tvDynamic2;
        @BindView(R.id.ivDynamic2)
        ImageView ivDynamic2;
        @BindView(R.id.layoutDynamic3)
        View layoutDynamic3;
        @BindView(R.id.tvDynamic3)
        TextView tvDynamic3;
        @BindView(R.id.ivDynamic3)
        ImageView ivDynamic3;
        @BindView(R.id.layoutDynamic4)
        View layoutDynamic4;
        @BindView(R.id.tvDynamic4)
        TextView tvDynamic4;
        @BindView(R.id.ivDynamic4)
        ImageView ivDynamic4;

        /**
         * Binding must happen before any load callback touches these fields; the returned unbinder
         * is not kept.
         */
        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        /**
         * One handler for all ten clickable views; the view's id selects the action, and ids not
         * listed here do nothing.
         */
        @OnClick({R.id.tvActivityMore, R.id.layoutActivity1, R.id.layoutActivity2, R.id.layoutActivity3, R.id.layoutActivity4, R.id.tvDynamicMore, R.id.layoutDynamic1, R.id.layoutDynamic2, R.id.layoutDynamic3, R.id.layoutDynamic4})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // The "type" extra matches the news_type used by the matching load (2 for
                // activities, 1 for dynamics), along with the section title.
                case R.id.tvActivityMore: {
                    Intent intent = new Intent(getActivity(), NewsMoreActivity.class);
                    intent.putExtra("title", "官方活动");
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                }
                case R.id.tvDynamicMore: {
                    Intent intent = new Intent(getActivity(), NewsMoreActivity.class);
                    intent.putExtra("title", "亲格动态");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                }
                case R.id.layoutActivity1: {
                    // Each slot re-checks the list size before indexing, so tapping a slot whose
                    // item no longer exists after a refresh does nothing instead of throwing.
                    // Opening works as for headlines: record news_present under "home_click_news",
                    // then start WebViewActivity with that key.
                    if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 0) {
                        SpCache.record("home_click_news", mActivityList.getItems().get(0).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mActivityList.getItems().get(0).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutActivity2: {
                    if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 1) {
                        SpCache.record("home_click_news", mActivityList.getItems().get(1).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mActivityList.getItems().get(1).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutActivity3: {
                    if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 2) {
                        SpCache.record("home_click_news", mActivityList.getItems().get(2).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mActivityList.getItems().get(2).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutActivity4: {
                    if (mActivityList != null && mActivityList.getItems() != null && mActivityList.getItems().size() > 3) {
                        SpCache.record("home_click_news", mActivityList.getItems().get(3).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mActivityList.getItems().get(3).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutDynamic1: {
                    if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 0) {
                        SpCache.record("home_click_news", mDynamicList.getItems().get(0).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mDynamicList.getItems().get(0).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutDynamic2: {
                    if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 1) {
                        SpCache.record("home_click_news", mDynamicList.getItems().get(1).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mDynamicList.getItems().get(1).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutDynamic3: {
                    if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 2) {
                        SpCache.record("home_click_news", mDynamicList.getItems().get(2).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mDynamicList.getItems().get(2).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layoutDynamic4: {
                    if (mDynamicList != null && mDynamicList.getItems() != null && mDynamicList.getItems().size() > 3) {
                        SpCache.record("home_click_news", mDynamicList.getItems().get(3).getNews_present());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", mDynamicList.getItems().get(3).getNews_title());
                        intent.putExtra("htmlKey", "home_click_news");
                        startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

}
