/*
 * Stand-in for the SDK's renamed WebRTC SessionDescription (closed, not served): a = type ("offer"
 * or "answer"), b = the SDP text.
 */
package org.twebrtc;

public class s3 {
    public final String a;
    public final String b;

    public s3(String type, String description) {
        this.a = type;
        this.b = description;
    }
}
