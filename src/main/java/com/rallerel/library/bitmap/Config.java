/*
 * Drawable ids ImageLoadUtil falls back to for empty paths and failed loads.
 */
package com.rallerel.library.bitmap;

import com.rallerel.library.R;

class Config {

    public static final int IMG_EMPTY = R.mipmap.lib_ui_empty;
    public static final int IMG_FAIL = R.mipmap.lib_ui_no_image;
}
