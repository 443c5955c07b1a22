/*
 * Shows one list that always opens with a text-keyboard row, followed by either the user's
 * keyboards (loaded through KeyboardListPresenter) or the official ones (fetched from
 * KeyboardApi), depending on the checked tab. Picking the text row reports at once with no keys.
 * Picking a keyboard fetches its keys first, and the result arrives in keysListener, which reports
 * it and hides the panel. Results from either source are dropped while the other tab is shown, and
 * a KeyboardChangedEvent reloads the current tab.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.keyboardapi.KeyboardApi;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.KeyboardListPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.vkeyboard.event.KeyboardChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard panel of the stream: the text keyboard, the user's own keyboards (which can be
 * deleted) and the official ones from the keyboard server. Picking a keyboard fetches its keys and
 * hands both to the stream screen.
 */
public class VirtualKeyboardMainFragment extends Fragment implements KeyboardListView, View.OnClickListener {

    /**
     * onKeyboardSelected gets a null keysInfo when the text keyboard is picked. For fetched
     * keyboards, entry and gamePlayType are the values the request carried.
     */
    public interface OnKeyboardSelectListener {
        void onKeyboardSelected(IVKeyboardListBean info, KeysInfo keysInfo, int from, String gamePlayType);

        void onClose();

        void onCreateKeyboard();
    }

    public interface OnHideListener {
        void onHide();
    }

    /** gamePlayType of a pick made in this panel. */
    private static final String PLAY_TYPE_PANEL = "1";

    /**
     * Plain callback fields that may stay null, so every call through them checks for null first.
     */
    private OnKeyboardSelectListener selectListener;
    private OnHideListener hideListener;
    private KeyboardListPresenter presenter;
    /**
     * Read directly by the adapter, so every change must be followed by notifyDataSetChanged.
     * After setKeyboards its first entry is always the text keyboard.
     */
    private final List<IVKeyboardListBean> items = new ArrayList<>();
    private final KeyboardAdapter adapter = new KeyboardAdapter();
    private TextView emptyView;
    private RadioGroup tabs;
    private boolean officialTab;
    /**
     * Only the text row's highlight reads this flag, and keyboard rows are never drawn as
     * selected.
     */
    private boolean textKeyboardSelected;
    /**
     * Set only by delete, so the presenter can read the keyboard being removed through
     * getCurrentKeyId and getSelectedKeyboard.
     */
    private KeyboardInfo selectedKeyboard;
    /**
     * Kept as fields because onDestroyView passes each listener's toString() to cancelRequest, so
     * these must remain the same objects that were handed to KeyboardApi.
     */
    private OnGetKeysInfoListener keysListener;
    private OnGetOfficalKeyboardsListener officialListener;

    public void setOnKeyboardSelectListener(OnKeyboardSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
    }

