/*
 * Registration form: the user enters a phone number, the password twice, an invite code and an SMS
 * code, and a separate button requests that code for the phone. The register button checks phone,
 * password length, password characters and the repeated password in that order, shows the first
 * failing message, and only then posts the filled UserRegisterInfo. getResult maps the register
 * reply's result code to a toast. On success it also saves the phone as the last user, sends the
 * phone and password in a local broadcast, and calls the host activity's tiaozhuan(0). A countdown
 * disables the code button for a minute after each request.
 */
package com.selrorio.distributor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.bean.AuthCodeInfo;
import com.selrorio.distributor.bean.MessageRecord;
import com.selrorio.distributor.bean.UserId;
import com.selrorio.distributor.bean.UserLoginInfo;
import com.selrorio.distributor.bean.UserRegisterInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.Constant;
import com.selrorio.distributor.utils.GlobalUtil;

public class UserRegisterFragment extends Fragment implements HttpNetProvider.CallResult {
	private static final String TAG = "UserRegisterFragment";
	private View view;

	private EditText yaoqingmaEdit;
	private EditText telephoneEdit;
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	private Button autoCodeButton;
	private EditText authCodeEdit;
	private Button registerButton;

	/**
	 * Request body for the SMS code, reused and overwritten on each press.
	 */
	private AuthCodeInfo authCodeInfo = new AuthCodeInfo();
	private UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
	/**
	 * Alias of the body's nested user, so writes through user land in the object that is posted.
	 */
	private UserRegisterInfo.InnerUser user = userRegisterInfo.user;

	private MyCount mc;

	/**
	 * Codes in the register reply; -3 and any code not listed here both give the generic
	 * register_error toast.
	 */
	private static final int REGISTER_RESULT_CODE_OK = 0;
	private static final int REGISTER_RESULT_CODE_EXIST = -1;
	private static final int REGISTER_RESULT_CODE_AUTHCODE_ERROR = -2;
	private static final int REGISTER_RESULT_CODE_ERROR = -3;
	private HttpNetProvider httpNetProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflated here; the field lookups wait for onActivityCreated, where getActivity is
		// available to initView.
		view = inflater.inflate(R.layout.user_register, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		httpNetProvider = HttpNetProvider.getInstance();
		initView();
	}

