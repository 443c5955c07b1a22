/*
 * Holds the values a stream start needs as plain fields with getters and setters, and passes them
 * between components as a Parcelable. writeToParcel and the Parcel constructor walk the fields in
 * one fixed order, so the two must always change together: a field written at one position must be
 * read back at that same position. Most values travel as strings, ints or single bytes, the game
 * account data through its own Parcelable, and the config as a JSON string made with the shared
 * Gson. The Builder fills only the first group of fields, adPicUrl through videoPort, and build
 * returns a fresh copy of them.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

/**
 * What a stream needs to start: the cloud PC's addresses and ports, the session, the user and the
 * game. It travels to the stream screen as a Parcelable; GStreamApp adds the screen's extras.
 */
public class GStreamAppSub implements Parcelable {
    /**
     * Fields are declared in the same order that the parcel code writes and reads them, which
     * makes a mismatch between the two easier to spot.
     */
    private String adPicUrl;
    private String adUrl;
    private int appId;
    private String cid;
    /**
     * Ports are plain ints, so an unset port stays 0, and it is still 0 after a parcel round trip.
     */
    private int audioPort;
    private String cType;
    private int mousePort;
    private String nickName;
    private String productCode;
    private int productType;
    private int controlPort;
    private String host;
    private String innerip;
    private int testNetDelayPort;
    private int rtspTcpPort;
    private String serverIdcId;
    private String sessionKey;
    private int startMode;
    private int tcpvideoport;
    private String tourists;
    private String useTip;
    private String userName;
    private int videoPort;
    private String orderId;
    private int toolPort;
    private int httpcentport;
    private String deviceName;
    private String platformVersion;
    private String appVersion;
    private int netType;
    private String desktopBg;
    /**
     * isGAssistantOpen and isVIP are ints rather than booleans: they travel with writeInt and
     * readInt and keep any value they were set to, not just 0 or 1.
     */
    private int isGAssistantOpen;
    private int isVIP;
    private int VIPLevel;
    private String wssToken;
    /**
     * push_flow_port and control_port are separate from controlPort, and each of the three is
     * written and read on its own.
     */
    private int push_flow_port;
    private int control_port;
    /**
     * These two booleans cross the parcel as one byte each, 1 for true and 0 for false.
     */
    private boolean forcePointerMode;
    private boolean rentNumber;
    private String account;
    private String channelCode;
    private String token;
    private String handShake;
    private String signToken;
    /**
     * Kept as a raw byte that is parcelled as is; only isFirstLogin turns it into a yes or no.
     */
    private byte firstLogin;
    /**
     * gameAccountInfo and gameAccountInfos travel in GameAccountInfo's own parcel format, and a
     * null value or null list comes back as null.
     */
    private GameAccountInfo gameAccountInfo;
    private List<GameAccountInfo> gameAccountInfos;
    /**
     * Not parcelled as an object: it goes through the parcel as a JSON string, so it must be
     * something Gson can both write and read.
     */
    private ConfigInfo configInfo;

