/*
 * Stand-in for the TakePhoto library (not served by any registry here): the pick's options, of
 * which this project sets none.
 */
package com.jph.takephoto.model;

public class TakePhotoOptions {

    public static class Builder {
        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
