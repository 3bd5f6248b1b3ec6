/*
 * Shows a splash screen, chooses a selected cinema and then opens MainUI. Startup seeds the stored
 * cinema list on non-normal launches and starts a Baidu location client; the listener's first
 * callback decides the path: an accepted fix leads to a nearest-cinema HTTP request, and anything
 * else goes straight to START_MAIN. The HTTP callbacks either store the returned cinema or fall
 * back to INIT_LOCATION, which matches the located city against the stored list. START_MAIN falls
 * back to the entry whose city is "北京" if nothing is selected, then launches MainUI, saves the
 * version code and finishes.
 */
package com.alnoren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weldera.lib.command.HttpDataResponse;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.weldera.lib.util.ApkUtil;
import com.weldera.lib.util.SystemUtil;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Cinema;
import com.alnoren.model.CinemaList;
import com.alnoren.model.LocationCinema;
import com.alnoren.model.LocationCinemaList;
import com.alnoren.ui.main.MainUI;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.util.RemoteConfigHelper;
import com.alnoren.util.TempManager;

public class SplashUI extends Activity implements HttpDataResponse {
	/**
	 * Set only by the listener for an accepted fix; REQ_DISTANCE_CINEMA is posted only when it is
	 * non-null.
	 */
	private BDLocation mLocation;
	private LocationClient mLocationClient = null;
	private BDLocationListener mListener = new MyLocationListenner();
	private static final int INIT_LOCATION = 1;
	private static final int REQ_DISTANCE_CINEMA = 2;
	private static final int START_MAIN = 3;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages can still arrive after the back key or quitActivity has called finish();
			// skipping them stops a second MainUI launch or late selection writes.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case INIT_LOCATION:
				String cityName = mLocation.getCity();
				if (!TextUtils.isEmpty(cityName)) {
					// Strips the city suffix so a located "北京市" equals a list entry "北京"; the
					// first matching entry wins.
					cityName = cityName.replace("市", "");
					Cinema[] cinemaList = InfoConfigUtil.ReadCinemaList().getData();
					for (int i = 0; i < cinemaList.length; i++) {
						if (cityName.equals(cinemaList[i].getCityName())) {
							InfoConfigUtil.WriteSelectCinema(cinemaList[i]);
							break;
						}
					}

				}

				// Continues whether or not a city matched; START_MAIN supplies the default
				// selection.
				mHandler.sendEmptyMessage(START_MAIN);

				break;
			case REQ_DISTANCE_CINEMA:
				// Coordinates are sent as decimal strings, and this activity receives the reply
				// through the three onHttpRecv callbacks.
				TaskManager.startHttpDataRequset(Alnoren
						.getShortestDistanceCinema(mLocation.getLatitude() + "", mLocation.getLongitude() + ""), SplashUI.this);
				break;
			case START_MAIN:
				Cinema selectCinema = InfoConfigUtil.ReadSelectCinema();
				// Overrides only when neither the location paths nor an earlier run stored a
				// selection.
				if (selectCinema == null) {
					Cinema[] cinemaList = InfoConfigUtil.ReadCinemaList().getData();
					for (int i = 0; i < cinemaList.length; i++) {
						if ("北京".equals(cinemaList[i].getCityName())) {
							InfoConfigUtil.WriteSelectCinema(cinemaList[i]);
							break;
						}
					}
				}

				Intent intent = new Intent();
				intent.setClass(SplashUI.this, MainUI.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ApkUtil.saveVer(SystemUtil.getVersionCode());
				quitActivity();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		initConfig();
	}

	private void initConfig() {

		// Any status other than normal creates a shortcut and seeds the cinema list from
		// TempManager, but only when none is stored yet.
		int apkStatus = ApkUtil.startFromWhat();
		if (apkStatus != ApkUtil.START_FROM_NORMAL) {
			SystemUtil.createShortcut(getString(R.string.app_name), R.drawable.ic_launcher);
			// 读一次电影院列表
			CinemaList cinemaList = InfoConfigUtil.ReadCinemaList();
			if (cinemaList == null) {
				InfoConfigUtil.WriteCinemaList(TempManager.getManager().getCinemaList(this));
			}
		}

		RemoteConfigHelper.getInstance().initRemoteConfig();
		initLocationClient();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mHandler != null) {
				// Drops queued steps so START_MAIN cannot open MainUI after the user backs out.
				mHandler.removeMessages(REQ_DISTANCE_CINEMA);
				mHandler.removeMessages(START_MAIN);
			}
			quitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void quitActivity() {
		finish();
	}

	private void initLocationClient() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 设置定位优先级
		option.setPoiExtraInfo(false);
		option.setProdName(getPackageName()); // 设置产品名
		option.setScanSpan(5000); // 设置5秒激活一次定位
		option.setAddrType("all"); // 返回的定位结果包含地址信息

		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(mListener);
		mLocationClient.start();
	}

	private void endLocationClient() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mListener);
			mLocationClient.stop();
			// Nulling the client makes a repeat call a no-op, since both the listener and
			// onDestroy call this.
			mLocationClient = null;
		}
	}

	@Override
	protected void onDestroy() {
		endLocationClient();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Stopping on the first callback means one location decision per launch, whatever the
			// 5-second scan span.
			endLocationClient();

			if (loc != null) {

				int locType = loc.getLocType();
				// 仅接受 GPS、缓存和网络定位结果
				if (locType == 61
						|| locType == 65
						|| locType == 161) {

					mLocation = loc;

				}

			}

			// A null or rejected fix leaves mLocation null, so the default-city path runs.
			if (mLocation != null) {
				// 进行定位服务
				mHandler.sendEmptyMessage(REQ_DISTANCE_CINEMA);
			} else {
				// 进行默认城市服务
				mHandler.sendEmptyMessage(START_MAIN);
			}
		}

	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		switch (tag.getReqTag()) {
		case 117:
			LocationCinemaList result = JsonParse.parseLocationCinemaList(json);
			// Only the first returned cinema is used; a null, empty or unparsable reply falls back
			// to city matching via INIT_LOCATION.
			if (result != null && result.getData() != null && result.getData().length > 0) {
				LocationCinema locationCinema = result.getData()[0];
				// Only the id, city id and name are copied into the stored selection.
				Cinema seletedCinema = new Cinema();
				seletedCinema.setVistaId(locationCinema.getVistaId());
				seletedCinema.setCityId(locationCinema.getCityId());
				seletedCinema.setCinemaName(locationCinema.getCinemaName());
				InfoConfigUtil.WriteSelectCinema(seletedCinema);
				mHandler.sendEmptyMessage(START_MAIN);
			} else {
				mHandler.sendEmptyMessage(INIT_LOCATION);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		switch (tag.getReqTag()) {
		case 117:
			// An error and a cancellation for this tag take the same city-matching fallback as an
			// empty reply.
			mHandler.sendEmptyMessage(INIT_LOCATION);
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		switch (tag.getReqTag()) {
		case 117:
			mHandler.sendEmptyMessage(INIT_LOCATION);
			break;

		default:
			break;
		}

	}

}
