/*
 * Turns an opened push notification into a launch of the splash screen, marking the launch as
 * push-driven when the payload asks for it.
 */
package com.selrorio.distributor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.selrorio.distributor.bean.PushExtra;

public class pushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.v("", "sss action=" + action);

		if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
			Bundle bundle = intent.getExtras();
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The extras JSON is parsed into PushExtra; a null result skips the extras, so the app
			// still opens normally.
			PushExtra mPushExtra = JSON.parseObject(extras,PushExtra.class);
			Intent intentActivity=new Intent(context,SplashActivity.class);
			Log.v("", "sss mPushExtra ="+extras);
			Log.v("", "sss mPushExtra.couponNo ="+(mPushExtra!=null?mPushExtra.couponNo:null));
			// Only notificationType 3 sets pushFlag, which makes SplashActivity route to the
			// coupon screen.
			if(mPushExtra!=null&&mPushExtra.notificationType==3){
				intentActivity.putExtra("pushFlag", true);
				intentActivity.putExtra("couponNo", mPushExtra.couponNo);
			}
			
			// NEW_TASK is required because a receiver's context is not an activity.
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentActivity);
		}
	}
}
