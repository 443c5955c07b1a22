/*
 * Music player screen on top of BaseMusicPlayerActivity: musicList is shown through musicAdapter,
 * and the RtcLiveManager singleton plays the audio and holds the current track and the playing
 * state. currentPosition marks the selected row. Each change clears the old row's playing flag,
 * sets the new one, notifies the adapter, calls RtcLiveManager.play and then updatePlayState.
 * Previous and next wrap around the list, and the play button pauses, resumes or starts according
 * to playMode. A row tap toggles play through the presenter, and a long press or child click
 * deletes the row after confirmation.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.presenter.MusicPlayerPresenter;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.widget.dialog.MusicDeleteDialog;

import java.util.Random;

/**
 * 播放
 */
public class MusicPlayerActivity extends BaseMusicPlayerActivity<MusicPlayerPresenter> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {


    @OnClick(R.id.add_local_music)
    public void addLocalMusic() {
        onAddLocalMusicClick();
    }

    @Override
    public void search() {

    }

    @OnClick(R.id.ib_play)
    public void btnPlay() {
        if (ListUtil.isEmpty(musicList)){
            return;

        }

        // Three cases: playing leads to pause, a paused track resumes, and when nothing has played
        // yet a track is chosen by playMode.
        if (RtcLiveManager.getInstance().isPlaying()) {//正在播放中 点击 暂停
            presenter.pause();
        } else {
            if (RtcLiveManager.getInstance().getCurrentMusic() != null) {//非正在播放 点击
                RtcLiveManager.getInstance().resume();
                updatePlayState();
            } else {// 未曾播放过的音乐 触发播放列表第一首
                // With -1, mode 0 gives (-1+1)%size = 0, the first track; mode 1 picks a random
                // row; any other mode is clamped to 0.
                playNextByMode(-1);
            }

        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick({R.id.music_previous})
    public void musicPrevious() {
        if (isMusicListEmpty()) return;
        clearPlayingState();
        // Wraps backwards, e.g. with 5 tracks position 0 goes to 4.
        if (currentPosition == 0) {
            currentPosition = musicList.size() - 1;
        } else if(currentPosition > 0){
          currentPosition -= 1;
        }
        playAt(currentPosition);
    }

    @OnClick({R.id.music_next})
    public void musicNext() {
        if (isMusicListEmpty()) return;
        clearPlayingState();
        // Pre-increment then modulo wraps forwards, e.g. with 5 tracks 4 becomes 5%5 = 0, and -1
        // becomes 0.
        currentPosition = ((++currentPosition) % musicList.size());
        playAt(currentPosition);
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }

    @Override
    public void play(int position) {
        // A negative index or an empty list only refreshes the controls.
        if (position <= -1 || ListUtil.isEmpty(musicList)) {
            updatePlayState();
            return;
        }

        // The old row is cleared only when the index changes, so replaying the same row keeps its
        // flag set.
        if (currentPosition != position) {
            clearPlayingState();
        }
        currentPosition = position;

        // An out-of-range index is still stored in currentPosition but nothing plays.
        if (currentPosition >= musicList.size()) {
            return;
        }
        MusicModel musicModel = musicList.get(currentPosition);

        musicModel.setPlaying(true);
        musicAdapter.notifyItemChanged(currentPosition);

        RtcLiveManager.getInstance().play(musicModel, currentPosition);
        updatePlayState();
    }

    @Override
    public void playFinish() {
        // Takes the index back from the manager first, so the flag cleared is the one for the
        // track that just ended.
        currentPosition = RtcLiveManager.getInstance().getCurrentIndex();
        clearPlayingState();
    }

    @Override
    public void pause() {
        if (currentPosition > -1 && !ListUtil.isEmpty(musicList)) {
            clearPlayingState();
            RtcLiveManager.getInstance().pause();
        }
        updatePlayState();
    }

    private void clearPlayingState() {
        // The bounds check lets this run safely with an index of -1 or a stale one after rows were
        // deleted.
        if (currentPosition <= -1 || isMusicListEmpty() || currentPosition >= musicList.size()) {
            return;
        }
        musicList.get(currentPosition).setPlaying(false);
        musicAdapter.notifyItemChanged(currentPosition);
    }

    public static void start(Context context) {
        Intent jumpIntent = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(jumpIntent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        showDeleteDialog(position);
    }

    /**
     * 删除dialog
     */
    public void showDeleteDialog(int position) {
        MusicDeleteDialog musicDeleteDialog = new MusicDeleteDialog(this);
        musicDeleteDialog.setOnConfirmListener(() -> {
            deleteMusic(position);
            updatePlayState();
        });
        musicDeleteDialog.show();
    }


    /**
     * 删除音乐
     */
    private void deleteMusic(int position) {
        // The path is read before the adapter removes the row; the removal is then applied to the
        // database, the adapter and the list refresh.
        DbUtils.getInstance().delete(musicList.get(position).getPath());
        musicAdapter.remove(position);
        refreshMusicList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ListUtil.isEmpty(musicList)){
            return;
        }
        MusicModel playModel = RtcLiveManager.getInstance().getCurrentMusic();
        // A tap on the track that is playing, matched by path, pauses it; any other tap plays that
        // row through the presenter.
        if (playModel != null && playModel.getPath().equals(musicList.get(position).getPath()) && RtcLiveManager.getInstance().isPlaying()) {
            presenter.pause();
        } else {
            presenter.play(position);
        }

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showDeleteDialog(position);
        return false;
    }

    @OnClick(R.id.iv_music_sound)
    public void volume() {
        // Toggles the volume bar and swaps the icon to match its visibility.
        if (pb_volume.getVisibility() == View.GONE) {
            pb_volume.setVisibility(View.VISIBLE);
            iv_music_sound.setImageResource(R.mipmap.music_btn_volume_click);
        } else {
            pb_volume.setVisibility(View.GONE);
            iv_music_sound.setImageResource(R.mipmap.music_btn_volume);
        }
    }


    /**
     * 按播放模式从给定位置开始播放下一首
     *
     * @param next 当前位置
     */
    private void playNextByMode(int next) {
        switch (playMode) {

            case 1:
                // 随机播放
                next = new Random().nextInt(musicList.size());
                break;
            case 0:
                next++;
                next = next % musicList.size();
                break;
        }
        playAt(Math.max(0, next));
    }


    /**
     * 立即播放指定位置的歌曲
     */
    private void playAt(int position) {
        try {
            currentPosition = position;
            MusicModel musicModel = musicList.get(currentPosition);
            musicModel.setPlaying(true);
            musicAdapter.notifyItemChanged(currentPosition);
            RtcLiveManager.getInstance().play(musicModel, position);
            updatePlayState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
