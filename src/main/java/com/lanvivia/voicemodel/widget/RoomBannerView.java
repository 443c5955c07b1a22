/*
 * Builds a small vertical widget with a paged banner, indicator dots and a close button, then
 * inserts itself into a parent layout. setupBanner adds pages in this order: a sign-in entry for
 * room types other than 2, the chest entry from addChestEntry, then one page per BannerModel, and
 * for room type 2 a rank entry is appended to the data. The chest page shows a countdown that
 * SocialBridge's chest timer drives through an ITimerCallback; the callback is registered here and
 * removed on detach. chectIsReceive is shared by the timer callback, addChestEntry and
 * setChestConsume, and once it is true the countdown text stops changing. buildBannerParams and
 * setBottomPosition place the view either above a pendant view or near the parent's bottom.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;

import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Desc: 房间独立模块，用于房间公告、签到、宝箱及榜单入口
 */
public class RoomBannerView extends FrameLayout {

  private Context context;
  /**
   * Indicator row with one dot per page. setupBanner creates it, and the pager listener keeps the
   * selected dot in step with the current page.
   */
  private LinearLayout rankTab;
  /**
   * Saved by setupBanner for buildBannerParams, which runs later in the same call.
   */
  private boolean bottomBarShown;

  /**
   * Created by addChestEntry. The timer callback and showChestAllOpen write to it, so they need
   * addChestEntry to have run first.
   */
  private TextView chectTextView;
  private static final String TAG = "RoomBannerView";
  private SimpleDateFormat format;
  private ITimerCallback chectCountDownTimerCallback;
  /**
   * Once true, onTick stops overwriting the chest text. addChestEntry and onFinish only set it
   * true; only setChestConsume can clear it.
   */
  private boolean chectIsReceive = false;

  public RoomBannerView(@NonNull Context context) {
    this(context,null);
  }

