package com.lornelia.cloud.event;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * A game account of the account helper was picked (type 1 rental, 2 own) or cleared (type 3)
 * for a product.
 */
public class AccountHelperEvent {
    private final GameAccountInfo gameAccountInfo;
    private final int type;
    private final String productCode;

    public AccountHelperEvent(GameAccountInfo gameAccountInfo, int type, String productCode) {
        this.gameAccountInfo = gameAccountInfo;
        this.type = type;
        this.productCode = productCode;
    }

    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    public int getType() {
        return type;
    }

    public String getProductCode() {
        return productCode;
    }
}
