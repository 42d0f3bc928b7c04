/*
 * The kinds of media the model can hold; VIDEO is the only one.
 */
package com.software.vt.vrvideorecorderfree.model;

public enum MediaType {
    VIDEO
}
