/*
 * Serializable model whose single public boolean, result, is read and written directly.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class WhiteListModel implements Serializable {
    public boolean result;
}
