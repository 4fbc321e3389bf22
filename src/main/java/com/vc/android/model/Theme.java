/*
 * Holds the app's theme settings in one shared instance reached through getInstance. Most fields
 * are plain strings with getters and setters, but five getters, for the highlight, normal and
 * title-bar text colors, the theme color and the normal text size, replace a null or empty value
 * with a fixed default and store it back in the field. Later reads then return that default until
 * a setter changes it.
 */
package com.vc.android.model;

import android.text.TextUtils;

/**
 * 主题颜色实体类
 */

public class Theme {

    private String hight_text_color;
    private String style_level;
    private String stylestatus;
    private String modifyuser;
    private String normal_text_color;
    private String style_memo;
    private String modifytime;
    private String createtime;
    private String createuser;
    private String titlebar_text_color;
    private String theme_color;
    private String style_name;
    /**
     * An int, so it reads 0 until set, unlike the string fields, which start as null.
     */
    private int style_id;
    private String normal_text_size;

    /**
     * The private constructor leaves getInstance as the only way to obtain a Theme.
     */
    private Theme() {}

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and the JVM's class initialization builds it once even with concurrent callers.
     */
    private static class ThemeHolder {
        private static Theme instance = new Theme();
    }

    public static Theme getInstance() {
        return ThemeHolder.instance;
    }

    public String getHight_text_color() {
        if (TextUtils.isEmpty(hight_text_color)) {
            // Because the default is written back, a later setHight_text_color("") makes the next
            // read restore "999999" again.
            hight_text_color = "999999";
        }
        return hight_text_color;
    }

    public void setHight_text_color(String hight_text_color) {
        this.hight_text_color = hight_text_color;
    }

    public String getStyle_level() {
        return style_level;
    }

    public void setStyle_level(String style_level) {
        this.style_level = style_level;
    }

    public String getStylestatus() {
        return stylestatus;
    }

    public void setStylestatus(String stylestatus) {
        this.stylestatus = stylestatus;
    }

    public String getModifyuser() {
        return modifyuser;
    }

    public void setModifyuser(String modifyuser) {
        this.modifyuser = modifyuser;
    }

    public String getNormal_text_color() {
        if (TextUtils.isEmpty(normal_text_color)) {
            normal_text_color = "666666";
        }
        return normal_text_color;
    }

    public void setNormal_text_color(String normal_text_color) {
        this.normal_text_color = normal_text_color;
    }

    public String getStyle_memo() {
        return style_memo;
    }

    public void setStyle_memo(String style_memo) {
        this.style_memo = style_memo;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getTitlebar_text_color() {
        if (TextUtils.isEmpty(titlebar_text_color)) {
            titlebar_text_color = "ffffff";
        }
        return titlebar_text_color;
    }

    public void setTitlebar_text_color(String titlebar_text_color) {
        this.titlebar_text_color = titlebar_text_color;
    }

    public String getTheme_color() {
        if (TextUtils.isEmpty(theme_color)) {
            theme_color = "1FA49B";
        }
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public String getNormal_text_size() {
        if (TextUtils.isEmpty(normal_text_size)) {
            // Kept as a string like the colors, so callers receive "28" as text, not a number.
            normal_text_size = "28";
        }
        return normal_text_size;
    }

    public void setNormal_text_size(String normal_text_size) {
        this.normal_text_size = normal_text_size;
    }
}
