/*
 * Shows a phone-and-password login form, validates the input locally, then posts it to
 * "/user/userLogin" through HttpNetProvider while a loading dialog that cannot be cancelled blocks
 * the screen. The shared callResult handles the reply. On result code "0" it saves the last phone
 * number, writes the profile and first address to preferences, sets the push alias, broadcasts a
 * login-ok action and asks the hosting LoginAndRegesterActivity to finish. Any other code shows a
 * matching toast. A local broadcast receiver, active from onActivityCreated to onDestroy, copies a
 * newly registered account into userLoginInfo and the phone field.
 */
package com.selrorio.distributor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.ForgetPwdActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.bean.UserInfo;
import com.selrorio.distributor.bean.UserLoginInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;

/**
 * 登陆界面
 * 
 */
public class LoginFragment extends Fragment {
	private static final String TAG = "LoginActivity";

	/**
	 * Server result codes, compared as strings with equals. "-3" has no branch of its own, so like
	 * any unlisted code it ends in the generic login_error toast.
	 */
	private static final String LOGIN_RESULT_CODE_OK = "0";
	private static final String LOGIN_RESULT_CODE_PWD_ERROR = "-1";
	private static final String LOGIN_RESULT_CODE_AUTHCODE_ERROR = "-2";
	private static final String LOGIN_RESULT_CODE_ERROR = "-3";
	private static final String LOGIN_RESULT_NO_USER = "-4";

	/**
	 * Local broadcast action whose intent carries a serialized UserLoginInfo under the extra
	 * "userRegisterInfo".
	 */
	public static final String ACTION_USER_REGISTER = "android.intent.action.USER_REGISTER";
	/**
	 * Sent as the string "1" in loginType, both from the login button and from the registration
	 * receiver.
	 */
	static final int TYPE_LOGIN_USERNAME = 1;

	private Button mLoginButton;
	private HttpNetProvider httpNetProvider;
	private LoadingDialog mLoadingDialog;
	private EditText mUserNameEdit, mPassWordEdit;
	/**
	 * The "userInfo" preferences file, where a successful login writes the profile; the last phone
	 * number goes to the separate "personLast" file.
	 */
	SharedPreferences mSharePreferences;
	/**
	 * Root view inflated in onCreateView; initView finds every widget inside it, so initView
	 * depends on onCreateView having run first.
	 */
	private View v;
	private TextView mSearchText;
	private TextView forgetPwdText;
	private TextView actionBarText;
	private ImageView actionBack;
	private ImageView mSearchView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_login, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		httpNetProvider = HttpNetProvider.getInstance();

		mSharePreferences = getActivity().getSharedPreferences("userInfo",
				getActivity().MODE_PRIVATE);

