/*
 * Mirrors the line views added to lineRootView in lineViews. After each add, move, removal or
 * clear, it posts a sticky copy of that list on EventBus. Each LineView reports back through
 * onLineMoved and onLineSelected. Selection keeps at most one selected line and one delete button;
 * the button is made on first use, reused while it stays attached, and moved beside the selected
 * line. onLinesCleared must follow the removal of the views, since it only resets the bookkeeping.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.keyboard.event.EditModeEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the guide lines of the keyboard being edited in lineRootView. Every change posts the
 * current line list (sticky), which the key layouts snap to. A selected line gets a delete button.
 */
public class KeyboardLayoutCallback implements LineView.OnLineListener {
    private final Activity activity;
    private final int screenWidth;
    private final int screenHeight;
    private final RelativeLayout lineRootView;
    private final List<LineView> lineViews = new ArrayList<>();
    private TextView deleteButton;
    private LineView selectedLine;

    public KeyboardLayoutCallback(Activity activity, int screenWidth, int screenHeight, RelativeLayout lineRootView) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.lineRootView = lineRootView;
    }

    /** A new line across the middle of the screen: mode 0 horizontal, 1 vertical, a third of the side long. */
    public void createLine(int mode) {
        LineConfig config;
        if (mode == 0) {
            // For a 1920 x 1080 screen the horizontal config gets 0, 640, 540, 640 and the
            // vertical one gets 1, 960, 360, 360. Any mode other than 0 gives a vertical line.
            config = new LineConfig(0, screenWidth / 3, screenHeight / 2, screenWidth / 3);
        } else {
            config = new LineConfig(1, screenWidth / 2, screenHeight / 3, screenHeight / 3);
        }
        addLine(config);
    }

    public void addLine(LineConfig config) {
        LineView lineView = new LineView(activity, config);
        // The listener is set before the view is added, and the list is posted only after it holds
        // the new view.
        lineView.setOnLineListener(this);
        lineRootView.addView(lineView, lineView.buildLayoutParams());
        lineViews.add(lineView);
        publish();
    }

    public int countHorizontalLines() {
        return count(0);
    }

    public int countVerticalLines() {
        return count(1);
    }

    private int count(int direction) {
        int count = 0;
        for (LineView lineView : lineViews) {
            if (lineView.getLineConfig().getLineDirection() == direction) {
                count++;
            }
        }
        return count;
    }

    /** Unselects the selected line and hides its delete button. */
    public void closeLineEditor() {
        if (selectedLine != null) {
            selectedLine.setLineSelected(false);
            selectedLine = null;
        }
        // The button is only hidden, not removed, so the next selection can reuse it.
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /** The line views were removed from lineRootView. */
    public void onLinesCleared() {
        // Only the bookkeeping is reset. Dropping the button reference makes the next selection
        // build a new button.
        lineViews.clear();
        selectedLine = null;
        deleteButton = null;
        publish();
    }

    @Override
    public void onLineMoved(LineView lineView) {
        if (lineView == selectedLine) {
            placeDeleteButton(lineView);
        }
        publish();
    }

    @Override
    public void onLineSelected(LineView lineView) {
        EventBus.getDefault().post(new EditModeEvent(false, EditModeEvent.DEFAULT_MODE));
        // Unselecting the previous line first keeps only one line selected. Picking the same line
        // again leaves it selected.
        closeLineEditor();
        selectedLine = lineView;
        lineView.setLineSelected(true);
        // A new button is made when none exists or the old one has been detached from its parent,
        // so it is never added twice.
        if (deleteButton == null || deleteButton.getParent() == null) {
            deleteButton = new TextView(activity);
            deleteButton.setText(R.string.dl_keyboard_remove_line);
            deleteButton.setTextColor(Color.WHITE);
            deleteButton.setGravity(Gravity.CENTER);
            deleteButton.setBackgroundResource(R.drawable.dl_bg_line_delete);
            // 6 dp of padding, doubled left and right. At density 3 that is 18 px top and bottom
            // and 36 px at the sides.
            int pad = (int) (6 * activity.getResources().getDisplayMetrics().density);
            deleteButton.setPadding(pad * 2, pad, pad * 2, pad);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelectedLine();
                }
            });
            lineRootView.addView(deleteButton, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        deleteButton.setVisibility(View.VISIBLE);
        placeDeleteButton(lineView);
    }

    private void placeDeleteButton(LineView lineView) {
        LineConfig config = lineView.getLineConfig();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        // Horizontal lines get the button below them at the line's left; vertical lines get it to
        // their right at the line's top. For example, top 540 with line padding 10 puts the button
        // at 560. Negative margins are clamped to 0.
        int gap = lineView.getLinePadding() * 2;
        if (config.getLineDirection() == 0) {
            params.setMargins(config.getLineLeft(), Math.max(0, config.getLineTop() + gap), 0, 0);
        } else {
            params.setMargins(Math.max(0, config.getLineLeft() + gap), config.getLineTop(), 0, 0);
        }
        deleteButton.setLayoutParams(params);
    }

    private void removeSelectedLine() {
        if (selectedLine == null) {
            return;
        }
        lineRootView.removeView(selectedLine);
        // The view leaves both the layout and the list before the new list is posted.
        lineViews.remove(selectedLine);
        selectedLine = null;
        deleteButton.setVisibility(View.GONE);
        publish();
    }

    private void publish() {
        // A copy is posted, so later changes to lineViews do not alter what subscribers hold.
        // Because it is sticky, subscribers that register later also get it.
        EventBus.getDefault().postSticky(new ArrayList<>(lineViews));
    }
}
