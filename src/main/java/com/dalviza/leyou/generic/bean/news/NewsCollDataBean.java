/*
 * Holds a news collection response: the collection's icon, title and intro as strings, plus a list
 * of news entries. The entry type only subclasses the news-list entry, so each item carries
 * exactly the fields of a NewsDataBean entry.
 */
package com.dalviza.leyou.generic.bean.news;

import java.util.List;

/**
 * 资讯专题（NEWS_COLLECTION）
 */
public class NewsCollDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The same three header fields as the game and video collection beans, though those beans
         * use their own item types.
         */
        private String special_icon;
        private String special_title;
        private String special_intro;
        private List<ListBean> list;

        public String getSpecial_icon() {
            return special_icon;
        }

        public void setSpecial_icon(String special_icon) {
            this.special_icon = special_icon;
        }

        public String getSpecial_title() {
            return special_title;
        }

        public void setSpecial_title(String special_title) {
            this.special_title = special_title;
        }

        public String getSpecial_intro() {
            return special_intro;
        }

        public void setSpecial_intro(String special_intro) {
            this.special_intro = special_intro;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 专题里的一条资讯，与资讯列表的条目同形
         */
        public static class ListBean extends NewsDataBean.DataBean.ListBean {
        }
    }
}