		// The receiver stays registered until onDestroy, so it also receives broadcasts while the
		// fragment is stopped.
		registerIntentReceivers();
		initView();
	}

	@Override
	public void onDestroy() {
		unregisterIntentReceivers();
		super.onDestroy();
	}

	private void registerIntentReceivers() {
		IntentFilter mUserRegister = new IntentFilter(ACTION_USER_REGISTER);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUserRegisterReceiver, mUserRegister);
	}

	private void unregisterIntentReceivers() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUserRegisterReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mUserNameEdit is null until initView has run. After that, each resume refills the field
		// from "personLast", or with an empty string if no login has succeeded yet.
		if (mUserNameEdit != null) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"personLast", getActivity().MODE_PRIVATE);
			mUserNameEdit.setText(sp.getString("LastUser", ""));
		}
	}

	private void initView() {
		mLoadingDialog = new LoadingDialog(getActivity());

		forgetPwdText = (TextView) v.findViewById(R.id.forgetpwd_textview);
		forgetPwdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ForgetPwdActivity.class);
				getActivity().startActivity(intent);

			}
		});

		mUserNameEdit = (EditText) v.findViewById(R.id.user_name_editText);
		mPassWordEdit = (EditText) v.findViewById(R.id.password_editText);

		mLoginButton = (Button) v.findViewById(R.id.loginOn_Button);
		mLoginButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("login", "login");
				// Writes into the single userLoginInfo instance, which is reused for every
				// attempt; these lines overwrite anything the registration receiver stored there.
				userLoginInfo.loginType = String.valueOf(TYPE_LOGIN_USERNAME);
				userLoginInfo.userPhone = mUserNameEdit.getText().toString()
						.trim();
				userLoginInfo.passWord = mPassWordEdit.getText().toString()
						.trim();
				// Checks run in order and stop at the first failure, so at most one toast appears.
				// For example, a valid phone with a too-short password shows
				// password_length_invalid and never reaches isPassword.
				if (!GlobalUtil.isValidPhone(userLoginInfo.userPhone)) {
					GlobalUtil.showToastString(getActivity(),
							R.string.phone_invalid);
				} else if (!GlobalUtil.isPasswLength(userLoginInfo
						.passWord)) {
					GlobalUtil.showToastString(getActivity(),
							R.string.password_length_invalid);
				} else if (!GlobalUtil.isPassword(userLoginInfo.passWord)) {
					GlobalUtil.showToastString(getActivity(),
							R.string.password_invalid);
				} else {
					userLogin(userLoginInfo);
				}
			}

		});

	}

	/**
	 * One callback serves every request sent from this fragment. It branches on requestUrl, and
	 * the loading dialog is dismissed after any reply, whatever the URL or result code.
	 */
	HttpNetProvider.CallResult callResult = new HttpNetProvider.CallResult() {

		@Override
		public <T> void getResult(String requestUrl, T result) {
			if (requestUrl.equals("/user/userLogin")) {
				Intent broadcastIntent = new Intent();
				UserInfo userinfo = (UserInfo) result;
				Log.d(TAG, "userLogin update : " + userinfo.resultCode);
				if (userinfo.resultCode.equals(LOGIN_RESULT_CODE_OK)) {

					broadcastIntent
							.setAction("com.selrorio.market.loginok");
					// The phone is stored under "LastUser" in "personLast", which onResume reads
					// to prefill the phone field.
					SharedPreferences sp = getActivity().getSharedPreferences(
							"personLast", getActivity().MODE_PRIVATE);
					SharedPreferences.Editor editorLast = sp.edit();
					editorLast.putString("LastUser", userinfo.user
							.userPhone);
					editorLast.commit();

					SharedPreferences.Editor editor = mSharePreferences.edit();
					editor.putString("userId", userinfo.user.userId);
					editor.putString("userPhone", userinfo.user
							.userPhone);
					editor.putString("userTel", userinfo.user
							.userPhone);
					// The password comes from the edit field, not from the server reply.
					editor.putString("passWord", mPassWordEdit.getText()
							.toString().trim());
					editor.putString("invitecode", userinfo.user
							.inviteCode);

					// The push alias is the server's userId; no result callback is passed.
					JPushInterface.setAlias(getActivity(), userinfo.user
							.userId, null);

					// 地址
					if (userinfo.user.userAddress != null
							&& userinfo.user.userAddress.size() > 0) {
						GlobalUtil.setLocationCity(getActivity(), userinfo
								.user.userAddress.get(0).city);
						GlobalUtil.setLocationDistrict(getActivity(), userinfo
								.user.userAddress.get(0)
								.district);
						GlobalUtil.setLocationSex(getActivity(), userinfo
								.user.userAddress.get(0).sex
								+ "");
						GlobalUtil.setLocationStreetName(getActivity(),
								userinfo.user.userAddress.get(0)
										.street);
						GlobalUtil.setLocationLat(getActivity(),
								userinfo.user.userAddress.get(0)
										.lat);
						GlobalUtil.setLocationLng(getActivity(),
								userinfo.user.userAddress.get(0)
										.lng);
						GlobalUtil.setLocationNickName(getActivity(),
								userinfo.user.userAddress.get(0)
										.nickname);
						GlobalUtil.setLocationUserPhone(getActivity(),
								userinfo.user.userAddress.get(0)
										.userPhone);
						GlobalUtil.setLocationProvince(getActivity(), userinfo
								.user.userAddress.get(0)
								.province);
						GlobalUtil.setLocationUserAddress(getActivity(),
								userinfo.user.userAddress.get(0)
										.userAddress);
						GlobalUtil.setLocationType(getActivity(), "1");
						editor.putString("address", userinfo.user
								.userAddress.get(0).userAddress);
						editor.putString("name", userinfo.user
								.userAddress.get(0).nickname);
					}
					editor.putString("userStatus", userinfo.user
							.userStatus);
					editor.putString("createTime", userinfo.user
							.createTime);
					// All the userInfo edits above are written in this single commit.
					editor.commit();

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GlobalUtil.showToastString(getActivity(), R.string.login_ok);
					// Sent through the context's sendBroadcast, not the LocalBroadcastManager that
					// the register receiver uses.
					getActivity().sendBroadcast(broadcastIntent);

					// The cast requires the host activity to be LoginAndRegesterActivity; toFinish
					// runs after the toast and broadcast.
					LoginAndRegesterActivity loginAndRegesterActivity = (LoginAndRegesterActivity) getActivity();
					loginAndRegesterActivity.toFinish();

				} else if (userinfo.resultCode.equals(LOGIN_RESULT_NO_USER)) {
					GlobalUtil.showToastString(getActivity(), R.string.no_user);
				} else if (userinfo.resultCode.equals(
						LOGIN_RESULT_CODE_PWD_ERROR)) {
					GlobalUtil.showToastString(getActivity(),
							R.string.login_password_error);
				} else if (userinfo.resultCode.equals(
						LOGIN_RESULT_CODE_AUTHCODE_ERROR)) {
					GlobalUtil.showToastString(getActivity(),
							R.string.auth_code_error);
				} else {
					GlobalUtil.showToastString(getActivity(),
							R.string.login_error);
				}
			} 
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}

		@Override
		public void onFailure(String requestUrl, Exception e) {
			// Every failure, whatever the URL, shows the same net_error toast and then dismisses
			// the dialog.
			GlobalUtil.showToastString(getActivity(), R.string.net_error);
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}

	};

	/**
	 * The request body shared by the button handler and the registration receiver.
	 */
	private UserLoginInfo userLoginInfo = new UserLoginInfo();

	private void userLogin(UserLoginInfo postParams) {
		// Because the dialog cannot be cancelled, it stays up until callResult dismisses it in
		// getResult or onFailure.
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
		httpNetProvider.HttpPost("/user/userLogin", postParams,
				UserInfo.class, callResult);
	}

	private final BroadcastReceiver mUserRegisterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the phone and password are copied; the password is kept in userLoginInfo but
			// not shown in mPassWordEdit, so the next button press replaces it with whatever the
			// password field holds.
			if (intent.getAction().equals(ACTION_USER_REGISTER)) {
				UserLoginInfo info = (UserLoginInfo) intent
						.getSerializableExtra("userRegisterInfo");
				userLoginInfo.userPhone = info.userPhone;
				userLoginInfo.passWord = info.passWord;
				userLoginInfo.loginType = String.valueOf(TYPE_LOGIN_USERNAME);
				mUserNameEdit.setText(info.userPhone);
			}
		}
	};

}
