/*
 * Filter option whose equality and hash use only id, so it works as a set or map key: ("A","1")
 * equals ("B","1") regardless of name.
 */
package com.dalviza.leyou.generic.bean.game;

/**
 * 筛选项：名称和编号，编号相同即为同一项
 */
public class SelectItemBean {

    private String name;
    private String id;

    public SelectItemBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectItemBean && id.equals(((SelectItemBean) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
