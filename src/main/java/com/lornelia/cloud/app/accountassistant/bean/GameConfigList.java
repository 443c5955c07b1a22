package com.lornelia.cloud.app.accountassistant.bean;

import java.util.List;

/**
 * The games whose accounts the assistant keeps, with their configs.
 */
public class GameConfigList {
    private List<GameConfigAccount> list;

    public List<GameConfigAccount> getList() {
        return list;
    }
}
