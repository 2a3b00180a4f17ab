/*
 * Holds one news detail response with three independent parts: the article in info, the linked
 * game in game and related news in related_info. Each part may be null on its own, so readers
 * check them separately. Related items reuse the news-list entry type.
 */
package com.dalviza.leyou.generic.bean.news;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 资讯详情（NEWS_DETAIL）：资讯本身、关联游戏、相关资讯
 */
public class NewsDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, independently of game and related_info.
         */
        private InfoBean info;
        /**
         * Only the BaseBean fields plus tags; unlike GameDetailBean.GameBean, it has no download
         * or screenshot data.
         */
        private GameBean game;
        /**
         * Items are NewsDataBean entries, carrying info_id and tags.
         */
        private List<RelatedInfoBean> related_info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public GameBean getGame() {
            return game;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public List<RelatedInfoBean> getRelated_info() {
            return related_info;
        }

        public void setRelated_info(List<RelatedInfoBean> related_info) {
            this.related_info = related_info;
        }

        /**
         * 资讯：icon、title、remark 来自 BaseBean
         */
        public static class InfoBean extends BaseBean {

            /**
             * Article tags, kept separate from the linked game's tags.
             */
            private List<String> tag;
            private String author;
            private String content;//HTML 正文

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * 关联游戏：game_id、translate_name、icon 来自 BaseBean
         */
        public static class GameBean extends BaseBean {

            private List<String> tag;

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }
        }

        /**
         * Adds nothing; it only gives related items their own type name.
         */
        public static class RelatedInfoBean extends NewsDataBean.DataBean.ListBean {
        }
    }
}
