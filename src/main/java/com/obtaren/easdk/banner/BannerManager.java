/*
 * Fetches banner definitions from the server, stores them locally and renders the one that matches
 * a location into a FrameLayout. downloadBannerList posts the request, and the parser hands the
 * returned list to a ThreadUtils thread, which writes it to the database and reloads it through
 * queryBannerList or queryDefaultBannerList. Those methods filter the entries, fetch their
 * pictures as bitmaps and publish the result in the volatile in-memory lists. init fills the same
 * lists from the database alone. loadBanner reads those lists, takes the first entry for the
 * location and builds its view on the main thread, falling back to the default list when nothing
 * matches.
 */
package com.obtaren.easdk.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ObtarenBannerConfig;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.R;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableBannerBean;
import com.obtaren.easdk.db.TableDefaultBannerBean;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.TriggerEventRequestBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.MainHandler;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.obtaren.easdk.util.ThreadUtils;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BannerManager extends BaseManager {
    private static final String TAG = "BannerManager";

    /**
     * Each path is appended to the configured base URL, and downloadBannerList picks one by its
     * isDefault flag.
     */
    private static final String PATH_BANNER = "/push/sdk/banner";
    private static final String PATH_DEFAULT_BANNER = "/push/sdk/defBanner";

    // 1--文字在左，图片在右
    private static final int BANNER_STYLE_LEFT_TEXT_RIGHT_PICTURE = 1;

    // 2--文字在上，图片在下
    private static final int BANNER_STYLE_UP_TEXT_DOWN_PICTURE = 2;

    // 3--文字在上，小图在下
    private static final int BANNER_STYLE_UP_TEXT_DOWN_SMALL_PICTURES = 3;

    // 4--文字在上，视频在下
    private static final int BANNER_STYLE_UP_TEXT_DOWN_VIDEO = 4;

    // 5--自动播放图片
    private static final int BANNER_STYLE_AUTO_PLAY_PICTURES = 5;

    //所有的Banner列表
    private volatile ArrayList<TableBannerBean> bannerList = new ArrayList<>();

    //所有的默认Banner列表
    private volatile ArrayList<TableDefaultBannerBean> defaultBannerList = new ArrayList<>();

    /**
    * Desc: 获取用户信息, 生成请求数据
    *
    * @param event 需要上报的事件
    *
    * @return 请求数据的JSON字符串
    */
    private String getRequestData(EventBean event) {
        TriggerEventRequestBean bean = new TriggerEventRequestBean();
        String token = LoginManager.getInstance().getToken();
        Context context = ContextManager.getContext();
        // A missing Context is the only case that returns null, and it makes downloadBannerList
        // skip the request.
        if (context == null) {
            return null;
        }
        String userID = PreferencesUtils.getString(context, "xwho", "");
        LogUtils.i(TAG, "userID = " + userID + "; token is " + (token == null || token.isEmpty() ? "empty" : "set"));
        // A missing user id or token is only logged. The request is still built and sent with
        // those fields empty or null.
        if (userID == null || userID.isEmpty() || token == null || token.isEmpty()) {
            LogUtils.e(TAG, "userID or token is empty");
        }
        bean.setNewUser(DaoManager.getInstance().getUserState());
        bean.setToken(token);
        bean.setUserId(userID);
        // With no event, the events field is left unset rather than given an empty list.
        // downloadBannerList always passes null.
        if (event != null) {
            List<EventBean> events = new ArrayList<>();
            events.add(event);
            bean.setEvents(events);
        }
        bean.setUserId(userID);
        return JSON.toJSONString(bean);
    }

    /**
    * Desc: 把获取的Banner列表放入本地数据库
    *
    * @param list Banner列表
    */
    private void insertBannerList(final List<TableBannerBean> list) {
        if (ContextManager.getContext() == null) {
            return;
        }
        // A null or empty list from the server deletes the stored banners. The in-memory
        // bannerList is not touched here, so banners already loaded stay until a later query
        // replaces them.
        if (list == null || list.size() == 0) {
            LogUtils.e(TAG, "clean all rules");
            DaoManager.getInstance().deleteBannerList();
            return;
        }
        DaoManager.getInstance().insertBannerList(list);
        // The list is read back from the database instead of being used as received, so the
        // in-memory copy matches what was stored. This call blocks on image downloads, which is
        // why it runs on the ThreadUtils thread.
        queryBannerList(DaoManager.getInstance().queryBannerList());
    }

    /**
    * Desc: 把获取的默认Banner列表放入本地数据库
    *
    * @param list 默认Banner列表
    */
    private void insertDefaultBannerList(final List<TableDefaultBannerBean> list) {
        if (ContextManager.getContext() == null) {
            return;
        }
        // Follows the same rules as insertBannerList, applied to the default banner table and
        // defaultBannerList.
        if (list == null || list.size() == 0) {
            LogUtils.e(TAG, "clean all rules");
            DaoManager.getInstance().deleteDefaultBannerList();
            return;
        }
        DaoManager.getInstance().insertDefaultBannerList(list);
        queryDefaultBannerList(DaoManager.getInstance().queryDefaultBannerList());
    }

    private void loadAutoPlayPictures(final FrameLayout layout, final String resource, final String clickEvent) {
        LogUtils.i(TAG, "resource = " + resource);
        // Maps each picture URL to its click event. A URL listed twice keeps only its last click
        // event, and HashMap order, not resource order, decides the slide order.
        final Map<String, String> images = new HashMap<>();
        BannerResourceBean bean = JSON.parseObject(resource, BannerResourceBean.class);
        if (bean.getPicture() != null) {
            for (BannerResourceBean.PictureResource pictureResource : bean.getPicture()) {
                images.put(pictureResource.getUrl(), pictureResource.getClickEvent());
            }
        }
        // The carousel loads pictures by URL when it is shown. It does not use the bitmaps cached
        // on the bean.
        new BannerAutoPlayPicturesView().addView(layout, images);
    }

    /**
    * Desc: 加载默认图, 若和locationID对应，则加载
    *
    * @param config Banner信息
    * @param layout 需要加载的layout
    */
    private void loadDefaultBanner(final ObtarenBannerConfig config, final FrameLayout layout) {
        String locationId = config.getLocationID();
        for (final TableDefaultBannerBean item : defaultBannerList) {
            // Only the first default entry whose location id matches is used. The break after
            // posting stops the search.
            if (!item.getLocationId().equals(locationId)) {
                continue;
            }
            final Context context = ContextManager.getContext();
            if (context == null) {
                return;
            }
            LogUtils.i(TAG, "style = " + item.getStyle());
            // The view is built later on the main thread. item, layout and context are captured
            // now and read when the Runnable runs.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                if (item.getStyle() == BANNER_STYLE_UP_TEXT_DOWN_PICTURE) {
                    View bannerView
                        = LayoutInflater.from(context).inflate(R.layout.ea_banner_up_text_down_picture, layout, false);

                    // Bitmaps can be fewer than pictures, because failed downloads are skipped in
                    // queryDefaultBannerList. With no bitmap, the inflated view is dropped and
                    // nothing is added.
                    if (item.getBitmap().size() < 1) {
                        return;
                    }
                    ImageView pictureImageView = bannerView.findViewById(R.id.ea_picture);
                    LogUtils.d(TAG, "url = " + item.getResourceBean().getPicture().get(0).getUrl());
                    pictureImageView.setImageBitmap(item.getBitmap().get(0));
                    TextView textView = bannerView.findViewById(R.id.ea_text);
                    if (item.getContent() != null) {
                        BannerContentBean contentBean = parserContent(item.getContent());
                        textView.setText(contentBean != null ? contentBean.getText() : "");
                    }

                    layout.addView(bannerView);
                } else if (item.getStyle() == BANNER_STYLE_UP_TEXT_DOWN_SMALL_PICTURES) {
                    View bannerView = LayoutInflater.from(context)
                                          .inflate(R.layout.ea_banner_up_text_down_small_pictures, layout, false);

                    // All three image slots need a bitmap. With fewer, nothing is added.
                    if (item.getBitmap().size() < 3) {
                        return;
                    }
                    ImageView pictureImageViewLeft = bannerView.findViewById(R.id.ea_picture_left);
                    ImageView pictureImageViewMiddle = bannerView.findViewById(R.id.ea_picture_middle);
                    ImageView pictureImageViewRight = bannerView.findViewById(R.id.ea_picture_right);
                    // Bitmaps are placed in reverse order, the same way as in loadBanner.
                    pictureImageViewLeft.setImageBitmap(item.getBitmap().get(2));
                    pictureImageViewMiddle.setImageBitmap(item.getBitmap().get(1));
                    pictureImageViewRight.setImageBitmap(item.getBitmap().get(0));
                    TextView textView = bannerView.findViewById(R.id.ea_text);
                    if (item.getContent() != null) {
                        BannerContentBean contentBean = parserContent(item.getContent());
                        textView.setText(contentBean != null ? contentBean.getText() : "");
                    }
                    layout.addView(bannerView);
                } else if (item.getStyle() == BANNER_STYLE_LEFT_TEXT_RIGHT_PICTURE) {
                    View bannerView = LayoutInflater.from(context)
                                          .inflate(R.layout.ea_banner_left_text_right_picture, layout, false);

                    if (item.getBitmap().size() < 1) {
                        return;
                    }
                    ImageView pictureImageView = bannerView.findViewById(R.id.ea_picture);
                    pictureImageView.setImageBitmap(item.getBitmap().get(0));
                    TextView textView = bannerView.findViewById(R.id.ea_text);
                    if (item.getContent() != null) {
                        BannerContentBean contentBean = parserContent(item.getContent());
                        textView.setText(contentBean != null ? contentBean.getText() : "");
                    }
                    layout.addView(bannerView);
                } else if (item.getStyle() == BANNER_STYLE_UP_TEXT_DOWN_VIDEO) {
                    LogUtils.i(TAG, "BANNER_STYLE_UP_TEXT_DOWN_VIDEO url = " + item.getResourceBean().getVideo().get(0).getUrl());
                    // The first bitmap, taken from the video's preview picture, is passed when
                    // there is one; otherwise null is passed.
                    new BannerVideoViewEx().addVideoView(layout, item.getBitmap().size() != 0 ? item.getBitmap().get(0) : null, item.getResourceBean(), item.getContent());
                } else if (item.getStyle() == BANNER_STYLE_AUTO_PLAY_PICTURES) {
                    loadAutoPlayPictures(layout, item.getResource(), item.getClickEvent());
                }
                }
            });
            break;
        }
    }

    /**
    * Desc: 解析Banner
    *
    * @param data Banner数据
    */
    private void parserBannerData(String data) {
        // Code "0" is treated as success. Any other code is only logged and leaves the stored list
        // unchanged. A null code or an unparsable body throws here, and onSuccess catches it.
        BannerResponseBean bean = JSON.parseObject(data, BannerResponseBean.class);
        if (bean.getCode().equals("0")) {
            final List list = bean.getData();
            // Database writes and the image downloads that follow run on the ThreadUtils thread,
            // not in the network callback.
            ThreadUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    insertBannerList(list);
                }
            });
        } else {
            LogUtils.e(TAG, "errorCode = " + bean.getCode() + "; errorMessage = " + bean.getMessage());
        }
    }

    private BannerContentBean parserContent(String content) {
        // Callers treat a null result as no text.
        return JSON.parseObject(content, BannerContentBean.class);
    }

    /**
    * Desc: 解析默认Banner
    *
    * @param data Banner数据
    */
    private void parserDefaultBannerData(String data) {
        DefaultBannerResponseBean bean = JSON.parseObject(data, DefaultBannerResponseBean.class);
        // Same success rule as parserBannerData, applied to the default banner response.
        if (bean.getCode().equals("0")) {
            final List list = bean.getData();
            ThreadUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    insertDefaultBannerList(list);
                }
            });
        } else {
            LogUtils.e(TAG, "errorCode = " + bean.getCode() + "; errorMessage = " + bean.getMessage());
        }
    }

    /**
    * Desc: 过滤不在活动时间内或资源为空的banner, 并加载其图片后放入内存
    *
    * @param list Banner列表
    */
    private void queryBannerList(List<TableBannerBean> list) {
        // A null or empty list returns early without touching bannerList, so the previous entries
        // stay visible.
        if (list == null || list.size() == 0) {
            return;
        }
        // Entries are removed through the iterator, so the list passed in must be mutable. The
        // list is trimmed in place before it is copied.
        Iterator<TableBannerBean> iterator = list.iterator();
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        while (iterator.hasNext()) {
            TableBannerBean bannerBean = iterator.next();
            LogUtils.i(TAG, "BannerBean = " + JSON.toJSONString(bannerBean));
            String startTime = bannerBean.getStartTime();
            String endTime = bannerBean.getEndTime();
            String resource = bannerBean.getResource();
            // Drops banners that fall outside their active window, as judged by the inherited
            // checkActivityTime, and banners with no resource string.
            if (!checkActivityTime(startTime, endTime) || resource == null || resource.isEmpty()) {
                iterator.remove();
                continue;
            }
            BannerResourceBean resourceBean = JSON.parseObject(resource, BannerResourceBean.class);
            // An entry needs pictures or a video. When both are present, only the pictures are
            // fetched, as the else-if below shows.
            if (resourceBean.getPicture() == null && resourceBean.getVideo() == null) {
                iterator.remove();
                continue;
            }
            List<Bitmap> bitmaps = new ArrayList<>();
            if (resourceBean.getPicture() != null) {
                for (BannerResourceBean.PictureResource pictureResource : resourceBean.getPicture()) {
                    String filename = pictureResource.getUrl();
                    //检查文件是否可下载，可下载则下载文件
                    downloadPicture(filename);
                    try {
                        // Picasso's get() downloads synchronously and must not run on the main
                        // thread. A failed download is logged and skipped, so bitmaps can end up
                        // shorter than the picture list; the size checks in loadBanner rely on
                        // this.
                        bitmaps.add(Picasso.with(context).load(filename).get());
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Picasso.download", e);
                    }
                }
            } else if (resourceBean.getVideo() != null) {
                for (BannerResourceBean.VideoResource videoResource : resourceBean.getVideo()) {
                    // For a video, only each entry's preview picture is fetched, to serve as its
                    // cover bitmap.
                    String picture = videoResource.getPicture();
                    downloadPicture(picture);
                    try {
                        bitmaps.add(Picasso.with(context).load(picture).get());
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Picasso.download", e);
                    }
                }
            }
            // Bitmaps and the parsed resource are cached on the bean, so loadBanner can draw most
            // styles without parsing or I/O.
            bannerBean.setBitmap(bitmaps);
            bannerBean.setResourceBean(resourceBean);
        }
        // A fresh copy is published through the volatile field. loadBanner on another thread
        // therefore iterates a complete list, never one that is still being filtered.
        bannerList = new ArrayList<>(list);
        LogUtils.i(TAG, "bannerList end, list size:" + bannerList.size());
    }

    /**
    * Desc: 过滤资源为空的默认banner, 并加载其图片后放入内存
    *
    * @param list Banner列表
    */
    private void queryDefaultBannerList(List<TableDefaultBannerBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Iterator<TableDefaultBannerBean> iterator = list.iterator();
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        while (iterator.hasNext()) {
            TableDefaultBannerBean bannerBean = iterator.next();
            LogUtils.i(TAG, "defaultBannerBean = " + JSON.toJSONString(bannerBean));
            String resource = bannerBean.getResource();
            // Unlike queryBannerList, default banners get no active-time check. Only an empty
            // resource or one without pictures or a video drops them.
            if (resource == null || resource.isEmpty()) {
                iterator.remove();
                continue;
            }
            BannerResourceBean resourceBean = JSON.parseObject(resource, BannerResourceBean.class);
            if (resourceBean.getPicture() == null && resourceBean.getVideo() == null) {
                iterator.remove();
                continue;
            }
            List<Bitmap> bitmaps = new ArrayList<>();
            if (resourceBean.getPicture() != null) {
                for (BannerResourceBean.PictureResource pictureResource : resourceBean.getPicture()) {
                    String filename = pictureResource.getUrl();
                    //检查文件是否可下载，可下载则下载文件
                    downloadPicture(filename);
                    try {
                        bitmaps.add(Picasso.with(context).load(filename).get());
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Picasso.download", e);
                    }
                }
            } else if (resourceBean.getVideo() != null) {
                for (BannerResourceBean.VideoResource videoResource : resourceBean.getVideo()) {
                    String picture = videoResource.getPicture();
                    downloadPicture(picture);
                    try {
                        bitmaps.add(Picasso.with(context).load(picture).get());
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Picasso.download", e);
                    }
                }
            }
            bannerBean.setBitmap(bitmaps);
            bannerBean.setResourceBean(resourceBean);
        }
        // Published through the volatile field the same way as bannerList, for loadDefaultBanner
        // to read.
        defaultBannerList = new ArrayList<>(list);
        LogUtils.i(TAG, "defaultBannerList end, list size:" + defaultBannerList.size());
    }

    /**
    * Desc: 给banner设置点击事件
    *
    * @param v 点击的view
    * @param clickEvent 点击后跳转的事件
    */
    private void setOnClickListener(final View v, final String clickEvent) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The context is fetched when the view is tapped, not when the listener is bound.
                // clickEvent is the string captured at binding time.
                StartActivityUtils.startActivity(ContextManager.getContext(), clickEvent);
            }
        });
    }

    /**
    * Desc: 从服务器下载配置文件
    *
    * @param isDefault 是否为默认Banner
    */
    public void downloadBannerList(final boolean isDefault) {
        String postData = getRequestData(null);
        // Null post data means no Context was available.
        if (postData == null || postData.isEmpty()) {
            LogUtils.e(TAG, "userID or token is empty");
            return;
        }
        LogUtils.i(TAG, "downloadBannerList POST DATA length = " + postData.length());
        // The URL is the configured base plus the path chosen by isDefault.
        NetworkCommUtils.httpPostRequest(
            ConfigManager.getsInstance().getHttpUrl() + (isDefault ? PATH_DEFAULT_BANNER : PATH_BANNER), postData,
            new NetworkCommUtils.httpRequestListener() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    LogUtils.e(TAG, "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                    // The try count comes from BaseManager and is shared by the normal and default
                    // downloads. Once it goes above 3, no retry is scheduled. If it starts at 0,
                    // failures one to three each schedule a retry and the fourth stops.
                    setTryCount(getTryCount() + 1);
                    if (getTryCount() > 3) {
                        return;
                    }
                    // The interval comes from NetworkCommUtils for the current count. The actual
                    // delay is derived from it by CommonUtils.getRandom.
                    long interval = NetworkCommUtils.getTryCount(getTryCount());
                    long delay = CommonUtils.getRandom(interval);

                    ThreadUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadBannerList(isDefault);
                        }
                    }, delay);
                }

                @Override
                public void onSuccess(String message) {
                    LogUtils.i(TAG, "message = " + message);
                    // Any parse failure is caught and logged, so a bad response neither schedules
                    // a retry nor escapes the callback.
                    try {
                        if (!isDefault) {
                            parserBannerData(message);
                        } else {
                            parserDefaultBannerData(message);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "downloadBannerList:", e);
                    }
                }
            });
    }

    /**
    * Desc: 初始化, 把数据库中的Banner列表放入内存
    */
    public void init() {
        // Loads both lists from the database. queryBannerList and queryDefaultBannerList fetch
        // images with blocking calls, so init must run off the main thread.
        queryBannerList(DaoManager.getInstance().queryBannerList());
        queryDefaultBannerList(DaoManager.getInstance().queryDefaultBannerList());
    }

    /**
    * Desc: 加载Banner
    *
    * @param config Banner信息
    * @param layout 需要加载的layout
    */
    public void loadBanner(final ObtarenBannerConfig config, final FrameLayout layout) {
        String locationId = config.getLocationID();
        // Only the first banner whose location matches is handled. The return after posting means
        // a matching banner that draws nothing, for example one with too few bitmaps, still keeps
        // the default banner from loading.
        for (final TableBannerBean item : bannerList) {
            if (!item.getLocationId().equals(locationId)) {
                continue;
            }
            final Context context = ContextManager.getContext();
            if (context == null) {
                return;
            }
            LogUtils.i(TAG, "item locationID = " + item.getLocationId() + "; config locationID =" + locationId);

            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                if (item.getStyle() == BANNER_STYLE_UP_TEXT_DOWN_PICTURE) {
                    View bannerView = LayoutInflater.from(context)
                                          .inflate(R.layout.ea_banner_up_text_down_picture, layout, false);

                    // Style 2 needs at least one bitmap; otherwise the inflated view is never
                    // attached.
                    if (item.getBitmap().size() < 1) {
                        return;
                    }
                    ImageView pictureImageView = bannerView.findViewById(R.id.ea_picture);

                    LogUtils.d(TAG, "big picture url = " + item.getResourceBean().getPicture().get(0).getUrl());
                    pictureImageView.setImageBitmap(item.getBitmap().get(0));
                    TextView textView = bannerView.findViewById(R.id.ea_text);

                    // Content is parsed each time the banner is shown. A null result leaves the
                    // text empty.
                    BannerContentBean contentBean = parserContent(item.getContent());
                    textView.setText(contentBean != null ? contentBean.getText() : "");
                    // The color is applied only when one is given. It must be a string that
                    // Color.parseColor accepts, such as #RRGGBB, because a bad value throws on the
                    // main thread.
                    if (contentBean != null && contentBean.getColor() != null && !contentBean.getColor().isEmpty()) {
                        textView.setTextColor(Color.parseColor(contentBean.getColor()));
                    }
                    // The click listener covers the whole banner view, not only the picture.
                    setOnClickListener(bannerView, item.getClickEvent());
                    // The view is appended, so any existing children of the layout stay in place.
                    layout.addView(bannerView);
                } else if (item.getStyle() == BANNER_STYLE_UP_TEXT_DOWN_SMALL_PICTURES) {
                    View bannerView = LayoutInflater.from(context)
                                          .inflate(R.layout.ea_banner_up_text_down_small_pictures, layout, false);

                    // All three image slots need a bitmap; with fewer, nothing is attached.
                    if (item.getBitmap().size() < 3) {
                        return;
                    }
                    ImageView pictureImageViewLeft = bannerView.findViewById(R.id.ea_picture_left);
                    ImageView pictureImageViewMiddle = bannerView.findViewById(R.id.ea_picture_middle);
                    ImageView pictureImageViewRight = bannerView.findViewById(R.id.ea_picture_right);
                    // Bitmaps go in reverse order. With bitmaps [A, B, C], the left view shows C,
                    // the middle shows B and the right shows A.
                    pictureImageViewLeft.setImageBitmap(item.getBitmap().get(2));
                    pictureImageViewMiddle.setImageBitmap(item.getBitmap().get(1));
                    pictureImageViewRight.setImageBitmap(item.getBitmap().get(0));
                    TextView textView = bannerView.findViewById(R.id.ea_text);
                    BannerContentBean contentBean = parserContent(item.getContent());
                    textView.setText(contentBean != null ? contentBean.getText() : "");
                    if (contentBean != null && contentBean.getColor() != null && !contentBean.getColor().isEmpty()) {
                        textView.setTextColor(Color.parseColor(contentBean.getColor()));
                    }
                    setOnClickListener(bannerView, item.getClickEvent());
                    layout.addView(bannerView);
                } else if (item.getStyle() == BANNER_STYLE_LEFT_TEXT_RIGHT_PICTURE) {
                    View bannerView = LayoutInflater.from(context)
                                          .inflate(R.layout.ea_banner_left_text_right_picture, layout, false);

                    if (item.getBitmap().size() < 1) {
                        return;
                    }
                    ImageView pictureImageView = bannerView.findViewById(R.id.ea_picture);
                    pictureImageView.setImageBitmap(item.getBitmap().get(0));
                    TextView textView = bannerView.findViewById(R.id.ea_text);
                    BannerContentBean contentBean = parserContent(item.getContent());
                    textView.setText(contentBean != null ? contentBean.getText() : "");
                    if (contentBean != null && contentBean.getColor() != null && !contentBean.getColor().isEmpty()) {
                        textView.setTextColor(Color.parseColor(contentBean.getColor()));
                    }
                    setOnClickListener(bannerView, item.getClickEvent());
                    layout.addView(bannerView);
                } else if (item.getStyle() == BANNER_STYLE_UP_TEXT_DOWN_VIDEO) {
                    LogUtils.i(TAG,
                               "BANNER_STYLE_UP_TEXT_DOWN_VIDEO url = " + item.getResourceBean().getVideo().get(0).getUrl());
                    Bitmap bitmap = null;
                    // The cover bitmap is optional. BannerVideoViewEx receives null when no
                    // preview picture was fetched.
                    if (item.getBitmap() != null && item.getBitmap().size() != 0) {
                        bitmap = item.getBitmap().get(0);
                    }
                    new BannerVideoViewEx()
                        .addVideoView(layout, bitmap, item.getResourceBean(), item.getContent());
                } else if (item.getStyle() == BANNER_STYLE_AUTO_PLAY_PICTURES) {
                    // Auto-play builds its own carousel from the raw resource string and replaces
                    // the layout's children instead of appending to them.
                    loadAutoPlayPictures(layout, item.getResource(), item.getClickEvent());
                }
                }
            });
            return;
        }
        // Reached only when no banner in bannerList matches the location, or when the list is
        // empty.
        loadDefaultBanner(config, layout);
    }
}
