/*
 * A game entry with two names, a main picture link, a product code, a numeric product id and a
 * service name.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class GameBean implements Serializable {
    /**
     * game_name has only a getter, while every other field also has a setter, so it cannot be
     * changed from outside.
     */
    private String game_name;
    private String name;
    private String pic_service_main;
    /**
     * productcode is text and productid an int; the two are stored separately and nothing keeps
     * them in step.
     */
    private String productcode;
    private int productid;
    private String service_name;

    public String getGame_name() {
        return game_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}