  public RoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context,attrs,0);
  }

  public RoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  /**
   * Does nothing until setupBanner has created rankTab. Each dot is 4dp square; the first has no
   * left margin and later ones are 8dp apart.
   */
  public void addRankTab() {
    if (rankTab != null) {
      ImageView v = new ImageView(context);
      LayoutParams lp = new LayoutParams(ScreenUtil.dp2px(4f), ScreenUtil.dp2px(4f));
      lp.leftMargin = rankTab.getChildCount() == 0 ? 0 : ScreenUtil.dp2px(8f);
      v.setLayoutParams(lp);
      v.setImageResource(R.drawable.sel_room_banner_tab);
      rankTab.addView(v);
    }
  }

  /**
   * 配置公告
   * @param data 数据集合
   * @param parent 父视图
   * @param roomType 房间类型
   * @param showRank 未使用
   * @param chestModels 宝箱数据
   * @param bottomBarShown 底部栏是否显示
   * @param roomId 房间id
   */
  public void setupBanner(List<BannerModel> data, @Nullable final ViewGroup parent, int roomType, boolean showRank,List<ChestModel> chestModels,boolean bottomBarShown, int roomId) {
    this.bottomBarShown = bottomBarShown;
    BannerViewPager bannerViewPager = new BannerViewPager(context);

    // Maps a pager position to a data index. For room type 2 the index is position-2, for other
    // types position-3 with position 1 skipped; with a single banner it is always 0. For example,
    // in room type 1, position 3 maps to data index 0. Negative results and non-ImageView pages
    // such as the chest text are ignored.
    bannerViewPager.setBannerOption((view, position, container) -> {
      if (roomType == 2) {
        if (!(view instanceof ImageView)) {
          return;
        }
        position = data.size() == 1 ? 0: position - 2;
      } else {
        if (!(view instanceof ImageView)) {
          return;
        }
        if (position == 1) {
          return;
        }
        position = data.size() == 1 ? 0 : position - 3;
      }
      if (position < 0) {
        return;
      }
      try {
        // An index past the end of data throws and is caught below. Id -100 marks the local rank
        // entry added for room type 2.
        BannerModel model = data.get(position);
        if (model.getId() == -100) {
          //排行榜入口使用本地图片
          GlideUtil.loadImage(context, R.mipmap.img_game_rank_enter, (ImageView) view, null,56,56);
          return;
        }
        LogUtil.d1(TAG, "view = " + view);
        GlideUtil.loadImage(context,model.getImg_url(), (ImageView) view, null,56,75);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    List<View> views = new ArrayList<>();
    LinearLayout bannerLayout = new LinearLayout(context);
    bannerLayout.setOrientation(LinearLayout.VERTICAL);
    rankTab = new LinearLayout(context);

    // Clicks only reach hosts that implement VoiceContract.View; any other context ignores them.
    if(roomType !=2) {//非游戏房间添加签到入口
      ImageView iv = new FixImageView(context);
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtil.dp2px(56f), ScreenUtil.dp2px(56f));
      iv.setLayoutParams(lp);
      GlideUtil.loadImage(context, R.mipmap.ic_step_room, iv);
      iv.setOnClickListener(view -> {
        if (context instanceof VoiceContract.View){
          ((VoiceContract.View)context).getSignData();
        }
      });
      views.add(iv);
    }
    addChestEntry(chestModels,views);
    //游戏房间添加排行榜入口
    if (roomType == 2) {
      // Appends to the caller's list in place. The same list goes to setData and is read by
      // position in the banner option above.
      BannerModel bannerModel = new BannerModel();
      bannerModel.setId(-100);
      data.add(bannerModel);
    }
    for (int i = 0; i < data.size(); i++) {
      BannerModel model = data.get(i);
      ImageView iv = new FixImageView(context);
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtil.dp2px(56f), ScreenUtil.dp2px(75f));
      if(model.getId() == -100){
        iv.setScaleType(ImageView.ScaleType.CENTER);
        LogUtil.d1(TAG,"游戏房间type "+iv.getScaleType());
      }else{
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
      }
      iv.setLayoutParams(lp);
      views.add(iv);
      // A per-iteration copy, because the click lambda cannot capture the changing loop variable
      // i.
      int index = i;
      iv.setOnClickListener(view -> {
        if (model.getId() == -100){
          ActUtils.startSocialRoomRank(roomId,0,context);
          return;
        }
        OnLayUtils.onLayCommunityBanner(index,model.getName(),2);
        Logger.d("---->Banner" + JsonUtil.toJson(model));
        // The URL and name are percent-encoded so they survive as query values.
        ActUtils.startActivity(getContext(), "dalong://webview?webViewActUrl=" + URLEncoder.encode(model.getUrl()) + "&webViewActTitle=" + URLEncoder.encode(String.valueOf(model.getName()))+"&webViewEncoder=url");
      });
    }
    bannerViewPager.setData(views, data);
    // One dot per page, sign-in and chest pages included, so the dot count equals views.size().
    for (View view : views) {
      addRankTab();
    }
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(56f), ScreenUtil.dp2px(75f));
    bannerLayout.addView(bannerViewPager, lp);
    if (rankTab != null) {
      View tabSelected = rankTab.getChildAt(0);
      if (tabSelected != null) {
        tabSelected.setSelected(true);
      }
      LinearLayout.LayoutParams lpRankTab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lpRankTab.topMargin = ScreenUtil.dp2px(4f);
      lpRankTab.gravity = Gravity.CENTER_HORIZONTAL;
      rankTab.setGravity(Gravity.CENTER_HORIZONTAL);
      bannerLayout.addView(rankTab, lpRankTab);
    }
    // 滑动banner，tab位置选中处理
    bannerViewPager.setOnChangeListener(position -> {
      if (rankTab != null) {
        int count = rankTab.getChildCount();
        for (int i = 0; i < count; i++) {
          View tab = rankTab.getChildAt(i);
          // Dot i is lit when the pager item minus 1 equals i, so item 1 lights the first dot and
          // item 3 lights the third.
          tab.setSelected(bannerViewPager.getCurrentItem() - 1 == i);
        }
      }
    });

    ImageView close = new ImageView(context);
    close.setScaleType(ImageView.ScaleType.CENTER);
    close.setImageResource(R.mipmap.talk_icon_close);
    close.setOnClickListener(view -> {
      // Removes the widget only while it is attached and a parent was supplied.
      if (getParent() != null && parent != null) {
        parent.removeView(this);
      }
    });

    FrameLayout.LayoutParams cl = new FrameLayout.LayoutParams(ScreenUtil.dp2px(12f), ScreenUtil.dp2px(12f));
    cl.gravity = Gravity.END | Gravity.TOP;
    cl.leftMargin = ScreenUtil.dp2px(50f);
    // The 12dp button sits at the top end, lifted 6dp so it overlaps the banner's top edge.
    close.setTranslationY(-ScreenUtil.dp2px(6f));
    close.setLayoutParams(cl);

    addView(bannerLayout);
    addView(close);
    if (parent != null) {
      parent.setClipChildren(false);
      //在末尾三个子视图中查找 ll_pk_brace 的位置，插入到该位置
      int count = parent.getChildCount();
      int index = -1;
      // Checks indexes count-1 down to count-3. If ll_pk_brace is there, the banner is inserted at
      // its index, just before it in drawing order. Otherwise index stays -1 and addView appends
      // at the end.
      for (int i = count - 1; i > count - 4; i--) {
        if (parent.getChildAt(i).getId() == R.id.ll_pk_brace) {
          index = i;
        }
      }
      parent.addView(this, index,buildBannerParams(roomType));
    }

  }

  /**
   * 添加宝箱
   */
  public void addChestEntry(List<ChestModel> chestModels, List<View> views){
    // allCount is 0 for a null or empty list, and that count is synced to SocialBridge before
    // anything else.
    int allCount = 0;
    if (chestModels != null && !chestModels.isEmpty()){
      allCount = chestModels.size();
    }
    SocialBridge.getInstance().syncChestIndex(allCount);
    boolean isEmpty = ListUtil.isEmpty(chestModels);

    // Any chest with status 0 makes chectIsReceive true. This method never sets it back to false.
    if (allCount > 0){
      for (ChestModel model : chestModels){
        //有状态为 0 的宝箱时标记为可领取
        if (model.getStatus() == 0){
          chectIsReceive = true;
          break;
        }
      }
    }

    chectTextView = new TextView(context);
    chectTextView.setBackgroundResource(R.mipmap.room_img_lingjiang);
    chectTextView.setTextSize(10);
    // No chests: show the bridge's remaining time as mm:ss. Six chests with none claimable: show
    // "all open". Otherwise the "receive" text, so six chests with one at status 0 show "receive".
    if (isEmpty){
      chectTextView.setText(formatTime(SocialBridge.getInstance().getCurrentChestFuture()));
    }else {
      if (allCount == 6 && !chectIsReceive)
        //宝箱数量为6个且没有可领取的宝箱，显示全部开启
        chectTextView.setText(Utils.getString(R.string.voice_chect_all_open));
      else
        chectTextView.setText(Utils.getString(R.string.voice_text_receive));
    }
    chectTextView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    int pad= ScreenUtil.dp2px(18f);
    // The 18dp bottom padding lifts the text above the lower edge of the background image.
    chectTextView.setPadding(0,0,0,pad);
    chectTextView.setTypeface(Typeface.DEFAULT_BOLD);
    chectTextView.setTextColor(Utils.getColor(R.color.cl_96310c));
    chectTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        openChestInfo();
      }
    });
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.dp2px(56f), ScreenUtil.dp2px(75f));
    chectTextView.setLayoutParams(params);
    views.add(chectTextView);

    // With exactly six chests no timer starts. For any other count the callback is registered
    // before the timer starts, so the first tick already has a receiver.
    if(allCount !=6){
      //宝箱没有全部开启，则注册倒计时
        registerChestTimer();
      SocialBridge.getInstance().startChestTimer();
    }
  }

  /**
   * 开箱
   */
  private void openChestInfo() {
    if (context instanceof VoiceContract.View)
      ((VoiceContract.View)context).getChestInfo();
  }


  /**
   * 注册宝箱倒计时
   */
  public void registerChestTimer() {
    //宝箱倒计时
    chectCountDownTimerCallback = new ITimerCallback() {
      @Override
      public void onFinish() {
        chectIsReceive = true;
        chectTextView.setText(Utils.getString(R.string.voice_text_receive));
      }

      @Override
      public void onTick(long future) {
        if (chectIsReceive){
          return;
        }
        String time = formatTime(future);
        chectTextView.setText(time);
      }

      @Override
      public void onFinishWithData(Object data) {

      }
    };
    SocialBridge.getInstance().setCheckTimerCallback(chectCountDownTimerCallback);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (chectCountDownTimerCallback != null){
      // Unregisters the callback so the shared timer stops writing to a detached view.
      SocialBridge.getInstance().removeTimerCallback(chectCountDownTimerCallback);
    }
    LogUtil.d1(TAG,"onDetachedFromWindow");
  }

  /**
   * 设置宝箱是否处于可领取状态
   * @param istrue 是否可领取
   */
  public void setChestConsume(boolean istrue){
    // Only flips the flag; the text changes on the next tick or finish.
    chectIsReceive = istrue;
  }

  /**
   * 显示全部开启
   */
  public void showChestAllOpen(){
    // Needs addChestEntry to have created chectTextView first.
    chectTextView.setText(R.string.voice_chect_all_open);
  }


  /**
   * 构建banner显示位置参数
   * @param roomType 房间类型
   */
  private RelativeLayout.LayoutParams buildBannerParams(int roomType) {
    // Always right-aligned with a 6dp margin. Room type 2 sits 60dp (12+48) above the parent
    // bottom when the bottom bar is shown, and otherwise 12dp above ll_pendant. Other room types
    // sit 12dp above fl_pendant_container.
    RelativeLayout.LayoutParams bLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    bLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    bLp.rightMargin = ScreenUtil.dp2px(6);
    if (roomType == 2) {
      if (bottomBarShown) {
        bLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bLp.bottomMargin = ScreenUtil.dp2px(12 + 48);
      } else {
        bLp.addRule(RelativeLayout.ABOVE, R.id.ll_pendant);
        bLp.bottomMargin = ScreenUtil.dp2px(12);
      }
    } else {
      bLp.addRule(RelativeLayout.ABOVE, R.id.fl_pendant_container);
      bLp.bottomMargin = ScreenUtil.dp2px(12);
    }
    return bLp;
  }


  /**
   * Reads the value as milliseconds from the epoch in UTC and prints minutes and seconds, so
   * 125000 ms prints "02:05". Hours are dropped: 3725000 ms (1h 2m 5s) also prints "02:05".
   */
  private String formatTime(long future){
    if (format == null) {
      format = new SimpleDateFormat("mm:ss");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    return format.format(new Date(future));
  }

  public void setBottomPosition(boolean flag){
    // The cast needs RelativeLayout params, which exist after setupBanner has added the view with
    // buildBannerParams.
    RelativeLayout.LayoutParams bLp =
            (RelativeLayout.LayoutParams) getLayoutParams();
    // true places the view 12dp above ll_pendant, and false places it 60dp above the parent
    // bottom, the same as the two room type 2 cases in buildBannerParams. removeRule exists only
    // from API 17.
    if (flag) {
      if (Build.VERSION.SDK_INT >= 17) {
        bLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }
      bLp.addRule(RelativeLayout.ABOVE, R.id.ll_pendant);
      bLp.bottomMargin = ScreenUtil.dp2px(12);
    } else {
      if (Build.VERSION.SDK_INT >= 17) {
        bLp.removeRule(RelativeLayout.ABOVE);
      }
      bLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      bLp.bottomMargin = ScreenUtil.dp2px(12 + 48);
    }
    setLayoutParams(bLp);
  }
}
