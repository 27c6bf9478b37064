/*
 * Caches a grid item's image view so getView need not look it up again.
 */
package com.belvonex;

import android.widget.ImageView;

final class ViewHolder {

    ImageView imageView;
}