	private void initView() {
		yaoqingmaEdit = (EditText) view.findViewById(R.id.yaoqingma_edittext);
		telephoneEdit = (EditText) view.findViewById(R.id.tel_editText);

		passwordEdit = (EditText) view.findViewById(R.id.pwd_editText);

		rePasswordEdit = (EditText) view.findViewById(R.id.pwd_edittext_two);

		autoCodeButton = (Button) view.findViewById(R.id.acthCode_button);

		authCodeEdit = (EditText) view.findViewById(R.id.authCode_editText);

		registerButton = (Button) view.findViewById(R.id.register_Button);

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The SMS code is copied untrimmed, unlike the other fields.
				userRegisterInfo.matchContent = authCodeEdit.getText()
						.toString();
				user.userPhone = telephoneEdit.getText().toString().trim();
				user.passWord = passwordEdit.getText().toString().trim();
				user.imei = getIMEI();
				user.inviteCode = "" + yaoqingmaEdit.getText().toString().trim();
				// Checks stop at the first failure, so only one message shows per press.
				if (!GlobalUtil.isValidPhone(user.userPhone)) {
					GlobalUtil.showToastString(getActivity(),
							R.string.phone_invalid);
				} else {
					if (!GlobalUtil.isPasswLength(user.passWord))
						GlobalUtil.showToastString(getActivity(),
								R.string.password_length_invalid);
					else {
						if (!GlobalUtil.isPassword(user.passWord))
							GlobalUtil.showToastString(getActivity(),
									R.string.password_invalid);
						else {
							// Both passwords are trimmed before being compared, so trailing spaces
							// don't cause a mismatch.
							if (user.passWord.equals(rePasswordEdit.getText()
									.toString().trim())) {
								System.out.println("登录");
								httpNetProvider
										.HttpPost("/user/register",
												userRegisterInfo, UserId.class,
												UserRegisterFragment.this);
							} else
								GlobalUtil
										.showToastString(getActivity(),
												R.string.password_invalid_re);
						}
					}
				}
			}
		});

		autoCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				authCodeInfo.userPhone = telephoneEdit.getText().toString()
						.trim();
				authCodeInfo.messageRecordType = String.valueOf(Constant.TYPE_AUTH_CODE_REGISTER);
				// The request and countdown start only for a valid phone; the timer runs whatever
				// the server answers.
				if (GlobalUtil.isValidPhone(authCodeInfo.userPhone)) {

					getAuthCode(authCodeInfo);
					// 60000 ms with 1000 ms ticks: for example 42500 ms left shows 42, and the
					// button is enabled again after a minute.
					mc = new MyCount(60000, 1000);
					mc.start();
				} else {
					GlobalUtil.showToastString(getActivity(),
							R.string.phone_invalid);
				}
			}
		});
	}

	/**
	 * getDeviceId needs the phone-state permission; concatenating with "" turns a null id into the
	 * text null.
	 */
	protected String getIMEI() {
		TelephonyManager phoneManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);

		String IMEI = phoneManager.getDeviceId();

		Log.d(TAG, "" + IMEI);
		return "" + IMEI;

	}

	protected void getAuthCode(AuthCodeInfo authCodeInfo) {
		httpNetProvider.HttpPost("/messageRecord/authCode", authCodeInfo,
				MessageRecord.class, this);
	}

	@Override
	public <T> void getResult(String url, T params) {

		// The code reply is only logged; the user types the received code into authCodeEdit.
		if (url.equals("/messageRecord/authCode")) {
			MessageRecord messageRecord = (MessageRecord) params;
			Log.d(TAG, "messageRecorde : " + messageRecord.messageRecordId);
		} else if (url.equals("/user/register")) {

			UserId userId = (UserId) params;

			UserLoginInfo userInfo = new UserLoginInfo();

			// Success saves the phone, tells listeners and switches the host activity's page.
			if (userId.resultCode == REGISTER_RESULT_CODE_OK) {
				userInfo.userPhone = userRegisterInfo.user.userPhone;
				userInfo.passWord = userRegisterInfo.user.passWord;

				// commit writes synchronously, so the last user is stored before the broadcast
				// goes out.
				SharedPreferences preference = getActivity()
						.getSharedPreferences("personLast", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preference.edit();
				edit.putString("LastUser", userRegisterInfo.user.userPhone);
				edit.commit();

				Intent intent = new Intent();
				intent.setAction("android.intent.action.USER_REGISTER");
				// A local broadcast reaches only receivers in this app, and the extra carries the
				// phone and password.
				intent.setPackage(getActivity().getPackageName());
				intent.putExtra("userRegisterInfo", userInfo);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

				Toast.makeText(getActivity(), getString(R.string.register_ok),
						Toast.LENGTH_SHORT).show();
				// The cast throws if any other activity hosts this fragment.
				LoginAndRegesterActivity loginAndRegesterActivity = (LoginAndRegesterActivity) getActivity();
				loginAndRegesterActivity.tiaozhuan(0);

			} else if (userId.resultCode == REGISTER_RESULT_CODE_EXIST) {

				Toast.makeText(getActivity(),
						getString(R.string.register_exist), Toast.LENGTH_SHORT).show();
			} else if (userId.resultCode == REGISTER_RESULT_CODE_AUTHCODE_ERROR) {

				Toast.makeText(getActivity(),
						getString(R.string.auth_code_error), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.register_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(String url, Exception ex) {

	}

	/**
	 * Drives the code button: disabled, with the seconds left, on each tick, and re-enabled with
	 * its retry text at the end.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			autoCodeButton.setEnabled(true);
			autoCodeButton.setText(R.string.authCode_button_text_ag);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			autoCodeButton.setEnabled(false);
			// Integer division drops the fraction, so 5999 ms left shows 5.
			autoCodeButton.setText(millisUntilFinished / 1000 + "");
		}
	}

}
