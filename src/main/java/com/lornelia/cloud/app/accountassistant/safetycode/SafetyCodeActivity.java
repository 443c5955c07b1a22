/*
 * Sets or checks the six-digit safety code that guards the game account assistant. When no code is
 * stored, the screen shows two inputs, saves the code once both agree, and can then open the
 * add-account screen for a game. When a code is stored, the screen shows one input and checks it
 * against the saved value. Either successful path sets AccountAssistantUtil.assistantEnabled and
 * closes the screen. SafetyCodeDialog reads the same stored code through KEY_SAFETY_CODE and
 * matches.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.SharedPrefs;

/**
 * 游戏帐号助手的安全码：未设置时设置（输入两次），已设置时输入验证后打开帐号助手
 */
public class SafetyCodeActivity extends BaseAcitivity {
    /**
     * This key is package-visible so that SafetyCodeDialog checks against the same stored code
     * that this screen saves.
     */
    static final String KEY_SAFETY_CODE = "key_safety_code";
    private static final String KEY_STATE = "key_safety_code_state";
    private static final String KEY_TIP = "tip";
    private static final String KEY_GAME_CODE = "game_code";
    private static final int STATE_NOT_SET = 1;
    private static final int STATE_SET = 2;
    private static final int CODE_LENGTH = 6;
    /** 1：未设置安全码 */
    public static int safetyCodeState = STATE_NOT_SET;

    /**
     * tip may be null or empty, and then initViews falls back to the set or enter prompt. A
     * negative gameCode stops the add-account screen from opening after the code is set.
     */
    public static void launch(Context context, String tip, int gameCode) {
        Intent intent = new Intent(context, SafetyCodeActivity.class);
        intent.putExtra(KEY_TIP, tip);
        intent.putExtra(KEY_GAME_CODE, gameCode);
        context.startActivity(intent);
    }

    /**
     * Reads the separate state flag, not the code itself. The flag becomes STATE_SET only in the
     * same step that stores the code.
     */
    public static boolean isSafetyCodeRequired(Context context) {
        return SharedPrefs.getValue(context, KEY_STATE, STATE_NOT_SET) == STATE_NOT_SET;
    }

    /**
     * code must not be null, and callers pass a trimmed input.
     */
    static boolean matches(Context context, String code) {
        return code.equals(SharedPrefs.getValue(context, KEY_SAFETY_CODE, ""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_code;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Whether a code exists decides both the default prompt and whether the second input is
        // shown. This is captured once, so the click handler keeps using the mode in which the
        // screen opened.
        final boolean isSet = SafetyCodeDialog.isSafetyCodeSet(this);
        String tip = getIntent().getStringExtra(KEY_TIP);
        ((TextView) findViewById(R.id.safety_code_id_tip)).setText(!TextUtils.isEmpty(tip) ? tip
                : getString(isSet ? R.string.safety_code_enter_tip : R.string.safety_code_set_tip));
        final EditText etCode = findViewById(R.id.safety_code_id_input);
        final EditText etAgain = findViewById(R.id.safety_code_id_input_again);
        etAgain.setVisibility(isSet ? View.GONE : View.VISIBLE);
        findViewById(R.id.safety_code_id_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // The length check runs on trimmed text, so " 123456 " passes as 123456, while
                // "12345" is rejected in both modes.
                if (code.length() != CODE_LENGTH) {
                    showToast(getString(R.string.safety_code_length_tip));
                } else if (isSet) {
                    if (matches(SafetyCodeActivity.this, code)) {
                        AccountAssistantUtil.assistantEnabled = true;
                        finish();
                    } else {
                        showToast(getString(R.string.safety_code_wrong));
                    }
                } else if (!code.equals(etAgain.getText().toString().trim())) {
                    showToast(getString(R.string.safety_code_differ));
                } else {
                    // The code and the STATE_SET flag are written together. isSafetyCodeRequired
                    // reads the flag and initViews reads the code, so both must change at once.
                    SharedPrefs.putValue(SafetyCodeActivity.this, KEY_SAFETY_CODE, code);
                    SharedPrefs.putValue(SafetyCodeActivity.this, KEY_STATE, STATE_SET);
                    safetyCodeState = STATE_SET;
                    AccountAssistantUtil.assistantEnabled = true;
                    // Without the extra the value is -1, so nothing follows the save except
                    // closing the screen.
                    int gameCode = getIntent().getIntExtra(KEY_GAME_CODE, -1);
                    if (gameCode >= 0) {
                        GameAccountAddActivity.start2(SafetyCodeActivity.this, null, 1, SafetyCodeActivity.class.getSimpleName(), gameCode);
                    }
                    finish();
                }
            }
        });
    }
}
