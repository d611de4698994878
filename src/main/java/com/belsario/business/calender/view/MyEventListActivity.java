/*
 * Lists all stored events and opens EventDetailActivity for the item that is tapped. onCreate sets
 * up the layout manager and divider once. onResume reloads the data through the inherited
 * orderQuery and builds a new adapter each time, so events added, edited or deleted on other
 * screens appear when the user returns. Clicks arrive from the adapter listener as an event id,
 * which is passed under "eventID", the key EventDetailActivity reads.
 */
package com.belsario.business.calender.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.customcalendar.DividerLine;
import com.belsario.business.calender.view.customcalendar.adpter.MyEventListAdapter;

import java.util.ArrayList;

/**
 *事物列表
 */
public class MyEventListActivity extends CalenderFun implements MyEventListAdapter.OnEventItemClickListener {

    private RecyclerView recycler;
    private RecyclerView.LayoutManager layoutManager;
    private MyEventListAdapter adapter;
    private ArrayList<IEvent> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_myeventlist);
        recycler = (RecyclerView) findViewById(R.id.mel_recycler);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        // VERTICAL here draws horizontal rules under each row, inset 10 px from each side. With
        // setSize(1) each rule is 1 px tall.
        DividerLine d = new DividerLine(DividerLine.VERTICAL,10,10);
        d.setSize(1);
        d.setColor(getResources().getColor(R.color.color_bg_gray1));
        recycler.addItemDecoration(d);
    }

    @Override
    public void onEventItemClick(int id) {
        Intent intent = new Intent(this, EventDetailActivity.class);
        // The key must match the one EventDetailActivity reads in its onCreate.
        intent.putExtra("eventID", id);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        arrayList = orderQuery();
        adapter = new MyEventListAdapter(this, arrayList);
        recycler.setAdapter(adapter);
        adapter.setOnEventItemClickListener(this);
        // The empty list is still attached, so the screen shows a short toast over an empty list.
        if (arrayList.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回
     */
    public void backView(View view) {
        finish();
    }
}
