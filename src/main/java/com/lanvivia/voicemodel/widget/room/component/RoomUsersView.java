/*
 * Shows a fans-group header line over a list of room users, both built in code. The header is
 * rebuilt from three inputs each time one of them changes: the group name given at construction,
 * the member count and the user's membership. Because of that, the setters may be called in any
 * order. setUsers replaces the list's contents and redraws every row.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's "online" page: the owner's fans group (its name and member count, and the
 * user's level in it) above the list of the users in the room.
 */
public class RoomUsersView extends LinearLayout {

    private final TextView tvGroup;
    /**
     * Its list is filled only through setUsers.
     */
    private final Users adapter = new Users();
    private final String fanName;
    /**
     * Starts at 0, so the header shows 0 until setFanGroupCount is called.
     */
    private int fanGroupCount;
    private UserBean.FansInfo membership;

    public RoomUsersView(Context context, String fanName) {
        super(context);
        this.fanName = fanName;
        setOrientation(VERTICAL);
        tvGroup = new TextView(context);
        tvGroup.setTextSize(14);
        tvGroup.setTextColor(Color.WHITE);
        tvGroup.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dp2px(16);
        tvGroup.setPadding(pad, 0, pad, 0);
        // The header has a fixed height of 44 dp.
        addView(tvGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(44)));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height below the header.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Runs once here so the header is filled before any data arrives.
        showGroup();
    }

    public void setUsers(List<UserBean> users) {
        adapter.users.clear();
        // A null list just clears the rows.
        if (users != null) {
            adapter.users.addAll(users);
        }
        // A whole-list refresh, as the contents were replaced.
        adapter.notifyDataSetChanged();
    }

    public void setFanGroupCount(int count) {
        fanGroupCount = count;
        showGroup();
    }

    /**
     * The user's own place in the owner's fans group: its level and intimacy, shown after the
     * group while the user belongs to it.
     */
    public void setGroupInfo(UserBean bean) {
        // bean must not be null; a null fans object shows the plain group line.
        membership = bean.getFans();
        showGroup();
    }

    private void showGroup() {
        String group = getContext().getString(R.string.vwidget_fans_group_title,
                TextUtils.isEmpty(fanName) ? getContext().getString(R.string.vwidget_fans_group) : fanName, fanGroupCount);
        // Member details are added only when the flag is exactly 1; a missing group gives level 0
        // in the line.
        if (membership != null && membership.getIsFansGroup() == 1) {
            int level = membership.getGroup() == null ? 0 : membership.getGroup().getLevel();
            group = getContext().getString(R.string.vwidget_fans_group_member, group, level, membership.getIntimacy());
        }
        tvGroup.setText(group);
    }

    private static class Users extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<UserBean> users = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = ScreenUtil.dp2px(16);
            row.setPadding(pad, ScreenUtil.dp2px(6), pad, ScreenUtil.dp2px(6));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = ScreenUtil.dp2px(36);
            RoundImageView avatar = new RoundImageView(context);
            avatar.setRadius(size / 2f);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextSize(14);
            name.setTextColor(Color.WHITE);
            name.setPadding(ScreenUtil.dp2px(10), 0, 0, 0);
            row.addView(name);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserBean user = users.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Children are found by index: 0 is the avatar and 1 the name, in the order
            // onCreateViewHolder adds them.
            GlideUtil.loadImage(row.getContext(), user.getAvatar(), (ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(user.getRealName());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