    /**
     * Leaves every field at its default: null for strings, lists and objects, 0 for numbers and
     * the byte, false for the booleans.
     */
    public GStreamAppSub() {
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public int getMousePort() {
        return mousePort;
    }

    public void setMousePort(int mousePort) {
        this.mousePort = mousePort;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getControlPort() {
        return controlPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public int getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public void setTestNetDelayPort(int testNetDelayPort) {
        this.testNetDelayPort = testNetDelayPort;
    }

    public int getRtspTcpPort() {
        return rtspTcpPort;
    }

    public void setRtspTcpPort(int rtspTcpPort) {
        this.rtspTcpPort = rtspTcpPort;
    }

    public String getServerIdcId() {
        return serverIdcId;
    }

    public void setServerIdcId(String serverIdcId) {
        this.serverIdcId = serverIdcId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public int getTcpvideoport() {
        return tcpvideoport;
    }

    public void setTcpvideoport(int tcpvideoport) {
        this.tcpvideoport = tcpvideoport;
    }

    public String getTourists() {
        return tourists;
    }

    public void setTourists(String tourists) {
        this.tourists = tourists;
    }

    public String getUseTip() {
        return useTip;
    }

    public void setUseTip(String useTip) {
        this.useTip = useTip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getToolPort() {
        return toolPort;
    }

    public void setToolPort(int toolPort) {
        this.toolPort = toolPort;
    }

    public int getHttpcentport() {
        return httpcentport;
    }

    public void setHttpcentport(int httpcentport) {
        this.httpcentport = httpcentport;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getDesktopBg() {
        return desktopBg;
    }

    public void setDesktopBg(String desktopBg) {
        this.desktopBg = desktopBg;
    }

    public int getIsGAssistantOpen() {
        return isGAssistantOpen;
    }

    public void setIsGAssistantOpen(int isGAssistantOpen) {
        this.isGAssistantOpen = isGAssistantOpen;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public int getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(int VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getWssToken() {
        return wssToken;
    }

    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
    }

    public int getPush_flow_port() {
        return push_flow_port;
    }

    public void setPush_flow_port(int push_flow_port) {
        this.push_flow_port = push_flow_port;
    }

    public int getControl_port() {
        return control_port;
    }

    public void setControl_port(int control_port) {
        this.control_port = control_port;
    }

    public boolean isForcePointerMode() {
        return forcePointerMode;
    }

    public void setForcePointerMode(boolean forcePointerMode) {
        this.forcePointerMode = forcePointerMode;
    }

    public boolean isRentNumber() {
        return rentNumber;
    }

    public void setRentNumber(boolean rentNumber) {
        this.rentNumber = rentNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHandShake() {
        return handShake;
    }

    public void setHandShake(String handShake) {
        this.handShake = handShake;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    /**
     * 1 when the user starts this game for the first time (or again after a restart or an account
     * switch).
     */
    public boolean isFirstLogin() {
        // Only the byte value 1 gives true; 0 and any other value, for example 2, give false.
        return firstLogin == 1;
    }

    public void setFirstLogin(byte firstLogin) {
        this.firstLogin = firstLogin;
    }

    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    public void setGameAccountInfo(GameAccountInfo gameAccountInfo) {
        this.gameAccountInfo = gameAccountInfo;
    }

    public List<GameAccountInfo> getGameAccountInfos() {
        return gameAccountInfos;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show here
     * and in what gets parcelled.
     */
    public void setGameAccountInfos(List<GameAccountInfo> gameAccountInfos) {
        this.gameAccountInfos = gameAccountInfos;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    /**
     * Prints only host, innerip, productCode, cid, userName and four ports; the other fields,
     * including the tokens and the session key, are left out.
     */
    @Override
    public String toString() {
        return "GStreamApp{host=" + host + ", innerip=" + innerip + ", productCode=" + productCode + ", cid=" + cid
                + ", userName=" + userName + ", controlPort=" + controlPort + ", videoPort=" + videoPort
                + ", audioPort=" + audioPort + ", mousePort=" + mousePort + "}";
    }

    /**
     * Rebuilds an instance by reading each field in the exact order writeToParcel wrote it;
     * reading one value out of step shifts every field after it.
     */
    protected GStreamAppSub(Parcel in) {
        adPicUrl = in.readString();
        adUrl = in.readString();
        appId = in.readInt();
        cid = in.readString();
        audioPort = in.readInt();
        cType = in.readString();
        mousePort = in.readInt();
        nickName = in.readString();
        productCode = in.readString();
        productType = in.readInt();
        controlPort = in.readInt();
        host = in.readString();
        innerip = in.readString();
        testNetDelayPort = in.readInt();
        rtspTcpPort = in.readInt();
        serverIdcId = in.readString();
        sessionKey = in.readString();
        startMode = in.readInt();
        tcpvideoport = in.readInt();
        tourists = in.readString();
        useTip = in.readString();
        userName = in.readString();
        videoPort = in.readInt();
        orderId = in.readString();
        toolPort = in.readInt();
        httpcentport = in.readInt();
        deviceName = in.readString();
        platformVersion = in.readString();
        appVersion = in.readString();
        netType = in.readInt();
        desktopBg = in.readString();
        isGAssistantOpen = in.readInt();
        isVIP = in.readInt();
        VIPLevel = in.readInt();
        wssToken = in.readString();
        push_flow_port = in.readInt();
        control_port = in.readInt();
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        forcePointerMode = in.readByte() != 0;
        rentNumber = in.readByte() != 0;
        account = in.readString();
        channelCode = in.readString();
        token = in.readString();
        handShake = in.readString();
        signToken = in.readString();
        // Read back unchanged as a raw byte, so a value other than 0 or 1 also survives the round
        // trip.
        firstLogin = in.readByte();
        // The GameAccountInfo class loader is passed so the parcel can find the type it named when
        // writing; a written null is read back as null.
        gameAccountInfo = in.readParcelable(GameAccountInfo.class.getClassLoader());
        // Builds a new list with GameAccountInfo.CREATOR; a list written as null comes back as
        // null, an empty list as an empty list.
        gameAccountInfos = in.createTypedArrayList(GameAccountInfo.CREATOR);
        // The config arrives as JSON text; when null was written, readString returns null and Gson
        // turns that into a null config.
        configInfo = GsonHelper.getGson().fromJson(in.readString(), ConfigInfo.class);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adPicUrl);
        dest.writeString(adUrl);
        dest.writeInt(appId);
        dest.writeString(cid);
        dest.writeInt(audioPort);
        dest.writeString(cType);
        dest.writeInt(mousePort);
        dest.writeString(nickName);
        dest.writeString(productCode);
        dest.writeInt(productType);
        dest.writeInt(controlPort);
        dest.writeString(host);
        dest.writeString(innerip);
        dest.writeInt(testNetDelayPort);
        dest.writeInt(rtspTcpPort);
        dest.writeString(serverIdcId);
        dest.writeString(sessionKey);
        dest.writeInt(startMode);
        dest.writeInt(tcpvideoport);
        dest.writeString(tourists);
        dest.writeString(useTip);
        dest.writeString(userName);
        dest.writeInt(videoPort);
        dest.writeString(orderId);
        dest.writeInt(toolPort);
        dest.writeInt(httpcentport);
        dest.writeString(deviceName);
        dest.writeString(platformVersion);
        dest.writeString(appVersion);
        dest.writeInt(netType);
        dest.writeString(desktopBg);
        dest.writeInt(isGAssistantOpen);
        dest.writeInt(isVIP);
        dest.writeInt(VIPLevel);
        dest.writeString(wssToken);
        dest.writeInt(push_flow_port);
        dest.writeInt(control_port);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (forcePointerMode ? 1 : 0));
        dest.writeByte((byte) (rentNumber ? 1 : 0));
        dest.writeString(account);
        dest.writeString(channelCode);
        dest.writeString(token);
        dest.writeString(handShake);
        dest.writeString(signToken);
        // Written as its raw byte, not mapped through isFirstLogin.
        dest.writeByte(firstLogin);
        // Writes the account info together with its class name so readParcelable can rebuild it;
        // flags are passed on unchanged.
        dest.writeParcelable(gameAccountInfo, flags);
        // Writes the list with its length, or a null marker when there is no list.
        dest.writeTypedList(gameAccountInfos);
        // A null config is written as a null string, without calling Gson on it; otherwise it is
        // written as Gson JSON.
        dest.writeString(configInfo == null ? null : GsonHelper.getGson().toJson(configInfo));
    }

    /**
     * Parcels and Intent extras look up this static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Parcelable.Creator<GStreamAppSub> CREATOR = new Parcelable.Creator<GStreamAppSub>() {
        @Override
        public GStreamAppSub createFromParcel(Parcel source) {
            return new GStreamAppSub(source);
        }

        @Override
        public GStreamAppSub[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new GStreamAppSub[size];
        }
    };

    /**
     * Collects the values of a GStreamAppSub; build() makes one from them.
     */
    public static class Builder {
        /**
         * Values set on this builder are kept here until build copies them out; this instance
         * itself is never handed out.
         */
        private final GStreamAppSub app = new GStreamAppSub();

        public Builder() {
        }

        /**
         * Copies the 23 collected fields into a new instance, so a setter called after build does
         * not change what was already returned. For example, after build and then setHost with
         * another host, the first result keeps the old host. Fields after videoPort, such as token
         * or configInfo, stay at their defaults and have to be set on the result.
         */
        public GStreamAppSub build() {
            GStreamAppSub copy = new GStreamAppSub();
            copy.adPicUrl = app.adPicUrl;
            copy.adUrl = app.adUrl;
            copy.appId = app.appId;
            copy.cid = app.cid;
            copy.audioPort = app.audioPort;
            copy.cType = app.cType;
            copy.mousePort = app.mousePort;
            copy.nickName = app.nickName;
            copy.productCode = app.productCode;
            copy.productType = app.productType;
            copy.controlPort = app.controlPort;
            copy.host = app.host;
            copy.innerip = app.innerip;
            copy.testNetDelayPort = app.testNetDelayPort;
            copy.rtspTcpPort = app.rtspTcpPort;
            copy.serverIdcId = app.serverIdcId;
            copy.sessionKey = app.sessionKey;
            copy.startMode = app.startMode;
            copy.tcpvideoport = app.tcpvideoport;
            copy.tourists = app.tourists;
            copy.useTip = app.useTip;
            copy.userName = app.userName;
            copy.videoPort = app.videoPort;
            return copy;
        }

        /**
         * Each setter stores one value and returns this builder so calls can be chained; a later
         * call for the same field overwrites the earlier value.
         */
        public Builder setAdPicUrl(String adPicUrl) {
            app.adPicUrl = adPicUrl;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            app.adUrl = adUrl;
            return this;
        }

        public Builder setAppId(int appId) {
            app.appId = appId;
            return this;
        }

        public Builder setCid(String cid) {
            app.cid = cid;
            return this;
        }

        public Builder setAudioPort(int audioPort) {
            app.audioPort = audioPort;
            return this;
        }

        /**
         * Fills cType, which the built object returns through getcType.
         */
        public Builder setCType(String cType) {
            app.cType = cType;
            return this;
        }

        public Builder setMousePort(int mousePort) {
            app.mousePort = mousePort;
            return this;
        }

        public Builder setNickName(String nickName) {
            app.nickName = nickName;
            return this;
        }

        public Builder setProductCode(String productCode) {
            app.productCode = productCode;
            return this;
        }

        public Builder setProductType(int productType) {
            app.productType = productType;
            return this;
        }

        public Builder setControlPort(int controlPort) {
            app.controlPort = controlPort;
            return this;
        }

        public Builder setHost(String host) {
            app.host = host;
            return this;
        }

        /**
         * Some setter names differ from their fields: setInnerIp fills innerip, and below,
         * setTestDelayPort, setServiceIdcId and setTcpVideoPort fill testNetDelayPort, serverIdcId
         * and tcpvideoport.
         */
        public Builder setInnerIp(String innerip) {
            app.innerip = innerip;
            return this;
        }

        public Builder setTestDelayPort(int testNetDelayPort) {
            app.testNetDelayPort = testNetDelayPort;
            return this;
        }

        public Builder setRtspTcpPort(int rtspTcpPort) {
            app.rtspTcpPort = rtspTcpPort;
            return this;
        }

        public Builder setServiceIdcId(String serverIdcId) {
            app.serverIdcId = serverIdcId;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            app.sessionKey = sessionKey;
            return this;
        }

        public Builder setStartMode(int startMode) {
            app.startMode = startMode;
            return this;
        }

        public Builder setTcpVideoPort(int tcpvideoport) {
            app.tcpvideoport = tcpvideoport;
            return this;
        }

        public Builder setTourists(String tourists) {
            app.tourists = tourists;
            return this;
        }

        public Builder setUseTip(String useTip) {
            app.useTip = useTip;
            return this;
        }

        public Builder setUserName(String userName) {
            app.userName = userName;
            return this;
        }

        public Builder setVideoPort(int videoPort) {
            app.videoPort = videoPort;
            return this;
        }
    }
}
