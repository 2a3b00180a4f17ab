package com.dalviza.leyou.generic.Listener;

//提供fragment点击事务回调接口

public interface FragmentClick {
    /**
     * 点击事务的回调接口
     */
    void fragmentClick(int position);
}
