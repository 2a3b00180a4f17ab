/*
 * Holds the home page response as a list of sections. Each section has a title, optional game or
 * video collection ids and a list of BaseBean items. Readers pick sections by index, so the list
 * must have the expected length and order.
 */
package com.dalviza.leyou.generic.bean.home;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 首页数据：data 按下标取用，0 焦点图、1 图标、2 推荐图片、3 头条、4 通栏图片、5-6 游戏列表、7-8 视频列表
 */
public class HomeDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        /**
         * Separate game and video collection ids, both strings; either may be null on a given
         * section.
         */
        private String game_special_id;
        private String video_special_id;
        /**
         * Items share the BaseBean type across all kinds of section.
         */
        private List<BaseBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGame_special_id() {
            return game_special_id;
        }

        public void setGame_special_id(String game_special_id) {
            this.game_special_id = game_special_id;
        }

        public String getVideo_special_id() {
            return video_special_id;
        }

        public void setVideo_special_id(String video_special_id) {
            this.video_special_id = video_special_id;
        }

        public List<BaseBean> getList() {
            return list;
        }

        public void setList(List<BaseBean> list) {
            this.list = list;
        }
    }
}
