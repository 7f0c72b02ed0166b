/*
 * Lets a dog owner book a walk. On create it fills the labels with the pet profile stored in the
 * "test" preferences and with the address passed in the intent, and sets a fee from the size
 * label. The user picks a date in a dialog, which also stores the DatePicker in a field and
 * highlights the weekday, and picks a time through TimeDialog. The confirm button checks the
 * labels in a fixed order and requires a stored phone number before uploadInfor runs. uploadInfor
 * rejects past dates and short lead times, then posts the order with coordinates from one of two
 * preference stores. On code "201" it posts a DogGone event on the default EventBus and finishes.
 * Pet details can also be edited in DogInformationActivity and come back through onActivityResult.
 */
package com.brivalia.Dogwalker.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.internal.Utils;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.dialog.TimeDialog;
import com.brivalia.Dogwalker.entity.DogGone;
import com.brivalia.Dogwalker.entity.DogMasterDD;
import com.brivalia.Dogwalker.utils.Date_U;
import com.brivalia.Dogwalker.utils.GetdogTimeUtils;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Call;

public class WantDogGoneActivity extends BaseActivity implements View.OnClickListener{

	private Button ture_dogwalker;
	private EventBus ebus;
	/**
	 * Assigned only in setDate when the date dialog is built. getWeek and uploadInfor read the
	 * chosen year, month and day from it.
	 */
	private DatePicker datePicker;
	/**
	 * Used only inside setDate to seed the picker with the current date.
	 */
	private Calendar calendar;
	private RelativeLayout overdog_information,timedialog;
	private Button doggone_back, bt_myname_true;
	private	TextView tv_petname,tv_petold,tv_petbreed,tv_petsize,tv_petsex,
		tv_petremark,tv_usemoney,tv_wanshan;
	private TextView tv_address;
	private RelativeLayout start_dog_gone;
	private TextView tv_sunday,tv_monday,tv_tuesday,tv_wednesday,tv_thursday,tv_friday,tv_saturday,
	dog_datetime,tv_timedialog;
	/**
	 * Endpoint posted to by both branches of uploadInfor.
	 */
	private String GETINFURL = "http://www.dogwalker.example/api.php/Home/Order/makeOrder";
	private String DDXXURL= "http://www.dogwalker.example/api.php/Home/Order/dogHostCurrentOrderInfo";

