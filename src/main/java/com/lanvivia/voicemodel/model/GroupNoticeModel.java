/*
 * Its one field is public, read and written directly without accessors.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class GroupNoticeModel implements Serializable {
    public String content;
}
