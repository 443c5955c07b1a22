/*
 * Stand-in for the Haima cloud game SDK (com.haima.hmcp), which no registry serves: the members the
 * app calls, with no cloud behind them. 
 */
package com.haima.hmcp.beans;

public class Message {
    public String payload;
}
