/*
 * Defines the message shapes for this package. DataBean wraps a message as a type string plus a
 * payload of caller-chosen type T, and its constants name type values. SendBean builds an outgoing
 * request whose SendDataBean payload nests a BaseBean holding the user name and message id.
 * Several payload classes inherit BaseBean's uname, msg and msgid, while MessageCenter and
 * PushIdcByQueue repeat some of them. The relay classes nest server_info objects, and
 * RelayServiceHolder resolves that nesting so the port set can be read at either depth.
 */
package com.lornelia.cloud.websocket;

import com.dalong.matisse.util.LogUtil;

/**
 * 类描述：方便向导类(后台代码数据结构改变,此类作为向导,方便理解)
 *
 */
public class DataBean<T> {
    /**
     * Plain string values for the type field. Type_KeepAlive here and SendBean.Op_KeepAlive hold
     * the same text, get_online, so a change to one should be weighed against the other.
     */
    public static final String TYPE_RESTART_FINISH = "push_single_restart_finish";//重启成功后的推送
    // 游戏流Banner消息推送
    public static final String TYPE_GAMESTREAM_MSG = "flow_banner";

    // 提示是否要换成计时计费
    public static final String Type_ChangePay = "notify_user_delay";
    // 提示余额不足时是否续费
    public static final String Type_Not_Money = "notify_user_charge";

    // 消息中心推送
    public static final String Type_Message = "message_center";

    //首页相关
    //首页活动积分推送消息
    public static final String Type_HomeBenefits = "benefits";
    //首页系统消息推送
    public static final String Type_HomePlay = "homeplay";

    // 会员卡即将到期推送
    public static final String Type_TimeGone = "push_time_msg";
    // 排队等待提示消息
    public static final String Type_Queueing = "queueing_order";
    // 保持在线的请求code
    public static final String Type_KeepAlive = "get_online";
    // 等待推送成功的标识
    public static final String Type_WaitSuc = "push_single_queueing";

    /**
     * Names which kind of message this is. Nothing in this class checks it against the constants
     * above, and it stays null until set.
     */
    private String type;

    /**
     * T is fixed by whoever declares the DataBean<...>, not by the type string, so a payload class
     * that does not fit the type value goes unnoticed in this class.
     */
    private T data;

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Outgoing request that the constructor builds in full, so a SendBean is complete as soon as
     * it is created.
     */
    public static class SendBean{
        /**
         * Expected values for the constructor's op argument. The constructor takes any string, so
         * these are conventions and not an enforced set.
         */
        public static final String Op_ReceiveConfirm = "confirm_msgid"; // 收到消息后返回(确认客户端收到消息),
        public static final String Op_KeepAlive = "get_online";//保持服务器连接
        /**
         * These two names are set only in the constructor and have no accessors, so outside code
         * cannot read or change them through methods.
         */
        private String controller_name;
        private String method_name;
        /**
         * setData replaces the whole payload and drops the op, type and params the constructor put
         * there.
         */
        private SendDataBean data;
        /**
         * Arguments are stored as given, null included, and a null prints as null in the debug
         * line. Example: op=confirm_msgid, uname=u1, msgId=m1, type=t gives data.op=confirm_msgid,
         * data.type=t, and params with uname u1, msgid m1 and msg null.
         */
        public SendBean(String op,String uname,String msgId,String type ){
            // Both target names are fixed, so every SendBean addresses the same controller and
            // method and only op, type, uname and msgId vary.
            controller_name = "AppController";
            method_name = "messageService";
            // params receives only the user name and message id, so BaseBean's msg stays null on
            // outgoing requests.
            BaseBean baseBean = new BaseBean();
            baseBean.setUname(uname);
            baseBean.setMsgid(msgId);
            // A new SendDataBean and BaseBean are made for each SendBean, so two requests never
            // share payload objects.
            data = new SendDataBean();
            data.op = op;
            data.type = type;
            data.params = baseBean;
            // The message is concatenated before LogUtil.debug is called, so this string is built
            // for every SendBean whether or not debug output is shown.
            String logInfo = "op = " + op + " , uame = " + uname + " , msgId = " + msgId + " ,type = " + type + ",controler_name = " + controller_name + " , method_name = " + method_name;
            LogUtil.debug("ming", "[DataBean-sendBean] data = " + logInfo);

        }

