package com.dalviza.leyou.generic.bean.push;

import com.dalviza.leyou.generic.bean.BaseBean;

/**
 * 推送自定义内容：{"skip_type":..., "skip_content_id":...}，即 BaseBean 的跳转字段
 */
public class PushBean extends BaseBean {
}
