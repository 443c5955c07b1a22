/*
 * Each method declares one HTTP call on a path relative to the client's base URL, and its
 * Observable carries the server's DLApiResponse wrapper around the typed payload. With Retrofit's
 * RxJava adapter the request is made when the Observable is subscribed, not when the method is
 * called. @Query values go into the URL, @Field and @FieldMap values into a form body under
 * @FormUrlEncoded, @Body objects go through the Retrofit converter, and @Multipart sends file
 * parts. Identifiers are typed per endpoint, with roomId and uid an int in some and a String in
 * others, so callers convert to match; some calls mix query values with a body.
 */
package com.lanvivia.voicemodel.net.api;

import com.google.gson.JsonElement;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.FirstRechargeModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameLiveBean;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.model.GiftPageModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MallExchangeModel;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.ManagerModel;
import com.lanvivia.voicemodel.model.MineDataInfo;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.NoTalkModel;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RecommendLiveBean;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.model.RoomCystalUserInfo;
import com.lanvivia.voicemodel.model.RoomHotValue;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SeatsCrystalModel;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The voice API (Retrofit): users, rooms and seats, gifts and wallet, follow and fans, admins,
 * mute, notices, chests and the room statistics. The local stand-in serves the same paths.
 */
public interface BaseApi {

    // users

    @GET("voice/user/me")
    Observable<DLApiResponse<UserBean>> getUserInfo();

    /**
     * Same name as the no-argument call above, but hits voice/user/info with the given uid and
     * answers a UserInfoModel rather than a UserBean.
     */
    @GET("voice/user/info")
    Observable<DLApiResponse<UserInfoModel>> getUserInfo(@Query("uid") String uid);

    @GET("voice/user/level")
    Observable<DLApiResponse<UserLevelModel>> getUserLevel(@Query("uid") String uid);

    @GET("voice/user/social")
    Observable<DLApiResponse<MineDataInfo>> getMineDataInfo();

    @GET("voice/user/card")
    Observable<DLApiResponse<PlayGameModel>> getUserCardInfo(@Query("type") int type, @Query("uid") String uid);

    /**
     * The uid is an int here, unlike most endpoints; VoiceRoomPresenter.loadUserInfo parses its
     * String uid before calling.
     */
    @GET("voice/user/gangup-cards")
    Observable<DLApiResponse<List<GangUpCardModel>>> getCardList(@Query("uid") int uid);

    @GET("voice/user/live-tag")
    Observable<DLApiResponse<GameLiveBean>> getLiveTag();

    /**
     * The payload is a WhiteListModel whose public result flag carries the answer.
     */
    @GET("voice/user/white-list")
    Observable<DLApiResponse<WhiteListModel>> isWhiteList();

    /**
     * Multipart upload of one prebuilt part, which must carry its own form name, file name and
     * body since no name is given here; the payload stays an untyped JsonElement for the caller to
     * read.
     */
    @Multipart
    @POST("voice/upload")
    Observable<DLApiResponse<JsonElement>> uploadFile(@Part MultipartBody.Part file);

    // follow and fans

    @FormUrlEncoded
    @POST("voice/content/check")
    Observable<DLApiResponse<Object>> validateContent(@Field("content") String content, @Field("type") String type);

    /**
     * The payload is typed Object and is not parsed into a model.
     */
    @FormUrlEncoded
    @POST("voice/follow")
    Observable<DLApiResponse<Object>> attention(@Field("uid") String uid);

    /**
     * Paged by page and size; the follow and fans lists share the MyFollowModel shape.
     */
    @GET("voice/follow/list")
    Observable<DLApiResponse<MyFollowModel>> getAttentionList(@Query("page") int page, @Query("size") int size);

    @GET("voice/fans/list")
    Observable<DLApiResponse<MyFollowModel>> getFansList(@Query("page") int page, @Query("size") int size);

    // wallet

    @GET("voice/wallet/crystal")
    Observable<DLApiResponse<CrystalModel>> getCrystal();

    @GET("voice/wallet/yundou")
    Observable<DLApiResponse<YundouModel>> getYundou();

    @GET("voice/wallet/first-recharge")
    Observable<DLApiResponse<FirstRechargeModel>> checkFirstRecharge();

    /**
     * orderId travels as a String query value; VoiceRoomPresenter.loopPayOrder converts its long
     * id with String.valueOf.
     */
    @GET("voice/wallet/order")
    Observable<DLApiResponse<PayOrderResultModel>> loopPayOrder(@Query("orderId") String orderId);

