/*
 * Lets the user edit an existing room's name, game tag and cover, then submit them through the
 * presenter. On start it requests room info for the id held by ImKit, and showRoomInfo stores the
 * loaded values as baselines. Three change flags compare the edits against those baselines and
 * drive only the colour of the confirm text. The confirm tap requires a name and a tag, and it
 * submits only when at least one flag is set. A cover is chosen through a picker and
 * ChoosePhotoActivity, returning via request code 100, and a successful update returns the new
 * name and game with result code 266.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.ChoosePhotoActivity;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;

public class UpdateRoomActivity extends BaseActivity<UpdateRoomPresenter> implements UpdateRoomContract.View2 {
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回按钮
    @BindView(R.id.tv_title)// 标题
            TextView tv_title;
    @BindView(R.id.tv_right_click)//更新房间信息
            TextView tv_right_click;
    @BindView(R.id.tv_game_tags)// 游戏标签
            TextView tvGameTags;
    @BindView(R.id.tv_cover)// 封面
            TextView tvCover;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;//选择封面
    @BindView(R.id.btn_build_room)
            Button btn_build_room;
    @BindView(R.id.game_service)// 游戏服务器
            RelativeLayout rlGameService;
    @BindView(R.id.tv_room)
    EditText tvRoom;//房间名称
    @BindView(R.id.btn_sieves)
    ImageView btnSieves;//掷筛子

    /**
     * Set when the loaded room has a game name or the user picks a tag; onUpdateRoom refuses to
     * submit while it is false.
     */
    private boolean hasGameTag = false;
    private GameTagsDialog gameTagsDialog;
    /**
     * Sent in the update, taken either from the loaded room or from the picked tag's product id.
     */
    private String gameId;
    private String coverUrl;
    private String roomName;
    private String proclamation;
    private String photoPath;
    /**
     * Preference key under which setCover saves the last chosen cover path.
     */
    private static String coverKey = "DEFAULT_COVER";
    /**
     * Loaded from room info and sent back unchanged in the update, like proclamation.
     */
    private String background;
    private String originalGameName;
    /**
     * The name read at submit time, kept apart so that roomName stays the loaded baseline the text
     * watcher compares against.
     */
    private String pendingText;

    private int roomId;//房间ID

    /**
     * Each flag is true while its field differs from the loaded value, and the confirm text turns
     * grey again only when all three are false.
     */
    private boolean nameChanged = false;
    private boolean gameTagsChanged = false;
    private boolean coverChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_room;
    }

    /**
     * Called after room info arrives, so coverUrl holds the room's logo at that point.
     */
    private void showCover() {
        GlideUtil.loadImage(this, coverUrl, iv_cover, null, 0);
        String ase = "ase===="+ ScreenUtil.px2dpDimen(R.dimen.px8);
        tvCover.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_title.setText("直播房间");
        roomId = ImKit.getInstance().getRoomId();

        rlGameService.setVisibility(View.GONE);
        btn_build_room.setVisibility(View.GONE);
        tv_right_click.setVisibility(View.VISIBLE);
        tv_right_click.setText("确认");
        // Grey means nothing has changed yet; a tap still runs onUpdateRoom, which returns
        // silently when no flag is set.
        tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        presenter.getRoomInfo(roomId);
        //掷筛子
        btnSieves.setOnClickListener(view -> {
            showProgress();
            // Requests theme 0; showRoomTheme writes the returned name into the name field, which
            // runs the watcher and can mark the name as changed.
            presenter.getRoomTheme(0);
        });
        iv_back.setOnClickListener(view -> {
            finish();
        });
        tvRoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){//有数据
                    updateNameIcon(true);
                }else {//没有数据
                    updateNameIcon(false);
                }

                // The comparison runs only once a non-empty roomName is loaded. For example, with
                // a loaded name of "Night", typing "Night1" sets the flag and turns the text blue,
                // and deleting back to "Night" clears the flag.
                if (!StringUtil.isEmpty(roomName)) {
                    if (!s.toString().equals(roomName)) {
                        nameChanged = true;
                        setConfirmEnabled();
                    } else {
                        nameChanged = false;
                        setConfirmDisabled();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //有输入时隐藏房间名的编辑图标
    private void updateNameIcon(boolean isHasEdit){
        // setCompoundDrawables draws nothing sensible without bounds, so the bounds are set to the
        // drawable's minimum size first.
        Drawable nameDrawable = getResources().getDrawable(R.mipmap.voice_update_name);
        nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
        if(isHasEdit){
            tvRoom.setCompoundDrawables(null, null, null, null);
        }else{
            tvRoom.setCompoundDrawables(null, null, nameDrawable, null);
        }
    }

    /**
     * The check leaves the text blue if another field is still changed, so reverting one field
     * alone does not grey it out.
     */
    private void setConfirmDisabled() {
        if (!gameTagsChanged && !nameChanged && !coverChanged) {
            tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        }
    }

    private void setConfirmEnabled() {
        tv_right_click.setTextColor(getResources().getColor(R.color.cl_3781FF));
    }

    /**
     * 选择游戏声音标签
     */
    @OnClick(R.id.tv_game_tags)
    public void gameTags() {
        gameTagsDialog = new GameTagsDialog(this, new GameTagsDialog.GameTagCallback() {
            @Override
            public void onGameTagClick(String tag, GameBean gameBean) {
                tvGameTags.setText(tag);
                gameId = String.valueOf(gameBean.getProductid());
                hasGameTag = true;
                // Compares the displayed tag text with the loaded game name, so picking the
                // original tag again clears the flag; gameId is updated either way.
                if(tag.equals(originalGameName)){
                    gameTagsChanged = false;
                    setConfirmDisabled();
                }else{
                    gameTagsChanged = true;
                    setConfirmEnabled();
                }
            }
        });
        gameTagsDialog.showTags(1, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If a matching result arrives with null data, getStringExtra throws and the catch drops
        // it, leaving the cover as it was.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtil.e("---->onActivityResult()" + requestCode + "___" + resultCode);
            // 100 is the request code used in selectPhoto.
            if (requestCode == 100 && resultCode == ChoosePhotoActivity.RESULT_CHOSEN) {
                String filePath = data.getStringExtra("filePath");
                LogUtil.e("---->filePath():" + filePath);
                setCover(filePath);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-null path becomes coverUrl, marks the cover as changed and is saved under coverKey. A
     * null path clears the image and coverUrl and shows a failure message.
     */
    private void setCover(String filePath) {
        if (filePath != null) {
            coverUrl=filePath;
            GlideUtil.loadImage(this, coverUrl, iv_cover, R.mipmap.voice_default_3,null);
            tvCover.setVisibility(View.VISIBLE);
            coverChanged = true;
            setConfirmEnabled();
            SPUtils.put(coverKey, coverUrl);
        } else {
            iv_cover.setImageDrawable(null);
            coverUrl = null;
            ToastUtil.show("图片上传失败，请稍后再试");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 更新房间
     */
    @OnClick(R.id.tv_right_click)
    public void onUpdateRoom() {
        // The text being submitted is kept apart from the baseline name.
        pendingText = tvRoom.getText().toString();
        // Checks run in order: an empty name first, then a missing tag, then whether anything
        // changed.
        if (TextUtils.isEmpty(pendingText)) {
            ToastUtil.show("请先输入房间名");
            return;
        }
        if (!hasGameTag) {
            ToastUtil.show("请选择游戏标签");
            return;
        }

        if (nameChanged || gameTagsChanged || coverChanged) {
            submitUpdate();
        }
    }

    private void submitUpdate() {
        // After a pick, coverUrl holds the path returned by ChoosePhotoActivity; otherwise it
        // holds the loaded logo.
        JoinModel joinModel = new JoinModel(gameId, pendingText, coverUrl, background, proclamation);
        presenter.updateRoomInfo(joinModel, new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                stopProgress();
                // Code 100 counts as success: the caller receives the submitted name and the shown
                // tag text under result code 266. Any other code shows the server message and
                // keeps the screen open.
                if (result.getCode() == 100) {
                   ToastUtil.show("更新成功");
                    Intent data = new Intent();
                    data.putExtra("name", pendingText);
                    data.putExtra("game", tvGameTags.getText().toString());
                    setResult(266, data);
                    finish();
                }else {
                    ToastUtil.show(result.getMessage());
                }
            }
        });
    }


    /**
     * 选择封面
     */
    @OnClick(2131428073)
    public void selectPhoto() {
        // The chosen path is forwarded to ChoosePhotoActivity with request code 100, and its
        // result comes back through onActivityResult.
        Utils.selectPhoto(this, path -> {
            photoPath = path;
            Intent intent=new Intent(this, ChoosePhotoActivity.class);
            intent.putExtra("loadFilePath",photoPath);
            startActivityForResult(intent,100);
        });
    }

    @Override
    public void showRoomInfo(RoomModel model) {
        stopProgress();
        // These become the baselines: roomName for the text watcher and originalGameName for the
        // tag dialog comparison.
        coverUrl = model.getRoom().getLogo();//封面的url
        roomName = model.getRoom().getRoomName();//房间名称
        proclamation = model.getRoom().getProclamation();//房间描述
        background = model.getRoom().getBackground();//背景图
        originalGameName = model.getRoom().getGameName(); //房间游戏标签
        showCover();//封面

        // Without a game name, hasGameTag stays false, so the user must pick a tag before
        // submitting.
        if (!TextUtils.isEmpty(originalGameName)) {
            tvGameTags.setText(originalGameName);
            gameId = model.getRoom().getGameId() + "";
            hasGameTag = true;
        }
        // roomName is already set here, so the watcher that setText triggers finds the text equal
        // and keeps nameChanged false; the cursor then moves to the end.
        tvRoom.setText(roomName);
        tvRoom.setSelection(tvRoom.getText().length());
        int room_type = model.getRoom().getRoom_type();
        // Only types 1 and 2 change the title; any other value keeps the one set in initViews.
        if (room_type == 1) {
            tv_title.setText("语音直播");
        } else if (room_type == 2) {
            tv_title.setText("游戏直播");
        }


    }


    @Override
    public void showRoomTheme(RoomThemeModel themeModel) {
        stopProgress();
        // A null theme leaves the name untouched and only stops the progress indicator.
        if (themeModel != null) {
            tvRoom.setText(themeModel.getName());
            tvRoom.setSelection(tvRoom.getText().length());
        }
    }
}
