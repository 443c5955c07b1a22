/*
 * Pairs a list of GangUpCardModel cards with one UserInfoModel; both are read-only references that
 * are null when absent.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class UserCardModel implements Serializable {
    private List<GangUpCardModel> cardsList;
    private UserInfoModel userInfoModel;

    public List<GangUpCardModel> getCardsList() {
        return cardsList;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }
}
