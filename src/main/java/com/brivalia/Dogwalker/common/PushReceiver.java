/*
 * Receives JPush broadcasts. For any action other than an opened notification, an extra JSON
 * holding integer pushType, status and pushObject is turned into a JPushBean and posted on the
 * default EventBus for subscribers. Each action is then dispatched: custom messages and received
 * notifications are only logged. An opened notification starts MainActivity when getAppSatus finds
 * the package not on top of the running tasks, then reads a url field from the extra.
 */
package com.brivalia.Dogwalker.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.entity.JPushBean;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jpush广播接收器
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());
		// extra is parsed before the action check; an opened notification carries the extra it was
		// received with, so only the other broadcasts post a JPushBean.
		String extra= bundle.getString(JPushInterface.EXTRA_EXTRA);

		Log.i("extra==",extra+"222222");
		if (extra!=null && !JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 获得到的extra 是json对象，直接获取这个json的值
			try {
				JSONObject jo=  new JSONObject(extra);
				// getInt throws JSONException when a key is missing or not a number, so an extra
				// lacking any of the three keys posts nothing and only prints a stack trace.
				int pushType = jo.getInt("pushType");
				int status = jo.getInt("status");
				int pushObject = jo.getInt("pushObject");
				System.out.println("附加信息:"+extra);

				JPushBean jPushBean = new JPushBean();
				jPushBean.setStatus(status);
				jPushBean.setpushObject(pushObject);
				jPushBean.setPushType(pushType);

				EventBus.getDefault().post(jPushBean);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册广播不做处理

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" 
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String msgAllContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			System.out.println("收到了自定义消息@@消息内容是:"+msgAllContent);
			System.out.println("收到了自定义消息@@消息extra是:"+extra);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");
			String strPackageName = "com.brivalia.Dogwalker";
			int appStatus = getAppSatus(context,strPackageName);


			Log.i("geti++++",appStatus+"");
			// Codes 2 and 3 both mean the package is not on top of the first task, so MainActivity
			// is started; with code 1 nothing is launched.
			if (appStatus == 2 || appStatus== 3){
				// 程序在后台或未运行时打开App
				Intent ii = new Intent(context,MainActivity.class);
				// The receiver's context is not an Activity, so NEW_TASK is required to start an
				// activity from it.
				ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(ii);
			}
			
			if (extra != null) {
				try {
					JSONObject json = new JSONObject(extra);
					String url = json.getString("url");
					System.out.println("url:" + url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getAppSatus(Context context, String pageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);//获得前20个任务栈


		// An empty list enters this branch and, with nothing to scan, returns 3; if another app's
		// task is on top but this package tops a lower task, the loop returns 2.
		if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(pageName)) {//判断栈顶的包名是否是指定的包名
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(pageName)) {//用包名判断
					return 2;// 程序在后台运行
				}
			}
			return 3;// 程序已经被杀死
		} else
			return 1;// 程序正在运行
	}

}
