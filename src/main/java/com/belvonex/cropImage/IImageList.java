/*
 * Parcelable marker interface that declares no members of its own.
 */
package com.belvonex.cropImage;

import android.os.Parcelable;

public abstract interface IImageList extends Parcelable {
}