	/**
	 * initView must run before initAddress and initInf, because both write into the views that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_dog_gone);

		initTongzhi();
		initView();
		initAddress();
		initInf();
	}

	/**
	 * Empty preference values leave the layout's own text in place. The one exception is the
	 * remark, which falls back to "无". Sizes are stored as codes: "0", "1" and "2" become the
	 * small, medium and large labels, and any other non-empty value is shown as it is.
	 */
	private void initInf() {
		SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
		String dogname = sp.getString("dogName", "");
		String dogsex = sp.getString("dogSex", "");
		String dogage = sp.getString("dogAge", "");
		String dogbreed = sp.getString("dogVarieties", "");
		String dogfigure = sp.getString("dogType", "");
		String dognote= sp.getString("dogNote","");

		if (!dogname.equals("")) {
			tv_petname.setText(dogname);
		}
		if (!dogage.equals("")) {
			tv_petold.setText(dogage);
		}

		if (!dogbreed.equals("")) {
			tv_petbreed.setText(dogbreed);
		}
		if (!dogfigure.equals("")) {
			if (dogfigure.equals("2")) {
				tv_petsize.setText("大型犬");
			} else if (dogfigure.equals("1")) {
				tv_petsize.setText("中型犬");
			} else if (dogfigure.equals("0")) {
				tv_petsize.setText("小型犬");
			} else {
				tv_petsize.setText(dogfigure);
			}
		}
		if (!dogsex.equals("")) {
			tv_petsex.setText( dogsex);
			}
		if (!dognote.equals("")){
			tv_petremark.setText(dognote);
		}else {
			tv_petremark.setText("无");
		}

		// The fee is keyed on the label text, not the stored code. For example, dogType "1"
		// becomes 中型犬 and then a fee of 15. A size shown as stored text hits the default branch
		// and keeps the layout's fee. An empty size hides the fee.
		switch (tv_petsize.getText().toString().trim()) {
			case "大型犬":
				tv_usemoney.setText("20");
				break;
			case "中型犬":
				tv_usemoney.setText("15");
				break;
			case "小型犬":
				tv_usemoney.setText("10");
				break;
			case "":
				tv_usemoney.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// The prompt reads 去完善 when any of the five required pet fields is blank, and 去修改 when all
		// are filled. The confirm button checks the same five fields.
		if (tv_petname.getText().toString().trim().equals("") || tv_petold.getText().toString().trim().equals("") || tv_petbreed.getText().toString().trim().equals("") || tv_petsize.getText().toString().trim().equals("") || tv_petsex.getText().toString().trim().equals("")) {
			tv_wanshan.setText("去完善");
		}else{
			tv_wanshan.setText("去修改");
		}
	}

	/**
	 * An empty address later makes the confirm button stop with the location-permission toast
	 * instead of booking.
	 */
	private void initAddress() {
		Intent it = getIntent();
		String add = it.getStringExtra("address");
		tv_address.setText(add);
	}

	private void initView() {
		ture_dogwalker = (Button) findViewById(R.id.ture_dogwalker);
		doggone_back = (Button) findViewById(R.id.doggone_back);
		bt_myname_true = (Button) findViewById(R.id.bt_myname_true);
		overdog_information = (RelativeLayout) findViewById(R.id.rl_overdog_information);
		start_dog_gone = (RelativeLayout) findViewById(R.id.start_dog_gone);
		dog_datetime = (TextView) findViewById(R.id.tv_dog_datetime);
		tv_timedialog= (TextView) findViewById(R.id.tv_timedialog);
		tv_friday = (TextView) findViewById(R.id.tv_friday);
		tv_saturday = (TextView) findViewById(R.id.tv_saturday);
		tv_sunday = (TextView) findViewById(R.id.tv_sunday);
		tv_monday = (TextView) findViewById(R.id.tv_monday);
		tv_tuesday = (TextView) findViewById(R.id.tv_tuesday);
		tv_wednesday = (TextView) findViewById(R.id.tv_wednesday);
		tv_thursday = (TextView) findViewById(R.id.tv_thursday);
		tv_saturday = (TextView) findViewById(R.id.tv_saturday);
		tv_address = (TextView) findViewById(R.id.tv_address);



		tv_petname= (TextView) findViewById(R.id.tv_petname);
		tv_petold= (TextView) findViewById(R.id.tv_petold);
		tv_petbreed= (TextView) findViewById(R.id.tv_petbreed);
		tv_petsize= (TextView) findViewById(R.id.tv_petsize);
		tv_petsex= (TextView) findViewById(R.id.tv_petsex);
		tv_petremark= (TextView) findViewById(R.id.tv_remark);
		tv_usemoney= (TextView) findViewById(R.id.tv_usemoney);
		tv_wanshan= (TextView) findViewById(R.id.tv_wanshan);



		// The row that opens TimeDialog. TimeDialog writes the chosen time into tv_timedialog.
		timedialog = (RelativeLayout) findViewById(R.id.rl_timedialog);
		timedialog.setOnClickListener(this);

		ture_dogwalker.setOnClickListener(this);
		doggone_back.setOnClickListener(this);
		bt_myname_true.setOnClickListener(this);
		overdog_information.setOnClickListener(this);
		start_dog_gone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_myname_true:
				Intent intent = new Intent(this, PlatformInformationActivity.class);
				startActivity(intent);
				break;
			case R.id.doggone_back:
				finish();
				break;
			case R.id.start_dog_gone:
				setDate(dog_datetime);
				break;
			case R.id.rl_timedialog:
				TimeDialog dialog_time = new TimeDialog(WantDogGoneActivity.this);
				dialog_time.setTime(tv_timedialog);
				break;
			case R.id.rl_overdog_information:
				Intent intent1 =new Intent(this,DogInformationActivity.class);
				// Request code 666 is the one onActivityResult matches. It only accepts result
				// code 888 for it.
				intent1.putExtra("66","key");
				startActivityForResult(intent1, 666);
				break;
			case R.id.ture_dogwalker:
				// The checks run in order: date, then time, then the five pet fields, then
				// address. Only the first failure shows a toast. "请选择" is the placeholder and
				// counts the same as an empty label.
				if (dog_datetime.getText().toString().trim().equals("请选择")||dog_datetime.getText().toString().trim().equals("") ) {
					ToastUtils.show(this,"请选择开始日期");
				}else if (tv_timedialog.getText().toString().trim().equals("请选择")||tv_timedialog.getText().toString().trim().equals("")){
					ToastUtils.show(this,"请选择开始时间");
				}else if (tv_petname.getText().toString().trim().equals("")||tv_petold.getText().toString().trim().equals("")||tv_petbreed.getText().toString().trim().equals("")||tv_petsize.getText().toString().trim().equals("")||tv_petsex.getText().toString().trim().equals("")){
					ToastUtils.show(this,"请先完善宠物信息");
				}
				else if (tv_address.getText().toString().trim().equals("")){
					ToastUtils.show(this,"请开启定位权限");
				}else {
					getApplicationContext();
					SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
					String phone = sp.getString("phone", "");
					// With no phone saved, the user is sent to VerifyPhoneActivity and no order is
					// sent from this click.
					if (phone.equals("")) {
						Intent intent2 = new Intent(this,VerifyPhoneActivity.class);
						startActivity(intent2);
					}else{
						uploadInfor();
					}
				}
				break;
			default:
				break;
		}
	}

