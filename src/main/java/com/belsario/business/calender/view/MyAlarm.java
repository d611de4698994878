/*
 * Full-screen alarm for one event. It reads the "_id" and "_reType" extras, shows the event text
 * found by the inherited query, and loops the default alarm ringtone when the alarm stream volume
 * is not zero. If no row matches, the screen finishes at once and no player is created. It can be
 * left in three ways: cancle reschedules a MyReceiver broadcast after a delay chosen by the
 * reminder type, while noLongerNotify and Back only clear the notification and stop the sound.
 * onDestroy releases the player.
 */
package com.belsario.business.calender.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.controller.MyReceiver;
import com.belsario.business.calender.controller.NotificationManage;
import com.belsario.business.calender.data.IEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class MyAlarm extends CalenderFun {
    private MediaPlayer player;
    private TextView alarm_tv_content;
    private int _id;
    /**
     * Minutes added to the current time when cancle reschedules the broadcast.
     */
    private int _reTypeValue;
    private int _reType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm);
        Intent intent = getIntent();
        // A missing extra falls back to type 1, which cancle never reschedules.
        _reType = intent.getIntExtra("_reType", 1);
        _id = intent.getIntExtra("_id", -1);
        // reminder type -> snooze delay in minutes
        switch (_reType) {
            case 1:
                // Type 1 maps to 0 minutes, but cancle skips rescheduling for this type anyway.
                _reTypeValue = 0;
                break;
            case 2:
                _reTypeValue = 5;
                break;
            case 3:
                _reTypeValue = 10;
                break;
            case 4:
                _reTypeValue = 15;
                break;
            default:
                // Any unknown type gets 0 minutes, so cancle schedules it for the current moment.
                _reTypeValue = 0;
                break;
        }
        alarm_tv_content = (TextView) findViewById(R.id.alarm_tv_content);
        ArrayList<IEvent> arrayList = query("id = ?", new String[]{String.valueOf(_id)});
        if (arrayList.size() > 0) {
            alarm_tv_content.setText(arrayList.get(0).getEvent());
            player = new MediaPlayer();
            Uri url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            try {
                player.setDataSource(this, url);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // With the alarm stream muted, the player is given a data source but is never prepared
            // or started.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.setLooping(true);
                try {
                    player.prepare();
                    player.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * 取消
     */
    public void cancle(View view) {
        NotificationManage.cancleNotication(this, _id);
        player.stop();
        // Type 1 is the only type not repeated. For example, type 3 gives 10 minutes, so the
        // broadcast fires ten minutes after the tap.
        if (_reType != 1) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, MyReceiver.class);
            intent.putExtra("_reType", _reType);
            intent.putExtra("_id", _id);
            // The request code is the event id and FLAG_CANCEL_CURRENT is set, so a pending
            // broadcast for the same event and receiver is replaced rather than added to.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, _id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, _reTypeValue);
            // RTC_WAKEUP counts wall-clock time and wakes the device when it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    pendingIntent);
        }
        finish();
    }

    /**
     * 不再提醒
     */
    public void noLongerNotify(View view) {
        NotificationManage.cancleNotication(this, _id);
        player.stop();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NotificationManage.cancleNotication(this, _id);
            player.stop();
            finish();
        }
        // Returning false reports every key as unhandled, including Back after this screen has
        // already finished.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping leaves the player's native resources held; they go with the screen.
        if (player != null) {
            player.release();
        }
    }
}
