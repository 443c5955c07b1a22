/*
 * Acts as the KeyboardListView of its own KeyboardListPresenter, which is created and started in
 * the constructor, so the presenter's answers come back through the overrides below. The caller
 * shows the dialog, then calls setData; this fills the name and share fields and asks for the
 * categories that showClassifyList puts in the spinner. A save click updates the given
 * KeyboardInfo and uploads it with the layout from CustomKeyboardView; showLoadingDialog and
 * hideLoadingDialog bracket the request, and onSaveSuccess dismisses and reports. Whether the save
 * button is enabled is the shared sign of a save in flight; onStop and hideLoadingDialog read it
 * to decide which of them releases the presenter.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomKeyboardView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.KeyboardListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the keyboard being edited to the keyboard server under a name and a category. The result
 * handed back is "add" for a new keyboard, "0" for a changed one and "1" when it was also shared.
 */
public class SaveDialog extends Dialog implements KeyboardListView, View.OnClickListener {

    public interface SaveCallback {
        void onResult(String result);
    }

    private final Activity activity;
    private final SaveCallback callback;
    private final KeyboardListPresenter presenter;
    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes it directly.
     */
    private final List<ClassifyData> classifies = new ArrayList<>();
    private CustomKeyboardView keyboardView;
    private KeyboardInfo keyboardInfo;
    /**
     * Only affects the reported result: a successful "add" yields "add" when this is true and "0"
     * otherwise.
     */
    private boolean isNew;
    private EditText nameEdit;
    private Spinner cateSpinner;
    private CheckBox shareCheck;
    private TextView saveButton;

    public SaveDialog(Activity activity, SaveCallback callback) {
        super(activity, R.style.dl_style_base_dialog);
        this.activity = activity;
        this.callback = callback;
        presenter = new KeyboardListPresenter(activity, this);
        presenter.onCreate();
    }

    @Override
    protected void onStop() {
        // Releases this showing's requests; setData loads the classifies again on the next show.
        // A save still under way keeps its request until its answer comes (hideLoadingDialog).
        if (saveButton.isEnabled()) {
            presenter.onDestroy();
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_save_keyboard);
        nameEdit = findViewById(R.id.et_keyboard_name);
        cateSpinner = findViewById(R.id.sp_keyboard_cate);
        shareCheck = findViewById(R.id.cb_keyboard_share);
        saveButton = findViewById(R.id.tv_save_keyboard);
        saveButton.setOnClickListener(this);
        findViewById(R.id.tv_save_cancel).setOnClickListener(this);
    }

    public void setKeyboardView(CustomKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    /** Called after show(): isNew is true for the first save after a keyboard was loaded. */
    public void setData(KeyboardInfo keyboardInfo, boolean isNew) {
        this.keyboardInfo = keyboardInfo;
        this.isNew = isNew;
        // The views are only found in onCreate, which Dialog runs on the first show(), so calling
        // setData earlier would dereference a null nameEdit.
        nameEdit.setText(keyboardInfo == null ? "" : keyboardInfo.getKey_name());
        shareCheck.setChecked(keyboardInfo != null && "1".equals(keyboardInfo.getIs_share()));
        presenter.loadClassifies();
    }

    @Override
    public void onClick(View v) {
        // Every click that is not cancel is the save button, since only these two views have this
        // listener.
        if (v.getId() == R.id.tv_save_cancel) {
            dismiss();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(activity.getString(R.string.dl_keyboard_name_empty));
            return;
        }
        KeysInfo keysInfo = keyboardView == null ? null : keyboardView.buildKeysInfo();
        if (keysInfo == null || keyboardInfo == null) {
            showToast(activity.getString(R.string.dl_keyboard_save_empty));
            return;
        }
        // The KeyboardInfo from setData is changed in place, so the caller's object keeps the new
        // name and category even if the upload later fails.
        keyboardInfo.setKey_name(name);
        // The position is -1 when nothing is selected, for example before the categories arrive,
        // and the old category is then kept.
        int position = cateSpinner.getSelectedItemPosition();
        if (position >= 0 && position < classifies.size()) {
            keyboardInfo.setCate_name(classifies.get(position).getCate_name());
        }
        // Only the user's own keyboard is changed in place; any other is saved as a new one.
        boolean update = keyboardInfo.getKey_id() > 0
                && TextUtils.equals(keyboardInfo.getUsername(), StreamSettings.lastServerAddress);
        // The existing key_id is sent in both cases; the share box becomes 1 or 0, and the
        // layout's own width and height go along.
        presenter.uploadKeyboard(keyboardInfo, keysInfo, keyboardInfo.getKey_id(), shareCheck.isChecked() ? 1 : 0,
                update ? "update" : "add", keysInfo.getWidth(), keysInfo.getHeight());
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().show(msg);
        }
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showKeyConflict(String conflictInfo, int keyId) {
        showToast(conflictInfo);
    }

    @Override
    public void showLoadingDialog() {
        // Disabling the button both blocks a second save and marks the request as running for
        // onStop.
        saveButton.setEnabled(false);
    }

    @Override
    public void hideLoadingDialog() {
        saveButton.setEnabled(true);
        // If the dialog was closed while saving, onStop skipped the release, so it happens here
        // once the answer is in.
        if (!isShowing()) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showClassifyList(List<ClassifyData> datas) {
        classifies.clear();
        classifies.addAll(datas);
        List<String> names = new ArrayList<>();
        // Falls back to the first entry when no category name matches; with duplicates the last
        // match wins because the loop does not stop. For [A, B, C] and a keyboard in B, entry 1 is
        // selected.
        int selected = 0;
        for (int i = 0; i < datas.size(); i++) {
            names.add(datas.get(i).getCate_name());
            if (keyboardInfo != null && datas.get(i).getCate_name().equals(keyboardInfo.getCate_name())) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cateSpinner.setAdapter(adapter);
        cateSpinner.setSelection(selected);
    }

    @Override
    public void showKeyboardList(List<KeyboardInfo> datas) {
    }

    /** keyName carries the share flag and operation the save was sent with. */
    @Override
    public void onSaveSuccess(String msg, String keyName, String operation) {
        showToast(msg);
        dismiss();
        if (callback != null) {
            // For keyName "0", isNew false and operation "add", the result is "0"; with keyName
            // "1" it is "1" whatever the operation.
            callback.onResult("1".equals(keyName) ? "1" : (isNew && "add".equals(operation) ? "add" : "0"));
        }
    }

    @Override
    public void refreshKeyboardList() {
    }

    @Override
    public int getCurrentKeyId() {
        // 0 stands for no keyboard when none was given.
        return keyboardInfo == null ? 0 : keyboardInfo.getKey_id();
    }

    @Override
    public KeyboardInfo getSelectedKeyboard() {
        return keyboardInfo;
    }
}
