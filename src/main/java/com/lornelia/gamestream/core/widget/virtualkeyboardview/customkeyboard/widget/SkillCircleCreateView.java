package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;

import java.util.List;

/**
 * The skill circle editor bar: the user picks keys on the keyboard, then makes a single circle or
 * a combo circle (the editor stays open for the next one). Editing an existing circle lays its
 * sub keys out again for picking and shows the circle as it was.
 */
public class SkillCircleCreateView extends LinearLayout implements View.OnClickListener {

    public interface SkillCircleCallback {
        /** hide: the sub keys laid out for an edit are removed again. */
        void onClose(boolean hide);

        /** hide true shows the word keyboard for keys that are not on the board. */
        void onVisibilityChanged(boolean hide);

        /** Returns false when the circle could not be made, so the editor keeps its state. */
        boolean onSkillCircleConfirm(boolean isCombo, boolean isEdit, int viewID);

        void onSubKeysSaved(List<SubKeyConfig> subKeyConfigs);

        void onSkillCircleEdit(int type, String keys);
    }

    private SkillCircleCallback callback;
    private FrameLayout circleLayout;
    private SkillCircleView circleView;
    private TextView keyboardButton;
    private boolean keyboardShown;
    private boolean editing;
    private int editViewId = -1;

    public SkillCircleCreateView(Context context) {
        this(context, null);
    }

    public SkillCircleCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dl_view_skill_circle_create, this, true);
        circleLayout = findViewById(R.id.flt_skill_circle_preview);
        keyboardButton = findViewById(R.id.tv_skill_circle_keyboard);
        circleView = new SkillCircleView(context);
        circleView.setDisplayMode(4);
        circleLayout.addView(circleView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        keyboardButton.setOnClickListener(this);
        findViewById(R.id.tv_skill_circle_single).setOnClickListener(this);
        findViewById(R.id.tv_skill_circle_combo).setOnClickListener(this);
        findViewById(R.id.tv_skill_circle_close).setOnClickListener(this);
        circleLayout.setVisibility(GONE);
    }

    public void setOnSkillCircleCallback(SkillCircleCallback callback) {
        this.callback = callback;
    }

    /** Edits the circle viewId: its sub keys go back on the board and the old circle is shown. */
    public void showCircle(boolean show, int viewId, List<SubKeyConfig> subKeyConfigs) {
        editing = show;
        editViewId = viewId;
        circleView.setSubKeyConfigs(subKeyConfigs, true);
        circleLayout.setVisibility(show ? VISIBLE : GONE);
        if (show && callback != null) {
            callback.onSubKeysSaved(subKeyConfigs);
        }
    }

    public void hideCircle() {
        circleLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_skill_circle_keyboard) {
            keyboardShown = !keyboardShown;
            keyboardButton.setSelected(keyboardShown);
            callback.onVisibilityChanged(keyboardShown);
        } else if (id == R.id.tv_skill_circle_single || id == R.id.tv_skill_circle_combo) {
            boolean isCombo = id == R.id.tv_skill_circle_combo;
            boolean wasEditing = editing;
            if (callback.onSkillCircleConfirm(isCombo, editing, editViewId)) {
                callback.onSkillCircleEdit(wasEditing ? 2 : 1, isCombo ? "combo" : "single");
                editing = false;
                editViewId = -1;
                circleLayout.setVisibility(GONE);
            }
        } else if (id == R.id.tv_skill_circle_close) {
            boolean hide = editing;
            editing = false;
            editViewId = -1;
            keyboardShown = false;
            keyboardButton.setSelected(false);
            circleLayout.setVisibility(GONE);
            callback.onClose(hide);
        }
    }
}
