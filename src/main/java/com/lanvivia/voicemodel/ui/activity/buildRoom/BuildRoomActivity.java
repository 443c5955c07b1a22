/*
 * Screen for creating a chat room or updating an existing one: it gathers a cover image, a room
 * name, a game tag, a game service and, for roomType 1, a voice tag, then checks them in build().
 * On open, initData asks the presenter for user info, room status, a room theme and, when
 * updating, the room itself; the answers come back through the View callbacks (repUserInfo,
 * onRealNameResult, onRoomInfo, onRoomThemeInfo, onGameInfo) and fill the shared fields. A valid
 * submit sets submitting and calls checkUserRoom again; onRealNameResult(false) then runs
 * submitRoom, which either updates the room and returns the result to the caller, or creates it
 * and enters it through onRoomCreated. The chosen game and the uploaded cover are saved in SPUtils
 * so the next create screen starts from them.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceTagInfo;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.VoiceTagUtils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.BuildTipDialog;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;
import com.lanvivia.voicemodel.widget.dialog.IdCardBindDialog;
import com.lanvivia.voicemodel.widget.dialog.LevitateFrameDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

import java.util.List;

public class BuildRoomActivity extends BaseActivity<BuildRoomPresenter> implements BuildRoomContract.View {

    private static final String TAG = "BuildRoomActivity";
    public static final int REQUEST_CODE = 10086;
    public static final int BUILD_TYPE_GAME_DEFAULT = 6;
    public static final String ROOM_GAME_ID_KEY = "roomGameId";
    public static final String ROOM_NAME_KEY = "roomName";
    public static final String GAME_NAME_KEY = "GAME_NAME";
    public static final String GAME_ICON_KEY = "GAME_ICON";
    public static final String GAME_ID_KEY = "GAME_ID";
    public static final String GAME_PRODUCT_CODE_KEY = "GAME_PRODUCT_CODE";
    public static String GAME_SERVICE_NAME = "GAME_SERVICE_NAME";
    public static final String ENABLE_CHANGE_SERVICE_KEY = "ENABLE_CHANGE_SERVICE";
    public static final String ROOM_COVER_KEY = "roomCover";

    public static final String BUILD_TYPE_KEY = "build_type";
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.et_room)
    EditText et_room;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_view)
    RelativeLayout rl_view_bg;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;

    @BindView(R.id.game_service)
    RelativeLayout mGameService;
    @BindView(R.id.tv_game_service)
    TextView tv_ameService;
    @BindView(R.id.rl_view_tag)
    RelativeLayout rlViewTag;
    @BindView(R.id.tv_cover)
    TextView tv_cover;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.btn_sieves)
    ImageView btn_sieves;
    @BindView(R.id.tv_game_tags)
    TextView tvGameTags;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_type_tag)
    LinearLayout mLlTypeTag;
    @BindView(R.id.rv_tag)
    RecyclerView tagRecycler;


    /**
     * Read from BUILD_TYPE_KEY; the shown starters pass 4 (plain create) or 2 (game given by the
     * caller), 6 means the game comes from presenter.getGameInfo, and -1 means the extra was
     * missing.
     */
    private int buildType;
    private int roomId;
    /**
     * 1 selects the voice room flow (tag grid, no service row); 2 and 3 are game rooms that need a
     * service and real-name status 1 before submitting.
     */
    private int roomType;
    private BuildTagAdapter tagAdapter;
    private IdCardBindDialog idCardDialog;
    private String serviceName;
    private int gameId;
    private String productCode;

    /**
     * True only between a passing build() and the next onRealNameResult, so the same presenter
     * answer submits the room after a tap but only shows the tip dialog on first load.
     */
    private boolean submitting = false;
    private String roomName;
    private String cover;
    private String gameName;
    private String gameIcon;
    private boolean isUpdate;
    /**
     * 1 when the real-name info says the user is verified, 0 when it does not, -1 when the info
     * was null or reading it threw; build() only lets game rooms through on 1.
     */
    private int realNameState;
    private String roomGameId;
    private String background;
    private String logo;
    private String proclamation;
    /**
     * Kept as text and turned into an int with ParseUtil.toInt in submitRoom; filled from a
     * product id, e.g. 205 becomes "205".
     */
    private String startGameId = "";
    private GameBean gameBean;
    private GameTagsDialog gameTagsDialog;
    /**
     * Stays null until a tag is picked or loaded, and build() refuses to submit while it is null;
     * serviceText below works the same way for game rooms.
     */
    private String gameTagText = null;
    private String serviceText = null;
    private boolean enableChangeService = false;

    private String tempUrl;
    private BuildTipDialog tipDialog = null;
    private LevitateFrameDialog levitateDialog;
    private List<VoiceTagInfo> tagList;
    //默认选中标签的position
    private int selectedTagPos = -1;
    private String audioTag = "";

    private static String DEFAULT_COVER_KEY = "DEFAULT_COVER";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_room;
    }

    /**
     * Checks run in a fixed order and each failure shows a toast and stops, so the user sees only
     * the first missing item. A cover that does not start with "http" is treated as not uploaded,
     * because uploadCover stores the URL returned by the upload and clears cover on failure. When
     * everything passes, the room is not created here: checkUserRoom is called and
     * onRealNameResult decides.
     */
    @OnClick(R.id.btn_commit)
    public void build() {
        // If the audio permission is missing, the method returns; onRequestPermissionsResult calls
        // build() again once RECORD_AUDIO is granted.
        if (!PermissionKit.checkVoicePermission(mContext, PermissionHelper.PermissionType.PERMISSION_RADIO_TYPE)) {
            return;
        }

        if (TextUtils.isEmpty(cover)) {
            ToastUtil.show("请先选择封面图片");
            return;
        }

        if (!cover.startsWith("http")) {
            ToastUtil.show("请重新选择封面图片");
            return;
        }


        roomName = et_room.getText().toString();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtil.show("请先输入房间名");
            return;
        }

        if (gameTagText == null) {
            ToastUtil.show("请先选择游戏标签");
            return;
        }

        if ((roomType == 2 || roomType == 3)
                && serviceText == null) {
            ToastUtil.show("请先选择游戏服务");
            return;

        }

        if (roomType == 2 && SocialBridge.getInstance().inIgnore(gameBean.getProductcode())) {
            ToastUtil.show(Utils.getString(R.string.voice_create_room_tag_not_match));
            return;
        }

        if (roomType == 1 && TextUtils.isEmpty(audioTag)) {
            ToastUtil.show("请选择标签类型");
            return;
        }

        // Uses the value last set by onRealNameInfo, so -1 (unknown) also opens the ID card
        // dialog.
        if (roomType == 2 || roomType == 3) {
            if (realNameState != 1) {
                IdCardBindDialog idCardBindDialog = new IdCardBindDialog(this);
                idCardBindDialog.show();
                return;
            }
        }

        showProgress();
        submitting = true;
        presenter.checkUserRoom();
    }

    @Override
    public void onRoomCreated(int roomId) {

        enterRoom(roomId, true);

    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.d1(TAG, "finish");
    }

    @Override
    public void onRealNameResult(boolean isRealName) {

        if (isRealName) {
            stopProgress();
            showTipDialog();
        } else {

            if (submitting) {
                submitRoom();
            }

        }
        submitting = false;

    }

    @OnClick(R.id.game_service)
    public void gameService() {
        if (!enableChangeService) {
            return;
        }
        OnLayUtils.onLayTabRoomDetail("", 0, 209, 0);

        // Mode 2 of the dialog lists services; the picked item's name becomes serviceText, which
        // build() checks for roomType 2 and 3, and its product id becomes startGameId.
        gameTagsDialog = new GameTagsDialog(this, (type, bean) -> {
            tv_ameService.setText(type);
            serviceText = type;
            startGameId = bean.getProductid() + "";

        });
        gameTagsDialog.setRoomType(roomType);
        gameTagsDialog.showTags(2, roomType);
    }

    @OnClick(R.id.rl_view_tag)
    public void gameTags() {

        OnLayUtils.onLayTabRoomDetail("", 0, 207, 0);
        // Mode 1 lists game tags; when the service may change, the pick goes through
        // setDefaultGame so it is saved as the default for later screens, otherwise it only
        // replaces gameBean.
        gameTagsDialog = new GameTagsDialog(this, (type, bean) -> {
            tvGameTags.setText(type);
            gameTagText = type;

            if (enableChangeService) {
                setDefaultGame(bean);
            } else {
                gameBean = bean;
            }
        });
        gameTagsDialog.setRoomType(roomType);
        gameTagsDialog.showTags(1, roomType);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only for buildType 6 while the IM layer still holds a room: the left button enters that
        // room and closes this screen, the right button quits it so creation can go on.
        if (ImKit.getInstance().getRoomId() != 0 && buildType == BUILD_TYPE_GAME_DEFAULT) {
            ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();

            AlertDialog dialog = Utils.showIsRoomOwnerDialog(ActivityMgr.INST.getLastActivity(), null);
            dialog.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onLeftClickListener(View view) {

                    RoomUtil.enterRoomWithId(roomInfo.getRoomId(), false);
                    finish();
                }

                @Override
                public void onRightClickListener(View view) {
                    dialog.dismiss();
                    ImKit.getInstance().quitRoom();
                }
            });


        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission in the result is looked at; a granted storage permission
        // reopens the gallery, a granted audio permission re-runs build().
        if (permissions.length == 0) {
            return;
        }
        String permission = permissions[0];
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                PermissionHelper.onRequestPermissionsResult(requestCode, grantResults, result -> {
                    if (result) {
                        selectPhotoFromGallery();
                    }
                });
                break;
            case Manifest.permission.RECORD_AUDIO:
                PermissionHelper.onRequestPermissionsResult(requestCode, grantResults, result -> {
                    if (result) {
                        build();
                    }
                });

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again on every resume, so realNameState is refreshed after the user returns from
        // the ID card binding.
        presenter.isRealName();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void repUserInfo(UserBean userBean) {
        stopProgress();
        DataUtils.INSTANCE().setUserBean(userBean);
        SPUtils.put("userInfo", JsonUtil.toJson(userBean));
        SPUtils.put("rongToken", userBean.getRongyunToken());
        App.setCurrentUser(userBean);

        // Build types 2 and 6 take their game from the intent or from getGameInfo, so the room's
        // saved game must not overwrite it.
        if (buildType == 2 || buildType == BUILD_TYPE_GAME_DEFAULT) {
            return;
        }


        // A user without a room yet has none in the user info.
        ChatroomInfos.ChatRoomInfo room = userBean.getRoom() == null ? new ChatroomInfos.ChatRoomInfo() : userBean.getRoom();
        String getName = room.getGameName();
        if (!"".equals(getName)) {
            tvGameTags.setText(getName);
            gameTagText = getName;
        }

        if (gameBean == null) {
            gameBean = new GameBean();
        }
        int id = room.getGameId();
        gameBean.setProductid(id);
        // The product code is rebuilt from the id, e.g. game id 12 gives "PRODUCT12".
        gameBean.setProductcode("PRODUCT" + id);
        if (roomType == 2) {
            String daye = room.getStartGameName();
            if (!"".equals(daye)) {
                tv_ameService.setText(daye);
                serviceText = daye;
                startGameId = room.getStartGameId() + "";

            }

        } else if (roomType == 1) {
            gameBean.setProductid(0);
            gameBean.setProductcode("0");
            gameBean.setName("无需服务");
            gameTagText = gameBean.getName();
            tvGameTags.setText(gameBean.getName());
        }

    }

    @OnClick(R.id.rl_cover)
    public void selectPhoto() {

        OnLayUtils.onLayTabRoomDetail("", 0, 205, 0);
        selectPhotoFromGallery();
    }


    private void selectPhotoFromGallery() {
        // Picks an image and passes its path to uploadCover; cover only changes after the upload
        // returns.
        Utils.selectPhoto(this, path -> uploadCover(path));
    }

    /**
     * Page 1 is requested at start; the shuffle button asks with 0, and both answers fill the name
     * field through onRoomThemeInfo.
     */
    private void requestRoomTheme() {
        //获取房间主题
        presenter.getRoomTheme(1);
    }

    /**
     * Four-column grid with single selection: tapping the selected item does nothing, tapping
     * another clears the old one (if any) and refreshes both rows. For example, with position 2
     * selected, tapping 5 deselects 2, selects 5 and sets audioTag to item 5's name.
     */
    private void initTagRecycler() {
        mLlTypeTag.setVisibility(View.VISIBLE);
        tagRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        tagAdapter = new BuildTagAdapter();
        tagRecycler.setAdapter(tagAdapter);
        tagList = VoiceTagUtils.initTagList();
        tagAdapter.setNewData(tagList);
        tagAdapter.setOnItemClickListener((adapter, view, position1) -> {
            if (selectedTagPos == position1) {
                return;
            }
            if (selectedTagPos >= 0) {
                tagList.get(selectedTagPos).setSelect(false);
                tagAdapter.notifyItemChanged(selectedTagPos);
            }

            tagList.get(position1).setSelect(true);
            tagAdapter.notifyItemChanged(position1);
            audioTag = tagList.get(position1).getName();
            selectedTagPos = position1;
        });
    }

    private void uploadCover(String cover) {

        // The callback gets the uploaded URL or null; only a non-null URL is kept and saved under
        // DEFAULT_COVER_KEY, which loadGameFromIntent reads as the fallback cover next time.
        Utils.uploadPhoto(cover, new SimpleCallback1<String>() {
            @Override
            public void callback(String arg) {

                if (arg != null) {
                    BuildRoomActivity.this.cover = arg;
                    GlideUtil.loadImage(mContext, arg, iv_cover, R.mipmap.voice_default_3, null);
                    tv_cover.setVisibility(View.VISIBLE);

                    SPUtils.put(DEFAULT_COVER_KEY, BuildRoomActivity.this.cover);

                } else {
                    // Clearing cover makes build() ask for a cover again, so a failed upload
                    // cannot leave an old image in place.
                    iv_cover.setImageDrawable(null);
                    BuildRoomActivity.this.cover = null;
                    ToastUtil.show("图片上传失败，请稍后再试");
                }

            }
        });


    }

    /**
     * One dialog instance is reused and shown only if not already showing; nothing is shown once
     * the activity is finishing.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new BuildTipDialog(mContext);
        }

        if (isFinishing()) {
            return;
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }

    }

    /**
     * The int passed here is stored as the room type extra, while the build type is always 4; the
     * logging call sends 11 for room type 1 and 12 for others.
     */
    public static void start(Context context, int buildType) {

        if (buildType == 1) {
            OnLayUtils.onLayRoomHomePage(11);
        } else {
            OnLayUtils.onLayRoomHomePage(12);
        }
        Intent intent = new Intent(context, BuildRoomActivity.class);
        intent.putExtra(BUILD_TYPE_KEY, 4);
        intent.putExtra("room_type", buildType);
        context.startActivity(intent);
    }

    /**
     * Starts with build type 2 and the game's fields as extras, which loadGameFromIntent reads
     * back; the service-name extra carries the game's name.
     */
    public static void start(Context context, GameBean gameBean, int buildType, boolean enableChangeService) {
        Intent intent = new Intent(context, BuildRoomActivity.class);
        intent.putExtra(GAME_NAME_KEY, gameBean.getName());
        intent.putExtra(GAME_ICON_KEY, gameBean.getPic_service_main());
        intent.putExtra(GAME_ID_KEY, gameBean.getProductid());
        intent.putExtra(GAME_PRODUCT_CODE_KEY, gameBean.getProductcode());
        intent.putExtra(GAME_SERVICE_NAME, gameBean.getName());
        intent.putExtra(GAME_SERVICE_NAME, gameBean.getName());
        intent.putExtra(ENABLE_CHANGE_SERVICE_KEY, enableChangeService);
        intent.putExtra("room_type", buildType);
        intent.putExtra(BUILD_TYPE_KEY, 2);
        context.startActivity(intent);
    }

    /**
     * Update path sends the fields loaded in onRoomInfo with the edited name and cover; result
     * code 100 is treated as success, and the caller gets the room id, name, game and cover
     * through setResult. Create path fills the shared request in DataUtils and picks the voice or
     * game request by roomType.
     */
    private void submitRoom() {

        if (isUpdate) {
            JoinModel joinModel = new JoinModel(roomGameId, roomName, cover, background, proclamation);
            presenter.updateRoom(joinModel, new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> result) {
                    stopProgress();
                    if (result.getCode() == 100) {
                        ToastUtil.show("更新成功");
                        Intent intent = new Intent();
                        intent.putExtra(ROOM_GAME_ID_KEY, roomGameId);
                        intent.putExtra(ROOM_NAME_KEY, roomName);
                        intent.putExtra(GAME_NAME_KEY, gameBean.getName());
                        intent.putExtra(ROOM_COVER_KEY, cover);
                        intent.putExtra(GAME_PRODUCT_CODE_KEY, gameBean == null ? "" : gameBean.getProductcode());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.show(result.getMessage());
                    }
                }
            });


        } else {
            DataUtils.INSTANCE().setRoomCover(cover);
            DataUtils.INSTANCE().setGameId(gameBean.getProductid());
            DataUtils.INSTANCE().setRoomName(roomName);
            OnLayUtils.onLayTabRoomDetail("", 0, 211, 0);
            if (roomType == 1) {
                DataUtils.INSTANCE().setAudioTag(audioTag);
                presenter.createVoiceRoom(DataUtils.INSTANCE().data());
            } else {
                // Game rooms also carry the service id and the room type as text, e.g. roomType 3
                // becomes "3".
                DataUtils.INSTANCE().setStartGameId(ParseUtil.toInt(startGameId));
                DataUtils.INSTANCE().data().setType(roomType + "");
                presenter.createGameRoom(DataUtils.INSTANCE().data());
            }

        }

    }

    /**
     * The spinner shown here is stopped by repUserInfo or the other callbacks; checkUserRoom runs
     * while submitting is false, so its answer can only show the tip dialog.
     */
    private void loadData() {
        showProgress();
        presenter.getUserInfo();//获取用户信息
        presenter.checkUserRoom();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These requests are made before buildType and roomType are read below, while repUserInfo
        // and the other callbacks read those fields, so their values depend on when the presenter
        // answers.
        loadData();
        requestRoomTheme();
        Intent intent = getIntent();

        buildType = intent.getIntExtra(BUILD_TYPE_KEY, -1);
        roomId = intent.getIntExtra("room_id", 0);
        // A missing room_type defaults to 1 and a missing ENABLE_CHANGE_SERVICE_KEY to true, which
        // is what the first start overload gives.
        roomType = intent.getIntExtra("room_type", 1);
        enableChangeService = intent.getBooleanExtra(ENABLE_CHANGE_SERVICE_KEY, true);

        if (buildType == BUILD_TYPE_GAME_DEFAULT) {
            presenter.getGameInfo(intent.getIntExtra(GAME_ID_KEY, 0));
            enableChangeService = false;
        }

        // An update needs an existing room id and a build type other than 2; e.g. room_id 5 with
        // build type 4 updates, the same id with build type 2 creates.
        isUpdate = roomId > 0 && buildType != 2;

        iv_back.setOnClickListener(view -> finish());
        tv_right_click.setVisibility(View.GONE);

        // Shuffle asks the presenter for a theme with 0; onRoomThemeInfo puts its name into the
        // room name field and stops the spinner.
        btn_sieves.setOnClickListener((v) -> {
            showProgress();
            presenter.getRoomTheme(0);
            OnLayUtils.onLayTabRoomDetail("", 0, 204, 0);
        });

        // Update mode fills the form later from onRoomInfo; create mode loads the default game and
        // cover right away.
        if (isUpdate) {
            showUpdateUi(null);
            presenter.getRoomInfo(roomId);
        } else {
            tv_title.setText("创建房间");
            loadGameFromIntent(intent);
        }

        initListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {


        // Runs after initData, and each branch sets the title, so the text chosen here is the one
        // shown.
        if (roomType == 1) {
            tv_title.setText("语聊房");
            this.mGameService.setVisibility(View.GONE);
            initTagRecycler();

        } else if (roomType == 2 || roomType == 3) {
            tv_title.setText("游戏直播");
        } else {
            tv_title.setText("创建房间");
        }

        et_room.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The ivUpdate state is driven by three sources: text length here, edit focus, and
                // touches on the background, which also hide the cursor and keyboard.
                if (s.toString().length() > 0) {
                    setUpdateVisible(true);
                } else {
                    setUpdateVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        ll_view.setOnClickListener(view -> {

            et_room.setCursorVisible(true);// 再次点击显示光标
            requestEditFocus();
            showKeyboard();
        });

        et_room.setOnFocusChangeListener((v, hasFocus) -> {
            setUpdateVisible(hasFocus);
        });

        rl_view_bg.setOnTouchListener((v, event) -> {
            et_room.setCursorVisible(false);
            setUpdateVisible(false);
            hideKeyboard();
            // Returning false lets the touch carry on to the views below.
            return false;
        });

        // With a fixed service, the tag and service both show serviceName and the service id comes
        // from gameId, both loaded by loadGameFromIntent.
        if (!enableChangeService) {
            tv_ameService.setText(serviceName);
            gameTagText = serviceText = serviceName;
            startGameId = gameId + "";
            tvGameTags.setText(serviceName);
        }
    }

    private void showUpdateUi(Intent intent) {
        mBtnCommit.setText("确定");
        tv_title.setText("更新房间");
    }

    private void requestEditFocus() {
        et_room.requestFocus();
        et_room.setFocusable(true);
        et_room.setFocusableInTouchMode(true);
    }


    private void enableSDKOverlayPermission() {
        if (!PermissionKit.hasOverlayPermission(this)) {
            showOverlayDialog();
        }
    }

    /**
     * The second argument to enterRoomWithId is false for a room just created and true otherwise;
     * gameBean's code and id are then sent with the room to the logging call.
     */
    @Override
    public void enterRoom(int roomId, boolean isCreate) {
        stopProgress();

        RoomUtil.enterRoomWithId(roomId, !isCreate);
        OnLayUtils.onLayRoomList(gameBean.getProductcode(), gameBean.getProductid(), roomId, roomName, buildType, roomType);


    }


    @Override
    public void onRoomInfo(RoomModel roomModel) {

        stopProgress();
        // With no room data the screen falls back to the game and cover that creation would use.
        if (roomModel == null) {
            loadGameFromIntent(getIntent());
            return;
        }

        // The room's game fills roomGameId, and its logo becomes the cover; background and
        // proclamation are kept only to be sent back unchanged in submitRoom.
        gameBean = roomModel.getGame();
        roomGameId = String.valueOf(gameBean.getProductid());

        background = roomModel.getRoom().getBackground();
        logo = roomModel.getRoom().getLogo();
        proclamation = roomModel.getRoom().getProclamation();
        roomName = roomModel.getRoom().getRoomName();
        cover = roomModel.getRoom().getLogo();

        showCover();

        // setDefaultGame also saves this game as the default for later create screens.
        setDefaultGame(roomModel.getGame());

        this.et_room.setText(roomName);
        this.et_room.setSelection(et_room.getText().length());

        tvGameTags.setText(gameBean.getGame_name());
        gameTagText = tvGameTags.getText().toString();
    }

    @Override
    public void onRoomThemeInfo(RoomThemeModel roomThemeModel) {
        stopProgress();
        if (roomThemeModel != null) {
            et_room.setText(roomThemeModel.getName());
            this.et_room.setSelection(et_room.getText().length());
            setUpdateVisible(false);
        }
    }

    @Override
    public void onRealNameInfo(RealNameModel model) {

        // Any exception while reading the model leaves realNameState at -1, which build() treats
        // like unverified.
        try {
            if (model == null) {
                realNameState = -1;
                return;
            }
            if (model.getIs_real_name() == 1) {
                realNameState = 1;
            } else {
                realNameState = 0;
            }

            // For roomType 2 the ID card dialog opens right away when the user is not verified,
            // but only if one is not already showing.
            if (roomType == 2) {
                if (realNameState != 1) {
                    if (idCardDialog != null && idCardDialog.isShowing()) {
                        return;
                    }
                    idCardDialog = new IdCardBindDialog(this);
                    idCardDialog.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            realNameState = -1;
        }
    }

    @Override
    public void onGameInfo(GameBean gameBean) {

        if (gameBean == null) {
            return;
        }
        setDefaultGame(gameBean);

    }

    /**
     * Saves the game's name, icon, service name, id and code under the five build_default_* keys
     * read by loadGameFromIntent. For buildType 6 it also fixes the tag and service text to the
     * game name and startGameId to its product id, which fills the fields build() checks.
     */
    private void setDefaultGame(GameBean gameBean) {
        this.gameBean = gameBean;
        gameName = gameBean.getName();
        roomGameId = String.valueOf(gameBean.getProductid());

        SPUtils.put("build_default_game_name", gameBean.getName());
        SPUtils.put("build_default_game_icon", gameBean.getPic_service_main());
        SPUtils.put("build_default_game_service_name", gameBean.getService_name());
        SPUtils.put("build_default_game_id", gameBean.getProductid());
        SPUtils.put("build_default_product_code", gameBean.getProductcode());

        LogUtil.e("---->" + "build_default_game_id()" + gameBean.getProductid());

        if (buildType == BUILD_TYPE_GAME_DEFAULT) {
            tv_ameService.setText(gameName);
            gameTagText = serviceText = gameName;
            startGameId = roomGameId + "";
            tvGameTags.setText(gameName);
        }

    }

    /**
     * Build type 2 takes the game from the intent; other types except 6 take the last saved
     * default, giving empty strings and id 0 when nothing was saved. Build type 6 skips both and
     * waits for onGameInfo.
     */
    private void loadGameFromIntent(Intent intent) {
        if (buildType == 2) {
            gameName = intent.getStringExtra(GAME_NAME_KEY);
            gameIcon = intent.getStringExtra(GAME_ICON_KEY);
            serviceName = intent.getStringExtra(GAME_SERVICE_NAME);
            gameId = intent.getIntExtra(GAME_ID_KEY, 0);
            productCode = intent.getStringExtra(GAME_PRODUCT_CODE_KEY);

            GameBean defaultGameBean = new GameBean();
            defaultGameBean.setName(gameName);
            defaultGameBean.setPic_service_main(gameIcon);
            defaultGameBean.setService_name(serviceName);
            defaultGameBean.setProductid(gameId);
            defaultGameBean.setProductcode(productCode);
            LogUtil.e("---->" + "loadDefaultGame()" + JsonUtil.toJson(defaultGameBean));
            setDefaultGame(defaultGameBean);
        } else if (buildType != BUILD_TYPE_GAME_DEFAULT) {
            try {
                if (App.getUserBean().getRoom() != null) {
                    cover = App.getUserBean().getRoom().getLogo();
                } else {
                    cover = (String) SPUtils.get(DEFAULT_COVER_KEY, "");
                }
            } catch (Exception e) {
                cover = (String) SPUtils.get(DEFAULT_COVER_KEY, "");
            }

            gameName = (String) SPUtils.get("build_default_game_name", "");
            gameIcon = (String) SPUtils.get("build_default_game_icon", "");
            serviceName = (String) SPUtils.get("build_default_game_service_name", "");
            gameId = (Integer) SPUtils.get("build_default_game_id", 0);
            productCode = (String) SPUtils.get("build_default_product_code", "");

            LogUtil.e("---->" + "loadDefaultGame()-->" + "build_default_game_id()" + gameId);

            GameBean defaultGameBean = new GameBean();
            defaultGameBean.setName(gameName);
            defaultGameBean.setPic_service_main(gameIcon);
            defaultGameBean.setService_name(serviceName);
            defaultGameBean.setProductid(gameId);
            defaultGameBean.setProductcode(productCode);
            setDefaultGame(defaultGameBean);
        }

        // Runs for every build type, so the cover always ends up as the user's room logo when
        // there is one, else the last uploaded cover; any exception, such as no stored user, also
        // falls back to the saved cover.
        try {
            if (App.getUserBean().getRoom() != null) {
                cover = App.getUserBean().getRoom().getLogo();
            } else {
                cover = (String) SPUtils.get(DEFAULT_COVER_KEY, "");
            }
        } catch (Exception e) {
            cover = (String) SPUtils.get(DEFAULT_COVER_KEY, "");
        }


        // An empty cover leaves the placeholder and the hidden label, so build() will ask for an
        // image.
        if (!TextUtils.isEmpty(cover)) {
            showCover();
        }
    }

    private void showCover() {
        // 156 dp, converted to pixels, is passed as the last argument of GlideUtil.loadImage.
        GlideUtil.loadImage(this, cover, iv_cover, null, ScreenUtil.dp2px(156.0F));
        tv_cover.setVisibility(View.VISIBLE);
    }

    private void showOverlayDialog() {
        levitateDialog = new LevitateFrameDialog(this,
                () -> PermissionKit.startOverLayoutActivity(BuildRoomActivity.this));
        levitateDialog.show();
    }

    private void showKeyboard() {
        et_room.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_room, InputMethodManager.SHOW_IMPLICIT);
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view may not exist yet, so the keyboard is only hidden when there is a window
        // token to use.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void setUpdateVisible(boolean isVisible) {
        // Passes the flag to ViewUtil.setGone for ivUpdate; every caller above goes through here.
        ViewUtil.setGone(isVisible, ivUpdate);
    }


}
