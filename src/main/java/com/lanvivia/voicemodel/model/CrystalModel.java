/*
 * A crystal count as a whole number and an income as a double.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class CrystalModel implements Serializable {
    private int crystal;
    private double income;

    public int getCrystal() {
        return crystal;
    }

    public double getIncome() {
        return income;
    }
}
