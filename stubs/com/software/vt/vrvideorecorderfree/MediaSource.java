/*
 * Stand-in for a media player library's MediaSource, which no registry here serves: what
 * Utils.uriToMediaSource hands to a player.
 */
package com.software.vt.vrvideorecorderfree;

public interface MediaSource {
}
