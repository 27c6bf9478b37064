package com.belvonex.cropImage;

/**
 * The background work of one crop screen, which CropManager cancels when the screen pauses.
 */
class CropCallback {
}
