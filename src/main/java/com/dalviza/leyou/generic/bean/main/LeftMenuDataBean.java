/*
 * Holds the side menu response: default_pos as a string and one row per menu entry. MainActivity
 * parses default_pos, falling back to 0. It fills each row's local icon ids and passes the first
 * four rows to its fragments.
 */
package com.dalviza.leyou.generic.bean.main;

import java.util.List;

/**
 * 侧边栏数据：data 与 LeftTabBean 同形(default_pos、list)，每行在 LeftTabBean.ListBean 上加文字颜色和本地图标
 */
public class LeftMenuDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A string, not an int: MainActivity treats unparseable text as 0 and ignores values
         * outside 0..3.
         */
        private String default_pos;
        private List<ListBean> list;

        public String getDefault_pos() {
            return default_pos;
        }

        public void setDefault_pos(String default_pos) {
            this.default_pos = default_pos;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends LeftTabBean.ListBean {
            private String text_color_click;
            /**
             * Colour strings for the clicked and default text states, kept unparsed.
             */
            private String text_color_defult;
            //本地占位图标,由主界面设置
            public int icon_click_local_res_id;
            /**
             * Plain public fields, 0 until MainActivity assigns the same two drawables to every
             * row.
             */
            public int icon_default_local_res_id;

            public String getText_color_click() {
                return text_color_click;
            }

            public void setText_color_click(String text_color_click) {
                this.text_color_click = text_color_click;
            }

            public String getText_color_defult() {
                return text_color_defult;
            }

            public void setText_color_defult(String text_color_defult) {
                this.text_color_defult = text_color_defult;
            }
        }
    }
}
