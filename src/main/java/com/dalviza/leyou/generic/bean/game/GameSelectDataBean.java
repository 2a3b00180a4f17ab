package com.dalviza.leyou.generic.bean.game;

/**
 * 全部游戏筛选结果：与专题同样的 data.list
 */
public class GameSelectDataBean extends GameCollDataBean {
}