    // room lists

    @GET("voice/banner")
    Observable<DLApiResponse<List<BannerModel>>> banner(@Query("type") int type, @Query("position") int position);

    /**
     * The entertainment, group and game room lists share the EntertainModel page shape, each sent
     * with page and size queries.
     */
    @GET("voice/tab/entertain/rooms")
    Observable<DLApiResponse<EntertainModel>> getEntertainRooms(@Query("page") int page, @Query("size") int size);

    @GET("voice/tab/entertain/rank")
    Observable<DLApiResponse<TabRankBean>> getTabRank();

    /**
     * Tags are read by a group id, while getGroupRooms below filters rooms by tagId.
     */
    @GET("voice/tab/group/tags")
    Observable<DLApiResponse<List<TabTagModel>>> getGroupTags(@Query("id") int id);

    @GET("voice/tab/group/rooms")
    Observable<DLApiResponse<EntertainModel>> getGroupRooms(@Query("tagId") int tagId, @Query("page") int page,
                                                            @Query("size") int size);

    @GET("voice/tab/game/tags")
    Observable<DLApiResponse<List<TabTagModel>>> getTabGame();

    @GET("voice/tab/game/hot")
    Observable<DLApiResponse<HotGameModel>> getHotGame(@Query("page") int page, @Query("size") int size);

    /**
     * Same parameters and payload shape as getGroupRooms, on the game path.
     */
    @GET("voice/tab/game/rooms")
    Observable<DLApiResponse<EntertainModel>> getHotGameRoom(@Query("tagId") int tagId, @Query("page") int page,
                                                             @Query("size") int size);

    /**
     * uid is an int here, as in getCardList.
     */
    @GET("voice/room/recommend-live")
    Observable<DLApiResponse<RecommendLiveBean>> getRecommendLive(@Query("type") int type, @Query("uid") int uid);

    /**
     * Both config calls answer a bare String array payload.
     */
    @GET("voice/config/ignore-tags")
    Observable<DLApiResponse<String[]>> getIgnoreTags();

    @GET("voice/config/persons-room")
    Observable<DLApiResponse<String[]>> getPersonsRoom();

    // rooms

    @GET("voice/room/info")
    Observable<DLApiResponse<RoomModel>> getRoomInfo(@Query("roomId") int roomId);

    /**
     * roomId goes in the URL query while the JoinModel is sent as the request body through the
     * converter; the answer is kept as a JsonElement, which VoiceRoomPresenter.uploadJoinRoom
     * parses only when it is a JSON object.
     */
    @POST("voice/room/join")
    Observable<DLApiResponse<JsonElement>> uploadJoinRoom(@Query("roomId") int roomId, @Body JoinModel joinModel);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null map, key or value.
     */
    @FormUrlEncoded
    @POST("voice/room/create")
    Observable<DLApiResponse<ChatroomInfos.ChatRoomInfo>> createRoom(@FieldMap Map<String, String> params);

    /**
     * Answers the same ChatRoomInfo shape that createRoom returns.
     */
    @GET("voice/room/mine")
    Observable<DLApiResponse<ChatroomInfos.ChatRoomInfo>> getMyRoom();

    @GET("voice/user/real-name")
    Observable<DLApiResponse<RealNameModel>> isRealName();

    @GET("voice/game/info")
    Observable<DLApiResponse<GameBean>> getGameInfo(@Query("id") int id);

    /** The games a room can be tagged with (type 1) or run as its service (type 2). */
    @GET("voice/game/list")
    Observable<DLApiResponse<List<GameBean>>> getGameList(@Query("type") int type, @Query("roomType") int roomType);

    /**
     * Reuses JoinModel as the body, the same type that is sent when joining a room.
     */
    @POST("voice/room/update")
    Observable<DLApiResponse<Object>> updateRoomInfo(@Body JoinModel joinModel);

    @GET("voice/room/theme")
    Observable<DLApiResponse<RoomThemeModel>> getRoomTheme(@Query("id") int id);

    @GET("voice/room/hot")
    Observable<DLApiResponse<RoomHotValue>> getHotValue(@Query("roomId") int roomId);

    @GET("voice/room/users")
    Observable<DLApiResponse<VoiceRoomUsers>> getVoiceRoomUsers(@Query("roomId") int roomId, @Query("size") int size);

