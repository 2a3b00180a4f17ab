/*
 * Builds a local-video record of byte size and file path from one MediaStore cursor row.
 */
package com.dalviza.leyou.generic.bean.video;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 本地视频(MediaStore 的一行)
 */
public class VideoItem {
    /**
     * Size in bytes; UIUtil.getVideoSizeFormatM turns such a value into display text.
     */
    private long size;
    private String path;

    /**
     * 读取游标当前行的 SIZE 与 DATA 列
     */
    public static VideoItem formCursor(Cursor cursor) {
        // The cursor must already sit on a row, and its projection must include both columns,
        // since getColumnIndex returns -1 for a missing column.
        VideoItem item = new VideoItem();
        item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        return item;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
