/*
 * Static helpers that wrap the room and user API calls. The Observable-returning methods apply
 * RxUtil.rxSchedulerHelper and flatMap each DLApiResponse to its getTemp payload. The
 * callback-style methods subscribe through RxUtil.addHttpSubscribe and pass the result, or null on
 * error, to a SimpleCallback1. getVoiceOnlineUser combines the crystal ranking and the online user
 * list into one VoiceRoomUsers for display.
 */
package com.lanvivia.voicemodel.utils;

import android.support.annotation.NonNull;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.GameLiveBean;
import com.lanvivia.voicemodel.model.MineDataInfo;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RoomCystalUserInfo;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestUtils {


    /**
     * Requests the current user's info by App.getUid; because RxJava's Observable.just rejects
     * null, a null payload ends the stream in onError instead of emitting.
     */
    public static Observable<UserInfoModel> getNamePlate() {
        String uid = App.getUid();
        return ApiManager.getInstance().getApi(0).getUserInfo(uid).compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<UserInfoModel>, Observable<UserInfoModel>>() {
            @Override
            public Observable<UserInfoModel> apply(DLApiResponse<UserInfoModel> userInfoModelResponse) throws Exception {
                return Observable.just(userInfoModelResponse.getTemp());
            }
        });
    }


    /**
     * Same unwrapping pattern: emits the payload of the live-tag request, and a null payload
     * surfaces as an error.
     */
    public static Observable<GameLiveBean> getGameLiveFlag() {

        return ApiManager.getInstance().getApi(0).getLiveTag().compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<GameLiveBean>, Observable<GameLiveBean>>() {
            @Override
            public Observable<GameLiveBean> apply(DLApiResponse<GameLiveBean> gameLiveBeanResponse) throws Exception {
                return Observable.just(gameLiveBeanResponse.getTemp());
            }
        });
    }

    public static Observable<UserLevelModel> getUserLevel(String uid) {
        return ApiManager.getInstance().getApi(0).getUserLevel(uid).compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<UserLevelModel>, Observable<UserLevelModel>>() {
            @Override
            public Observable<UserLevelModel> apply(DLApiResponse<UserLevelModel> userLevelModelResponse) throws Exception {
                return Observable.just(userLevelModelResponse.getTemp());
            }
        });
    }

    public static Observable<MineDataInfo> getMineSocialData() {
        return ApiManager.getInstance().getApi(0).getMineDataInfo().compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<MineDataInfo>, Observable<MineDataInfo>>() {
            @Override
            public Observable<MineDataInfo> apply(DLApiResponse<MineDataInfo> mineDataInfoResponse) throws Exception {
                return Observable.just(mineDataInfoResponse.getTemp());
            }
        });
    }

    /**
     * Asks for page 1 with Integer.MAX_VALUE as the page size and emits only the total count, or 0
     * when the payload is null.
     */
    public static Observable<Integer> getFans() {
        return ApiManager.getInstance().getApi(0).getFansList(1, Integer.MAX_VALUE).compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<MyFollowModel>, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(DLApiResponse<MyFollowModel> followModelResponse) throws Exception {
                return Observable.just(followModelResponse.getTemp() == null ? 0 : followModelResponse.getTemp().getTotal());
            }
        });
    }

    /**
     * Same counting as getFans, but over the attention list.
     */
    public static Observable<Integer> getFollow() {
        return ApiManager.getInstance().getApi(0).getAttentionList(1, Integer.MAX_VALUE).compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<MyFollowModel>, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(DLApiResponse<MyFollowModel> followModelResponse) throws Exception {
                return Observable.just(followModelResponse.getTemp() == null ? 0 : followModelResponse.getTemp().getTotal());
            }
        });
    }

    /**
     * A null payload becomes an empty Observable, so subscribers get completion without any item
     * instead of an error.
     */
    public static Observable<CrystalModel> getCrystal() {
        return ApiManager.getInstance().getApi(0).getCrystal().compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<DLApiResponse<CrystalModel>, Observable<CrystalModel>>() {
            @Override
            public Observable<CrystalModel> apply(DLApiResponse<CrystalModel> crystalModel) throws Exception {
                return crystalModel.getTemp()!=null? Observable.just(crystalModel.getTemp()):Observable.<CrystalModel>empty();
            }
        });
    }


    /**
     * Requests the room's crystal ranking with 3 as the second argument; the callback gets null on
     * error, and may also get null from getIncludeNull.
     */
    public static void getCrystalUser(int roomId, SimpleCallback1<List<RoomCystalUserInfo>> callback) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomCrystalUser(roomId, 3), new CommonSubscriber<RespResult<List<RoomCystalUserInfo>>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.callback(null);
            }

            @Override
            public void onNext(@NonNull RespResult<List<RoomCystalUserInfo>> listRespResult) {
                callback.callback(listRespResult.getIncludeNull());
            }
        });
    }

    /**
     * zip waits for both requests and emits only when both succeed; if either fails, onNext never
     * runs and onlineData is not called.
     */
    public static void getVoiceOnlineUser(int roomId,OnlineUserDelegate.OnlineData onlineData) {
        BaseApi baseApi = Utils.getServiceMethod(0);
        Observable<DLApiResponse<List<RoomCystalUserInfo>>> cystalUser = baseApi.getRoomCrystalUser(roomId, 3);
        Observable<DLApiResponse<VoiceRoomUsers>> onlineUsers = baseApi.getVoiceRoomUsers(roomId, 50);
        Observable.zip(RxUtil.getHttpObservable(cystalUser),
                RxUtil.getHttpObservable(onlineUsers), new BiFunction<RespResult<List<RoomCystalUserInfo>>, RespResult<VoiceRoomUsers>, VoiceRoomUsers>() {
                    @Override
                    public VoiceRoomUsers apply(@NonNull RespResult<List<RoomCystalUserInfo>> listRespResult,
                                                @NonNull RespResult<VoiceRoomUsers> respResult) throws Exception {
                        List<RoomCystalUserInfo> roomCystalUserInfos = listRespResult.getIncludeNull();
                        List<UserBean> crystalUserResult = new ArrayList<>();
                        // Keeps only entries with a user and a crystal value above 0, copying that
                        // value onto the UserBean.
                        if (!ListUtil.isEmpty(roomCystalUserInfos)) {
                            for (RoomCystalUserInfo roomCystalUserInfo : roomCystalUserInfos) {
                                UserBean userBean = roomCystalUserInfo.getUser();
                                if (userBean != null && roomCystalUserInfo.getCrystal() > 0) {
                                    userBean.setRoomCrystal(roomCystalUserInfo.getCrystal());
                                    crystalUserResult.add(userBean);
                                }
                            }

                        }
                        VoiceRoomUsers voiceRoomUsers = respResult.getIncludeNull();
                        if (voiceRoomUsers == null) {
                            voiceRoomUsers = new VoiceRoomUsers();
                        }
                        // The crystal ranking takes priority: 4 qualifying users give a list of
                        // those 4, while none falls back to the first three online users (50
                        // fetched gives 3, 2 fetched gives 2).
                        if (!crystalUserResult.isEmpty()) { // 如果结晶榜有数据
                            voiceRoomUsers.setList(crystalUserResult);
                        } else { // 如果结晶榜没数据
                            List<UserBean> userBeans = voiceRoomUsers.getList();
                            // subList returns a view backed by the fetched list rather than a
                            // separate copy.
                            voiceRoomUsers.setList(userBeans.subList(0, Math.min(3, userBeans.size())));
                        }
                        return voiceRoomUsers;
                    }
                }).subscribeWith(new CommonSubscriber<VoiceRoomUsers>() {
                                     @Override
                                     public void onNext(@NonNull VoiceRoomUsers voiceRoomUsers) {
                                         // The count always comes from the online-user response,
                                         // even when the list was replaced by crystal users.
                                         if (onlineData!=null){
                                             onlineData.onDataResult(voiceRoomUsers.getNum(),voiceRoomUsers.getList());
                                         }

                                     }

                                 }

                );
    }

    /**
     * Fetches the seat map for the room, keyed by string; the callback gets null on error.
     */
    public static void refreshMic(String roomId, SimpleCallback1<LinkedHashMap<String, SeatBean>> callback) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSeats(roomId), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.callback(null);
            }

            @Override
            public void onNext(@NonNull RespResult<LinkedHashMap<String, SeatBean>> linkedHashMapRespResult) {
                callback.callback(linkedHashMapRespResult.getIncludeNull());
            }
        });
    }
}
