/*
 * Serializable bean for one named work mode of an area, holding its id, name, mode content string,
 * a saved flag and a checked flag; it carries no logic of its own.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

public class AreaWorkMode implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * An int id, unlike AreaInfo, which keeps its id as a String.
     */
    private int Id;
    /**
     * 模式名称
     */
    private String WorkModeName;
    /**
     * 模式内容
     */
    private String CMode;
    /**
     * 模式是否已保存
     */
    private boolean Saved;

    /**
     * 是否被选中
     */
    private boolean isCheck;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getWorkModeName() {
        return WorkModeName;
    }

    public void setWorkModeName(String workModeName) {
        WorkModeName = workModeName;
    }

    public String getCMode() {
        return CMode;
    }

    public void setCMode(String cMode) {
        // Stores the content text as given; nothing here parses or checks it.
        CMode = cMode;
    }

    public boolean getSaved() {
        return Saved;
    }

    public void setSaved(boolean saved) {
        Saved = saved;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
