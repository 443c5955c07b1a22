/*
 * Provides one shared settings controller that extends the base SPController and adds constants:
 * picture-quality flags 0 to 4, bitrate values, a default mouse speed index, H.265 selection
 * modes, and a nested id class of key strings added to the inherited ones. Every overridden method
 * only forwards to the superclass with the same arguments, so all behavior and any shared state
 * live in the base class, and these overrides are the place to change them for this package. The
 * single instance comes from getInstance through an initialization-on-demand holder, and
 * context-dependent setup arrives later through init(Context).
 */
package com.lornelia.base.db;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Callers that import this class reach the inherited members and the extra keys in id through one
 * name.
 */
public class SPController extends com.lornelia.base.io.data.SPController {

    /**
     * Returns the holder's field; the JVM runs the holder's static initializer on first access,
     * and the language guarantees class initialization happens once under a lock, so concurrent
     * first calls still get one instance without explicit synchronization.
     */
    public static SPController getInstance() {
        return SPControllerHoder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to obtain an instance; it does no setup, so the
     * Context only arrives through init.
     */
    private SPController() {

    }

    /**
     * Not loaded until getInstance touches INSTANCE, which is what delays construction until first
     * use.
     */
    private final static class SPControllerHoder {

        /**
         * Created once when the holder class is initialized; final, so it is never replaced.
         */
        private final static SPController INSTANCE = new SPController();
    }

    /**
     * 低画质
     */
    public static final int  QUAILTIY_FLAG_LOW                    = 0;
    /**
     * 中画质
     */
    public static final int  QUALITTY_FLAG_NORMAL                 = 1;
    /**
     * 高画质
     */
    public static final int  QUALITY_FLAG_HIGH                    = 2;

    /**
     * 超清画质
     */
    public static final int  QUALITY_FLAG_ULTRA_CLEAR             = 3;

    /**
     * 自动画质
     */
    public static final int QUALITY_FLAG_AUTO    = 4;

    /**
     * 码率最大支持5档
     */

    public static final int  QUALITY_TOTAL_GEAR                   = 5;


    /**
     * 默认码率
     */
    public static final int  QUALITY_NORMAL_BITRATE               = 4000;
    /**
     * 高压码率
     */
    public static final int  QUALITY_HIGHT_BITRATE                = 6000;
    /**
     * 超清码率
     */
    public static final int  QUALITY_ULTRA_CLAER_BITRATE          = 8000;
    /**
     * 自动档低压码值
     */
    public static final int  QUAILTIY_LOW_BITRATE                 = 2000;
    /**
     * 默认鼠标速度索引
     */
    public static final int  DEFAULT_MOUSE_SPEED_INDEX            = 5;
    /**
     * 强制h265-on
     */
    public static final int FORCE_H265_ON = -1;
    /**
     * 强制h265-off
     */
    public static final int FORCE_H265_0FF = 1;
    /**
     * 自动选择h265
     */
    public static final int  AUTOSELCET_H265 = 0;



    //**********************************存储的所有键值*************************************//

    /**
     * 存储用的key
     *
     */
    public static class id extends com.lornelia.base.io.data.SPController.id {

        /**
         * Each constant's string value is the key under which a setting is saved; the constant
         * name can be renamed freely, but changing a string leaves values stored under the old
         * string unread.
         */
        public static final String KEY_GL_RENDERER                    = "key_gl_renderer";

        /**
         * 给Live判断是否同意协议
         */
        public static final String KEY_LIVE_PROTOCAL_AGREE            = "key_live_protocal_agree";

        public static final String KEY_IS_FIRST_USE_GKEYBOARD         = "key_is_first_use_gkeyboard";

        /**
         * 是否是首次编辑
         */
        public static final String KEY_IS_FIRST_EDIT_GKEYBOARD        = "key_is_first_edit_gkeyboard";

        public static final String KEY_DEFAULT_INPUT_IP_ADDRESS       = "key_default_input_ip_address";

        public static final String KEY_DEFUALT_INPUT_PORT             = "key_default_input_port";

        public static final String KEY_LAST_FIXED_SERVICE_TIME        = "key_last_fixed_service_time";

        public static final String KEY_VIBRATE                        = "key_vibrate";

        public static final String KEY_AUDIO_PERMISSION_TIPS_SHOW     = "key_audio_permission_tips_show";

        public static final String KEY_STORAGE_PERMISSION_TIPS_SHOW   = "key_storage_permission_tips_show";

        public static final String KEY_ENABLE_VIBRATEABLE             = "key_enable_vibrate";

        public static final String KEY_SMALL_ICONS                    = "key_small_icons";

        public static final String KEY_FINGERPRINT                    = "key_fingerprint";

        public static final String KEY_ENABLE_AUDIO_RECORD            = "key_enable_audio_record";
        /**
         * 是否展示过gamestream引导弹窗
         */
        public static final String KEY_FIRST_SHOW_GAMESTREAM_GUIDE_DIALOG = "key_first_show_gamestream_guide_dialog";

        public static final String KEY_IS_LIVE_BROADCAST             = "key_is_live_broadcast";

        /**
         * Paired with the Y key below; together they save one position of the live floating view.
         */
        public static final String KEY_LIVE_FLOAT_POSITON_X          = "key_live_float_positon_x";

        public static final String KEY_LIVE_FLOAT_POSITON_Y          = "key_live_float_positon_y";

        public static final String KEY_LIVE_FLOAT_IS_LOCKED          = "key_live_float_is_locked";

        public static final String KEY_LIVE_FLOAT_MENU_UNFOLD        = "key_live_float_menu_unfold";

        public static final String KEY_LIVE_FLOAT_ALPHA_DEGREE       = "key_live_float_alpha_degree";

        /**
         * 自动打开默认键盘的次数
         */
        public static final String KEY_AUTO_OPEN_DEFAULT_KEYBOARD_COUNT      = "key_auto_open_default_keyboard_count";

        public static final String KEY_NETWORK_SPEED_SHOW_SHINE      = "key_network_speed_show_shine";

        /**
         * Paired with the Y key below to save one position, like the live float position keys.
         */
        public static final String KEY_NETWORK_SPEEDVIEW_POSITION_X      = "key_network_speedview_position_x";

        public static final String KEY_NETWORK_SPEEDVIEW_POSITION_Y      = "key_network_speedview_position_y";

        public static final String KEY_HELPER_SHOW_SHINE      = "key_helper_show_shine";

        public static final String KEY_IS_GAME_ZSWK = "key_is_zswk";
        /**
         * 是否是netboom分支
         */
        public static final String KEY_IS_NETBOOM    = "key_is_netboom";
        /**
         * 是否是sdk，大厅
         */
        public static final String KEY_IS_GAMES_SDK    = "key_is_sdk";
        /**
         * 充值类型，大陆币还是外币
         */
        public static final String KEY_WHETHER_INTERNAL_RECHARGE = "key_whether__internalrecharge";

        public static final String KEY_SDK_PAYMENT_CURRENCY = "key_sdk_payment_currency";

        public static final String KEY_SDK_PAYMENT_CONVERSION_RATIO = "key_sdk_payment_conversion_ratio";

        public static final String KEY_PLAY_ALARM = "key_play_alarm";
        // 玩家上次重启的时间
        public static final String KEY_LAST_RESTART_TIME = "key_last_restart_time";
        //玩家一天内重启的次数
        public static final String KEY_RESTART_COUNT = "key_restart_count";

        /**
         * The saved key string is spelled differently from the constant name, so search stored
         * data by the string value, not by the name.
         */
        public static final String KEY_ENABEL_REAL_TIME_MONITORING = "key_enabel_reel_time_monitoring";

        /**
         * 是否是电视设备
         * */
        public static final String KEY_DEVICE_TYPE_TV      = "key_device_type_tv";
        /**
         * 是否是左鼠模式
         */
        public static final String KEY_IS_LEFT_MOUSE_MODE  = "key_is_left_mouse_mode";
        /**
         *  鼠标移动坐标X轴水平方向移动
         */
        public static final String KEY_MOUSE_TOUCH_SCREEN_X  = "key_mouse_touch_screen_x";
        /**
         *  鼠标移动坐标Y轴垂直方向移动
         */
        public static final String KEY_MOUSE_TOUCH_SCREEN_Y  = "key_mouse_touch_screen_y";

        /**
         * 存储设置菜单中的鼠标模式的索引
         */
        public static final String KEY_SETTING_MENU_MOUSE_MODE_INDEX = "key_setting_menu_mouse_mode_index";

        public static final String KEY_LEFT_MOUSE_MODE_TOAST_NUM = "key_left_mouse_mode_toast_num";

        public static final String KEY_TRANS_NUM = "key_trans_num";
        /**
         * 自动修复的时间
         */
        public static final String KEY_AUTO_REPAIR_TIME = "key_auto_repair_time";

        public static final String KEY_COMBINATION_GUIDE = "key_combination_guide";

        public static final String KEY_ENABLE_AUTO_WORDKEYBOARD = "key_enable_auto_wrodkeyboard";

        public static final String KEY_FIRST_INSTALL = "key_first_install";

        public static final String KEY_GUIDE_SUSPENSION_BALL_VIEW = "key_guide_suspension_ball_view";

        public static final String KEY_IS_PHONETRAFFIC_NOT_NOTIFY_TODAY = "key_is_phonetraffic_not_notify_today";

        public static final String KEY_IS_WORDKEYBOARD_NOT_NOTIFY = "key_is_wordkeyboard_not_notify";

        public static final String KEY_LAST_CONN_FLOW_DESKTOP_ADDRESS = "key_last_conn_flow_desktop_address";

        public static final String KEY_NEED_SHOW_TIP_INPUT_METHOD = "key_need_show_tip_input_method";

        public static final String KEY_PHONETRAFFIC_NOT_NOTIFY_TIME = "key_phonetraffic_not_notify_time";

        public static final String KEY_SKILL_CIRCLE_GUIDE = "key_skill_circle_guide";

        public static final String KEY_TOUCH_LR_IS_OPEN = "key_touch_lr_is_open";

        public static final String KEY_VIRTUAL_KEYBOARD_MAIN_GUIDE_SHOW = "key_virtual_keyboard_main_guide_show";
    }

    // ++++++++++++++++++++++++++++++++获取参数相关++++++++++++++++++++++++++++++++//

    /**************************************有效性判断 start*************************/

    @Override
    public void init(Context context) {
        // Forwards the Context unchanged; any extra setup belongs after this call so the base
        // state is ready first.
        super.init(context);
    }

    @Override
    public void validInit() {
        // Forwards to the base check with no added logic.
        super.validInit();
    }
    /**************************************有效性判断 end*************************/

    /***************************************************************
     ****************************画质和丢包率相关****************************
     ***************************************************************/
    @Override
    public int getDefaultBitrate() {
        // The result is exactly the base class's default bitrate; the bitrate constants declared
        // here are not read by this override.
        return super.getDefaultBitrate();
    }

    @Override
    public void setQuality(int quality) {
        // Passes the quality flag through unchanged; the flag constants above span 0 to 4.
        super.setQuality(quality);
    }

    @Override
    public int getBitrateGrade() {
        // Grade comes from the base class; nothing here limits it to QUALITY_TOTAL_GEAR.
        return super.getBitrateGrade();
    }


    /***************************************************************
     ***************************各种弹窗和变化处理****************************
     ***************************************************************/

    @Override
    public String getBitrateGradeStrTip(@NonNull Context context, int quality) {
        // The tip string is whatever the base class returns for this context and quality; no local
        // fallback.
        return super.getBitrateGradeStrTip(context, quality);
    }

    /**
     * 控制小图标模式的开关,true为小图标模式
     */
    @Override
    public boolean getDefaultSmallMode(@NonNull Context context) {
        return super.getDefaultSmallMode(context);
    }

    @Override
    public void getResolutionAndFps() {
        // Returns nothing, so whatever this computes stays in the base class.
        super.getResolutionAndFps();
    }

    @Override
    public int getVideoFormat() {
        return super.getVideoFormat();
    }

    @Override
    public float getMouseSpeed(){
        // Returns float while setMouseSpeed below takes int; the base class decides how the stored
        // int maps to the returned speed.
        return super.getMouseSpeed();
    }

    @Override
    public void setMouseSpeed(int mouseSpeed){
        super.setMouseSpeed(mouseSpeed);
    }

    @Override
    public int getBitrate() {
        // Like the other getters here, the value comes unchanged from the base class.
        return super.getBitrate();
    }

    @Override
    public int getVideoFormatPosition() {
        return super.getVideoFormatPosition();
    }

    @Override
    public int getResolutionAndFpsPosition() {
        // Forwards unchanged; the position value is produced by the base class.
        return super.getResolutionAndFpsPosition();
    }

    // ++++++++++++++++++++++++++++++++获取参数相关++++++++++++++++++++++++++++++++//

    /**
     * 加载游戏的一些配置的参数
     */
    @Override
    public void loadGameConfig() {
        // Forwards unchanged; game configuration loading happens entirely in the base class.
        super.loadGameConfig();
    }



}
