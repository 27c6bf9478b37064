package com.belvonex.cropImage;

/**
 * Options of a crop; CropImage keeps a field of this type but reads nothing from it.
 */
class CropSettings {
}
