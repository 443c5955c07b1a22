/*
 * Frame that inflates the dl_menu_relay_owner layout into itself and registers no click listeners.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

public class RelayOwnerPlainView extends FrameLayout implements View.OnClickListener {
    private Context context;


    /**
     * context is stored before inflateLayout runs, because the inflater is built from that field.
     */
    public RelayOwnerPlainView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_owner, this, true);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
