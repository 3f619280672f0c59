/*
 * Array adapter that shows a list of service providers, each row with its name, a selected or
 * not-selected icon and divider lines. Rows are inflated through a shared static inflater and
 * reused through a ViewHolder kept in the view's tag. getView draws a different top divider on the
 * first row and a bottom divider only on the last.
 */
package com.cylatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.entity.ServiceProvider;
import com.netmeetingsdk.R;

import java.util.ArrayList;

public class AdapterNetworkSelect extends ArrayAdapter<ServiceProvider> {

	private Activity activity;
	private ArrayList<ServiceProvider> lServiceProvider;

	/**
	 * Static, so every instance shares it and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * constructor
	 * 
	 * @param activity
	 * 			主页面
	 * 
	 * @param textViewResourceId
	 * @param _lServiceProvider
	 */
	public AdapterNetworkSelect(Activity activity, int textViewResourceId,
			ArrayList<ServiceProvider> _lServiceProvider) {
		super(activity, textViewResourceId, _lServiceProvider);
		try {
			this.activity = activity;
			this.lServiceProvider = _lServiceProvider;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {

		}
	}

	@Override
	public int getCount() {
		return lServiceProvider.size();
	}

	/**
	 * An overload, not an override of getItem(int): it returns the given provider unchanged.
	 */
	public ServiceProvider getItem(ServiceProvider provider) {
		return provider;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

		/**
		 * 
		 * 优化
		 * ViewHolder
		 */
	public static class ViewHolder{
		public TextView name;
		public ImageView selected;
		public View topLine;
		public View mTopLine;
		public View bottomLine;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View vi = convertView;
		ViewHolder holder;
		try{
			if (convertView == null){
				vi = inflater.inflate(R.layout.network_select_item, null);
				holder=new ViewHolder();
				holder.name = (TextView) vi.findViewById(R.id.provider_name);
				holder.selected = (ImageView) vi.findViewById(R.id.selected);
				holder.topLine = vi.findViewById(R.id.item_top_line);
				holder.mTopLine = vi.findViewById(R.id.item_top_top_line);
				holder.bottomLine = vi.findViewById(R.id.bottom_line);
				vi.setTag(holder);
			}else{
				holder=(ViewHolder)vi.getTag();
			}

			// Reset first because a recycled row may still show the bottom line from an earlier
			// last position. With three providers, row 0 shows mTopLine, rows 1 and 2 show
			// topLine, and only row 2 shows bottomLine.
			holder.bottomLine.setVisibility(View.GONE);
			if(position == 0){
				holder.mTopLine.setVisibility(View.VISIBLE);
				holder.topLine.setVisibility(View.GONE);
			}else{
				holder.topLine.setVisibility(View.VISIBLE);
				holder.mTopLine.setVisibility(View.GONE);
			}
			if(position == lServiceProvider.size() - 1){
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
            holder.name.setText(lServiceProvider.get(position).name);

			holder.selected
					.setImageResource(lServiceProvider.get(position).selected ? R.drawable.selected
							: R.drawable.not_selected);
			// Stores the provider's tag on the name view so code holding the row can read it back.
			holder.name.setTag(lServiceProvider.get(position).getTag());
		}catch(Exception e){

		}
        return vi;
    }
}
