/*
 * Keeps its sub keys in one list that drawing, touch handling and swapping all use by index.
 * sectorAt turns a touch point into an index using the same layout onDraw uses to place the
 * labels: sector 0 starts straight up and the rest follow clockwise. In use, activeSector follows
 * the finger and is sent on lift; in the key settings, pickedForSwap holds the first tap until a
 * second one swaps two entries. The radius is never drawn larger than half the view's shorter
 * side, and the setters return the view for chaining.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleSortedEvent;
import com.lornelia.gamestream.core.widget.keyedit.event.RegionEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A skill circle: up to eight sub keys around a centre button. In use (display mode 1) the finger
 * goes down on the centre and slides toward a sub key; lifting it presses and releases that key.
 * In the key settings (mode 2) tapping two sub keys swaps them. While editing (mode 4) it only shows.
 */
public class SkillCircleView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SubKeyConfig> subKeyConfigs = new ArrayList<>();
    private int skillIndex = 1;
    private int type = 4;
    private int displayMode = 1;
    private float radius;
    private boolean keySelected;
    private boolean skillOpen;
    /**
     * Index of the highlighted sub key, or -1; in the key settings it marks the key picked for a
     * swap.
     */
    private int activeSector = -1;
    private int pickedForSwap = -1;
    private VirtualKeyboardCallback virtualKeyboardCall;

    public SkillCircleView(Context context) {
        super(context);
        circlePaint.setColor(Color.parseColor("#66000000"));
        sectorPaint.setColor(Color.parseColor("#B34BFFE3"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SkillCircleView setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
        invalidate();
        return this;
    }

    public int getSkillIndex() {
        return skillIndex;
    }

    /** 3 for a circle made in combo mode, 4 for one made alone. */
    public SkillCircleView setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * show here; null leaves it empty.
     */
    public SkillCircleView setSubKeyConfigs(List<SubKeyConfig> configs, boolean refresh) {
        subKeyConfigs.clear();
        if (configs != null) {
            subKeyConfigs.addAll(configs);
        }
        if (refresh) {
            requestLayout();
        }
        invalidate();
        return this;
    }

    /**
     * Returns the live list, so a swap made in the key settings is seen by whoever holds it.
     */
    public List<SubKeyConfig> getSubKeyConfigs() {
        return subKeyConfigs;
    }

    /** Places the circle for a layout of twice the given half size; limitTouch keeps touches inside it. */
    public SkillCircleView setDisplayPosition(int halfSize, boolean limitTouch) {
        updateRadius(halfSize, limitTouch);
        return this;
    }

    /** 1 in use, 2 in the key settings, 4 while the keyboard is edited. */
    public SkillCircleView setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        invalidate();
        return this;
    }

    /** The circle's radius; limitTouch makes skill-circle layouts take touches only inside it. */
    public void updateRadius(float radius, boolean limitTouch) {
        this.radius = radius;
        // The event is posted only when limitTouch is true; without it, the radius changes only
        // the drawing.
        if (limitTouch) {
            EventBus.getDefault().post(new RegionEvent(radius, true));
        }
        invalidate();
    }

    public void setKeySelected(boolean selected) {
        keySelected = selected;
        invalidate();
    }

    public void setSkillOpen(boolean open) {
        skillOpen = open;
        invalidate();
    }

    public void setVirtualKeyboardCall(VirtualKeyboardCallback virtualKeyboardCall) {
        this.virtualKeyboardCall = virtualKeyboardCall;
    }

    private float currentRadius() {
        // For a 300 by 200 view the cap is 100: radius 120 draws as 100, radius 80 stays 80, and
        // radius 0 gives 100.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        return radius > 0 ? Math.min(radius, max) : max;
    }

    /** The sector under (x, y), or -1 in the centre button or with no sub keys. */
    int sectorAt(float x, float y) {
        int count = subKeyConfigs.size();
        float r = currentRadius();
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // The centre is a dead zone of a third of the radius, matching the centre disc onDraw
        // paints; points beyond the circle still map to a sector.
        if (count == 0 || Math.hypot(dx, dy) < r / 3f) {
            return -1;
        }
        // atan2 measures clockwise from the right on screen, since y grows downward; adding 90
        // moves 0 to straight up, and the double modulo maps negative angles into [0, 360).
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        angle = (angle % 360 + 360) % 360;
        // With four keys, straight up gives angle 0 and sector 0, straight right gives 90 and
        // sector 1, and up-left gives 315 and sector 3; the final modulo keeps the index below
        // count.
        return (int) (angle / (360.0 / count)) % count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go past this view in edit mode, or when either of these
        // two settings is on.
        if (displayMode == 4 || StreamSettings.frameDropEnabled || StreamSettings.touchEnabled) {
            return false;
        }
        // The key settings consume every event but act only on the lift, and the lifted point
        // chooses the key.
        if (displayMode == 2) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                swapPick(sectorAt(event.getX(), event.getY()));
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing opens the circle so the sub keys are drawn; pressing on the centre
                // leaves activeSector at -1.
                skillOpen = true;
                activeSector = sectorAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                int sector = sectorAt(event.getX(), event.getY());
                if (sector != activeSector) {
                    activeSector = sector;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting over the centre sends nothing; either way the circle closes and the
                // highlight clears.
                if (activeSector >= 0) {
                    sendSubKey(subKeyConfigs.get(activeSector));
                }
                skillOpen = false;
                activeSector = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                skillOpen = false;
                activeSector = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void swapPick(int sector) {
        if (sector < 0) {
            return;
        }
        // Tapping 2 then 5 picks 2 and highlights it, then swaps 2 and 5, posts the sort event and
        // clears the pick; tapping 2 twice drops the pick with no event. Taps on the centre are
        // ignored and keep any pick.
        if (pickedForSwap < 0) {
            pickedForSwap = sector;
        } else {
            if (pickedForSwap != sector) {
                Collections.swap(subKeyConfigs, pickedForSwap, sector);
                EventBus.getDefault().post(new SkillCircleSortedEvent(true));
            }
            pickedForSwap = -1;
        }
        activeSector = pickedForSwap;
        invalidate();
    }

    /** Presses and releases a sub key; a combination sub key presses all its parts, then releases them. */
    private void sendSubKey(SubKeyConfig config) {
        if (virtualKeyboardCall == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        if (config.getKeyStyle() == TypeUtils.KEY_TYPE_COMBINATION && !TextUtils.isEmpty(config.getKeyGroupName())) {
            Collections.addAll(names, config.getKeyGroupName().split("@"));
        } else {
            names.add(TextUtils.isEmpty(config.getKeyRealName()) ? config.getKeyName() : config.getKeyRealName());
        }
        // Every press goes out before any release, so "Ctrl@C" sends down Ctrl, down C, up Ctrl,
        // up C.
        for (String name : names) {
            virtualKeyboardCall.sendKey(true, name, false);
        }
        for (String name : names) {
            virtualKeyboardCall.sendKey(false, name, false);
        }
    }

    private String labelOf(SubKeyConfig config) {
        if (config.getKeyStyle() == TypeUtils.KEY_TYPE_COMBINATION && !TextUtils.isEmpty(config.getKeyGroupName())) {
            // Shows a combination as its parts joined by "+", for example "Ctrl@C" as "Ctrl+C".
            return config.getKeyGroupName().replace("@", "+");
        }
        return config.getKeyName();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = currentRadius();
        circlePaint.setColor(Color.parseColor(keySelected ? "#994BFFE3" : "#66000000"));
        canvas.drawCircle(cx, cy, r, circlePaint);
        int count = subKeyConfigs.size();
        // In use, the sub keys appear only while the circle is open; every other mode always shows
        // them.
        boolean showKeys = skillOpen || displayMode != 1;
        textPaint.setTextSize(r / 5f);
        if (showKeys && count > 0) {
            float sweep = 360f / count;
            for (int i = 0; i < count; i++) {
                double middle = Math.toRadians(-90 + sweep * i + sweep / 2);
                // Each label sits at 0.68 of the radius in the middle of its sector, measured from
                // straight up as in sectorAt; with four keys, sector 0's label is 45 degrees
                // clockwise from up.
                float x = cx + (float) (r * 0.68f * Math.cos(middle));
                float y = cy + (float) (r * 0.68f * Math.sin(middle));
                if (i == activeSector) {
                    canvas.drawCircle(x, y, r / 4.5f, sectorPaint);
                }
                // Subtracting half of descent plus ascent centres the text vertically on y instead
                // of sitting it on the baseline.
                canvas.drawText(labelOf(subKeyConfigs.get(i)), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
        // Drawn last so the centre button covers the inner ends of the sectors; its radius of a
        // third matches the dead zone in sectorAt.
        canvas.drawCircle(cx, cy, r / 3f, sectorPaint);
        canvas.drawText(getContext().getString(R.string.dl_skill_circle_name, skillIndex), cx,
                cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
