/*
 * Drives the shop home screen: a pull-to-refresh, paged goods list whose header holds a banner
 * pager with dot indicators and a list-style toggle, plus a search entry. On its first start it
 * shows the home payload last saved in UserPrefs and then requests the next page from the server.
 * Each page-1 reply replaces banners, goods and the cached JSON, and later pages are appended as
 * the user reaches the bottom. pageIndex is the shared cursor: it names the next page to request,
 * rises by one after each load that leaves the list non-empty, and is reset to 1 by
 * pull-to-refresh and by tapping the status view. onCreateView must run before onStart, since
 * loading uses the views and adapters it creates.
 */
package com.obtavel.tianlongyoupin.main.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.category.GoodsListActivity;
import com.obtavel.tianlongyoupin.common.AppConstants;
import com.obtavel.tianlongyoupin.main.action.GoodsActionHandler;
import com.obtavel.tianlongyoupin.main.adapter.BannerPagerAdapter;
import com.obtavel.tianlongyoupin.main.adapter.GoodsListAdapter;
import com.obtavel.tianlongyoupin.main.model.BannerData;
import com.obtavel.tianlongyoupin.main.model.GoodsData;
import com.obtavel.tianlongyoupin.main.model.MainData;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;
import com.obtavel.tianlongyoupin.util.AppLog;
import com.obtavel.tianlongyoupin.util.DensityUtil;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.view.DataStatusView;
import com.obtavel.tianlongyoupin.view.NestableViewPager;
import com.obtavel.tianlongyoupin.view.ToastUtil;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerViewAdapter;
import com.obtavel.tianlongyoupin.view.recyleview.util.LoadingFooterUtils;
import com.obtavel.tianlongyoupin.view.recyleview.util.RecyclerViewUtils;
import com.obtavel.tianlongyoupin.view.recyleview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城首页
 */

