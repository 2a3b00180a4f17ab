/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles, taken from two lists
 * passed in by the caller. Each time the pager calls getItem, it sends an analytics event through
 * MobclickAgent, chosen by mType and the page position. The pager's setPrimaryItem calls update
 * curPosition, which getCurPosition exposes.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dalviza.leyou.generic.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsFragmentAdapter extends FragmentStatePagerAdapter {
  //游戏
  public static int GAME = 0x01;
  //新闻
  public static int NEWS = 0x02;

  // 不同标识 决定触发不同页面
  private int mType ;
  /**
   * Positions are shared with mTitles, so mTitles needs at least as many entries as this list;
   * getPageTitle indexes it for every page.
   */
  private List<BaseFragment> mFragments;
  private List<String> mTitles;
  private Context mContext;
  /**
   * Stays 0 until the pager first calls setPrimaryItem.
   */
  private int curPosition = 0;


  public NewsFragmentAdapter(FragmentManager fm,List<BaseFragment> fragmentlist,List<String> tablist,Context context,int type) {
    super(fm);
    mFragments = fragmentlist;
    mTitles = tablist;
    mContext = context;
    mType = type;

  }

  /**
   * The event is sent each time the pager calls this method for a position, not on every page
   * view. Positions beyond the listed cases, or any mType other than GAME or NEWS, send nothing.
   */
  @Override public Fragment getItem(int position) {

    if(mType == GAME){
      switch (position){
        case 0:
          MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_HOTGAME");
          break;
        case 1:
          MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_ALLGAME");
          break;
      }
    }else if(mType ==NEWS){
      switch (position){
        case 0:
          MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_GAMEEXPRE");
          break;
        case 1:
          MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_HARDWARE");
          break;
        case 2:
          MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_ADULTGOSS");
          break;
      }
    }

    // Returns the same instance that is stored in the list, so it never creates a new fragment.
    return mFragments.get(position);
  }

  @Override public int getCount() {
    return mFragments.size();
  }
  public int getCurPosition() {
    return curPosition;
  }
  /**
   * The pager calls this with the page it currently shows; the call to super comes first so the
   * base class handles the page before the position is recorded.
   */
  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    // 记录当前页位置
    curPosition = position;
  }

  @Override public CharSequence getPageTitle(int position) {
    return mTitles.get(position);
  }


}
