/*
 * Lists the videos in the device's external media store and opens a tapped one in the video
 * player. onCreate builds the views, then initData gives the list a CursorAdapter with no cursor
 * and starts an async MediaStore query whose completion hands the cursor to that adapter. Binding
 * a row to a new path queues a thumbnail job on a background thread, which decodes a frame, scales
 * it and posts it to the UI thread. Both threads compare the job with the row holder's
 * mUpdateThumbnailTaskItem, so only the newest job of a row may set its picture. onDestroy
 * interrupts the worker and detaches the cursor.
 */
package com.dalviza.leyou.generic.activity.video;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.video.VideoItem;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.video.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 本地视频列表
 */
public class VideoListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = VideoListActivity.class.getSimpleName();
    private ListView mListViewFile;
    private ImageView mIvFileBack;
    private Button mBtbFileSetting;
    /**
     * 删除   全选
     */
    private Button mBtnFileVide0ListDelete, mBtnFileVide0ListSelectall;
    private int flag = 1;
    private LinearLayout mFileLoadingView;
    private Handler mHandler;
    private VideoListAdapter mVideoListAdapter;
    private RelativeLayout mRlVideolistNodata;
    /**
     * Created with the activity and started once in onCreate; a Thread object cannot be started a
     * second time.
     */
    private BackgroupThumbnailUpdateThread mBackgroupThumbnailUpdateThread = new BackgroupThumbnailUpdateThread();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Adds this activity to the application-wide list; onDestroy removes it again, so the two
        // calls stay paired.
        DalviZaApplication.activityArrayList.add(this);
        mListViewFile = (ListView) findViewById(R.id.listView_file);
        mIvFileBack = (ImageView) findViewById(R.id.iv_file_back);
        mRlVideolistNodata = (RelativeLayout) findViewById(R.id.rl_videolist_nodata);
        mFileLoadingView = (LinearLayout) findViewById(R.id.file_loading_view);
        mHandler = new Handler();
        initView();
        initData();
        // Jobs put in the queue before the worker runs simply wait there, because the queue exists
        // from field initialisation.
        mBackgroupThumbnailUpdateThread.start();
    }

    private void initData() {
        mListViewFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter.getItem returns the adapter's cursor moved to this position, so
                // formCursor reads the tapped row.
                Cursor cursor = (Cursor) mVideoListAdapter.getItem(position);
                VideoItem videoItem = VideoItem.formCursor(cursor);
                String path = videoItem.getPath();
                // The name is the text after the last slash, e.g. "/sdcard/a/b.mp4" gives "b.mp4";
                // with no slash, lastIndexOf gives -1, +1 gives 0 and the whole path is kept.
                String name = path.substring(path.lastIndexOf("/") + 1);
                VideoPlayerActivity.startVideo(VideoListActivity.this, Uri.parse(videoItem.getPath()), name);
            }
        });
        // The adapter starts with a null cursor, so the list stays empty and the loading view
        // stays shown until the query completes.
        mVideoListAdapter = new VideoListAdapter(this, null);
        mListViewFile.setAdapter(mVideoListAdapter);
        // CursorAdapter needs an _id column, which is why _ID is in the projection next to the
        // fields a row shows.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED};
        SimpleQueryHandler simpleQueryHandler = new SimpleQueryHandler(getContentResolver());
        // The adapter is passed as the cookie so onQueryComplete can find it; null selection and
        // sort order return every external video in the provider's default order.
        simpleQueryHandler.startQuery(0, mVideoListAdapter, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
    }


    public class VideoListAdapter extends CursorAdapter {
        public VideoListAdapter(Context context, Cursor c) {
            super(context, c);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The holder is kept in the view's tag, so a recycled row reuses its looked-up child
            // views and the paths and job it last showed.
            View view = View.inflate(context, R.layout.item_video_list_recyclerview, null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            return view;
        }


        /**
         * 数据项更新后调用 ,在其中进行数据刷新。
         */
        @Override
        protected void onContentChanged() {
            // Unlike the base version, a requery that leaves zero rows also shows the no-data
            // view; this method never hides it, and bindView hides it again once a row is bound.
            if (mAutoRequery && mCursor != null && !mCursor.isClosed()) {
                mDataValid = mCursor.requery();
                if (mCursor.getCount() == 0) {
                    mRlVideolistNodata.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 绑定View
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (cursor.getCount() == 0) {
                mRlVideolistNodata.setVisibility(View.VISIBLE);
            } else {
                mRlVideolistNodata.setVisibility(View.GONE);
            }
            // The cursor is already positioned on this row, so formCursor reads the row being
            // bound.
            VideoItem videoItem = VideoItem.formCursor(cursor);
            String path = videoItem.getPath();
            // A recycled row bound again to the same path keeps its title, size and thumbnail;
            // only a changed path clears the old thumbnail and queues a new thumbnail job.
            if (viewHolder.mDisplayingPath == null || !path.equals(viewHolder.mDisplayingPath)) {
                viewHolder.mDisplayingPath = path;
                viewHolder.mIvVideoListPic.setImageDrawable(null);
                BackgroupThumbnailItem item = new BackgroupThumbnailItem();
                item.mView = view;
                item.mVideoItem = videoItem;
                item.mViewHolder = viewHolder;
                viewHolder.mUpdateThumbnailTaskItem = item;
                // The queue has no bound, so put never blocks this UI thread.
                mBackgroupThumbnailUpdateThread.add(item);
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                viewHolder.mTvVideoListTitle.setText(fileName);
                viewHolder.mTvVideoListSize.setText(UIUtil.getVideoSizeFormatM(videoItem.getSize()));
            }
        }
    }

    /**
     * One holder per row view; bindView writes its path and job fields on the UI thread, and the
     * worker reads the job field to detect stale work.
     */
    class ViewHolder {
        //        即视频路径
        public String mDisplayingPath;
        //视频缩略图更新后台线程项
        public BackgroupThumbnailItem mUpdateThumbnailTaskItem;
        public ImageButton mIbtnLocalvideoBtnCheck;
        private ImageView mIvVideoListPic;
        private TextView mTvVideoListTitle;
        private TextView mTvVideoListSize;
        private ImageView mIvBgTrianglePlaylist;
        private ImageView mIvSelectorPlayBtnPlay;

        public ViewHolder(View view) {
            mIbtnLocalvideoBtnCheck = (ImageButton) view.findViewById(R.id.ibtn_localvideo_btn_check);
            mIvVideoListPic = (ImageView) view.findViewById(R.id.iv_video_list_pic);
            mTvVideoListTitle = (TextView) view.findViewById(R.id.tv_video_list_title);
            mTvVideoListSize = (TextView) view.findViewById(R.id.tv_video_list_size);
            mIvBgTrianglePlaylist = (ImageView) view.findViewById(R.id.iv_bg_triangle_playlist);
            mIvSelectorPlayBtnPlay = (ImageView) view.findViewById(R.id.iv_selector_play_btn_play);
        }
    }

    /**
     * AsyncQueryHandler runs the query on a worker thread and calls onQueryComplete on the thread
     * that created the handler, here the main thread from onCreate, so touching views there is
     * allowed.
     */
    public class SimpleQueryHandler extends AsyncQueryHandler {
        public SimpleQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            if (cookie != null && cookie instanceof CursorAdapter) {
                CursorAdapter adapter = (CursorAdapter) cookie;
                // changeCursor swaps in the new cursor and closes any previous one.
                adapter.changeCursor(cursor);
                mFileLoadingView.setVisibility(View.GONE);
                if (adapter.getCount() == 0) {
                    mRlVideolistNodata.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 加载视频对应的缩略图后台线程
     */
    public class BackgroupThumbnailUpdateThread extends Thread {
        /**
         * Pending jobs, without a bound; jobs of rebound rows are skipped quickly when taken.
         */
        BlockingQueue<BackgroupThumbnailItem> mQueue = new LinkedBlockingQueue<BackgroupThumbnailItem>();

        @Override
        public void run() {
            try {
                while (true) {
                    // take blocks until a job arrives; an interrupt from cancel makes it throw,
                    // which leaves the loop and ends the thread.
                    final BackgroupThumbnailItem item = mQueue.take();
                    // A job whose row has since been bound to another path is no longer that
                    // holder's current item and is skipped without decoding.
                    if (item.mViewHolder.mUpdateThumbnailTaskItem == item) {
                        String path = item.mVideoItem.getPath();
                        // The target size is 115 by 73 dp converted to pixels for this screen.
                        final Bitmap bitmap = getVideoThumbnail(path, UIUtil.dip2px(115), UIUtil.dip2px(73));
                        if (bitmap != null) {
                            // Views may only be changed on the UI thread, so the bitmap is posted
                            // there.
                            VideoListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewHolder viewHolder = (ViewHolder) item.mView.getTag();
                                    // Checked again because the row may be rebound while the frame
                                    // was being decoded or while this runnable waited.
                                    if (item.mViewHolder.mUpdateThumbnailTaskItem == item) {
                                        viewHolder.mIvVideoListPic.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Also works while a frame is decoding: the interrupt flag stays set, and the next take
         * throws at once.
         */
        public void cancel() {
            interrupt();
        }

        /**
         * put on an unbounded LinkedBlockingQueue does not wait for space, so the catch is reached
         * only if the calling thread is already interrupted.
         */
        public void add(BackgroupThumbnailItem item) {
            try {
                mQueue.put(item);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One thumbnail job; compared by identity, so each bind creates a new object even for equal
     * data.
     */
    public class BackgroupThumbnailItem {
        public View mView;
        public ViewHolder mViewHolder;
        public VideoItem mVideoItem;
    }


    private void initView() {
        mIvFileBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file_back:
                finish();//销毁当前界面
                break;
            default:
                break;
        }
    }

    /**
     * 获取缩略视频圖片
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap != null) {
            // Scales and centre-crops to exactly width by height; OPTIONS_RECYCLE_INPUT recycles
            // the full-size frame, so only the result may be used afterwards.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }


    /**
     * cursor转换成VideoItem
     */
    private ArrayList<VideoItem> cursorToVideoList(Cursor cursor) {
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        // Resets to before the first row so every row is read whatever the cursor's current
        // position; an empty cursor yields an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            videoItems.add(VideoItem.formCursor(cursor));
        }
        return videoItems;
    }

    /**
     * From Android 4.4 (KITKAT) the media scanner is asked to rescan just this file, so the media
     * store can drop an entry for a file that no longer exists; older versions get a media-mounted
     * broadcast for the whole external storage.
     */
    private void scanSdCard(File mPhotoFile) {//更新图库
        //4.4及以上版本扫描单个文件,以下发送挂载广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mPhotoFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker's blocking take so the thread does not outlive the activity.
        mBackgroupThumbnailUpdateThread.cancel();
        // Closes the cursor the query handed to the adapter.
        mVideoListAdapter.changeCursor(null);
        DalviZaApplication.activityArrayList.remove(this);
    }


    /**
     * 记录哪些选中
     */

    private ArrayList<Integer> mSelectItems = new ArrayList<>();

    private void deleteVideo(int position) {
        // Does nothing unless external storage is mounted; the path is read from the cursor row at
        // the given list position.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Cursor cursor = (Cursor) mVideoListAdapter.getItem(position);
            VideoItem videoItem = VideoItem.formCursor(cursor);
            String path = videoItem.getPath();
            File file = new File(path);
            // Only an existing regular file is deleted; a directory or missing path reports that
            // the file does not exist.
            if (file.exists() && file.isFile()) {
                final boolean isDeleted = file.delete();
                if (isDeleted) {
                    // The rescan runs only after a successful delete, so a failed delete leaves
                    // the media store unchanged.
                    ToastUtils.showToast(DalviZaApplication.getInstance(), "正在删除中....");
                    scanSdCard(file);
                } else {
                    ToastUtils.showToast(DalviZaApplication.getInstance(), "未能删除,系统错误");
                }
            } else {
                ToastUtils.showToast(DalviZaApplication.getInstance(), "文件不存在!");
            }
        }
    }

    private boolean ismIbtnLocalvideoBtnCheckOpen = false;
    private boolean ismIbtnLocalvideoBtnCheckSelect = false;
}
