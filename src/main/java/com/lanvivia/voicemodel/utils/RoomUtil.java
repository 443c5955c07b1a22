/*
 * Routes entry into a voice room through shared checks before a VoiceActivity is started. Youth
 * mode blocks entry. If ImKit reports a different room, a confirm dialog quits it and retries
 * after a second; otherwise the room is opened. enterRoomWithId passes only the room id to
 * VoiceActivity once user info and native libraries are ready, while enterRoomNew first loads room
 * info and the join result from the server and hands over a filled RoomModel. Once started, both
 * paths finish BuildRoomActivity on success or failure, and createRoom applies the same in-room
 * check before opening a room builder.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.getkeepsafe.relinker.ReLinker;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * @Description: 进入直播间统一封装
 */
public class RoomUtil {
    private static final String TAG = "RoomUtil";

    /**
     * Uptime in milliseconds of the latest enterRoomWithId call, shared by all callers; it is
     * updated before any check, so even a call that is then rejected restarts the one-second
     * window.
     */
    private static long sExecuteTime;

    /**
     * 进入房间
     *
     * @param roomId 房间号
     */
    public static void enterRoom(int roomId) {
        enterRoom(roomId, false);
    }

    /**
     * 进入房间
     *
     * @param roomId 房间号
     */
    public static void enterRoomNew(int roomId, Activity activity) {
        enterRoomNew(roomId, false, false, activity);
    }

    /**
     * @param roomId 房间ID
     */
    public static void enterRoomWithId(int roomId, boolean isCreateRoom) {
        enterRoomWithId(roomId, isCreateRoom, false);
    }

