/*
 * Collects what a seat's user panel needs: the seat index and seat, the user and their profile,
 * whether the viewer owns the room and the seat user is a manager, a gang-up card list, follow and
 * mute state, fan figures, and which controls (mute, lock, take off mic) to show. It only stores
 * values; each flag is set independently, and none is derived from another.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class MicUserInfoResultModel {

    /**
     * Defaults to 0, so an index that was never set cannot be told apart from seat 0.
     */
    private int seatIndex;
    private SeatBean seatBean;

    private UserBean mUserBean;
    private UserInfoModel mInfoModel;
    private boolean userIsManager = false;//当前麦位用户是否是管理员
    private boolean mineIsOwner = false;//当前用户是否是房主
    private boolean mPersonRoomSeatOne;//是否是个人房第一麦位
    private List<GangUpCardModel> gangUpList;
    /**
     * Separate from mineIsOwner: this flag is set on its own through setOwner, and nothing links
     * the two.
     */
    private boolean owner;
    private boolean isAi;

    private boolean follow;
    /**
     * Held as an int, not a boolean, so the mute state is whatever number the caller stores.
     */
    private int mute;

    private String fanName;
    /**
     * The two robot counts start at 0 and are set only through their setters.
     */
    private int robotFanNum;
    private int robotAttentionNum;


    /**
     * These four booleans default to false, so the fan-group flag and the mute, lock and down-mic
     * controls are off unless set explicitly.
     */
    private boolean fromFanGroup;
    private boolean showMute;
    private boolean showLock;
    private boolean showDownMic;

    /**
     * Leaves gangUpList null and userIsManager false; callers that need either should use the
     * four-argument constructor or the setters.
     */
    public MicUserInfoResultModel(UserBean mUserBean, UserInfoModel mInfoModel) {
        this.mUserBean = mUserBean;
        this.mInfoModel = mInfoModel;
    }
    public MicUserInfoResultModel(UserBean mUserBean, UserInfoModel mInfoModel, List<GangUpCardModel> gangUpList, boolean userIsManager) {
        this.mUserBean = mUserBean;
        this.mInfoModel = mInfoModel;
        this.gangUpList = gangUpList;
        this.userIsManager = userIsManager;
    }

    public String getFanName() {
        return fanName;
    }

    public List<GangUpCardModel> getGangUpList() {
        return gangUpList;
    }

    public UserInfoModel getInfoModel() {
        return mInfoModel;
    }

    public int getMute() {
        return mute;
    }

    public int getRobotAttentionNum() {
        return robotAttentionNum;
    }

    public int getRobotFanNum() {
        return robotFanNum;
    }

    public SeatBean getSeatBean() {
        return seatBean;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public boolean isAi() {
        return isAi;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isFromFanGroup() {
        return fromFanGroup;
    }

    public boolean isMineIsOwner() {
        return mineIsOwner;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isPersonRoomSeatOne() {
        return mPersonRoomSeatOne;
    }

    public boolean isShowDownMic() {
        return showDownMic;
    }

    public boolean isShowLock() {
        return showLock;
    }

    public boolean isShowMute() {
        return showMute;
    }

    public boolean isUserIsManager() {
        return userIsManager;
    }

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFromFanGroup(boolean fromFanGroup) {
        this.fromFanGroup = fromFanGroup;
    }

    public void setGangUpList(List<GangUpCardModel> gangUpList) {
        this.gangUpList = gangUpList;
    }

    public void setInfoModel(UserInfoModel infoModel) {
        mInfoModel = infoModel;
    }

    public void setMineIsOwner(boolean mineIsOwner) {
        this.mineIsOwner = mineIsOwner;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    /**
     * The only setter here that returns this, so it can be chained after construction.
     */
    public MicUserInfoResultModel setPersonRoomSeatOne(boolean personRoomSeatOne) {
        mPersonRoomSeatOne = personRoomSeatOne;
        return this;
    }

    public void setRobotAttentionNum(int robotAttentionNum) {
        this.robotAttentionNum = robotAttentionNum;
    }

    public void setRobotFanNum(int robotFanNum) {
        this.robotFanNum = robotFanNum;
    }

    public void setSeatBean(SeatBean seatBean) {
        this.seatBean = seatBean;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setShowDownMic(boolean showDownMic) {
        this.showDownMic = showDownMic;
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public void setShowMute(boolean showMute) {
        this.showMute = showMute;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }
}
