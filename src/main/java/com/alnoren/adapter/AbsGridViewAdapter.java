/*
 * Gives list-adapter subclasses a protected GridView field to hold.
 */
package com.alnoren.adapter;

import android.widget.GridView;

public abstract class AbsGridViewAdapter<T> extends AbsListAdapter<T> {

	protected GridView mGridView;
}
