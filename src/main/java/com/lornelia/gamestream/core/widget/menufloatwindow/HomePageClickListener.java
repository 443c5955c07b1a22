package com.lornelia.gamestream.core.widget.menufloatwindow;

public interface HomePageClickListener {

    /**
     * type is the item's type code (11..48).
     */
    void onItemClick(int type);

    void onCustomizeClick();
}
