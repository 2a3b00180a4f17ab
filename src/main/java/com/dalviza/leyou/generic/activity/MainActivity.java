/*
 * Shows one of four top-level fragments in a shared container and lets a side menu switch between
 * them. onCreate reuses fragments restored under the tags main0 to main3, or creates them. It then
 * picks a page: a saved index first, else default_pos from the sticky menu event, else page 0.
 * Menu data and error or no-WiFi notices arrive as EventBus events. select keeps fragment
 * visibility, mCurrentIndex, the menu highlight and the closed menu in step.
 */
package com.dalviza.leyou.generic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.Listener.FragmentClick;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.video.VideoListActivity;
import com.dalviza.leyou.generic.adapter.LeftMenuAdapter;
import com.dalviza.leyou.generic.base.BaseActivity;
import com.dalviza.leyou.generic.bean.main.LeftMenuDataBean;
import com.dalviza.leyou.generic.eventbus.MyErrorCode;
import com.dalviza.leyou.generic.eventbus.ShowNoWiFi;
import com.dalviza.leyou.generic.fragment.FirstLevelFragment;
import com.dalviza.leyou.generic.fragment.GameFragment;
import com.dalviza.leyou.generic.fragment.HomeFragment;
import com.dalviza.leyou.generic.fragment.NewsFragment;
import com.dalviza.leyou.generic.fragment.VideoFragment;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.utils.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主界面：首页(0)、视频(1)、游戏(2)、资讯(3)四个一级界面，左侧菜单切换
 */
public class MainActivity extends BaseActivity implements FragmentClick {

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentIndex and onCreate reads it back.
     */
    private static final String CURRENT_INDEX = "current_index";
    /**
     * Slot i holds the fragment for menu position i; select and the menu-data handler both rely on
     * this order.
     */
    private FirstLevelFragment[] mFragments = new FirstLevelFragment[4];
    /**
     * -1 means no page has been selected yet; a default page is applied only while it is negative.
     */
    private int mCurrentIndex = -1;
    private boolean mMenuOpen;
    private View mContent;
    private View mMenuError;
    private RecyclerView mMenuRecyclerView;
    /**
     * Null until menu data arrives. While it is null, showMenu does nothing and the error handler
     * may show the retry view.
     */
    private List<LeftMenuDataBean.DataBean.ListBean> mMenuList;

