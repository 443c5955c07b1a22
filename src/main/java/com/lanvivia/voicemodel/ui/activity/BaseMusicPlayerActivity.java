/*
 * Shows the room player's music as a list sorted by path, built from the paths stored in DbUtils,
 * and marks the track RtcLiveManager reports as current and playing. initView wires the adapter
 * and any click listeners the subclass implements. initData loads the list and syncs the play
 * button with the player. Adding local music scans two music folders, stores the paths not yet
 * listed and reloads the list. Subclasses supply search, playFinish and the play, pause and delete
 * actions.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.presenter.MusicPlayerPresenter;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.BindView;

/**
 * The room music player's list and controls: the music added to the room player (kept by their
 * paths in DbUtils), the play button's state and the play mode (0 in order, 1 shuffled).
 * Subclasses play, pause and delete.
 */
public abstract class BaseMusicPlayerActivity<P extends MusicPlayerPresenter> extends BaseActivity<P>
        implements MusicPlayerPresenter.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_music) RecyclerView rvMusic;
    @BindView(R.id.ib_play) ImageView ibPlay;
    @BindView(R.id.tv_music_name) TextView tvMusicName;
    @BindView(R.id.pb_volume) SeekBar pb_volume;
    @BindView(R.id.iv_music_sound) ImageView iv_music_sound;

    /**
     * The adapter is built over this same instance, and refreshMusicList clears and refills it in
     * place.
     */
    protected final List<MusicModel> musicList = new ArrayList<>();
    protected BaseQuickAdapter<MusicModel, BaseViewHolder> musicAdapter;
    /**
     * Index of the current track in musicList, or -1 when there is none or it is not in the list.
     */
    protected int currentPosition = -1;
    protected int playMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_player;
    }

    @Override
    protected void initView() {
        musicAdapter = new BaseQuickAdapter<MusicModel, BaseViewHolder>(R.layout.item_music, musicList) {
            @Override
            protected void convert(BaseViewHolder helper, MusicModel item) {
                // Each row shows only the file name of the stored path, e.g. "/sdcard/Music/a.mp3"
                // becomes "a.mp3".
                helper.setText(R.id.tv_music_title, new File(item.getPath()).getName());
                helper.setTextColor(R.id.tv_music_title, getResources().getColor(item.isPlaying() ? R.color.cl_ff9914 : R.color.white));
                // Delete taps are reported only if the subclass implements the child-click
                // listener registered below.
                helper.addOnClickListener(R.id.iv_music_delete);
            }
        };
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        rvMusic.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(this);
        // Subclasses opt into child and long clicks just by implementing the listener interfaces.
        if (this instanceof BaseQuickAdapter.OnItemChildClickListener) {
            musicAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        }
        if (this instanceof BaseQuickAdapter.OnItemLongClickListener) {
            musicAdapter.setOnItemLongClickListener((BaseQuickAdapter.OnItemLongClickListener) this);
        }
        pb_volume.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the list first, so that indexOf below searches the stored paths.
        refreshMusicList();
        MusicModel playing = RtcLiveManager.getInstance().getCurrentMusic();
        // A current track whose path is not stored gives -1.
        currentPosition = playing == null ? -1 : indexOf(playing.getPath());
        if (currentPosition >= 0) musicList.get(currentPosition).setPlaying(RtcLiveManager.getInstance().isPlaying());
        musicAdapter.notifyDataSetChanged();
        updatePlayState();
    }

    /** Searching the music is left to the subclass. */
    public abstract void search();

    /** Told when a song played to its end. */
    public abstract void playFinish();

    /**
     * Adds the audio files in the music folders (the app's own and the shared one) to the list.
     */
    protected void onAddLocalMusicClick() {
        int added = 0;
        for (File dir : new File[]{getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)}) {
            // getExternalFilesDir can return null and listFiles returns null for a missing or
            // unreadable folder; both are skipped.
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) continue;
            for (File file : files) {
                // Lower-casing lets ".MP3" match as well as ".mp3".
                String name = file.getName().toLowerCase();
                // Paths already in the list as loaded are skipped, so adding twice does not store
                // duplicates.
                if (file.isFile() && (name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".m4a")
                        || name.endsWith(".wav") || name.endsWith(".ogg")) && indexOf(file.getAbsolutePath()) < 0) {
                    DbUtils.getInstance().add(file.getAbsolutePath());
                    added++;
                }
            }
        }
        // The toast reports how many new files were stored, which can be 0.
        ToastUtil.show(getString(R.string.vui_music_added, added));
        refreshMusicList();
    }

    /**
     * Reloads the list from the stored paths, keeping the playing mark.
     */
    protected void refreshMusicList() {
        MusicModel playing = RtcLiveManager.getInstance().getCurrentMusic();
        // Sorting a copy leaves the collection DbUtils returns untouched.
        List<String> paths = new ArrayList<>(DbUtils.getInstance().ids());
        // The sort is by full path, so tracks group by folder and then by name.
        Collections.sort(paths);
        musicList.clear();
        for (String path : paths) {
            // Builds the model from JSON holding only the path; this relies on toJson turning the
            // path into a quoted, escaped JSON string.
            MusicModel model = JsonUtil.fromJson("{\"path\":" + JsonUtil.toJson(path) + "}", MusicModel.class);
            // A row is marked only when it is the current track and the player is actually
            // playing; a paused current track stays unmarked.
            model.setPlaying(playing != null && path.equals(playing.getPath()) && RtcLiveManager.getInstance().isPlaying());
            musicList.add(model);
        }
        musicAdapter.setNewData(musicList);
    }

    protected boolean isMusicListEmpty() {
        return ListUtil.isEmpty(musicList);
    }

    /**
     * Linear search by exact path; returns -1 when absent.
     */
    private int indexOf(String path) {
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getPath().equals(path)) return i;
        }
        return -1;
    }

    /**
     * The play button and title follow the player.
     */
    protected void updatePlayState() {
        // The button's selected state and icon both follow the player, not the list.
        boolean playing = RtcLiveManager.getInstance().isPlaying();
        ibPlay.setSelected(playing);
        ibPlay.setImageResource(playing ? R.mipmap.music_btn_pause : R.mipmap.music_btn_play);
        MusicModel current = RtcLiveManager.getInstance().getCurrentMusic();
        // With no current track the title is cleared.
        tvMusicName.setText(current == null ? "" : new File(current.getPath()).getName());
    }
}
