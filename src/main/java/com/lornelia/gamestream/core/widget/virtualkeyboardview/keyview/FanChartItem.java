package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

/**
 * One part of a combination key, shown as a sector of the fan chart.
 */
public class FanChartItem {
    private final String name;

    public FanChartItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
