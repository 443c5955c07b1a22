package com.lornelia.gamestream.core.widget.pageindicatorview.animation.type;

/**
 * How the selected dot of a page indicator moves to the next page.
 */
public enum AnimationType {
    NONE, COLOR, SCALE, SLIDE
}
