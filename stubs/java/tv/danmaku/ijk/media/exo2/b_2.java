/*
 * Stand-in for the GSY video player's ExoPlayer play manager (not served), under the shrunk name its
 * caller uses; the stream only names the class when it chooses the play manager.
 */
package tv.danmaku.ijk.media.exo2;

public class b_2 {
}
