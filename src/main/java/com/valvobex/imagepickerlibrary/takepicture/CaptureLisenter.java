package com.valvobex.imagepickerlibrary.takepicture;

/**
 * What the capture button reports: a tap takes a picture, a long press records until release.
 */
public interface CaptureLisenter {

    void takePictures();

    /** Released before the shortest allowed recording; time in ms. */
    void recordShort(long time);

    void recordStart();

    /** Released, or the longest recording reached; time in ms. */
    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
