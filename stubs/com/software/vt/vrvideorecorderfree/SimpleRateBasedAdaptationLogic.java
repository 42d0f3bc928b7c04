/*
 * Stand-in for a media player library's SimpleRateBasedAdaptationLogic, which no registry here
 * serves: the DASH stream choice that a DashSource is given. Nothing here streams.
 */
package com.software.vt.vrvideorecorderfree;

public class SimpleRateBasedAdaptationLogic {
}
