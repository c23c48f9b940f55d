/*
 * Drives the recorder screen: it binds to RecordService through IRecordService, forwards start,
 * pause and stop when the matching buttons are tapped, and switches the layout between recording,
 * paused and stopped looks. Progress arrives as "updateRecord" broadcasts, on which the screen
 * reads static RecordService fields (wave, currentTime, endFileName) to redraw the waveform and
 * the elapsed and remaining time. The chosen file name is written into RecordService.endFileName
 * on load, after a stop, and after the rename screen returns. The binding is made on the
 * application context, so it can outlive this screen while recording goes on.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

public class VideoRecorderRecordActivity extends BaseActivity implements
		OnClickListener {

	private UpdateRecordReceiver recordReceiver;
	WaveformView waveFormView;
	ImageView video_record_name_iv;
	ImageView video_record_start_iv;
	ImageView video_record_pause_iv;
	ImageView video_record_stop_iv;
	ImageView video_record_stopclick_iv;
	TextView video_record_name_tv;
	TextView video_record_time_tv;
	TextView video_record_time_last_tv;
	TextView video_record_state_tv;

	TextView start_pause_tv;
	TextView finish_tv;
	/**
	 * Request code for the rename screen, matched again in onActivityResult.
	 */
	public static final int CHANGE_NAME = 0x1;

	/**
	 * Null until onServiceConnected runs, and cleared again in onDestroy once recording has
	 * stopped.
	 */
	IRecordService recordService;
	// Binding left by a destroyed screen while recording, released once the next screen binds.
	private static ServiceConnection sRetainedConn;
	

	/**
	 * Connection bound through the application context; onDestroy either unbinds it or hands it
	 * over to sRetainedConn.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				// Runs when the service connection is lost, and calls destory on the last handle
				// received.
				recordService.destory();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			recordService = IRecordService.Stub.asInterface(service);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before content is set, so this call comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_recorder_record);
		super.onCreate(savedInstanceState);
		recordReceiver = new UpdateRecordReceiver();
		registerReceiver(recordReceiver, new IntentFilter("updateRecord"));
		Intent intent = new Intent(this, RecordService.class);
		// Binds the new connection before releasing any connection retained from an earlier
		// screen, so the service never drops to zero bindings in between.
		getApplicationContext().bindService(intent, conn,
				Context.BIND_AUTO_CREATE);
		if (sRetainedConn != null) {
			getApplicationContext().unbindService(sRetainedConn);
			sRetainedConn = null;
		}
		initTitle();
		initView();

	}

	private void initView() {
		waveFormView = (WaveformView) findViewById(R.id.waveFormView);
		video_record_name_iv = (ImageView) findViewById(R.id.video_record_name_iv);
		video_record_start_iv = (ImageView) findViewById(R.id.video_record_start_iv);
		video_record_pause_iv = (ImageView) findViewById(R.id.video_record_pause_iv);
		video_record_stop_iv = (ImageView) findViewById(R.id.video_record_stop_iv);
		video_record_stopclick_iv = (ImageView) findViewById(R.id.video_record_stopclick_iv);
		video_record_name_tv = (TextView) findViewById(R.id.video_record_name_tv);
		video_record_time_tv = (TextView) findViewById(R.id.video_record_time_tv);
		video_record_time_last_tv = (TextView) findViewById(R.id.video_record_time_last_tv);
		video_record_state_tv = (TextView) findViewById(R.id.video_record_state_tv);

		start_pause_tv = (TextView) findViewById(R.id.start_pause_tv);
		finish_tv = (TextView) findViewById(R.id.finish_tv);

		video_record_name_iv.setOnClickListener(this);
		video_record_start_iv.setOnClickListener(this);
		video_record_pause_iv.setOnClickListener(this);
		video_record_stopclick_iv.setOnClickListener(this);
		
		// Defaults the name to Utils.getTime() and pushes a fresh value to the service. It then
		// redraws for the service's current state: 1111 takes the recording layout, 2222 the
		// paused one and 3333 the stopped one, while any other value keeps the layout file's
		// defaults.
		video_record_name_tv.setText(Utils.getTime());
		RecordService.endFileName =Utils.getTime();
		if (RecordService.STATE==1111) {
			startRecord();
		}else if (RecordService.STATE==2222) {
			pauseRecord();
		}else if (RecordService.STATE==3333) {
			stopRecord();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.video_record_name_iv:
			intent = new Intent(VideoRecorderRecordActivity.this,
					VideoRecorderChangeNameActivity.class);
			intent.putExtra("original_name", video_record_name_tv.getText()
					.toString());
			startActivityForResult(intent, CHANGE_NAME);
			break;

		// Each button updates the layout first and then forwards the command; a RemoteException is
		// only logged, so the layout can show a state the service did not reach.
		case R.id.video_record_start_iv:
			startRecord();
			try {
				recordService.start();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;

		case R.id.video_record_pause_iv:
			pauseRecord();
			try {
				recordService.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;

		case R.id.video_record_stopclick_iv:
			stopRecord();
			try {
				recordService.stop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns to the idle look and starts a new default name, so the next recording does not reuse
	 * the previous one; updateWave(0) flattens the waveform.
	 */
	private void stopRecord() {
		setTitle("录音笔");
		start_pause_tv.setText("开始");
		finish_tv.setText("");
		video_record_state_tv.setText("");
		updateWave(0);
		video_record_pause_iv.setVisibility(View.GONE);
		video_record_start_iv.setVisibility(View.VISIBLE);
		video_record_stop_iv.setVisibility(View.VISIBLE);
		video_record_stopclick_iv.setVisibility(View.GONE);
		video_record_name_tv.setText(Utils.getTime());
		RecordService.endFileName = Utils.getTime();
		video_record_time_tv.setText("00:00:00");
		video_record_time_last_tv.setText("");
	}

	/**
	 * In the paused look the start button shows again with a resume caption, while both stop
	 * images keep their current visibility or stay hidden.
	 */
	private void pauseRecord() {
		setTitle("录音笔");
		start_pause_tv.setText("继续");
		finish_tv.setText("完成");
		video_record_state_tv.setText("录音暂停");
		updateWave(0);
		video_record_pause_iv.setVisibility(View.GONE);
		video_record_start_iv.setVisibility(View.VISIBLE);
		video_record_stop_iv.setVisibility(View.GONE);
	}

	private void startRecord() {
		setTitle("录音笔");
		start_pause_tv.setText("暂停");
		finish_tv.setText("完成");
		video_record_state_tv.setText("正在录音");
		video_record_pause_iv.setVisibility(View.VISIBLE);
		video_record_start_iv.setVisibility(View.GONE);
		video_record_stop_iv.setVisibility(View.GONE);
		video_record_stopclick_iv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results, so a backed-out rename keeps the current name; on success the
		// new name goes to both the label and RecordService.endFileName.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case CHANGE_NAME:
			video_record_name_tv.setText(data.getExtras().getString("name"));
			RecordService.endFileName = data.getExtras().getString("name");
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("录音笔");
		setRightButtonListener(R.drawable.to_record_list, new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(VideoRecorderRecordActivity.this,
						VideoRecorderListActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(recordReceiver);
		//录音已停止时解绑服务
		if (RecordService.STATE==3333) {
			// Unbinds only if the connection is still set and the service had connected; otherwise
			// nothing is released here.
			if (conn!=null&&recordService!=null) {
				getApplicationContext().unbindService(conn);
				conn = null;
				recordService=null;
				updateWave(0);
			}
		} else if (conn != null) {
			if (sRetainedConn != null) {
				getApplicationContext().unbindService(sRetainedConn);
			}
			sRetainedConn = conn;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	};

	@Override
	protected void onResume() {
		super.onResume();

	};

	/**
	 * Scales the raw volume by 0.1/2000 before drawing, e.g. 20000 becomes 1.0 and 2000 becomes
	 * 0.1; the update is posted so it runs on the view's UI thread.
	 */
	private void updateWave(final float volume) {
		 Log.e("volume", volume+"");
		waveFormView.post(new Runnable() {

			@Override
			public void run() {
				waveFormView.updateAmplitude(volume*0.1f/2000);
			}
		});

	}

	/**
	 * Registered in onCreate for the "updateRecord" action and unregistered in onDestroy.
	 */
	class UpdateRecordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("updateRecord".equals(action)) {
					updateWave(RecordService.wave);
					video_record_name_tv.setText(RecordService.endFileName);
					long currentTime = RecordService.currentTime;
					// Recording is capped at 5*60*60 = 18000 units of currentTime. At currentTime
					// 17990 the remaining label gets secondToTime(10); once currentTime reaches
					// 18000, the screen stops itself and tells the service to stop.
					long maxTime = 5 * 60 * 60l;
					long time = maxTime - currentTime;
					if (time <= 0) {
						stopRecord();
						try {
							recordService.stop();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						video_record_time_tv // 已录制时间
								.setText(Utils.secondToTime(currentTime));
						video_record_time_last_tv// 还能录制时间
								.setText("还可以录制   " + Utils.secondToTime(time));
					}
				}
			}
		}
	}

}
