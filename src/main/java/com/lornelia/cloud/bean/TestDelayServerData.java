/*
 * Wraps a settable list of TestServerInfo entries, and defines a nested Extra with two ints,
 * excellent and medium, plus an explainCon text. Extra is a separate nested type, not a field of
 * the outer class.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class TestDelayServerData {
    private List<TestServerInfo> data;

    public List<TestServerInfo> getData() {
        return data;
    }

    public void setData(List<TestServerInfo> data) {
        this.data = data;
    }

    public static class Extra {
        private int excellent;
        private String explainCon;
        private int medium;

        public int getExcellent() {
            return excellent;
        }

        public String getExplainCon() {
            return explainCon;
        }

        public int getMedium() {
            return medium;
        }
    }
}
