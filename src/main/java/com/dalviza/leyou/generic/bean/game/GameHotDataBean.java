/*
 * Holds the hot-games response as a list of rows. Each row has a collection id, an icon, a title
 * and a list of BaseBean items, and its position in the list decides how it is used.
 */
package com.dalviza.leyou.generic.bean.game;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 热推游戏：data[0] 为焦点图，其余为各专题行
 */
public class GameHotDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Collection id kept as a string; null until set.
         */
        private String special_id;
        private String special_icon;
        private String title;
        /**
         * Items are plain BaseBean, so only the shared fields are available for each game here,
         * with no tags.
         */
        private List<BaseBean> list;

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getSpecial_icon() {
            return special_icon;
        }

        public void setSpecial_icon(String special_icon) {
            this.special_icon = special_icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<BaseBean> getList() {
            return list;
        }

        public void setList(List<BaseBean> list) {
            this.list = list;
        }
    }
}
