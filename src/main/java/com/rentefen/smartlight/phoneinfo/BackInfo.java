/*
 * Serializable bean describing one backup: its file name, its time kept as a plain string, and a
 * text describing the contents; the class only stores and returns these three values, with no
 * parsing or checks.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

public class BackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 备份文件名
     */
    private String BKFile;
    /**
     * 备份文件时间
     */
    private String BKDateTime;
    /**
     * 备份内容描述
     */
    private String BKTitle;


    public String getBKFile() {
        return BKFile;
    }

    public void setBKFile(String bKFile) {
        BKFile = bKFile;
    }

    public String getBKDateTime() {
        return BKDateTime;
    }

    public void setBKDateTime(String bKDateTime) {
        BKDateTime = bKDateTime;
    }

    public String getBKTitle() {
        return BKTitle;
    }

    public void setBKTitle(String bKTitle) {
        BKTitle = bKTitle;
    }


}