public class MainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View rootView;
    private TextView searchView;
    private DataStatusView statusView;
    private NestableViewPager bannerPager;//广告栏
    private RadioGroup pointGroup;
    ImageView changeListIcon;//切换List显示图标

    private BannerPagerAdapter bannerAdapter;
    private GoodsListAdapter goodsAdapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrappedAdapter;
    private int totalPages;//总页数

    private View bannerHeaderView;
    private LayoutInflater layoutInflater;
    private DisplayImageOptions imageOptions;
    /**
     * Last parsed home payload; while it is null, onStart loads the cache and requests data, so
     * once it is set, later starts do not reload.
     */
    private MainData mainData;
    /**
     * Backing list for goodsAdapter; whenever the field is reassigned or refilled, setData hands
     * the current list to the adapter.
     */
    private List<GoodsData> goodsList = new ArrayList<>();
    /**
     * Given to BannerPagerAdapter at creation and reassigned from each cached or page-1 payload,
     * after which updateBanners passes the new list on; onPageSelected also uses its size as the
     * modulus.
     */
    private List<BannerData> bannerList = new ArrayList<>();
    /**
     * Compared with totalPages in onBottom; it starts at 1 and is 2 after a cached or first page
     * has been shown.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        rootView = layoutInflater.inflate(R.layout.main_fragment_layout, null);
        // Order matters: initRecyclerView creates the header and finds bannerPager,
        // initBannerPager then sizes that pager and builds its adapter with imageOptions, and
        // setListeners needs both recyclerView and goodsAdapter.
        initImageOptions();
        initRecyclerView();
        initBannerPager();
        setListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but loadCachedData does its work only while mainData is still null.
        loadCachedData();
    }

    private void loadCachedData() {
        if (getActivity() != null) {
            // With no cached JSON the status view is shown and page 1 is requested. An empty
            // cached list shows NO_DATA and returns before any request. A non-empty list is shown,
            // the banners are rebuilt and pageIndex moves to 2, so the request below fetches page
            // 2. totalPages stays 0 until a server reply sets it.
            if (null == mainData) {
                if (TextUtils.isEmpty(UserPrefs.getHomeMain(getActivity()))) {
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    mainData = JsonUtil.fromJson(UserPrefs.getHomeMain(getActivity()), MainData.class);
                    goodsList = mainData.getGoodsInfo().getData();
                    bannerList = mainData.getBannerList();
                    if (UserPrefs.getHomeIsList(getActivity())) {
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    if (goodsList.size() == 0) {
                        if (!statusView.isShown()) {
                            statusView.setVisibility(View.VISIBLE);
                        }
                        statusView.setStatus(DataStatusView.Status.NO_DATA);
                        return;
                    } else {
                        if (UserPrefs.getHomeIsList(getActivity())) {
                            goodsAdapter.setData(goodsList);
                        } else {
                            goodsAdapter.setData(goodsList);
                        }
                        statusView.setVisibility(View.GONE);
                        // The cached content counts as page 1.
                        pageIndex++;
                        updateBanners();
                    }
                }
                requestGoodsList();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initRecyclerView() {
        // The status view doubles as a retry button through onClick.
        statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
        statusView.setOnClickListener(this);
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.my_home_list);
        // The banner header is inflated separately and added to the list as a header, so its
        // pager, dot group and toggle icon are looked up in it and not in rootView.
        bannerHeaderView = layoutInflater.inflate(R.layout.home_top_viewpager, null);

        // The saved style picks the item height, 272 for list style and 288 otherwise; onClick
        // applies the same pair when the style is toggled.
        boolean isList = UserPrefs.getHomeIsList(getActivity());
        goodsAdapter = new GoodsListAdapter(goodsList, getActivity());
        if (isList) {
            goodsAdapter.setItemHeight(272);
        } else {
            goodsAdapter.setItemHeight(288);
        }
        // Wrapping goodsAdapter lets RecyclerViewUtils add the loading footer and banner header
        // around the goods rows.
        wrappedAdapter = new LRecyclerViewAdapter(getActivity(), goodsAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setPullRefreshEnabled(true);
        RecyclerViewUtils.setFooterView(recyclerView, new LoadingFooter(getActivity()));
        RecyclerViewUtils.addHeaderView(recyclerView, bannerHeaderView);

        bannerPager = (NestableViewPager) bannerHeaderView.findViewById(R.id.focusPager);
        pointGroup = (RadioGroup) bannerHeaderView.findViewById(R.id.focusPoint);
        changeListIcon = (ImageView) bannerHeaderView.findViewById(R.id.iv_change_list_icon);
        // Same icon choice as onClick makes, so the icon matches the saved preference from the
        // start.
        if (isList) {
            changeListIcon.setBackgroundResource(R.drawable.icon_home_normal);
        } else {
            changeListIcon.setBackgroundResource(R.drawable.icon_home_list);
        }
        changeListIcon.setOnClickListener(this);
    }

    private void initBannerPager() {
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        layoutParams.width = AppConstants.screenWidth;
        // Integer division runs first: a width of 1080 gives 1080 / 5 = 216, then 216 * 2 = 432,
        // then + 4 = 436 px high.
        layoutParams.height = AppConstants.screenWidth / 5 * 2 + 4;
        bannerPager.setLayoutParams(layoutParams);
        // Built around the still-empty bannerList; updateBanners later supplies real banners
        // through setData.
        bannerAdapter = new BannerPagerAdapter(layoutInflater, bannerList, imageOptions, getActivity());
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(this);
        // The search box lives in rootView, not in the list header.
        searchView = (TextView) rootView.findViewById(R.id.tv_search_view);
        searchView.setOnClickListener(this);
    }

    /**
     * 获取商品列表信息（banner，goodsList）
     */
    private void requestGoodsList() {
        // Posts one page request. The reply goes through handleResponse to onSuccess or onFailure,
        // and transport errors go to the ErrorListener. When offline, nothing is sent: the status
        // view and footer are marked as network error and the refresh spinner is stopped.
        if (getActivity() != null) {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
                statusView.setStatus(DataStatusView.Status.ERROR);
                recyclerView.refreshComplete();
                LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", UserPrefs.getToken(getActivity()));
                jsonObject.put("PageIndex", pageIndex);
                jsonObject.put("PageSize", 6);
                jsonObject.put("Version", "and" + MApplication.versionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A later page still in flight when a refresh restarts at page 1 is dropped on arrival.
            final int requestedPage = pageIndex;
            HttpClient.postJson("https://api.example/api/APP/GetAppGoodsList", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if (getActivity() == null || requestedPage != pageIndex) {
                        return;
                    }
                    ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                        @Override
                        public void onSuccess(String s) {
                            AppLog.log("MainFragment", "onComplete: ===response=" + s);
                            // ResponseUtil.getData picks the payload out of the reply text; that
                            // payload is parsed here and, for page 1, cached below.
                            mainData = JsonUtil.fromJson(ResponseUtil.getData(s).toString(), MainData.class);
                            // With an empty TotalPages the rest is skipped and the list, footer
                            // and status view stay as they were.
                            if (!TextUtils.isEmpty(mainData.getGoodsInfo().getTotalPages())) {
                                //获取总页数
                                totalPages = Integer.parseInt(mainData.getGoodsInfo().getTotalPages());
                                // Page 1 replaces everything: old banners and goods are cleared,
                                // the new banners are shown, and the payload is saved for
                                // loadCachedData to show next time.
                                if (pageIndex == 1) {
                                    bannerList.clear();
                                    goodsList.clear();
                                    bannerList = mainData.getBannerList();
                                    updateBanners();
                                    UserPrefs.saveHomeMain(getActivity(), ResponseUtil.getData(s).toString());
                                }
                                //加载更多商品数据
                                goodsList.addAll(mainData.getGoodsInfo().getData());
                                // This checks the whole accumulated list, so an empty later page
                                // after earlier items still takes the else branch and advances
                                // pageIndex.
                                if (goodsList.size() == 0) {
                                    if (!statusView.isShown()) {
                                        statusView.setVisibility(View.VISIBLE);
                                    }
                                    statusView.setStatus(DataStatusView.Status.NO_DATA);
                                } else {
                                    goodsAdapter.setData(goodsList);
                                    goodsAdapter.notifyDataSetChanged();
                                    statusView.setVisibility(View.GONE);
                                    // After page 1 this makes pageIndex 2, the value onBottom next
                                    // compares with totalPages.
                                    pageIndex++;
                                    // Only a single-page result sets TheEnd here; with more pages
                                    // the footer returns to Normal and onBottom detects the end
                                    // once pageIndex passes totalPages.
                                    if (totalPages <= 1) {
                                        // 已加载完全部数据
                                        LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                                    } else {
                                        //默认可以加载更多
                                        LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, int responseCode) {
                            AppLog.log("MainFragment", "onError: ===errorMsg=" + errorMsg);
                            // A page-1 failure is shown in the status view, while a failure while
                            // loading more only toasts, so the rows already loaded stay visible.
                            if (pageIndex == 1) {
                                statusView.setStatus(DataStatusView.Status.ERROR);
                            } else {
                                ToastUtil.show(getActivity(), ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                            }
                            recyclerView.refreshComplete();
                        }
                    });
                    // Runs after handleResponse whichever callback it chose.
                    recyclerView.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Same split between the status view and a toast as in onFailure.
                    if (pageIndex == 1) {
                        statusView.setStatus(DataStatusView.Status.ERROR);
                    } else {
                        ToastUtil.show(getActivity(), ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                    }
                    recyclerView.refreshComplete();
                }
            }, jsonObject);
        }
    }

    /**
     * 更新广告条
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void updateBanners() {
        // A null or empty list is skipped, leaving the previous banners and dots in place.
        if (null != bannerList && bannerList.size() > 0) {
            if (null == bannerAdapter) {
                bannerAdapter = new BannerPagerAdapter(getActivity().getLayoutInflater(), bannerList, imageOptions, getActivity());
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setData(bannerList);
                bannerAdapter.notifyDataSetChanged();
            }
            if (bannerList.size() >= 1) {
                addRadioButtons(bannerList.size());
            }
            if (bannerList.size() > 1) {
                // Starting at 250 times the banner count puts the pager on a position that
                // onPageSelected's modulo maps to banner 0: with 4 banners the item is 1000, and
                // 1000 % 4 = 0, matching the first dot checked below.
                bannerPager.setCurrentItem(bannerList.size() * 250);
                if (pointGroup != null && pointGroup.getChildAt(0) != null) {
                    pointGroup.check(pointGroup.getChildAt(0).getId());
                }
            }
        }
    }

    private void addRadioButtons(int size) {
        // Old dots are always removed first, so a single banner ends up with no dots at all.
        pointGroup.removeAllViews();
        // 两个以上广告才显示
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                // Passing pointGroup without attaching gives the button layout params generated by
                // the group, which the MarginLayoutParams cast below relies on.
                RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.focus_radio_button, pointGroup, false);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                params.leftMargin = DensityUtil.dp2px(getActivity(), 5.0F);
                params.rightMargin = DensityUtil.dp2px(getActivity(), 5.0F);
                params.setMargins(5, 0, 5, 0);
                pointGroup.addView(radioButton, params);
            }
        }
    }

    /**
     * 选中RadioButton
     *
     * @param position
     */
    private void checkRadioButton(int position) {
        // Checks the dot whose index equals position; a position with no dot, as with a single
        // banner, checks nothing.
        int childCount = pointGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) pointGroup.getChildAt(i);
            if (i == position) {
                pointGroup.check(radioButton.getId());
            }
        }
    }

    private void setListeners() {
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onBottom() {
                // Example: with totalPages 3, pageIndex is 4 after page 3, so the bottom shows
                // TheEnd. Before any reply, totalPages is 0, so any pageIndex stops here.
                if (pageIndex > totalPages) {
                    recyclerView.setNoMore(true);
                    LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                } else {
                    LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
                    requestGoodsList();
                }
            }

            @Override
            public void onRefresh() {
                LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                recyclerView.setRefreshProgressStyle(22);
                //自定义刷新图标
                recyclerView.setArrowImageView(R.drawable.progress_circle);
                // Restarting at 1 makes the page-1 branch of onSuccess clear the lists and resave
                // the cache.
                pageIndex = 1;
                requestGoodsList();
            }
        });
        //监听商品点击
        goodsAdapter.setOnGoodsClickListener(new GoodsListAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClickById(int position, String proId) {
                // proId comes from the adapter as text; a non-numeric value throws
                // NumberFormatException.
                int proIdInt = Integer.parseInt(proId);
                Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra(AppConstants.PRODUCT_ID, proIdInt);
                startActivity(intent);
            }

            @Override
            public void onActionClick(int position, GoodsData goodsData) {
                // GoodsActionHandler gets statusView along with the item; onItemActionClick below
                // does the same for an item looked up by position.
                new GoodsActionHandler(getActivity(), goodsData, statusView).execute();
            }

            @Override
            public void onItemClick(int position) {
                // position is used directly as an index into goodsList.
                int proIdInt = Integer.parseInt(goodsList.get(position).getProId());
                Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra(AppConstants.PRODUCT_ID, proIdInt);
                startActivity(intent);
            }

            @Override
            public void onItemActionClick(int position) {
                GoodsData goodsData = goodsList.get(position);
                new GoodsActionHandler(getActivity(), goodsData, statusView).execute();
            }
        });
    }

    private void initImageOptions() {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; images are cached in memory
        // and on disk, and failed loads show the banner placeholder.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.placeholder_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps a pager position to a banner index: with 4 banners, position 1001 gives dot 1.
        position %= bannerList.size();
        checkRadioButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_status:
                // Restarts from page 1 only when the view shows ERROR or NO_DATA; taps while it is
                // loading do nothing.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR ||
                        statusView.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                    statusView.setStatus(DataStatusView.Status.LOADING);
                    pageIndex = 1;
                    requestGoodsList();
                }
                break;
            case R.id.tv_search_view:
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("isSearch",true);
                startActivity(intent);
                break;
            case R.id.iv_change_list_icon:
                // Flips the saved style, applies the same icon and height pair as
                // initRecyclerView, and saves the choice so later starts use it.
                boolean isList = UserPrefs.getHomeIsList(getActivity());
                isList = !isList;
                if (isList) {
                    changeListIcon.setBackgroundResource(R.drawable.icon_home_normal);
                    goodsAdapter.setItemHeight(272);
                } else {
                    changeListIcon.setBackgroundResource(R.drawable.icon_home_list);
                    goodsAdapter.setItemHeight(288);
                }
                UserPrefs.saveHomeIsList(getActivity(), isList);
                break;
        }
    }
}
