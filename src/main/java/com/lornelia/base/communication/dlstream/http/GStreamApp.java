/*
 * Carries connection and session settings as an Android Parcelable, adding a title, a list of URL
 * strings, a LoadingBean, an int mode and a string to the fields inherited from GStreamAppSub. The
 * nested Builder forwards every value both to its parent builder and to one GStreamApp created up
 * front, and build hands back that object. For transport, writeToParcel writes the parent state
 * and then this class's five fields. The protected constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.gamestream.core.bean.LoadingBean;

import java.util.ArrayList;

public class GStreamApp extends GStreamAppSub {

  /**
   * Each override calls the parent builder first and then writes the same value into gStreamApp,
   * so both hold it. Returning Builder rather than the parent type keeps chained calls typed to
   * this subclass.
   */
  public static class Builder extends GStreamAppSub.Builder {
    private final GStreamApp gStreamApp;

    public Builder() {
      super();
      // The target object is made only once here, and build never creates another.
      this.gStreamApp = new GStreamApp();
    }

    @Override
    public GStreamApp build() {
      // Returns the same instance on every call, so two builds share one object, and setters
      // called after build still change an object already handed out.
      return gStreamApp;
    }

    @Override
    public Builder setAdPicUrl(String adPicUrl) {
      super.setAdPicUrl(adPicUrl);
      this.gStreamApp.setAdPicUrl(adPicUrl);
      return this;
    }

    @Override
    public Builder setAdUrl(String adUrl) {
      super.setAdUrl(adUrl);
      this.gStreamApp.setAdUrl(adUrl);
      return this;
    }
    @Override
    public Builder setAppId(int appId) {
      super.setAppId(appId);
      this.gStreamApp.setAppId(appId);
      return this;
    }
    @Override
    public Builder setCid(String cid) {
      super.setCid(cid);
      this.gStreamApp.setCid(cid);
      return this;
    }

    @Override
    public Builder setAudioPort(int audioPort) {
      super.setAudioPort(audioPort);
      this.gStreamApp.setAudioPort(audioPort);
      return this;
    }

    @Override
    public Builder setCType(String cType) {
      super.setCType(cType);
      // The target setters do not share the builder's names: setcType here, and setInnerip,
      // setTestNetDelayPort, setServerIdcId and setTcpvideoport below. These pairings are kept by
      // hand, so each one must be checked when either side changes.
      this.gStreamApp.setcType(cType);
      return this;
    }

    @Override
    public Builder setMousePort(int mousePort) {
      super.setMousePort(mousePort);
      this.gStreamApp.setMousePort(mousePort);
      return this;
    }

    @Override
    public Builder setNickName(String nickName) {
      super.setNickName(nickName);
      this.gStreamApp.setNickName(nickName);
      return this;
    }

    @Override
    public Builder setProductCode(String productCode) {
      super.setProductCode(productCode);
      this.gStreamApp.setProductCode(productCode);
      return this;
    }

    @Override
    public Builder setProductType(int productType) {
      super.setProductType(productType);
      this.gStreamApp.setProductType(productType);
      return this;
    }

    @Override
    public Builder setControlPort(int controlPort) {
      super.setControlPort(controlPort);
      this.gStreamApp.setControlPort(controlPort);
      return this;
    }

    @Override
    public Builder setHost(String host) {
      super.setHost(host);
      this.gStreamApp.setHost(host);
      return this;
    }

    @Override
    public Builder setInnerIp(String innerip) {
      super.setInnerIp(innerip);
      this.gStreamApp.setInnerip(innerip);
      return this;
    }

    @Override
    public Builder setTestDelayPort(int testDelayPort) {
      super.setTestDelayPort(testDelayPort);
      this.gStreamApp.setTestNetDelayPort(testDelayPort);
      return this;
    }

    @Override
    public Builder setRtspTcpPort(int rtspTcpPort) {
      super.setRtspTcpPort(rtspTcpPort);
      this.gStreamApp.setRtspTcpPort(rtspTcpPort);
      return this;
    }

    @Override
    public Builder setServiceIdcId(String serviceIdcId) {
      super.setServiceIdcId(serviceIdcId);
      this.gStreamApp.setServerIdcId(serviceIdcId);
      return this;
    }

    @Override
    public Builder setSessionKey(String sessionKey) {
      super.setSessionKey(sessionKey);
      this.gStreamApp.setSessionKey(sessionKey);
      return this;
    }

    @Override
    public Builder setStartMode(int startMode) {
      super.setStartMode(startMode);
      this.gStreamApp.setStartMode(startMode);
      return this;
    }

    @Override
    public Builder setTcpVideoPort(int tcpvideoport) {
      super.setTcpVideoPort(tcpvideoport);
      this.gStreamApp.setTcpvideoport(tcpvideoport);
      return this;
    }

    @Override
    public Builder setTourists(String tourists) {
      super.setTourists(tourists);
      this.gStreamApp.setTourists(tourists);
      return this;
    }

    @Override
    public Builder setUseTip(String useTip) {
      super.setUseTip(useTip);
      this.gStreamApp.setUseTip(useTip);
      return this;
    }

    @Override
    public Builder setUserName(String userName) {
      super.setUserName(userName);
      this.gStreamApp.setUserName(userName);
      return this;
    }

    @Override
    public Builder setVideoPort(int videoPort) {
      super.setVideoPort(videoPort);
      this.gStreamApp.setVideoPort(videoPort);
      return this;
    }
  }

  /**
   * Builder has no setters for these five fields, so they can only be filled through the plain
   * setters on the built object.
   */
  private String gameTeachTitle;
  private ArrayList<String> gameTeachUrls;
  private LoadingBean loadingBean;
  private int useMode;
  private String pubPrams;

  /**
   * Leaves the five fields at their defaults, which are null references and a useMode of 0.
   */
  public GStreamApp() {

  }

  public String getGameTeachTitle() {
    return gameTeachTitle;
  }

  public ArrayList<String> getGameTeachUrls() {
    return gameTeachUrls;
  }

  public LoadingBean getLoadingBean() {
    return loadingBean;
  }

  public String getPubPrams() {
    return pubPrams;
  }

  public int getUseMode() {
    return useMode;
  }

  public void setGameTeachTitle(String gameTeachTitle) {
    this.gameTeachTitle = gameTeachTitle;
  }

  public void setGameTeachUrls(ArrayList<String> gameTeachUrls) {
    this.gameTeachUrls = gameTeachUrls;
  }

  public void setLoadingBean(LoadingBean loadingBean) {
    this.loadingBean = loadingBean;
  }

  public void setPubPrams(String pubPrams) {
    this.pubPrams = pubPrams;
  }

  public void setUseMode(int useMode) {
    this.useMode = useMode;
  }

  @Override
  public String toString() {
    // Delegates wholly to the parent, so none of the five fields declared here appear in the
    // resulting text.
    return super.toString();
  }

  // Read order must match writeToParcel.
  protected GStreamApp(Parcel in) {
    // super(in) must consume exactly what super.writeToParcel wrote before the reads below start,
    // or every later field is read from the wrong position.
    super(in);
    // A null loadingBean written by writeParcelable comes back as null here.
    loadingBean = in.readParcelable(LoadingBean.class.getClassLoader());
    // A null list written by writeList reads back as null, and an empty list comes back as an
    // empty ArrayList.
    gameTeachUrls = in.readArrayList(String.class.getClassLoader());
    gameTeachTitle = in.readString();
    useMode = in.readInt();
    pubPrams = in.readString();
  }

  @Override
  public int describeContents() {
    // A value of 0 declares that the flattened data contains no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(loadingBean, 0);
    dest.writeList(gameTeachUrls);
    dest.writeString(gameTeachTitle);
    dest.writeInt(useMode);
    dest.writeString(pubPrams);
  }

  /**
   * Android finds this static field by the name CREATOR to rebuild objects from a Parcel, and
   * createFromParcel routes to the protected constructor above.
   */
  public static final Parcelable.Creator<GStreamApp> CREATOR = new Parcelable.Creator<GStreamApp>() {
    @Override
    public GStreamApp createFromParcel(Parcel source) {
      return new GStreamApp(source);
    }

    @Override
    public GStreamApp[] newArray(int size) {
      // Returns an array of the requested size with every element null, for the framework to fill
      // when unparcelling arrays of this type.
      return new GStreamApp[size];
    }
  };
}