    /**
     * @param roomId 房间ID
     */
    public static void enterRoomWithScheme(int roomId,Activity activity) {
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }
        App.initUserInfo(() -> {
            if (isInRoom(roomId)) {//已经在某个房间中了
                showInRoomDialog(roomId,activity,false);
            } else {
                //先销毁另外一个场景
                if (checkVoiceRoomExist()) return;
                // Reached only when no VoiceActivity is in the stack; if one exists,
                // checkVoiceRoomExist has already finished the activities above it and the
                // requested room is not opened.
                enterRoomWithId(roomId, false);
            }
        });
    }

    /**
     * Called after both successful and failed entry attempts, so the room builder screen is
     * finished whatever the outcome; the finish is handed to App.execute.
     */
    private static void closeBuildRoomActivity() {
        // 创建房间后关闭界面
        App.execute(() -> ActivityMgr.INST.finishActivity(BuildRoomActivity.class));
    }

    private static void launchVoiceRoom(RoomModel roomModel, Activity activity) {
        // Room types above 2 are refused with an update hint, for example type 3 stops here while
        // types 1 and 2 go on.
        if (roomModel.getRoom().getRoom_type() > 2) {
            ToastUtil.show("当前版本暂不支持,请更新到最新版本");
            return;
        }
        // The VoiceActivity is started only after App.checkLibState reports success, and only if
        // the given activity is neither destroyed nor finishing; otherwise nothing is launched and
        // nothing is retried.
        App.checkLibState(new ReLinker.LoadListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void success() {
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, VoiceActivity.class);
                    // This path passes the whole RoomModel as room_info, whereas enterRoomWithId
                    // passes only room_id, create_room and from_secret.
                    intent.putExtra("room_info", roomModel);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void failure(Throwable e) {
                LogUtil.d1(TAG, "checkLibState failure %s", String.valueOf(e));
                ToastUtil.show("进入房间失败，请稍后重试");
            }
        });
    }

    private static void prepareEnterRoom(int roomId, boolean isCreateRoom, boolean fromSecrect, Activity
            activity) {
        Utils.notifyProgressState(true);
        BaseApi apiMethod = Utils.getServiceMethod(0);
        // Requests room info and, unless the room was just created, reports the join, zipping both
        // so the RoomModel is built only after both responses arrive; an error from either request
        // goes to onError instead.
        Observable.zip(apiMethod.getRoomInfo(roomId).compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleHttpResult()),
                isCreateRoom ? Observable.just(new RespResult<JsonElement>(null)) : apiMethod.uploadJoinRoom
                        (roomId, new JoinModel()).compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleHttpResult()),
                (roomInfo, call) -> {
                    RoomModel model = roomInfo.getIncludeNull();
                    JsonElement element = call.getIncludeNull();
                    // For a newly created room the second source is a RespResult holding null, so
                    // element is not a JsonObject and both flags stay false.
                    boolean hasFreeGift = false;
                    boolean hasChatEffect = false;
                    // Only an object response is parsed into JoinRoomModel; a null parse result
                    // also leaves both flags false.
                    if (element instanceof JsonObject) {
                        JoinRoomModel joinRoomModel = JsonUtil.fromJson(element.toString(), JoinRoomModel
                                .class);
                        hasFreeGift = joinRoomModel != null && joinRoomModel.isHasFreeGift();
                        hasChatEffect = joinRoomModel != null && joinRoomModel.isHasChatEffect();
                    }
                    // The flags and the caller's create and secret markers are set on the model so
                    // VoiceActivity receives them inside room_info.
                    model.setBubble(hasChatEffect).setCreateRoom(isCreateRoom)
                            .setFreeEnable(hasFreeGift).setFromSecret(fromSecrect);
                    return model;
                }).subscribe(new CommonSubscriber<RoomModel>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The progress indicator switched on at the start is switched off on both
                // outcomes.
                Utils.notifyProgressState(false);
                closeBuildRoomActivity();
            }

            @Override
            public void onNext(@NonNull RoomModel room) {
                Utils.notifyProgressState(false);
                launchVoiceRoom(room, activity);
                closeBuildRoomActivity();
            }
        });
    }

    /**
     * 判断声网和实时语音是否准备就绪
     */
    public static void checkAgoraState() {
        RtcLiveManager.getInstance().checkState();
    }

    /**
     * Scans the stash list from its last entry down; at the first VoiceActivity it finishes every
     * activity after it in the list and returns true, else false. For example [Main, Voice,
     * Profile, Chat] finishes Chat then Profile and returns true, leaving Voice last.
     */
    public static boolean checkVoiceRoomExist() {
        List<Activity> list = ActivityMgr.INST.getStashList();
        for (int i = list.size() - 1; i >= 0; i--) {//寻找记录
            Activity activity = list.get(i);
            if (activity instanceof VoiceActivity) {
                LogUtil.d1(TAG, "存在VoiceActivity");
                for (int j = list.size() - 1; j > i; j--) {
                    activity = list.get(j);
                    LogUtil.d1(TAG, "finish %s", activity.getClass().getSimpleName());
                    activity.finish();
                }
                LogUtil.d1(TAG, "enterRoomWithScheme return");
                return true;
            }
        }
        LogUtil.d1(TAG, "enterRoomWithId enter");
        return false;
    }

    /**
     * True means the user is in a different room: the IM room id is nonzero and differs from
     * roomId. With no room (id 0) or the same room it returns false. An exception from the lookup
     * also yields true, which sends callers to the switch dialog.
     */
    public static boolean isInRoom(int roomId) {
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && roomId !=
                    ImKit.getInstance().getRoomInfo().getRoomId();
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否在房间内
     *
     * @return true 在房间
     */
    public static boolean inRoom() {
        // Unlike isInRoom, this ignores which room and only asks whether ImKit holds any nonzero
        // room id.
        return ImKit.getInstance().getRoomId() != 0;
    }

    /**
     * Confirm dialog for switching rooms, anchored to the given activity. The left button has no
     * action; the right one runs the RTC state check, dismisses, leaves the current IM room and
     * re-enters roomId after one second.
     */
    public static void showInRoomDialog(int roomId,Activity activity,boolean isFromSecret) {
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setContent("你已在其他房间，是否要进入新房间？");
        alertDialog.setOnDialogClickListener(new DialogClickListener() {

            @Override
            public void onLeftClickListener(View v) {

            }

            @Override
            public void onRightClickListener(View v) {
                try {
                    checkAgoraState();
                    alertDialog.dismiss();
                    ImKit.getInstance().quitRoom();
                    // enterRoomWithId runs one second after quitRoom is called, on the looper of
                    // the thread that handled the click.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            enterRoomWithId(roomId, false, isFromSecret);
                        }
                    }, 1000);//延迟1000毫秒
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Same flow as the variant above, but anchored to ActivityMgr's last activity instead of a
     * passed one.
     */
    public static void showInRoomDialog(int roomId, boolean isFromSecret) {
        final AlertDialog alertDialog = new AlertDialog(ActivityMgr.INST.getLastActivity());
        alertDialog.setContent("你已在其他房间，是否要进入新房间？");
        alertDialog.setOnDialogClickListener(new DialogClickListener() {

            @Override
            public void onLeftClickListener(View v) {

            }

            @Override
            public void onRightClickListener(View v) {
                try {
                    checkAgoraState();
                    alertDialog.dismiss();
                    ImKit.getInstance().quitRoom();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            enterRoomWithId(roomId, false, isFromSecret);
                        }
                    }, 1000);//延迟1000毫秒
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    public static void showInRoomDialog(int roomId) {
        showInRoomDialog(roomId, false);
    }

    /**
     * 进入房间
     *
     * @param roomId       房间号
     * @param isFromSecret 是否是聊一聊进入，true 是
     */
    public static void enterRoom(int roomId, boolean isFromSecret) {
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }
        // Unlike enterRoomNew, the check waits for App.initUserInfo and entry goes through
        // enterRoomWithId, so only the room id reaches VoiceActivity.
        App.initUserInfo(() -> {
            if (isInRoom(roomId)) {//已经在某个房间中了
                showInRoomDialog(roomId, isFromSecret);
            } else {
                enterRoomWithId(roomId, false, isFromSecret);
            }
        });
    }

    /**
     * 进入房间
     *
     * @param roomId       房间号
     * @param isCreateRoom 是否是创建房间跳转过来的 true 是
     * @param isFromSecret 是否是聊一聊进入，true 是
     */
    public static void enterRoomNew(int roomId, boolean isCreateRoom, boolean isFromSecret, Activity
            activity) {

        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }

        // Non-positive ids are ignored without feedback; the in-room check here runs at once,
        // without waiting on App.initUserInfo.
        if (roomId <= 0) return;
        if (isInRoom(roomId)) {//已经在某个房间中了
            showInRoomDialog(roomId, activity, isFromSecret);
        } else {
            //进入新房间
            prepareEnterRoom(roomId, isCreateRoom, isFromSecret, activity);
        }
    }

    /**
     * @param roomId       房间ID
     * @param isCreateRoom 是否是创建房间跳转过来的 true 是
     * @param isFromSecret 是否是聊一聊进入，true 是
     */
    public static void enterRoomWithId(int roomId, boolean isCreateRoom, boolean isFromSecret) {
        // Double-tap guard: a call within 1000 ms of the previous call is dropped, measured from
        // that call whether or not it went through. For example calls at uptime 5000, 5800 and
        // 6700 drop the second (800 ms) and also the third (900 ms since 5800).
        long current = SystemClock.uptimeMillis();
        long delta = current - sExecuteTime;
        TrackUtil.getInstance().writeContent("enterRoomWithId = " + roomId);
        sExecuteTime = current;
        if (delta <= 1 * 1000) {
            LogUtil.d1(TAG, "enter with double click 1");
            return;
        }

        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }

        if (roomId <= 0) return;

        App.initUserInfo(() -> {
            App.checkLibState(new ReLinker.LoadListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void success() {
                    // Picks the launch context: the last tracked activity, or the application when
                    // none is tracked.
                    Activity lastActivity = ActivityMgr.INST.getLastActivity();
                    Context context = lastActivity == null ? App.get() : lastActivity;
                    Intent intent = new Intent(context, VoiceActivity.class);
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("create_room", isCreateRoom);
                    intent.putExtra("from_secret", isFromSecret);
                    boolean launched = false;
                    // Three launch paths: from a live last activity; otherwise, while the app is
                    // in the foreground, from the context with FLAG_ACTIVITY_NEW_TASK, which a
                    // non-activity context requires; otherwise, in the background, through
                    // SystemUtil.startActivity.
                    if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                        launched = true;
                        TrackUtil.getInstance().writeContent("launch voice -- step 1");
                        lastActivity.startActivity(intent);
                    } else if (!ActivityMgr.INST.isBackground()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        launched = true;
                        TrackUtil.getInstance().writeContent("launch voice -- step 2");
                    }

                    if (ActivityMgr.INST.isBackground() && !launched) {// 防止极端情况没有uiactivity起不来
                        SystemUtil.startActivity(intent, App.get());
                        TrackUtil.getInstance().writeContent("launch voice -- step 3");
                    }
                    // These run on every successful library check, whether or not one of the
                    // launch paths fired.
                    SocialBridge.getInstance().onUserEnterRoom(roomId);
                    closeBuildRoomActivity();
                }

                @Override
                public void failure(Throwable e) {
                    LogUtil.d1(TAG, "checkLibState failure %s", String.valueOf(e));
                    ToastUtil.show("进入房间失败，请稍后重试");
                    closeBuildRoomActivity();
                }
            });
        });
    }

    /**
     * 根据 房间类型创建房间
     */
    public static void createRoom(int type, Activity activity) {
        // An id other than 0 means the user already holds a room; the dialog's left button
        // re-enters that room, the right one quits it and goes on to create a new one.
        if (ImKit.getInstance().getRoomId() != 0) {
            AlertDialog dialog = Utils.showIsRoomOwnerDialog(activity, null);
            dialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onLeftClickListener(View v) {
                    RoomUtil.enterRoomWithId(ImKit.getInstance().getRoomId(), false);
                }

                @Override
                public void onRightClickListener(View v) {
                    checkAgoraState();
                    ImKit.getInstance().quitRoom();
                    dialog.dismiss();
                    createRoomInner(type, activity);
                }
            });
            dialog.show();
        } else createRoomInner(type, activity);
    }

    private static void createRoomInner(int type, Activity activity) {
        // Type 2 goes to the game room flow and type 1 to BuildRoomActivity; any other type does
        // nothing.
        if (type == 2) PopUtils.prepareBuildGameRoom(activity, type);
        else if (1 == type) BuildRoomActivity.start(activity,
                1);
    }
}
