package com.lornelia.gamestream.core.utils;

/**
 * <br> ClassName:   TypeUtils
 * <br> Description: 类型控制
 */
public class TypeUtils {
    /**
     * 唤起广告  无
     */
    public static final int AD_CLICKED_NONE = 1;
    /**
     * 唤起广告  由客户端设置
     */
    public static final int AD_CLICKED_CLIENT = 3;
    /**
     * 唤起广告  由webview设置
     */
    public static final int AD_CLICKED_WEBVIEW = 2;


    /**
     * 普通按键
     */
    public static final int KEY_TYPE_NORMAL = 0;
    /**
     * 摇杆
     */
    public static final int KEY_TYPE_ROCKER = 1;
    /**
     * 组合按键
     */
    public static final int KEY_TYPE_COMBINATION = 2;
    /**
     * 技能按键
     */

    public static final int KEY_TYPE_SKILL = 3;

    /**
     * 普通
     */
    public static final int KEY_NORMAL = 1;
    /**
     * 正方形
     */
    public static final int KEY_SHPE_SQUARE = 1;
    /**
     * 圆
     */
    public static final int KEY_SHAPE_CIRCLE = 2;
    /**
     * 鼠标
     */
    public static final int KEY_MOUSE = 2;


    /**
     * 滚轮
     */
    public static final int KEY_SCROLLER = 3;


    /**
     * 移动和开火方向键
     */
    public static final int KEY_MOVE_FIRE = 4;
    /**
     * 手柄类型的按键
     */
    public static final int KEY_HAND = 5;

    // =========自定义键盘显示名称=========
    /**
     * 不显示别名
     */
    public static final int SHOW_NO_ALIAS = 0;

    /**
     * 打开文字键盘-键盘标题
     */
    public static final String OPEN_WORDKEYBOARD_KEYBOARD_TITLE = "3";

    /**
     * 打开文字键盘-菜单
     */
    public static final String OPEN_WORDKEYBOARD_MENU = "2";

    /**
     * 打开文字键盘-三指
     */
    public static final String OPEN_WORDKEYBOARD_THREE_FINGLER = "1";

    /**
     * 打开文字键盘-自动
     */
    public static final String OPEN_WORDKEYBOARD_AUTO = "4";
    /**
     * 显示文本别名
     */
    public static final int SHOW_WORD_ALIAS = 1;
    /**
     * 显示图片别名
     */
    public static final int SHOW_IMG_ALIAS = 2;


    //=========自定义键盘分类=========
    /**
     * 自定义键盘
     */
    public static final int TYPE_CUSTOM_KEYBOARD = 0;

    /**
     * 官方键盘
     */
    public static final int TYPE_OFFICAL_KEYBOARD = 1;

    /**
     * 手柄键盘
     */
    public static final int TYPE_HANDLE_KEYBOARD = 2;
    /**
     * 自定义手柄键盘
     */
    public static final int TYPE_CUSTOM_HANDLE_KEYBOARD = 3;

    //=========自定义键盘类型 end=========

    //========== 软键盘类型=========
    /**
     * 默认软键盘
     */
    public static final int SOFT_KEYBOARD_DEFAULT = 0;

    /**
     * 直播分享吧的软键盘
     */
    public static final int SOFT_KEYBOARD_LIVEBROADCAST_SEND = 1;

    /**
     * 虚拟键盘搜索软键盘
     */
    public static final int SOFT_KEYBOARD_VIRTUAL_KEYBOARD_SEARCH = 2;
    // ========= 软键盘类型 end ================


    //======万能虚拟键盘状态======
    /**
     *  创建
     */
    public static final int VIRTUAL_KEYBOARD_ENTRY_CREATE = 5;
    /**
     *  编辑
     */
    public static final int VIRTUAL_KEYBOARD_ENTRY_EDIT = 6;
    /**
     *  使用
     */
    public static final int VIRTUAL_KEYBOARD_ENTRY_USE = 7;

    // =========是否点赞==========
    /**
     * 不喜欢
     */
    public static final int TYPE_UNLIKE = 0;
    /**
     * 喜欢
     */
    public static final int TYPE_LIKE = 1;
    // =========是否点赞end=======

    // =========是否收藏=========
    /**
     * 取消收藏
     */
    public static final int TYPE_UNCOLLECT = 0;
    /**
     * 收藏
     */
    public static final int TYPE_COLLECTED = 1;
    // =========是否收藏end=======

    // =========是否踩==========
    /**
     * 不踩
     */
    public static final int TYPE_UNSTEPED = 0;
    /**
     * 踩
     */
    public static final int TYPE_STEPED = 1;
    // =========是否踩end=======

    // 保存和上传的类型
    /**
     * 保存本地
     */
    public static final int TYPE_SAVE = 0;
    /**
     * 上传服务器
     */
    public static final int TYPE_UPLOAD = 1;


    // =========是否VIP==========
    /**
     * 非VIP
     */
    public static final int USER_NOT_VIP = 0;
    /**
     * VIP
     */
    public static final int USER_VIP = 1;
    // =========是否VIP end=======

    // ======直播分享吧======
    /**
     * 发消息
     */
    public static final int LIVE_BROADCAST_ACTION_SEND = 1;
    // ======直播分享吧 end=====


    /**
     * 终止连接信令的类型 默认
     */
    public static final int TERMINATE_TYPE_DEFAULT = 0;
    /**
     * 终止连接信令的类型 体验券
     */
    public static final int TERMINATE_TYPE_EXPERIENCE = 1;
    /**
     * 终止连接信令的类型 体验券够的情况下，钱不够
     */
    public static final int TERMINATE_TYPE_EXPERIENCE_VIP = 2;
    /**
     * 终止连接信令的类型 没钱了
     */
    public static final int TERMINATE_TYPE_NO_MONEY = 3;
    /**
     * 终止连接信令的类型 套餐使用时间到达上限
     */
    public static final int TERMINATE_TYPE_PACKAGE_TIME = 4;

    // ==============正式版||体验版 start====================
    /**
     * 体验版
     */
    public static final int PRODUCT_EXPERIENCE = 1;

    // ==============正式版||体验版 end====================



}
