/*
 * Binds a list of IEvent records to RecyclerView rows. Each row shows the start date split into a
 * year-month header, day number, weekday, time and event text. A row hides its header when the row
 * above has the same year-month, so consecutive events of one month sit under one heading. A click
 * on a row reports the event id stored in its holder to the listener set through
 * setOnEventItemClickListener.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;

import java.util.ArrayList;

public class MyEventListAdapter extends RecyclerView.Adapter<MyEventListAdapter.MyHolder> {
    private Context mContext;
    private ArrayList<IEvent> mIEvents;
    OnEventItemClickListener iEventItemClickListener;

    public MyEventListAdapter(Context context, ArrayList<IEvent> IEvents) {
        mContext = context;
        mIEvents = IEvents;
    }

    @Override
    public int getItemCount() {
        return mIEvents.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        IEvent iEvent = mIEvents.get(position);
        // getDateStart must hold a date and a time separated by a space, with the date as
        // year-month-day joined by hyphens; fewer parts throw ArrayIndexOutOfBoundsException.
        String date = iEvent.getDateStart().split(" ")[0];
        String[] split = date.split("-");
        //月份和日期显示不要加0
        holder.tv_may.setText(split[0] + "年" + Integer.valueOf(split[1]) + "月");
        // Integer.valueOf drops the leading zero, so day text 07 shows as 7, the same as the month
        // above.
        holder.tv_day.setText(Integer.valueOf(split[2]) + "");
        holder.tv_time.setText(iEvent.getDateStart().split(" ")[1]);
        holder.tv_event.setText(iEvent.getEvent());
        String weekStr = DateUtils.getWeekStr(DateUtils.stringToDate(iEvent.getDateStart().split(" ")[0]));
        holder.tv_weekday.setText(weekStr);
        // Kept on the holder so onClick can report which event the recycled row currently shows.
        holder.eventId = iEvent.getId();
        //与上一条处于同一年月时隐藏年月
        holder.tv_may.setVisibility(View.VISIBLE);
        // The reset to VISIBLE just above is needed because holders are recycled, and a row hidden
        // once would otherwise stay hidden. The first seven characters compared are the four-digit
        // year, a hyphen and the two-digit month.
        if (position > 0) {
            if (mIEvents.get(position - 1).getDateStart().split(" ")[0].substring(0, 7).equals(iEvent.getDateStart().split(" ")[0].substring(0, 7))) {
                holder.tv_may.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed to each holder when it is created, so setOnEventItemClickListener
        // must be called before rows are built; holders made earlier keep the listener they got.
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_event, parent, false), iEventItemClickListener);

    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_may;
        TextView tv_day;
        TextView tv_weekday;
        TextView tv_event;
        TextView tv_time;
        public int eventId;
        private OnEventItemClickListener holderClickListener;

        public MyHolder(View itemView, OnEventItemClickListener holderClickListener) {
            super(itemView);
            tv_may = itemView.findViewById(R.id.item_tv_yam);
            tv_day = itemView.findViewById(R.id.item_tv_day);
            tv_weekday = itemView.findViewById(R.id.item_tv_weekday);
            tv_event = itemView.findViewById(R.id.item_tv_event);
            tv_time = itemView.findViewById(R.id.item_tv_time);
            this.holderClickListener = holderClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (holderClickListener != null) {
                holderClickListener.onEventItemClick(eventId);
            }
        }

    }

    /**
     * 设置item点击监听
     * @param iEventItemClickListener
     */
    public void setOnEventItemClickListener (OnEventItemClickListener iEventItemClickListener) {
        this.iEventItemClickListener =iEventItemClickListener;
    }
    public interface OnEventItemClickListener{
        void onEventItemClick(int eventId);
    }
}
