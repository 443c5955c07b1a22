package com.lornelia.cloud.app.home.event;

/**
 * A game reservation: posted with the game to reserve from outside its detail screen, or empty
 * once the detail screen has reserved it.
 */
public class HomeOrderEvent {

    private String gameName;
    private String productCode;
    private int orderParams;

    public HomeOrderEvent() {
    }

    public HomeOrderEvent(String gameName, String productCode, int orderParams) {
        this.gameName = gameName;
        this.productCode = productCode;
        this.orderParams = orderParams;
    }

    public String getGameName() {
        return gameName;
    }

    public String getProductCode() {
        return productCode;
    }

    /** The product_info_id to reserve; 0 when the reservation is already done. */
    public int getOrderParams() {
        return orderParams;
    }
}
