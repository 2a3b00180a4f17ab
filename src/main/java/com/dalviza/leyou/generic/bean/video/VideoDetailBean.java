/*
 * Models the video detail response: one data object holding the video itself, its related game and
 * a list of related videos. VideoBean and GameBean extend BaseBean, adding tags plus, for the
 * video, the body, favorite count and player URL. RelatedInfoBean takes its whole shape from the
 * collection entry type, so related videos and collection items carry the same fields.
 */
package com.dalviza.leyou.generic.bean.video;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailBean {
    /**
     * Null until set; video, game and related_info below it may each be null when not filled.
     */
    private DataBean data;

    public static class DataBean {
        private VideoBean video;
        private GameBean game;
        private List<RelatedInfoBean> related_info;//相关视频

        public static class VideoBean extends BaseBean {
            private List<String> tag;
            private String content;//html
            /**
             * Favorite count is kept as text, so it must be parsed before any arithmetic.
             */
            private String favorite_num;
            private String url;//iframe

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getFavorite_num() {
                return favorite_num;
            }

            public void setFavorite_num(String favorite_num) {
                this.favorite_num = favorite_num;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class GameBean extends BaseBean {
            /**
             * The game's tags are kept apart from the video's tags.
             */
            private List<String> tag;

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }
        }

        /**
         * Adds no members; each related entry has exactly the fields of
         * VideoCollDataBean.DataBean.ListBean.
         */
        public static class RelatedInfoBean extends VideoCollDataBean.DataBean.ListBean {
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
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
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
