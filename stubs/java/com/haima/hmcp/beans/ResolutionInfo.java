/*
 * Stand-in for the Haima cloud game SDK (com.haima.hmcp), which no registry serves: the members the
 * app calls, with no cloud behind them. 
 */
package com.haima.hmcp.beans;

public class ResolutionInfo {
    public String id;
    public String name;
    public String resolution;
    public String peakBitRate;
    public String bitRate;
    public int frameRate;
    public String defaultChoice = "0";
    public String close = "0";
}
