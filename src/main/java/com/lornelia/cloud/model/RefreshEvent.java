package com.lornelia.cloud.model;

import com.lornelia.cloud.bean.Products;

/**
 * The service of a product changed (e.g. its queue ended); its screens reload it.
 */
public class RefreshEvent {
    private final Products products;

    public RefreshEvent(Products products) {
        this.products = products;
    }

    public Products getProducts() {
        return products;
    }
}
