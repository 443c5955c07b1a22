/*
 * Looks up a room by the number the user types. Once a room is found, tapping the result text
 * opens it. search parses the input, clears foundRoomId, and stores the server's room id only when
 * a room comes back. openRoom reads that one shared field, so a tap before any successful lookup
 * does nothing.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Finds a room by its number; the room found opens on tap.
 */
public class VoiceSearchActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.tv_result) TextView tvResult;

    /**
     * 0 means no room has been found. It is set only inside a successful lookup.
     */
    private int foundRoomId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_search;
    }

    @OnClick(R.id.tv_search)
    public void search() {
        // Any parsed value at or below zero counts as no valid number and shows the hint without a
        // request.
        int roomId = ParseUtil.toInt(etSearch.getText().toString().trim());
        // Cleared before the request. A tap while a lookup is pending, or after it fails, then
        // cannot open the previously found room.
        foundRoomId = 0;
        if (roomId <= 0) {
            tvResult.setText(R.string.vui_search_hint);
            return;
        }
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomInfo(roomId), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> result) {
                RoomModel model = result.getIncludeNull();
                if (model == null || model.getRoom() == null) {
                    tvResult.setText(R.string.vui_room_not_found);
                    return;
                }
                foundRoomId = model.getRoom().getRoomId();
                String name = model.getRoom().getRoomName();
                // A null or empty name is shown as "". The number shown is the id the server
                // returned.
                tvResult.setText(getString(R.string.vui_room_info, TextUtils.isEmpty(name) ? "" : name, foundRoomId));
            }
        });
    }

    @OnClick(R.id.tv_result)
    public void openRoom() {
        if (foundRoomId != 0) RoomUtil.enterRoom(foundRoomId);
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
