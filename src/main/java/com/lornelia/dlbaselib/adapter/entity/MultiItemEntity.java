package com.lornelia.dlbaselib.adapter.entity;

/**
 * An item of a {@link com.lornelia.dlbaselib.adapter.BaseMultiItemQuickAdapter} that tells which
 * view type shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