        public SendDataBean getData() {
            return data;
        }

        public void setData(SendDataBean data) {
            this.data = data;
        }

    }

    /**
     * The three public fields can be read and written directly, and through the m-prefixed
     * accessors, which touch the same fields.
     */
    public static class SendDataBean{
        public String op;
        public BaseBean params;
        public String type;

        public String getmOp() {
            return op;
        }

        public BaseBean getmParams() {
            return params;
        }

        public String getmType() {
            return type;
        }

        public void setmOp(String mOp) {
            this.op = mOp;
        }

        public void setmParams(BaseBean mParams) {
            this.params = mParams;
        }

        public void setmType(String mType) {
            this.type = mType;
        }
    }


    /**
     * 封装基础信息返回
     **/
    public static class BaseBean {

        /**
         * msg : {'test1':'test1msg'}
         * msgid : 5ae3157931627
         */

        private String uname;
        /**
         * UserNum, NewBaseBean, WaitSucc, AutomaticQueueRes and NotifyBean extend BaseBean and so
         * carry uname, msg and msgid too. The sample shows an object-like msg, but it is held as
         * raw text in a String.
         */
        private String msg;
        private String msgid;

        public String getMsg() {
            return msg;
        }

        public String getMsgid() {
            return msgid;
        }

        public String getUname() {
            return uname;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }

    /**
     * 封装查询零花钱和计时返回信息
     **/
    public static class UserNum extends  BaseBean{


        /**
         * order : 0
         * time : 0
         */

        private String order;
        /**
         * order and time are Strings even though the samples are numbers, so any numeric use needs
         * parsing; both are null until set.
         */
        private String time;

        public String getOrder() {
            return order;
        }

