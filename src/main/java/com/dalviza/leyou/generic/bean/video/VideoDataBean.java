/*
 * Models the video home response as a list of sections. Each section holds a list of BaseBean
 * items plus optional special-topic id, image and title.
 */
package com.dalviza.leyou.generic.bean.video;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 视频首页：0 轮播图，1 圆形icon，2 以后为各个专题
 */
public class VideoDataBean {
    /**
     * Null until set. Callers pick sections by their position in this list, so a short list simply
     * lacks the later sections.
     */
    private List<DataBean> data;

    public static class DataBean {
        /**
         * Items are typed as BaseBean, so only the shared base fields are reachable without a
         * cast.
         */
        private List<BaseBean> list;
        private String special_id;//专题id
        private String special_icon;//专题图片
        private String title;

        public List<BaseBean> getList() {
            return list;
        }

        public void setList(List<BaseBean> list) {
            this.list = list;
        }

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
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
