/*
 * Lets the user confirm a street address on a map and hands it back to the screen that started it.
 * onCreate reads a city label, a prefilled address and a city code from the launching intent's
 * extras, shows them, and sends the address to the AMap geocoder once. The answer arrives later in
 * onGeocodeSearched, which zooms to the first match and moves geoMarker there. The confirm button
 * returns the edited text with result code 2, while the back button finishes without a result.
 * Lifecycle calls are forwarded to the MapView throughout.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.AMapUtil;
import com.brivalia.Dogwalker.utils.ToastUtils;

public class SerchAddressActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	private Marker geoMarker;// 根据地址名字查询到的位置的Marker
	private Marker regeoMarker;
	private GeocodeSearch geocoderSearch;
	private TextView yourcity;
	private Button true_address;
	private MapView mMapView = null;
	private AMap aMap;
	private EditText getaddress;
	private ImageView deleteText;
	private LocationSource.OnLocationChangedListener mListener;// 定位监听
	private AMapLocation MapLocation;
	private String string_address;
	/**
	 * City code from the "getadcode" extra, passed with every geocode query to narrow the search
	 * area.
	 */
	private String string_getadcode;
	private Button false_back_map;
	private String string_trueaddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serch_address);

		initTongzhi();
		initView();
		mMapView.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras bundle is read without a null check, so the caller is expected to start this
		// screen with extras; a missing key just yields null for that string.
		string_address = bundle.getString("address");
		string_trueaddress = bundle.getString("trueaddress");
		string_getadcode = bundle.getString("getadcode");
		
		yourcity.setText(string_address);
		// Setting the text fires the watcher registered in initView, so the clear icon's
		// visibility already matches the prefilled address; the cursor is then put at the end for
		// editing.
		getaddress.setText(string_trueaddress);
		getaddress.setSelection(getaddress.length());
		// Geocoding happens only here, once per creation; later edits are not looked up again and
		// are only returned as typed when the user confirms.
		getLatlon(getaddress.getText());
	}

	private void initView() {
		yourcity = (TextView) findViewById(R.id.tv_yourcity);
		mMapView = (MapView) findViewById(R.id.map);
		getaddress = (EditText) findViewById(R.id.et_getaddress);
		deleteText = (ImageView) findViewById(R.id.iv_deleteText);
		true_address = (Button) findViewById(R.id.true_address);
		false_back_map = (Button) findViewById(R.id.false_back_map);
		
		// The map object is fetched once from the view; geoMarker, with the red locator icon, is
		// the marker onGeocodeSearched later moves to the found address.
		if (aMap == null) {
			aMap = mMapView.getMap();
		}

		geoMarker = aMap
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory
								.fromResource(R.mipmap.icon_locred)));
		
		regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		
		false_back_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult means the caller receives RESULT_CANCELED and no
				// "specificaddress".
				finish();
			}
		});
		
		true_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the launching intent as the result carrier, so the caller gets its own
				// extras back plus "specificaddress" holding the trimmed field text, under result
				// code 2.
				Intent intent_address = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("specificaddress", getaddress.getText().toString().trim()+"");
				intent_address.putExtras(bundle);
				setResult(2, intent_address);
				finish();
			}
		});
		
		deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getaddress.setText("");

			}
		});

		getaddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only while the field has text; for example, after the
				// icon's click empties the field, length 0 hides the icon again.
				if (s.length() == 0) {
					deleteText.setVisibility(View.GONE);
				} else {
					deleteText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void getLatlon(final Editable text) {

		// A new GeocodeSearch is created on each call with this activity as its listener; the text
		// is converted with + "", so a null Editable would be sent as the text "null".
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(text + "", string_getadcode);
		Log.i("name", text + "");
		Log.i("the--", string_trueaddress+"");
		// Returns at once; the result is delivered afterwards through onGeocodeSearched.
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * The map view is told of every activity lifecycle step (create, resume, pause, save, destroy)
	 * so it can manage its own drawing and state.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 保存地图状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 逆地理编码回调（未使用）
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * 地址转换经纬度成功后
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only a success code with at least one match moves the map; the first match is used and
		// the camera zooms to level 18 on it, while a failing code is shown prefixed to the
		// failure text.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 18));
				
				aMap.getUiSettings().setMyLocationButtonEnabled(false);// 不显示定位标志
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
			} else {
				ToastUtils.show(SerchAddressActivity.this, "没有搜到相关数据,无法实现定位");
			}
		} else {
			ToastUtils.show(SerchAddressActivity.this, rCode + "定位失败");
		}
	}
}