        public String getTime() {
            return time;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * 封装新排队的基础支付方式和流程走向
     **/
    public static class NewBaseBean extends BaseBean{


        /**
         * push_type : giftpay_finish
         * state : 1
         * txt : 恭喜您已经成功支付，无限连接将按【月卡计费】方式生效
         */

        private String push_type;
        /**
         * state is an int, so a missing value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int state;
        private String txt;

        public String getPush_type() {
            return push_type;
        }

        public int getState() {
            return state;
        }

        public String getTxt() {
            return txt;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }


    /**
     * 在线返回状态码
     **/
    public static class statusBean {
        /**
         * success is held as a String and not a boolean, so any check compares text; it is null
         * until set.
         */
        private String success;


        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
    /**
     * 封装等待推送成功状态
     **/
    public static class WaitSucc extends BaseBean{

        /**
         * String fields with an empty-string default read null only if null is set explicitly,
         * while game_mark, game_list, txt and time_slot_txt start null. int fields without an
         * initializer start at 0.
         */
        private String resourceid = "";
        /**
         * cid is an int here but a String in AutomaticQueueRes and NotifyBean, so moving a cid
         * between these classes needs a conversion.
         */
        private int cid;
        private String access_key = "";
        private String access_key_id = "";
        private String server_session = "";
        private int game_type;
        /**
         * play_time is a long, unlike the other numeric fields here, so it can hold values past
         * the int range; the explicit 0 matches the default.
         */
        private long play_time = 0;
        private String game_mark;
        /**
         *  流程走向
         */
        private int start_mode;
        /**
         * 游戏ID合集字符串
         */
        private String game_list;
        private String pcode = "";
        private String login_name = "";
        private String pkg_name = "";
        /**
         * product_vip is a String here but an int in AutomaticQueueRes.
         */
        private String product_vip = "";
        private String productcode = "";
        private int time_slot_in = 0;
        private int is_free;
        private int is_use_time;
        private String txt;
        /**
         * This flag is a String defaulting to "0", the same default AutomaticQueueRes uses, so
         * checks compare text and not booleans.
         */
        private String is_rent_account = "0";
        private String account_num = "";
        private String account_pwd = "";
        private String time_slot_txt;


        public String getTime_slot_txt() {
            return time_slot_txt;
        }

        public void setTime_slot_txt(String time_slot_txt) {
            this.time_slot_txt = time_slot_txt;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getAccess_key() {
            return access_key;
        }

        public String getAccess_key_id() {
            return access_key_id;
        }

        public String getAccount_num() {
            return account_num;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public int getCid() {
            return cid;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public int getIs_use_time() {
            return is_use_time;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getPcode() {
            return pcode;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getResourceid() {
            return resourceid;
        }

        public String getServer_session() {
            return server_session;
        }

        public String getTxt() {
            return txt;
        }

        public void setAccess_key(String access_key) {
            this.access_key = access_key;
        }

        public void setAccess_key_id(String access_key_id) {
            this.access_key_id = access_key_id;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setIs_rent_account(String is_rent_account) {
            this.is_rent_account = is_rent_account;
        }

        public void setIs_use_time(int is_use_time) {
            this.is_use_time = is_use_time;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public void setProduct_vip(String product_vip) {
            this.product_vip = product_vip;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public void setServer_session(String server_session) {
            this.server_session = server_session;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }


        public String getGame_list() {
            return game_list;
        }

        public int getStart_mode() {
            return start_mode;
        }


        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }


        public int getTime_slot_in() {
            return time_slot_in;
        }

        public long getPlay_time() {
            return play_time;
        }

        public void setPlay_time(long play_time) {
            this.play_time = play_time;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }
    }
    /**
     * 封装自动排队状态
     **/
    public static class AutomaticQueueRes extends BaseBean{

        /**
         * Shares many field names with WaitSucc but not all their types: cid is a String and
         * product_vip an int here. Only is_rent_account, account_num and account_pwd have
         * defaults, so the rest start null or 0.
         */
        private String cid;
        private int product_vip;
        private String game_list;
        private String push_type;
        private String pcode;
        private String login_name;
        /**
         * 0 不跳转支付页面
         * 1 跳转免费支付页面
         */
        private int is_free;
        private int is_use_time;
        private int time_slot_in;
        private String txt;
        private String is_rent_account = "0";
        private String account_num = "";
        private String account_pwd = "";
        private String productcode;
        private String resourceid;


        public String getAccount_num() {
            return account_num;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }


        public String getCid() {
            return cid;
        }


        public int getIs_free() {
            return is_free;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public int getIs_use_time() {
            return is_use_time;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getPcode() {
            return pcode;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getPush_type() {
            return push_type;
        }


        public String getResourceid() {
            return resourceid;
        }

        public String getTxt() {
            return txt;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }


        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setIs_rent_account(String is_rent_account) {
            this.is_rent_account = is_rent_account;
        }

        public void setIs_use_time(int is_use_time) {
            this.is_use_time = is_use_time;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }


        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }
    }


    /**
     * 消息中心推送
     */
    public class MessageCenter {

        /**
         * msg_type : 4
         * type : message_center
         * msgid : b_flow_swmmagic_5dde20e0509b9_1574322464_81385
         */

        private String msg_type;
        /**
         * Held apart from DataBean.type; per the sample it holds the same message_center value as
         * DataBean.Type_Message.
         */
        private String type;
        private String uname;
        private String msgid;
        /**
         * Both levels are non-static inner classes, so a MessageCenter needs an enclosing DataBean
         * (outer.new MessageCenter()) and a MessageCenterDataBean needs a MessageCenter (mc.new
         * MessageCenterDataBean()). getData returns null until setData runs.
         */
        private DataBean<T>.MessageCenter.MessageCenterDataBean data;

        public DataBean<T>.MessageCenter.MessageCenterDataBean getData() {
            return data;
        }

        public void setData(DataBean<T>.MessageCenter.MessageCenterDataBean data) {
            this.data = data;
        }

        /**
         * 数据
         */
        public class MessageCenterDataBean {

            /**
             * Every field is a String, times and ids included, so this class does no date or
             * number parsing.
             */
            private String click_event;
            private String start_time;
            private String image_url;
            private String end_time;
            private String content;
            private String title;
            /**
             * click_type : 1
             * id : 101
             */

            private String click_type;
            private String id;

            public String getClick_event() {
                return click_event;
            }

            public void setClick_event(String click_event) {
                this.click_event = click_event;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getClick_type() {
                return click_type;
            }

            public void setClick_type(String click_type) {
                this.click_type = click_type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }
    }

    /**
     * 奖牌信息
     */
    public static class MedalBean {

        /**
         * type : start_medal
         */

        private String type;
        /**
         * The accessors for this field are getMedalData and setMedalData, not names built from
         * mData.
         */
        private MedalDataBean mData;

        public void setType(String type) {
            this.type = type;
        }

        public MedalDataBean getMedalData() {
            return mData;
        }

        public void setMedalData(MedalDataBean mData) {
            this.mData = mData;
        }

        public String getType() {
            return type;
        }

        /**
         * This non-static inner class of a static class needs an existing MedalBean to be created,
         * as in medal.new MedalDataBean().
         */
        public class MedalDataBean {

            private String pick_url;

            public String getPick_url() {
                return pick_url;
            }

            public void setPick_url(String pick_url) {
                this.pick_url = pick_url;
            }
        }
    }

    /**
     * Adds cid, held as a String, to BaseBean's uname, msg and msgid, so the sample's 26 arrives
     * as text.
     */
    public static class NotifyBean extends BaseBean {

        /**
         * cid : 26
         */

        private String cid;



        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }


    }

    /**
     * A non-static inner class of DataBean, so it needs an enclosing DataBean instance to be
     * created. It declares its own msg and type rather than extending BaseBean, and every value,
     * ids included, is a String.
     */
    public class PushIdcByQueue{

        /**
         * resid : 184
         * idc_name : 电信1
         * productcode : 1
         * msg : 您想要体验的本地资源【原子之心】已被下载至电信2上体验，赶紧去切换吧~
         * idc_id : 12
         * current_idc_name : 电信2
         * type : push_idc_by_queue
         */

        private String resid;
        private String idc_name;
        private String productcode;
        private String msg;
        private String idc_id;
        private String current_idc_name;
        private String type;

        public String getCurrent_idc_name() {
            return current_idc_name;
        }

        public String getIdc_id() {
            return idc_id;
        }

        public String getIdc_name() {
            return idc_name;
        }

        public String getMsg() {
            return msg;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getResid() {
            return resid;
        }

        public String getType() {
            return type;
        }

        public void setCurrent_idc_name(String current_idc_name) {
            this.current_idc_name = current_idc_name;
        }

        public void setIdc_id(String idc_id) {
            this.idc_id = idc_id;
        }

        public void setIdc_name(String idc_name) {
            this.idc_name = idc_name;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * server_info holds a RelayServiceHolder, which carries the ports directly or through its own
     * server_info. Reaching the ports takes getServer_info().getServer_info(), and the outer level
     * can be null. Setters return this so calls can be chained.
     */
    public static class RelayInfoBean {


        /**
         * server_info : {"innerIp":"10.103.20.220","rdpport":"4000","videoport":"4001","operport":"4002","audioport":"4003","cursorport":"4004","toolport":"4005","speedport":"4006","tcpvideoport":"0","centport":"4010","httpcentport":"4011","session_key":"SESSION_KEY_PLACEHOLDER","tcpcentport":"0"}
         * msg : 已连接
         */

        private RelayServiceHolder server_info;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public RelayServiceHolder getServer_info() {
            return server_info;
        }

        public RelayInfoBean setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public RelayInfoBean setServer_info(RelayServiceHolder server_info) {
            this.server_info = server_info;
            return this;
        }
    }

    /**
     * The holder sits between RelayInfoBean and RelayServiceInfo. getServer_info() returns the
     * holder itself, which carries the ports, until a nested server_info is set.
     */
    public static class RelayServiceHolder extends RelayServiceInfo {
        /**
         * While this is null the holder's own inherited port fields are the result. Once it is
         * set, getServer_info() ignores those inherited fields.
         */
        private RelayServiceInfo server_info;

        /**
         * Never returns null. Example: a holder with rdpport 4000 and nothing nested returns
         * itself, so getRdpport() gives 4000. After setServer_info(x) with x's rdpport 5000 it
         * returns x and gives 5000, and setServer_info(null) brings back 4000.
         */
        public RelayServiceInfo getServer_info() {
            return server_info != null ? server_info : this;
        }

        /**
         * Returns the holder as a RelayServiceHolder, but the inherited port setters return
         * RelayServiceInfo. So a chain that calls a port setter first can reach setServer_info
         * only through a cast.
         */
        public RelayServiceHolder setServer_info(RelayServiceInfo server_info) {
            this.server_info = server_info;
            return this;
        }
    }

    /**
     * Connection details for one relay server: an inner IP, a set of named ports and a session
     * key.
     */
    public static class RelayServiceInfo {

        /**
         * innerIp : 10.103.20.220
         * rdpport : 4000
         * videoport : 4001
         * operport : 4002
         * audioport : 4003
         * cursorport : 4004
         * toolport : 4005
         * speedport : 4006
         * tcpvideoport : 0
         * centport : 4010
         * httpcentport : 4011
         * tcpcentport : 0
         * session_key : SESSION_KEY_PLACEHOLDER
         */

        private String innerIp;
        /**
         * Every port is a String, so numeric use needs parsing. The sample's 0 for the two tcp
         * ports is stored as text like the others.
         */
        private String rdpport;
        private String videoport;
        private String operport;
        private String audioport;
        private String cursorport;
        private String toolport;
        private String speedport;
        private String tcpvideoport;
        private String centport;
        private String httpcentport;
        private String tcpcentport;
        private String session_key;

        public String getAudioport() {
            return audioport;
        }

        public String getCentport() {
            return centport;
        }

        public String getCursorport() {
            return cursorport;
        }

        public String getHttpcentport() {
            return httpcentport;
        }

        public String getInnerIp() {
            return innerIp;
        }

        public String getOperport() {
            return operport;
        }

        public String getRdpport() {
            return rdpport;
        }

        public String getSession_key() {
            return session_key;
        }

        public String getSpeedport() {
            return speedport;
        }

        public String getTcpcentport() {
            return tcpcentport;
        }

        public String getTcpvideoport() {
            return tcpvideoport;
        }

        public String getToolport() {
            return toolport;
        }

        public String getVideoport() {
            return videoport;
        }

        /**
         * Each setter returns this, so a value can be built in one chain such as new
         * RelayServiceInfo().setInnerIp(ip).setRdpport(p).
         */
        public RelayServiceInfo setAudioport(String audioport) {
            this.audioport = audioport;
            return this;
        }

        public RelayServiceInfo setCentport(String centport) {
            this.centport = centport;
            return this;
        }

        public RelayServiceInfo setCursorport(String cursorport) {
            this.cursorport = cursorport;
            return this;
        }

        public RelayServiceInfo setHttpcentport(String httpcentport) {
            this.httpcentport = httpcentport;
            return this;
        }

        public RelayServiceInfo setInnerIp(String innerIp) {
            this.innerIp = innerIp;
            return this;
        }

        public RelayServiceInfo setOperport(String operport) {
            this.operport = operport;
            return this;
        }

        public RelayServiceInfo setRdpport(String rdpport) {
            this.rdpport = rdpport;
            return this;
        }

        public RelayServiceInfo setSession_key(String session_key) {
            this.session_key = session_key;
            return this;
        }

        public RelayServiceInfo setSpeedport(String speedport) {
            this.speedport = speedport;
            return this;
        }

        public RelayServiceInfo setTcpcentport(String tcpcentport) {
            this.tcpcentport = tcpcentport;
            return this;
        }

        public RelayServiceInfo setTcpvideoport(String tcpvideoport) {
            this.tcpvideoport = tcpvideoport;
            return this;
        }

        public RelayServiceInfo setToolport(String toolport) {
            this.toolport = toolport;
            return this;
        }

        public RelayServiceInfo setVideoport(String videoport) {
            this.videoport = videoport;
            return this;
        }
    }
}
