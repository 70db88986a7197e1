package com.pelmedor.discovery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.pelmedor.commonlib.R;
import com.pelmedor.discovery.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the discovery page: each item's icon and name in the list row layout, its click
 * bound through the MenuBinder.
 */
public class GridViewAdapter extends BaseAdapter {
	private Activity activity;
	private MenuBinder menuBinder;
	private List<JHMenuItem> items = new ArrayList<JHMenuItem>();

	public GridViewAdapter(Activity activity, MenuBinder menuBinder) {
		this.activity = activity;
		this.menuBinder = menuBinder;
	}

	/**
	 * Shows a copy of the items. The grid does not use the two numbers.
	 */
	public void setGridView(List<JHMenuItem> items, int first, int second) {
		this.items = new ArrayList<JHMenuItem>(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.discovery_menu_item, null);
		JHMenuItem item = items.get(position);
		((TextView) view.findViewById(R.id.title)).setText(item.getName());
		ImageUtils.setImageIcon(item, (ImageView) view.findViewById(R.id.icon), 50, 50);
		view.findViewById(R.id.line).setVisibility(View.GONE);
		menuBinder.setClickListener(view, item);
		return view;
	}
}