    @Override
    protected void initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_main, null);
        mBaseTitleUp.setVisibility(View.GONE);
        mBaseTitleFloat.setVisibility(View.GONE);
        addToContentLayout(view, false);
        mContent = view.findViewById(R.id.main_content);
        mMenuError = view.findViewById(R.id.main_menu_error);
        mMenuRecyclerView = (RecyclerView) view.findViewById(R.id.main_menu_rclv);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        view.findViewById(R.id.view_scale).setOnClickListener(this);
        mMenuError.setOnClickListener(this);
        view.findViewById(R.id.main_menu_local_video).setOnClickListener(this);
        view.findViewById(R.id.main_menu_setting).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // After a restart the FragmentManager has already re-added the fragments under the tags
        // select gives them, so they are looked up first to avoid adding duplicates.
        mFragments[0] = (FirstLevelFragment) fm.findFragmentByTag("main0");
        mFragments[1] = (FirstLevelFragment) fm.findFragmentByTag("main1");
        mFragments[2] = (FirstLevelFragment) fm.findFragmentByTag("main2");
        mFragments[3] = (FirstLevelFragment) fm.findFragmentByTag("main3");
        if (mFragments[0] == null) mFragments[0] = new HomeFragment();
        if (mFragments[1] == null) mFragments[1] = new VideoFragment();
        if (mFragments[2] == null) mFragments[2] = new GameFragment();
        if (mFragments[3] == null) mFragments[3] = new NewsFragment();
        // Each fragment is given its slot number, whether it was restored or newly created.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i].setFragmentIndex(i);
        }
        if (savedInstanceState != null) {
            select(savedInstanceState.getInt(CURRENT_INDEX, 0));
        }
        //侧边栏数据、网络提示
        EventBus.getDefault().registerSticky(this);
        // Registering sticky delivers any pending LeftMenuDataBean at once, and that may already
        // select default_pos. Page 0 is shown only if neither that nor a saved index chose a page.
        if (mCurrentIndex < 0) {
            select(0);
        }
        //推送打开:应用未运行时由主界面跳转到内容
        String skipType = getIntent().getStringExtra("skipType");
        // Runs only on a fresh start: a recreated activity still gets the same intent extras, and
        // jumping again would repeat the push navigation.
        if (savedInstanceState == null && !TextUtils.isEmpty(skipType)) {
            JumpTypeUtils.SkipTo(this, skipType, getIntent().getStringExtra("skipContentId"), null, null);
        }
    }

    @Override
    protected void loadData() {
        // Hides the retry view before asking for the tab data again; it also runs when that view
        // is tapped.
        mMenuError.setVisibility(View.GONE);
        DalviZaApplication.getInstance().getTabData();
    }

    /**
     * 显示第 index 个一级界面，其余隐藏，并关闭菜单
     */
    private void select(int index) {
        // Out-of-range positions are ignored. For example, tapping the sixth row of a six-item
        // menu (pos 5) changes nothing, because only four fragments exist.
        if (index < 0 || index >= mFragments.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                if (!mFragments[i].isAdded()) {
                    // Attached lazily with tag "main"+i, the same tag onCreate looks up, so a page
                    // joins the container only when first shown.
                    ft.add(R.id.main_fragment_container, mFragments[i], "main" + i);
                }
                ft.show(mFragments[i]);
            } else if (mFragments[i].isAdded()) {
                ft.hide(mFragments[i]);
            }
        }
        // Visibility is committed first. The menu adapter is then rebuilt so the highlight follows
        // the new page, and the side menu is closed.
        ft.commit();
        mCurrentIndex = index;
        showMenu();
        scaleView(false);
    }

    private void showMenu() {
        if (mMenuList == null) {
            return;
        }
        // A new adapter is built on each call, carrying the current index so the matching row is
        // highlighted.
        LeftMenuAdapter adapter = new LeftMenuAdapter(this, mMenuList, mCurrentIndex);
        adapter.setOnItemClickListener(new LeftMenuAdapter.OnItemClickListener() {
            @Override
            public void onRecyclerItemClick(View v, int pos) {
                select(pos);
            }
        });
        mMenuRecyclerView.setAdapter(adapter);
    }

    /**
     * 打开菜单时内容缩小右移，一级界面显示遮罩，点击遮罩回到该界面
     */
    private void scaleView(boolean isScale) {
        mMenuOpen = isScale;
        // Scaling around the left edge and the vertical centre keeps the content's left side
        // anchored while it shrinks to 80%. For example, a 1000 px tall view gets its pivot at y =
        // 500 and then slides 220 dp right.
        mContent.setPivotX(0);
        mContent.setPivotY(mContent.getHeight() / 2);
        mContent.setScaleX(isScale ? 0.8f : 1f);
        mContent.setScaleY(isScale ? 0.8f : 1f);
        mContent.setTranslationX(isScale ? UIUtil.dip2px(220) : 0);
        for (FirstLevelFragment fragment : mFragments) {
            fragment.onScaleView(isScale);
        }
    }

    @Override
    public void fragmentClick(int position) {
        select(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_scale:
                scaleView(!mMenuOpen);
                break;
            case R.id.main_menu_error:
                loadData();
                break;
            case R.id.main_menu_local_video:
                startActivity(VideoListActivity.class);
                break;
            case R.id.main_menu_setting:
                startActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * The first four rows go to the fragments in slot order; rows beyond four appear only in the
     * menu. Every row gets the same two local drawables.
     */
    public void onEventMainThread(LeftMenuDataBean bean) {
        List<LeftMenuDataBean.DataBean.ListBean> list = bean.getData().getList();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).icon_click_local_res_id = R.drawable.left_menu_icon_click;
            list.get(i).icon_default_local_res_id = R.drawable.left_menu_icon_default;
            if (i < mFragments.length) {
                mFragments[i].setBean(list.get(i));
            }
        }
        mMenuList = list;
        mMenuError.setVisibility(View.GONE);
        int defaultPos = 0;
        // A missing or non-numeric default_pos falls back to 0, since Integer.parseInt(null) also
        // throws NumberFormatException.
        try {
            defaultPos = Integer.parseInt(bean.getData().getDefault_pos());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //首次进入显示默认界面
        if (mCurrentIndex < 0 && defaultPos >= 0 && defaultPos < mFragments.length) {
            select(defaultPos);
        } else {
            showMenu();
        }
    }

    public void onEventMainThread(MyErrorCode errorCode) {
        // Unlike the menu data, this sticky event is removed so it is handled once and not
        // replayed on the next registration. The retry view appears only if no menu has loaded.
        EventBus.getDefault().removeStickyEvent(errorCode);
        if (mMenuList == null) {
            mMenuError.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ShowNoWiFi showNoWiFi) {
        // Removed for the same reason before showCacheNoWifi runs.
        EventBus.getDefault().removeStickyEvent(showNoWiFi);
        showCacheNoWifi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_INDEX, mCurrentIndex);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
