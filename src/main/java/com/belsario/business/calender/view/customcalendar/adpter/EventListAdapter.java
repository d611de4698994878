/*
 * List adapter showing events as rows of start time, reminder type and text, using a view holder.
 * Each inflated row keeps its TextViews and the bound event's id in its tag. getEventID reads that
 * id back from a clicked row, giving the stored event id, while getItemId returns only the
 * position. upGradeDataList swaps the backing list and refreshes the views.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<IEvent> dataList;

	public EventListAdapter(Context mContext, ArrayList<IEvent> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * Precondition: the view must be a row built by getView, or the tag is not a ViewHolder.
	 */
	public int getEventID(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		return holder.id;
	}

	@Override
	public IEvent getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id returned is the position, not the event id; use getEventID for the event id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IEvent iEvent = dataList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent discards the layout params of the row's root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eventlist, null);
			holder.tv_eventTime = (TextView) convertView.findViewById(R.id.event_time);
			holder.tv_eventContext = (TextView) convertView.findViewById(R.id.event_context);
			holder.tv_reType = (TextView) convertView.findViewById(R.id.event_retype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_eventTime.setText(iEvent.getDateStart());
		holder.tv_reType.setText(iEvent.getReType());
		holder.tv_eventContext.setText(iEvent.getEvent());
		// The id is reassigned on every bind, so a recycled row reports the event it now shows.
		holder.id = iEvent.getId();
		return convertView;
	}

	class ViewHolder {
		TextView tv_eventTime;
		TextView tv_reType;
		TextView tv_eventContext;
		public int id;

	}

	/**
	 * The adapter keeps the given list itself, so later changes to it show on the next refresh.
	 */
	public void upGradeDataList(ArrayList<IEvent> dataList){
		this.dataList=dataList;
		notifyDataSetChanged();
	}
}