    /**
     * Answers a bare list rather than a wrapped page, with size as the only limit sent.
     */
    @GET("voice/room/crystal-users")
    Observable<DLApiResponse<List<RoomCystalUserInfo>>> getRoomCrystalUser(@Query("roomId") int roomId,
                                                                          @Query("size") int size);

    /**
     * All four are String query values and nothing here computes the sign, so the caller must
     * supply time, nonce and a matching sign.
     */
    @GET("voice/room/session-key")
    Observable<DLApiResponse<String>> getRoomSessionKey(@Query("time") String time, @Query("nonce") String nonce,
                                                        @Query("sign") String sign, @Query("roomId") String roomId);

    /**
     * Live and IM statistics are posted as form maps with no fixed field names.
     */
    @FormUrlEncoded
    @POST("voice/room/live-data")
    Observable<DLApiResponse<Object>> uploadRoomLiveData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("voice/room/im-data")
    Observable<DLApiResponse<Object>> uploadRoomIm(@FieldMap Map<String, String> params);

    // seats

    @GET("voice/seat/list")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> getRoomSeats(@Query("roomId") String roomId);

    /**
     * Each seat operation answers a seat map keyed by String, and the LinkedHashMap keeps entries
     * in the order they are read.
     */
    @FormUrlEncoded
    @POST("voice/seat/operate")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> operateSeat(@Field("roomId") int roomId,
                                                                         @Field("seatIndex") int seatIndex,
                                                                         @Field("op") int op,
                                                                         @Field("uid") String uid);

    /**
     * roomId and seatIndex go in the URL while the map's entries form the body.
     */
    @FormUrlEncoded
    @POST("voice/seat/leave")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> leaveSeat(@Query("roomId") String roomId,
                                                                       @Query("seatIndex") int seatIndex,
                                                                       @FieldMap Map<String, String> params);

    // admins and mute

    @GET("voice/manager/list")
    Observable<DLApiResponse<ArrayList<ManagerModel>>> getManagerList();

    /**
     * Values are Objects, each turned into a string for the form, and Retrofit rejects null keys
     * or values.
     */
    @FormUrlEncoded
    @POST("voice/manager/add")
    Observable<DLApiResponse<Object>> addManager(@FieldMap Map<String, Object> params);

    /**
     * The form field is named user_id, unlike the userId and uid names used elsewhere.
     */
    @FormUrlEncoded
    @POST("voice/manager/delete")
    Observable<DLApiResponse<Object>> deleteManager(@Field("user_id") int userId);

    @FormUrlEncoded
    @POST("voice/group/forbidden/cancel")
    Observable<DLApiResponse<Object>> cancelGroupForbidden(@Field("groupId") String groupId,
                                                           @Field("userId") String userId);

    /**
     * Mute settings travel as a NoTalkModel body through the converter.
     */
    @POST("voice/group/notalk")
    Observable<DLApiResponse<Object>> setNotalk(@Body NoTalkModel model);

    /**
     * The notice is the body while groupCode goes in the query string.
     */
    @POST("voice/group/notice")
    Observable<DLApiResponse<Object>> setGroupNotice(@Body GroupNoticeModel model, @Query("groupCode") String groupCode);

    // chests, envelopes and lottery

    @FormUrlEncoded
    @POST("voice/chest/upload")
    Observable<DLApiResponse<ChestModel>> upLoadChest(@Field("roomId") String roomId);

    /**
     * Opening takes an int chest id, while the upload above takes the room id as a String.
     */
    @FormUrlEncoded
    @POST("voice/chest/open")
    Observable<DLApiResponse<ChestModel>> openChest(@Field("id") int id);

    @GET("voice/envelope/info")
    Observable<DLApiResponse<EnvelopeInfoModel>> getEnvelopeInfo(@Query("id") int id);

    @GET("voice/lottery")
    Observable<DLApiResponse<List<LotteryModel>>> getLuckDraw();

    // room screen

    @FormUrlEncoded
    @POST("voice/room/leave")
    Observable<DLApiResponse<LiquidationModel>> leaveRoom(@Field("roomId") int roomId, @Field("seatIndex") int seatIndex);

    /**
     * Room admins by roomId; getManagerList above takes no room and answers ManagerModel entries.
     */
    @GET("voice/room/managers")
    Observable<DLApiResponse<ArrayList<VoiceManagerModel>>> getRoomManagers(@Query("roomId") int roomId);

