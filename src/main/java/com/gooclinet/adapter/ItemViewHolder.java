/*
 * Finds a list row's five child views once, so that ItemAdapter can keep them in the row's tag and
 * bind recycled rows without new lookups.
 */
package com.gooclinet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;

public class ItemViewHolder
{
	/** Tag: the folder name for a folder row, null for a file row. */
	public ImageView image;
	public TextView title;
	public TextView date;
	public TextView info;
	public ImageView delete;

	public ItemViewHolder(View row)
	{
		image = (ImageView) row.findViewById(R.id.item_image);
		title = (TextView) row.findViewById(R.id.item_title);
		date = (TextView) row.findViewById(R.id.item_date);
		info = (TextView) row.findViewById(R.id.item_info);
		delete = (ImageView) row.findViewById(R.id.item_delected_image);
	}
}
