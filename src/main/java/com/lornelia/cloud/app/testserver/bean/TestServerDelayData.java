/*
 * Wraps a list of TestServerInfoNew entries with an Extra block. Extra adds nothing to
 * TestDelayServerData's Extra, so it keeps that type's fields under this package.
 */
package com.lornelia.cloud.app.testserver.bean;

import java.util.List;

public class TestServerDelayData {
    private List<TestServerInfoNew> data;
    private Extra extra;

    public List<TestServerInfoNew> getData() {
        return data;
    }

    public void setData(List<TestServerInfoNew> data) {
        this.data = data;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public static class Extra extends com.lornelia.cloud.bean.TestDelayServerData.Extra {
    }
}