    /**
     * The payload is a boxed Boolean that may be null; VoiceRoomPresenter.isManager treats null as
     * false.
     */
    @GET("voice/room/is-manager")
    Observable<DLApiResponse<Boolean>> isManager(@Query("roomId") int roomId, @Query("uid") String uid);

    @GET("voice/room/black-list")
    Observable<DLApiResponse<BlackListModel>> checkBlackList(@Query("roomId") int roomId);

    @FormUrlEncoded
    @POST("voice/room/hot/clear")
    Observable<DLApiResponse<Object>> clearHotValue(@Field("roomId") int roomId);

    @GET("voice/room/backgrounds")
    Observable<DLApiResponse<List<BackGroundModel>>> getRoomBgList();

    /**
     * ids is one String; VoiceRoomPresenter.getSeatCrystal joins its integer list with commas, so
     * 3, 5 and 8 become "3,5,8".
     */
    @GET("voice/room/seat-crystal")
    Observable<DLApiResponse<List<SeatsCrystalModel>>> getSeatCrystal(@Query("roomId") int roomId,
                                                                      @Query("ids") String ids);

    /**
     * Both uids go as query values and the payload is a UserBean.
     */
    @GET("voice/user/fans-with-owner")
    Observable<DLApiResponse<UserBean>> getFansWithOwner(@Query("uid") String uid, @Query("ownerUid") String ownerUid);

    @FormUrlEncoded
    @POST("voice/robot/follow")
    Observable<DLApiResponse<Object>> attentionRobot(@Field("uid") String uid);

    // mute and reports

    @FormUrlEncoded
    @POST("voice/room/forbidden")
    Observable<DLApiResponse<Object>> forbidden(@Field("type") int type, @Field("uid") String uid,
                                                @Field("roomId") String roomId);

    /**
     * Here roomId is an int, while forbidden above takes it as a String.
     */
    @FormUrlEncoded
    @POST("voice/room/forbidden/cancel")
    Observable<DLApiResponse<Object>> cancelRoomForbidden(@Field("roomId") int roomId, @Field("uid") String uid);

    @GET("voice/room/forbidden/list")
    Observable<DLApiResponse<List<ForbiddenModel>>> getForbiddenList(@Query("roomId") int roomId);

    /**
     * Every report value, the room id included, is a String form field.
     */
    @FormUrlEncoded
    @POST("voice/report")
    Observable<DLApiResponse<Object>> report(@Field("uid") String uid, @Field("type") String type,
                                             @Field("content") String content, @Field("roomId") String roomId);

    // gifts and wallet

    @GET("voice/gift/list")
    Observable<DLApiResponse<GiftDomain>> getGiftList(@Query("roomId") int roomId);

    @GET("voice/gift/group-config")
    Observable<DLApiResponse<List<GiftGroupConfigModel>>> getGiftGroupConfig();

    @GET("voice/gift/pack")
    Observable<DLApiResponse<Vector<PackGiftDomain.GiftInfo>>> getPackGift();

    /**
     * Gift id, count and room id are Strings here and only type is an int; the answer stays a raw
     * JsonElement.
     */
    @FormUrlEncoded
    @POST("voice/gift/reward")
    Observable<DLApiResponse<JsonElement>> reward(@Field("giftId") String giftId, @Field("toUid") String toUid,
                                                  @Field("num") String num, @Field("roomId") String roomId,
                                                  @Field("extra") String extra, @Field("type") int type);

    /**
     * Sends to one recipient per call; VoiceRoomPresenter.dispatchPackSend issues one call per
     * chosen seat.
     */
    @FormUrlEncoded
    @POST("voice/gift/pack/send")
    Observable<DLApiResponse<JsonElement>> sendPackGift(@Field("packId") int packId, @Field("toUid") String toUid,
                                                        @Field("num") int num, @Field("roomId") int roomId);

    /**
     * Wall entries come as an ArrayList of GiftInfo2, which GiftPresenter passes to the view
     * unchanged.
     */
    @GET("voice/gift/wall")
    Observable<DLApiResponse<ArrayList<GiftInfo2>>> getGiftWall(@Query("uid") String uid);

    /**
     * Paged list of gifts the user lacks; the model carries a list and a total, which
     * GiftPresenter passes on together.
     */
    @GET("voice/gift/wall/unowned")
    Observable<DLApiResponse<GiftPageModel>> getUnOwnedGifts(@Query("uid") String uid, @Query("page") int page,
                                                             @Query("size") int size);

