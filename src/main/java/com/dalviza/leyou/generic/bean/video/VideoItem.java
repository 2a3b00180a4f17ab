package com.dalviza.leyou.generic.bean.video;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 本地视频(MediaStore 的一行)
 */
public class VideoItem {
    private long id;
    private String title;
    private long size;
    private String path;
    private long dateAdded;

    /**
     * 读取游标当前行(列为 VideoListActivity 查询的 _ID, TITLE, SIZE, DATA, DATE_ADDED)
     */
    public static VideoItem formCursor(Cursor cursor) {
        VideoItem item = new VideoItem();
        item.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        item.dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        return item;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
