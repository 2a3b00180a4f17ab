/*
 * Full-screen pager over the image URLs passed in the intent. Each page is an ImageView that
 * Picasso fills, showing a placeholder until the image loads. Pages are created and removed as the
 * pager scrolls.
 */
package com.dalviza.leyou.generic.activity.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.adapter.GameDetailScrShotAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 游戏截图大图浏览：左右滑动查看 image_urls，从 image_index 开始
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // May be null when the extra is absent; getCount then reports 0, so instantiateItem is
        // never reached.
        final List<String> urls = getIntent().getStringArrayListExtra("image_urls");
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the ImageView itself, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Picasso.with(ImagePagerActivity.this).load(urls.get(position))
                        .placeholder(R.drawable.placeholder_picture_3).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts at the passed index; ViewPager clamps an index outside 0..count-1 into range.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭后详情页的焦点图可再次打开大图
        GameDetailScrShotAdapter.mIsClicked = false;
    }
}