    @GET("voice/gift/records")
    Observable<DLApiResponse<GiftModel>> getGiftRecords(@Query("type") int type, @Query("page") int page,
                                                        @Query("size") int size);

    /**
     * Points come back as a String, not a number.
     */
    @GET("voice/wallet/points")
    Observable<DLApiResponse<String>> getPoints();

    @POST("voice/wallet/pay")
    Observable<DLApiResponse<OrderModel>> payOrder(@Body PayOrderModel payOrderModel);

    // lucky boxes, scratch cards and the mall

    @FormUrlEncoded
    @POST("voice/lucky/open")
    Observable<DLApiResponse<LuckyOpenResultBean>> openLucky(@Field("id") String id, @Field("count") int count,
                                                             @Field("type") int type);

    /**
     * Opening a mystery box answers one GiftInfo, not a list.
     */
    @FormUrlEncoded
    @POST("voice/mystery/open")
    Observable<DLApiResponse<GiftDomain.GiftInfo>> openMysteryBox(@Field("roomId") int roomId, @Field("uid") String uid,
                                                                  @Field("count") int count);

    @GET("voice/scratch/info")
    Observable<DLApiResponse<ScratchInfoModel>> getScratchInfo();

    @FormUrlEncoded
    @POST("voice/scratch/buy")
    Observable<DLApiResponse<Object>> buyScratch(@Field("id") int id, @Field("count") int count);

    /**
     * The scratch id is a String here but an int in buyScratch.
     */
    @FormUrlEncoded
    @POST("voice/scratch/open")
    Observable<DLApiResponse<OpenScratchModel>> openScratch(@Field("id") String id);

    @GET("voice/mall/shop")
    Observable<DLApiResponse<ScratchShopModel>> getShop(@Query("type") String type);

    @FormUrlEncoded
    @POST("voice/mall/buy")
    Observable<DLApiResponse<MallExchangeModel>> buyOrders(@Field("goodsId") int goodsId, @Field("count") int count);

    @GET("voice/mall/records")
    Observable<DLApiResponse<MallRecordModel>> exchangeRecord(@Query("page") int page, @Query("size") int size);

    /**
     * roomId is its own form field beside the map's entries, so a "roomId" key in the map would be
     * sent twice.
     */
    @FormUrlEncoded
    @POST("voice/pk/start")
    Observable<DLApiResponse<BattleInfo>> startPk(@Field("roomId") int roomId, @FieldMap Map<String, String> params);

    // sign-in of the module's own screen

    @FormUrlEncoded
    @POST("voice/login")
    Observable<DLApiResponse<String>> login(@Field("userName") String userName, @Field("password") String password);

    @GET("voice/room/tabs")
    Observable<DLApiResponse<List<RoomTab>>> getRoomTabs();

    // game relay of a live room

    @FormUrlEncoded
    @POST("voice/relay/connect-ip")
    Observable<DLApiResponse<Object>> uploadConnectIp(@Field("roomId") int roomId, @Field("ip") String ip);

    @GET("voice/relay/connect")
    Observable<DLApiResponse<RelayConnectBean>> getConnectIp(@Query("roomId") int roomId);

    /**
     * The boolean is written as "true" or "false" in the form.
     */
    @FormUrlEncoded
    @POST("voice/relay/state")
    Observable<DLApiResponse<Boolean>> setRelayState(@Field("roomId") int roomId, @Field("open") boolean open);

    /**
     * Each relay apply, operate, abort and queue call answers with a RelayBean list.
     */
    @FormUrlEncoded
    @POST("voice/relay/apply")
    Observable<DLApiResponse<List<RelayBean>>> applyRelay(@Field("roomId") int roomId);

    @FormUrlEncoded
    @POST("voice/relay/apply/operate")
    Observable<DLApiResponse<List<RelayBean>>> operateRelayApply(@Field("roomId") int roomId, @Field("uid") String uid,
                                                                 @Field("reject") boolean reject);

    @FormUrlEncoded
    @POST("voice/relay/abort")
    Observable<DLApiResponse<List<RelayBean>>> abortRelay(@Field("roomId") int roomId, @Field("uid") String uid);

    @GET("voice/relay/queue")
    Observable<DLApiResponse<List<RelayBean>>> getRelayQueue(@Query("roomId") int roomId);
}
