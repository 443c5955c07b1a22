/*
 * Mutable data holder for one virtual on-screen key: press mode, display name, key code, icon
 * path, style, joystick type, position and size, group name, margins, text size, shape, and
 * combination sub-keys. The three constructors chain from the shortest to the full one, and only
 * the full one assigns fields. Margins, text size and shape are not constructor parameters, so
 * they keep their field defaults until their setters are called. Every getter returns the stored
 * field directly, so the sub-key list handed out is the same object the instance holds.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.util.List;

public class KeyConfig {


    /**
     * Short form for a key with position and size only: key code, icon path and group name become
     * empty strings, and the full constructor then gets a null sub-key list and skill index 1.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight) {
        this(keyPressMode, keyName, "", "", keyStyle, rockerType, keyTop, keyWidth, keyLeft, keyHeight, "");
    }

    /**
     * These initializers run in the full constructor before its body, so every field that
     * constructor assigns overwrites its default here. Only the margins, textSize and keyShape
     * keep these values after construction.
     */
    private int keyPressMode = 1;//单击或连点
    private String keyName="";//按键描述（按键展示名称）
    private String keyRealName="";//按键编码
    private String keyAliasIcon="";//按键图标路径
    private int keyStyle=0;//普通或摇杆
    private int rockerType=0;//摇杆类型

    //以下是转存的自定义参数
    private int keyTop=0;//y坐标
    private int keyWidth=0;//宽
    private int keyLeft=0;//x坐标
    private int keyHeight=0;//高
    /**
     * Set by the constructors; the short constructor passes an empty string here.
     */
    private String keyGroupName="";//组名称

    //转存的本地配置
    private int keyMarginTop=0;//上边距
    private int keyMarginBottom=0;//下边距
    private int keyMarginLeft=0;//左边距
    private int keyMarginRight=0;//右边距
    /**
     * No initializer, so this stays 0f until setTextSize is called.
     */
    private float textSize;//文字大小

    /**
     * No constructor parameter sets this, so every new instance starts at 2 (the rounded-rectangle
     * default noted here) until setKeyShape.
     */
    private int keyShape=2;//形状 0:矩形，1:圆形，2:宽矩形(默认圆角矩形)
    //组合键
    private int skillIndex = 1;//技能圈图标位置

    /**
     * Null when the instance comes from either shorter constructor, so callers must check for null
     * before iterating.
     */
    private List<SubKeyConfig> keySkills;//组合键


    /**
     * Middle form: passes a null sub-key list and skill index 1 on to the full constructor.
     */
    public KeyConfig(int keyPressMode, String keyName, String keyRealName, String keyAliasIcon, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight, String keyGroupName) {
        this(keyPressMode, keyName, keyRealName, keyAliasIcon, keyStyle, rockerType, keyTop, keyWidth, keyLeft, keyHeight, keyGroupName, null,1);
    }

    /**
     * Assigns each argument as given, with no range or null checks. The sub-key list is stored by
     * reference, so later changes to the caller's list show through this object.
     */
    public KeyConfig(int keyPressMode, String keyName, String keyRealName, String keyAliasIcon, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight, String keyGroupName, List<SubKeyConfig> keySkills, int skillIndex) {
        this.keyPressMode = keyPressMode;
        this.keyName = keyName;
        this.keyRealName = keyRealName;
        this.keyAliasIcon = keyAliasIcon;
        this.keyStyle = keyStyle;
        this.rockerType = rockerType;
        this.keyTop = keyTop;
        this.keyWidth = keyWidth;
        this.keyLeft = keyLeft;
        this.keyHeight = keyHeight;
        this.keyGroupName = keyGroupName;
        this.keySkills=keySkills;
        this.skillIndex = skillIndex;
    }

    public String getKeyAliasIcon() {
        return keyAliasIcon;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public int getKeyHeight() {
        return keyHeight;
    }

    public int getKeyLeft() {
        return keyLeft;
    }

    public int getKeyMarginBottom() {
        return keyMarginBottom;
    }

    public int getKeyMarginLeft() {
        return keyMarginLeft;
    }

    public int getKeyMarginRight() {
        return keyMarginRight;
    }

    public int getKeyMarginTop() {
        return keyMarginTop;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getKeyPressMode() {
        return keyPressMode;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public int getKeyShape() {
        return keyShape;
    }

    /**
     * Returns the stored list itself, which may be null. Changes made through it alter this key's
     * configuration.
     */
    public List<SubKeyConfig> getKeySkills() {
        return keySkills;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public int getKeyTop() {
        return keyTop;
    }

    public int getKeyWidth() {
        return keyWidth;
    }

    public int getRockerType() {
        return rockerType;
    }

    public int getSkillIndex() {
        return skillIndex;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setKeyAliasIcon(String keyAliasIcon) {
        this.keyAliasIcon = keyAliasIcon;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    public void setKeyHeight(int keyHeight) {
        this.keyHeight = keyHeight;
    }

    public void setKeyLeft(int keyLeft) {
        this.keyLeft = keyLeft;
    }

    public void setKeyMarginBottom(int keyMarginBottom) {
        this.keyMarginBottom = keyMarginBottom;
    }

    public void setKeyMarginLeft(int keyMarginLeft) {
        this.keyMarginLeft = keyMarginLeft;
    }

    public void setKeyMarginRight(int keyMarginRight) {
        this.keyMarginRight = keyMarginRight;
    }

    public void setKeyMarginTop(int keyMarginTop) {
        this.keyMarginTop = keyMarginTop;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyPressMode(int keyPressMode) {
        this.keyPressMode = keyPressMode;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public void setKeyShape(int keyShape) {
        this.keyShape = keyShape;
    }

    /**
     * Stores the given reference as is; null is accepted.
     */
    public void setKeySkills(List<SubKeyConfig> keySkills) {
        this.keySkills = keySkills;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }

    public void setKeyTop(int keyTop) {
        this.keyTop = keyTop;
    }

    public void setKeyWidth(int keyWidth) {
        this.keyWidth = keyWidth;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    public void setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
