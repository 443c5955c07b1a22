package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The combination key editor: up to three keys typed on the word keyboard, pressed together
 * (key mode 1) or one after another (key mode 5). The keys are joined with "@".
 */
public class CombinationCreateView extends LinearLayout implements View.OnClickListener {
    public static final int MAX_KEYS = 3;

    public interface CombinationCallback {
        /** offset is the key mode of the new key; viewID is the key being edited, or -1 for a new one. */
        void onKeyAdded(String keyName, int width, int offset, int viewID);

        void exit();

        /** type 1 a new combination, 2 an edited one. */
        void onCombinationEdit(int type, String keys);
    }

    private final List<String> keys = new ArrayList<>();
    private CombinationCallback callback;
    private TextView keysText;
    private RadioButton togetherButton;
    private RadioButton sequenceButton;
    private int viewId = -1;
    private int mode = 1;
    private int keyboardType;

    public CombinationCreateView(Context context) {
        this(context, null);
    }

    public CombinationCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dl_view_combination_create, this, true);
        keysText = findViewById(R.id.tv_combination_keys);
        togetherButton = findViewById(R.id.rb_combination_together);
        sequenceButton = findViewById(R.id.rb_combination_sequence);
        findViewById(R.id.tv_combination_delete).setOnClickListener(this);
        findViewById(R.id.tv_combination_confirm).setOnClickListener(this);
        findViewById(R.id.tv_combination_cancel).setOnClickListener(this);
        togetherButton.setChecked(true);
        showKeys();
    }

    public void setCombinatinCallback(CombinationCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    /** Opens the editor: mode 1 for a new key, 2 to change the key viewId named keyName. */
    public void startEdit(String keyName, int viewId, int mode) {
        this.viewId = viewId;
        this.mode = mode;
        keys.clear();
        if (!TextUtils.isEmpty(keyName)) {
            keys.addAll(Arrays.asList(keyName.split("@")));
        }
        setVisibility(VISIBLE);
        showKeys();
    }

    /** Adds a key typed on the word keyboard; the same key twice or a fourth key is refused. */
    public void setKey(String label) {
        if (TextUtils.isEmpty(label) || keys.contains(label)) {
            return;
        }
        if (keys.size() >= MAX_KEYS) {
            ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_combination_max_keys));
            return;
        }
        keys.add(label);
        showKeys();
    }

    public void reset() {
        keys.clear();
        viewId = -1;
        mode = 1;
        togetherButton.setChecked(true);
        setVisibility(GONE);
        showKeys();
    }

    private void showKeys() {
        keysText.setText(keys.isEmpty() ? getContext().getString(R.string.dl_combination_empty) : TextUtils.join(" + ", keys));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_combination_delete) {
            if (!keys.isEmpty()) {
                keys.remove(keys.size() - 1);
                showKeys();
            }
        } else if (id == R.id.tv_combination_confirm) {
            if (keys.size() < 2) {
                ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_combination_min_keys));
                return;
            }
            String joined = TextUtils.join("@", keys);
            if (callback != null) {
                callback.onKeyAdded(joined, keys.size(), sequenceButton.isChecked() ? 5 : 1, viewId);
                callback.onCombinationEdit(mode, joined);
                callback.exit();
            }
        } else if (id == R.id.tv_combination_cancel) {
            if (callback != null) {
                callback.exit();
            }
        }
    }
}
