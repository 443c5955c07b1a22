/*
 * Holds the settings for one tab menu button: its name text and color, the icon addresses for the
 * unselected and selected states, a jump address with its click type, and the text, color and show
 * rule of a click guide bubble. Every field has a plain getter and setter, and getJump_link is the
 * only accessor that changes what it returns.
 */
package com.lornelia.cloud.bean;

import com.lornelia.cloud.util.StringUtils;

public class TabMenuBean {

    /**
     * 点击类型
     */
    private int click_type;
    /**
     * 点击气泡引导提示语字体颜色
     */
    private String guide_color;
    /**
     * 引导语显示规则
     */
    private int guide_show_rule;
    /**
     * 点击气泡引导提示语
     */
    private String guide_text;
    private int id;
    /**
     * 跳转地址
     */
    private String jump_link;
    /**
     * 未选中时的icon图片地址
     */
    private String menu_icon;


    /**
     * 选中时的icon图片地址
     */
    private String menu_icon_select;
    /**
     * 按钮的文字名称
     */
    private String menu_name;
    /**
     * 按钮文字的颜色值
     */
    private String menu_name_color;
    private int msg_remind;
    private int show_guide;
    private boolean showed;

    /**
     * Leaves every field at its default: ints 0, strings null, showed false.
     */
    public TabMenuBean() {
    }

    public int getClick_type() {
        return click_type;
    }

    public String getGuide_color() {
        return guide_color;
    }

    public int getGuide_show_rule() {
        return guide_show_rule;
    }

    public String getGuide_text() {
        return guide_text;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns "" in place of any value StringUtils.isBlank accepts, so callers see an empty string
     * rather than the blank value that was set; a non-blank link is returned unchanged.
     */
    public String getJump_link() {
        if(StringUtils.isBlank(jump_link)){
            return "";
        }
        return jump_link;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public String getMenu_icon_select() {
        return menu_icon_select;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_name_color() {
        return menu_name_color;
    }

    public int getMsg_remind() {
        return msg_remind;
    }

    public int getShow_guide() {
        return show_guide;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public void setGuide_color(String guide_color) {
        this.guide_color = guide_color;
    }

    public void setGuide_show_rule(int guide_show_rule) {
        this.guide_show_rule = guide_show_rule;
    }

    public void setGuide_text(String guide_text) {
        this.guide_text = guide_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public void setMenu_icon_select(String menu_icon_select) {
        this.menu_icon_select = menu_icon_select;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public void setMenu_name_color(String menu_name_color) {
        this.menu_name_color = menu_name_color;
    }

    public void setMsg_remind(int msg_remind) {
        this.msg_remind = msg_remind;
    }

    public void setShow_guide(int show_guide) {
        this.show_guide = show_guide;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    /**
     * Sets only the jump link and click type; the guide, icon and name fields stay null, the other
     * ints 0 and showed false, so such an instance carries navigation data but nothing to draw.
     */
    public TabMenuBean(String jump_link, int click_type) {
        this.jump_link = jump_link;
        this.click_type = click_type;
    }
}
