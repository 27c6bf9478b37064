package com.belvonex.cropImage;

/**
 * What a drag on a crop box does.
 */
enum TouchMode {
	/**
	 * Holds one value per drag; None leaves the box as it is.
	 */
	None, Move, Grow
}
