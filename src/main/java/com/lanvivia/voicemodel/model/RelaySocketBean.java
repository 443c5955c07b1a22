/*
 * The outer class has no fields and only groups two nested types. MikeInfo is a user id with a
 * control flag. RelaySocketUpdateBean carries a list of MikeInfo under the name user.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class RelaySocketBean implements Serializable {

    public static class MikeInfo implements Serializable {
        private String userId;
        private boolean control;

        public String getUserId() {
            return userId;
        }

        public boolean isControl() {
            return control;
        }
    }

    public static class RelaySocketUpdateBean implements Serializable {
        private List<MikeInfo> user;

        public List<MikeInfo> getUser() {
            return user;
        }
    }
}
