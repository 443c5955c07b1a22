package com.lornelia.cloud.event;

/**
 * "More" of a home module was tapped: opens the game library on that category.
 */
public class MoreCategoryEvent {
    private final int categoryId;

    public MoreCategoryEvent(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
