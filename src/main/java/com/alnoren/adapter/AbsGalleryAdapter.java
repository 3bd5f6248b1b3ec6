/*
 * Gives list-adapter subclasses a protected Gallery field to hold.
 */
package com.alnoren.adapter;

import android.widget.Gallery;

public abstract class AbsGalleryAdapter<T> extends AbsListAdapter<T> {

	protected Gallery mGallery;
}
