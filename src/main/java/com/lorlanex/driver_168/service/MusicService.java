/*
 * Plays one looping ringtone for as long as the service lives; repeated start requests reuse the
 * running player, and stopService releases it.
 */
package com.lorlanex.driver_168.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lorlanex.driver_168.R;

/**
 * 新订单铃声：循环播放，直到服务停止(接单成功或退出时)。
 */
public class MusicService extends Service
{
	private MediaPlayer player = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * MyService starts this on every report that finds orders waiting; a ring already playing
	 * goes on.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (player == null)
		{
			// create returns a prepared player, so start can follow at once.
			player = MediaPlayer.create(this, R.raw.msg_fast);
			player.setLooping(true);
			player.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