    /** Marks the text keyboard as the one in use. */
    public void showTextKeyboard(boolean selected) {
        textKeyboardSelected = selected;
        // Only rebinds the rows; it loads nothing.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dl_fragment_virtual_keyboard_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.tv_vk_empty);
        tabs = view.findViewById(R.id.rg_vk_tabs);
        RecyclerView list = view.findViewById(R.id.rv_vk_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.tv_vk_create).setOnClickListener(this);
        view.findViewById(R.id.img_vk_close).setOnClickListener(this);
        // Switching tabs reloads page 1 of the newly chosen list, and any reply still pending for
        // the old tab is then ignored by the officialTab checks.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                officialTab = checkedId == R.id.rb_vk_official;
                refreshKeyboardList();
            }
        });
        // The presenter and both listeners must exist before refreshKeyboardList runs below, since
        // it calls into one or the other.
        presenter = new KeyboardListPresenter(getContext(), this);
        presenter.onCreate();
        keysListener = new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int entry, String from) {
                if (keysInfo != null) {
                    // The keys reply does not carry the keyboard type, so it is copied from the
                    // keyboard that was requested.
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                if (selectListener != null) {
                    selectListener.onKeyboardSelected(keyboardInfo, keysInfo, entry, from);
                }
                // The panel hides after every successful fetch, even when no select listener is
                // set.
                hide();
            }

            @Override
            public void onFail(boolean fromServer, String msg, int code) {
                showToast(msg);
            }
        };
        officialListener = new OnGetOfficalKeyboardsListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboards) {
                // An official list that arrives after the user switched back to their own
                // keyboards is dropped, so it cannot overwrite that list.
                if (officialTab) {
                    setKeyboards(keyboards == null ? new ArrayList<KeyboardInfo>() : keyboards);
                }
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                if (officialTab) {
                    // On failure the list still shows the text-keyboard row, with the empty notice
                    // visible.
                    setKeyboards(new ArrayList<KeyboardInfo>());
                }
            }
        };
        EventBus.getDefault().register(this);
        refreshKeyboardList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        // Cancels any keys or official-list request still pending, so its reply cannot reach this
        // fragment after its views are gone.
        KeyboardApi.getInstance().cancelRequest(keysListener.toString());
        KeyboardApi.getInstance().cancelRequest(officialListener.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardChanged(KeyboardChangedEvent event) {
        // Reloads the tab currently shown on any change event, whatever its type or id.
        if (presenter != null) {
            refreshKeyboardList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_vk_create) {
            // The panel is hidden before the create screen is requested. The close button only
            // notifies and leaves hiding to the listener.
            hide();
            if (selectListener != null) {
                selectListener.onCreateKeyboard();
            }
        } else if (id == R.id.img_vk_close) {
            if (selectListener != null) {
                selectListener.onClose();
            }
        }
    }

    private void hide() {
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    private void select(IVKeyboardListBean item) {
        // A text-keyboard pick reports right away with no keys and does not hide the panel.
        if (item instanceof VKSpecialData) {
            textKeyboardSelected = true;
            adapter.notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onKeyboardSelected(item, null, TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE, PLAY_TYPE_PANEL);
            }
        } else if (item instanceof KeyboardInfo) {
            // The text highlight is cleared before the keys arrive, so it stays cleared even if
            // the fetch fails.
            textKeyboardSelected = false;
            adapter.notifyDataSetChanged();
            KeyboardApi.getInstance().startKeyboard(StreamSettings.lastServerAddress, (KeyboardInfo) item,
                    TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE, PLAY_TYPE_PANEL, keysListener);
        }
    }

    private void delete(KeyboardInfo info) {
        // Must be set before saveKeyboard, because the presenter reads the target back through
        // getCurrentKeyId and getSelectedKeyboard.
        selectedKeyboard = info;
        presenter.saveKeyboard(info, "del", 0, 0);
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
        // Presenter callbacks belong to the user's own list, so they are ignored while the
        // official tab is shown.
        if (officialTab) {
            return;
        }
        setKeyboards(new ArrayList<KeyboardInfo>());
    }

    @Override
    public void showKeyConflict(String conflictInfo, int keyId) {
        showToast(conflictInfo);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showClassifyList(List<ClassifyData> datas) {
    }

    @Override
    public void showKeyboardList(List<KeyboardInfo> datas) {
        if (officialTab) {
            return;
        }
        setKeyboards(datas == null ? new ArrayList<KeyboardInfo>() : datas);
    }

    private void setKeyboards(List<KeyboardInfo> keyboards) {
        items.clear();
        // The text keyboard is always the first row. The empty notice depends only on the fetched
        // list, so 0 keyboards give 1 row with the notice, and 3 keyboards give 4 rows without it.
        items.add(new VKSpecialData(VKSpecialData.SPECIAL_TEXT_KEYBOARD, getString(R.string.dl_vk_text_keyboard)));
        items.addAll(keyboards);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(keyboards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveSuccess(String msg, String keyName, String operation) {
        showToast(msg);
    }

    /** Loads the first page of the tab shown. */
    @Override
    public void refreshKeyboardList() {
        if (officialTab) {
            // Only page 1 is requested on either tab.
            KeyboardApi.getInstance().getOfficalKeyboards(StreamSettings.lastServerAddress, 1, officialListener);
        } else {
            presenter.loadKeyboardList(1);
        }
    }

    @Override
    public int getCurrentKeyId() {
        // Returns 0 until a delete has been started.
        return selectedKeyboard == null ? 0 : selectedKeyboard.getKey_id();
    }

    @Override
    public KeyboardInfo getSelectedKeyboard() {
        return selectedKeyboard;
    }

    private class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView detail;
            final TextView delete;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_vk_item_name);
                detail = itemView.findViewById(R.id.tv_vk_item_detail);
                delete = itemView.findViewById(R.id.tv_vk_item_delete);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dl_item_virtual_keyboard, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Holders are reused, so visibility, selection and both click listeners are set again
            // on every bind.
            final IVKeyboardListBean item = items.get(position);
            if (item instanceof VKSpecialData) {
                holder.name.setText(((VKSpecialData) item).getName());
                holder.detail.setText("");
                holder.delete.setVisibility(View.GONE);
                holder.itemView.setSelected(textKeyboardSelected);
            } else {
                final KeyboardInfo info = (KeyboardInfo) item;
                holder.name.setText(info.getKey_name());
                holder.detail.setText(TextUtils.isEmpty(info.getCate_name()) ? "" : info.getCate_name());
                // Delete is offered only for the user's own keyboards.
                holder.delete.setVisibility(officialTab ? View.GONE : View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(info);
                    }
                });
                holder.itemView.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
