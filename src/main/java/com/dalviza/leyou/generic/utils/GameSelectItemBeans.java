/*
 * Builds the fixed option lists for selection filters, each a fresh ArrayList of SelectItemBean
 * pairs of a display label and a string code. getTotalPlatform returns platforms coded 500–508,
 * getTotalDevice returns headsets coded 600–622, and getTotalVideo returns categories coded
 * 900–935. In every list the first entry is the "all" choice, whose code ends in 00, and the
 * remaining codes rise by one in list order. The methods share no state, so a caller may sort or
 * trim a returned list without affecting later calls.
 */
package com.dalviza.leyou.generic.utils;

import com.dalviza.leyou.generic.bean.game.SelectItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static list factories; it has no fields, so the three methods can be called
 * in any order.
 */
public class GameSelectItemBeans {

    /**
     * 获取全部游戏的平台列表
     */
    public static List<SelectItemBean> getTotalPlatform() {
        // A new list is built on every call, so callers receive independent copies and changes to
        // one never show up in another.
        List<SelectItemBean> lists = new ArrayList<SelectItemBean>();
        // The first entry is the "all platforms" choice with code 500; the specific platforms
        // follow as 501 to 508, nine entries in total.
        lists.add(new SelectItemBean("全部平台", "500"));
        lists.add(new SelectItemBean("windows", "501"));
        lists.add(new SelectItemBean("mac", "502"));
        lists.add(new SelectItemBean("linux", "503"));
        lists.add(new SelectItemBean("android", "504"));
        lists.add(new SelectItemBean("ios", "505"));
        lists.add(new SelectItemBean("wp", "506"));
        lists.add(new SelectItemBean("ps4", "507"));
        // The label holds a space, so code that compares labels must match "xbox one" exactly; the
        // code "508" is the value meant for comparisons.
        lists.add(new SelectItemBean("xbox one", "508"));
        return lists;
    }

    /**
     * 获取全部游戏的设备列表
     */
    public static List<SelectItemBean> getTotalDevice() {
        List<SelectItemBean> lists = new ArrayList<SelectItemBean>();
        // The "all devices" choice with code 600 comes first, followed by 22 devices coded 601 to
        // 622 in the order added.
        lists.add(new SelectItemBean("全部设备", "600"));
        lists.add(new SelectItemBean("oculus rift cv1", "601"));
        lists.add(new SelectItemBean("oculus rift dk1", "602"));
        lists.add(new SelectItemBean("oculus rift dk2", "603"));
        lists.add(new SelectItemBean("durovis dive", "604"));
        lists.add(new SelectItemBean("homido", "605"));
        // Labels mix Chinese and Latin text; the label is only for display, and the code string
        // identifies the entry.
        lists.add(new SelectItemBean("谷歌纸盒", "606"));
        lists.add(new SelectItemBean("三星gear vr", "607"));
        lists.add(new SelectItemBean("蔡司vr one", "608"));
        lists.add(new SelectItemBean("cmoar", "609"));
        lists.add(new SelectItemBean("osvr", "610"));
        lists.add(new SelectItemBean("fibrum", "611"));
        lists.add(new SelectItemBean("htc vive", "612"));
        lists.add(new SelectItemBean("freelfy vr", "613"));
        lists.add(new SelectItemBean("playstation vr", "614"));
        lists.add(new SelectItemBean("hololsens", "615"));
        lists.add(new SelectItemBean("3glasses", "616"));
        lists.add(new SelectItemBean("暴风魔镜", "617"));
        lists.add(new SelectItemBean("大朋E2", "618"));
        lists.add(new SelectItemBean("蚁视头盔", "619"));
        lists.add(new SelectItemBean("蚁视机饕", "620"));
        lists.add(new SelectItemBean("starvr", "621"));
        lists.add(new SelectItemBean("daydream view", "622"));
        return lists;
    }

    /**
     * 获取全部视频的分类列表
     */
    public static List<SelectItemBean> getTotalVideo() {
        List<SelectItemBean> lists = new ArrayList<SelectItemBean>();
        // The "all types" choice with code 900 comes first, followed by 35 categories coded 901 to
        // 935, 36 entries in total.
        lists.add(new SelectItemBean("全部类型", "900"));
        lists.add(new SelectItemBean("策略", "901"));
        lists.add(new SelectItemBean("动作", "902"));
        lists.add(new SelectItemBean("FPS", "903"));
        lists.add(new SelectItemBean("解谜", "904"));
        lists.add(new SelectItemBean("竞速", "905"));
        lists.add(new SelectItemBean("飞行", "906"));
        lists.add(new SelectItemBean("MOD", "907"));
        lists.add(new SelectItemBean("儿童", "908"));
        lists.add(new SelectItemBean("恐怖", "909"));
        lists.add(new SelectItemBean("体育健身", "910"));
        lists.add(new SelectItemBean("休闲", "911"));
        lists.add(new SelectItemBean("多人", "912"));
        lists.add(new SelectItemBean("探索", "913"));
        lists.add(new SelectItemBean("虚拟空间", "914"));
        lists.add(new SelectItemBean("建筑家装", "915"));
        lists.add(new SelectItemBean("模拟", "916"));
        lists.add(new SelectItemBean("教育", "917"));
        lists.add(new SelectItemBean("太空", "918"));
        lists.add(new SelectItemBean("过山车", "919"));
        lists.add(new SelectItemBean("社交", "920"));
        lists.add(new SelectItemBean("镜中世界", "921"));
        lists.add(new SelectItemBean("音乐舞蹈", "922"));
        lists.add(new SelectItemBean("虚拟视频", "923"));
        lists.add(new SelectItemBean("全景视频", "924"));
        lists.add(new SelectItemBean("虚拟照片", "925"));
        lists.add(new SelectItemBean("全景照片", "926"));
        lists.add(new SelectItemBean("工具软件", "927"));
        lists.add(new SelectItemBean("成人", "928"));
        lists.add(new SelectItemBean("射击", "929"));
        lists.add(new SelectItemBean("角色扮演", "930"));
        lists.add(new SelectItemBean("冒险", "931"));
        lists.add(new SelectItemBean("动画", "932"));
        lists.add(new SelectItemBean("影视", "933"));
        lists.add(new SelectItemBean("二次元", "934"));
        // Last and highest code in this list; a new category appended after it would take "936" to
        // keep the codes rising by one.
        lists.add(new SelectItemBean("偶像", "935"));
        return lists;
    }
}
