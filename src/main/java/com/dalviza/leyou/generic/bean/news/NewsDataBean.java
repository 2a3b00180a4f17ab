/*
 * Holds the news list response as data.list of entries. The entry type is the shared base of
 * NewsCollDataBean items and NewsDetailBean related news, so fields added to it appear in all
 * three.
 */
package com.dalviza.leyou.generic.bean.news;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 资讯列表（NEWS_HOME）
 */
public class NewsDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一条资讯：BaseBean 的 icon、title、remark，加上资讯id和标签
         */
        public static class ListBean extends BaseBean {

            /**
             * News id kept as a string; null until set.
             */
            private String info_id;
            /**
             * Tag strings; null when none were set.
             */
            private List<String> tag;

            public String getInfo_id() {
                return info_id;
            }

            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }
        }
    }
}