	private void uploadInfor() {
		// userId comes from the same "test" store as the pet profile. The two coordinate pairs
		// come from the separate "log" and "latlng" stores.
		SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		SharedPreferences log = getSharedPreferences("log", MODE_PRIVATE);
		String lat = log.getString("lat", "");
		String longit = log.getString("longit", "");
		SharedPreferences latLng = getSharedPreferences("latlng", MODE_PRIVATE);
		String geoLat = latLng.getString("geoLat", "");
		String geoLng= latLng.getString("geoLng", "");
		// The date label is yyyy-MM-dd and is joined with a dash to the time label. The pattern
		// below therefore needs the time label to hold HH:mm:ss.
		String s = dog_datetime.getText().toString().trim()+"-"+tv_timedialog.getText().toString().trim();
		String time = Date_U.getTimestamp(s, "yyyy-MM-dd-HH:mm:ss");

		// DatePicker months are zero-based, hence the +1. This string is not zero-padded, unlike
		// the date label.
		int month=datePicker.getMonth()+1;
		String datetime=datePicker.getYear()+"-"+month+"-"+datePicker.getDayOfMonth();
			// Only when Utils.isTodayOrLater accepts the picked date does the lead-time check run.
			// Otherwise a toast asks the user not to enter a past time.
			if (Utils.isTodayOrLater(datetime)){
				// The current time is converted to seconds so it can be passed to getDistanceTime
				// together with the start timestamp string.
				long timesd = System.currentTimeMillis() / 1000;
				String spacetime = GetdogTimeUtils.getDistanceTime(timesd + "", time + "");
				Log.i("diatance====",spacetime);
				Log.i("time====",time);
				// The gap is parsed as an integer. Anything below 20 is refused with a toast
				// asking the user to leave the walker 20 minutes to arrive.
				if (Integer.parseInt(spacetime)<20){
					ToastUtils.show(this,"请您为遛狗师预留20分钟赶路～");
				}else{
					// Without a position in "log", use the one stored in "latlng"
					if (lat.equals("")||longit.equals("")){
						// This branch differs from the next one only in taking longitude and
						// latitude from the "latlng" store.
						OkHttpUtils.post()
								.url(GETINFURL)
								.addParams("userId", userId)
								.addParams("location", tv_address.getText().toString().trim())
								.addParams("longitude", geoLng)
								.addParams("latitude", geoLat)
								.addParams("startTime", time)
								.build()
								.execute(new StringCallback(){
									@Override
									public void onError(Call call, Exception e ,int id) {
										ToastUtils.show(WantDogGoneActivity.this, "订单生成失败，请检查你的网络");
									}

									@Override
									public void onResponse(String response, int i) {
										Log.i("masterdoggone", response);
										Gson gson = new Gson();
										DogMasterDD order = gson.fromJson(response, DogMasterDD.class);
										// "201" is the only success code. Any other code shows the
										// same failure toast as a network error.
										if (order.getCode().equals("201")){
											ToastUtils.show(WantDogGoneActivity.this, "订单已生成");
											ebus = EventBus.getDefault();
											// The DogGone event is posted so that subscribers
											// elsewhere can react to the new order before this
											// screen closes.
											DogGone dogGone= new DogGone("1");
											ebus.post(dogGone);
											finish();
										}else{
											ToastUtils.show(WantDogGoneActivity.this, "订单生成失败，请检查你的网络");
										}
									}
								});
					}else {
						// This branch is used when both "log" values are present. It sends those
						// as the longitude and latitude.
						OkHttpUtils.post()
								.url(GETINFURL)
								.addParams("userId", userId)
								.addParams("location", tv_address.getText().toString().trim())
								.addParams("longitude", longit)
								.addParams("latitude", lat)
								.addParams("startTime", time)
								.build()
								.execute(new StringCallback() {
									@Override
									public void onError(Call call, Exception e, int id) {
										ToastUtils.show(WantDogGoneActivity.this, "订单生成失败，请检查你的网络");
									}
									@Override
									public void onResponse(String response, int i) {
										Log.i("masterdoggone", response);
										Gson gson = new Gson();
										DogMasterDD order = gson.fromJson(response, DogMasterDD.class);
										// The success handling is the same as in the other branch:
										// toast, DogGone("1") on the default bus, then finish.
										if (order.getCode().equals("201")) {
											ToastUtils.show(WantDogGoneActivity.this, "订单已生成");
											ebus = EventBus.getDefault();
											DogGone dogGone= new DogGone("1");
											ebus.post(dogGone);
											finish();
										} else {
											ToastUtils.show(WantDogGoneActivity.this, "订单生成失败，请检查你的网络");
										}
									}
								});
					}
				}


			}else{
				ToastUtils.show(this,"请您不要填写过去时间");
			}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result pair is ignored, so cancelling the edit screen leaves the
		// labels unchanged.
		if (requestCode == 666 && resultCode == 888) {
			Bundle bundle = data.getExtras();
			String tv_chatName = bundle.getString("tv_chatName");
			Log.i("2222222",""+tv_chatName);
			String tv_chatSex = bundle.getString("tv_chatSex");
			String tv_chatAge = bundle.getString("tv_chatAge");
			String tv_chatBreed = bundle.getString("tv_chatBreed");
			String tv_chatFigure = bundle.getString("tv_chatFigure");
			String diary= bundle.getString("diary");
			// The returned values overwrite the labels directly, including the size label, which
			// no longer goes through the code mapping used in initInf.
			tv_petname.setText(tv_chatName);
			Log.i("33333",""+tv_chatName);
			tv_petold.setText(tv_chatAge);
			tv_petbreed.setText(tv_chatBreed);
			tv_petsize.setText(tv_chatFigure);
			tv_petsex.setText(tv_chatSex);
			if (diary.equals("")){
				tv_petremark.setText("无");
			}else {
				tv_petremark.setText(diary);
			}

			// The fee view is made visible again first, because initInf may have hidden it when
			// the size was empty.
			tv_usemoney.setVisibility(View.VISIBLE);
			// This switch matches the labels 大型, 中型 and 小型 as returned by the edit screen. Any
			// other non-empty text keeps the previous fee.
			switch (tv_petsize.getText().toString().trim()) {
				case "大型":
					tv_usemoney.setText("20");
					break;
				case "中型":
					tv_usemoney.setText("15");
					break;
				case "小型":
					tv_usemoney.setText("10");
					break;
				case "":
					tv_usemoney.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			// The prompt is recomputed with the same five-field rule as initInf.
			if (tv_petname.getText().toString().trim().equals("")||tv_petold.getText().toString().trim().equals("")||tv_petbreed.getText().toString().trim().equals("")||tv_petsize.getText().toString().trim().equals("")||tv_petsex.getText().toString().trim().equals("")){
				tv_wanshan.setText("去完善");
			}else{
				tv_wanshan.setText("去修改");
			}
		}
	}
	/**
	 * getWeek rebuilds a zero-padded yyyy-MM-dd string from the picker and parses it. A
	 * GregorianCalendar then gives DAY_OF_WEEK for that date. Exactly one of the seven checks can
	 * match, so one weekday label is highlighted.
	 */
	@SuppressWarnings("deprecation")
	public void getWeek() {

		StringBuffer sb1 = new StringBuffer();
		sb1.append(String.format("%d-%02d-%02d", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		Date date = null;
		Log.i("ggggg",""+datePicker.getYear());
		String dtStart = "" + sb1;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = format.parse(dtStart);
			Log.i("bbbbbbbb",""+dtStart);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calender1 = new GregorianCalendar();
		calender1.setTime(date);
		Log.i("ccccccccc","123"+date);
		// All seven labels are reset first, so the previous highlight is cleared before the new
		// one is drawn.
		initText();
		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			tv_sunday.setTextColor(Color.WHITE);
			tv_sunday.setBackgroundResource(R.mipmap.btn_week_selected);
		}
		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			tv_monday.setTextColor(Color.WHITE);
			tv_monday.setBackgroundResource(R.mipmap.btn_week_selected);
		}
		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			tv_tuesday.setTextColor(Color.WHITE);
			tv_tuesday.setBackgroundResource(R.mipmap.btn_week_selected);
		}
		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			tv_wednesday.setTextColor(Color.WHITE);
			tv_wednesday.setBackgroundResource(R.mipmap.btn_week_selected);
		}
		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			tv_thursday.setTextColor(Color.WHITE);
			tv_thursday.setBackgroundResource(R.mipmap.btn_week_selected);
		}
		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			tv_friday.setTextColor(Color.WHITE);
			tv_friday.setBackgroundResource(R.mipmap.btn_week_selected);
		}

		if (calender1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			tv_saturday.setTextColor(Color.WHITE);
			tv_saturday.setBackgroundResource(R.mipmap.btn_week_selected);
		}
	}
	/**
	 * Puts every weekday label back to the default background and yellow text.
	 */
	private void initText() {
		tv_sunday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_monday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_tuesday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_wednesday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_thursday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_friday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_saturday.setBackgroundResource(R.mipmap.btn_week_default);
		tv_sunday.setTextColor(getResources().getColor(R.color.yellow));
		tv_monday.setTextColor(getResources().getColor(R.color.yellow));
		tv_tuesday.setTextColor(getResources().getColor(R.color.yellow));
		tv_wednesday.setTextColor(getResources().getColor(R.color.yellow));
		tv_thursday.setTextColor(getResources().getColor(R.color.yellow));
		tv_friday.setTextColor(getResources().getColor(R.color.yellow));
		tv_saturday.setTextColor(getResources().getColor(R.color.yellow));
	}

	/**
	 * setDate builds a new dialog and DatePicker each time it is called and replaces the field.
	 * The picker starts at today with the calendar view hidden, and past dates are not blocked
	 * here. Confirm writes the zero-padded date into v and calls getWeek. Cancel only closes the
	 * dialog.
	 */
	@SuppressLint("NewApi")
	public void setDate(final TextView v) {
		calendar = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout rootview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) rootview.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		calendar.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
		builder.setView(rootview);
		builder.setTitle("设置日期信息");
		builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the same %d-%02d-%02d format that getWeek parses back and that uploadInfor
				// joins with the time.
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				v.setText(sb);
				// getWeek runs after the label is set and reads the same picker, so the
				// highlighted weekday matches the label.
				getWeek();
				dialog.cancel();
			}
		});
		builder.create().show();
	}

}
