package org.fendevo.dubep.morabaraba;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The 12 holes of one board. A hole's count lives only in its label, so the starting count of 3
 * is written once, when the hole's view is made, and a view once made is handed back as it is.
 */
public class HoleAdapter extends BaseAdapter {
	
	private final Context context;
	
	public HoleAdapter(Context context) {
		this.context = context;
	}
	
	static class ViewHolder {
		ImageView lehuti;
		TextView number;
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			return convertView;
		}
		View hole = LayoutInflater.from(context).inflate(R.layout.hole_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.lehuti = (ImageView) hole.findViewById(R.id.lehuti);
		holder.number = (TextView) hole.findViewById(R.id.number);
		holder.number.setText("3");
		hole.setTag(holder);
		return hole;
	}
}
