/*
 * Collects a phone number, the old password and the new password typed twice, checks them locally
 * and posts them to change the password. The button's listener fills the shared ChangePassword
 * object and runs the checks in order. It stops at the first failure with a toast; only when every
 * check passes does changepassword send the request. The reply arrives in getResult, which maps
 * the result code to a message and closes the screen only on success.
 */
package com.selrorio.distributor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.ChangePassword;
import com.selrorio.distributor.bean.ChangePasswordInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

public class ActivityChangePassword extends BaseActivity implements HttpNetProvider.CallResult {
	private ImageView mSearchView;
	private TextView mSearchText;
	private TextView actionBarText;
	private ImageView actionBack;
	private EditText userPhone,newPassword,newPassword2,oldpassword;
	private Button qure_change;
	private HttpNetProvider httpNetProvider;
	
	/**
	 * One request object is reused across attempts; each click overwrites its three fields before
	 * validation, so earlier input is not resent.
	 */
	private ChangePassword ChangePassword=new ChangePassword();
	
	private static final String RESULT_CHANGE_OK = "0";
	private static final String RESULT_CHANGE_ERROR = "-1";
	private static final String RESULT_CHANGE_OLDERERROR = "-2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		initActionBar();
		initView();
	}
	
	private void initView() {
		userPhone=(EditText)findViewById(R.id.change_pwd_tel_editText);
		newPassword=(EditText)findViewById(R.id.change_pwd_neweditText);
		newPassword2=(EditText)findViewById(R.id.change_pwd_edittext_two);
		oldpassword=(EditText)findViewById(R.id.change_pwd_editText);
		qure_change=(Button)findViewById(R.id.change_pwd_Button);
		qure_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Inputs are trimmed, so surrounding spaces are neither validated nor sent.
				ChangePassword.userPhone=userPhone.getText().toString().trim();
				ChangePassword.newPassWord=newPassword.getText().toString().trim();
				ChangePassword.oldPassWord=oldpassword.getText().toString().trim();
				// Checks run as phone, new password format and length, old password format, then
				// the confirmation match; the first failure shows its toast and nothing is sent.
				if(!GlobalUtil.isValidPhone(ChangePassword.userPhone)){
					GlobalUtil.showToastString(ActivityChangePassword.this, R.string.phone_invalid);
				}else if(!GlobalUtil.isPassword(ChangePassword.newPassWord)){
					GlobalUtil.showToastString(ActivityChangePassword.this, R.string.password_invalid);
				}else if (!GlobalUtil.isPasswLength(ChangePassword.newPassWord)){
					GlobalUtil.showToastString(ActivityChangePassword.this, R.string.password_length_invalid);
				}else if (!GlobalUtil.isPassword(ChangePassword.newPassWord)){
					GlobalUtil.showToastString(ActivityChangePassword.this, R.string.change_password_invalid);
				}else if(!GlobalUtil.isPassword(ChangePassword.oldPassWord)){
					GlobalUtil.showToastString(ActivityChangePassword.this, R.string.password_invalid);	
				}else if(!GlobalUtil.isPassword(ChangePassword.oldPassWord)){
					GlobalUtil.showToastString(ActivityChangePassword.this, R.string.change_password_invalid1);
				}else if(!(ChangePassword.newPassWord.equals(newPassword2.getText().toString().trim()))) {
					GlobalUtil.showToastString(ActivityChangePassword.this,R.string.password_invalid_re);	
				}else {
					changepassword(ChangePassword);
				}
			}
		});
		
	}

	protected void changepassword(ChangePassword changePassword) {
		// The response is parsed into ChangePasswordInfo and delivered to getResult under this
		// same path.
		httpNetProvider.HttpPost("/user/modifyPassWord", changePassword, ChangePasswordInfo.class, this);
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		// The shared action bar's search controls are hidden on this screen.
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.activity_change_pwd);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/user/modifyPassWord")) {
			ChangePasswordInfo changePasswordInfo = (ChangePasswordInfo) result;
			// resultCode is compared as text; only "0" finishes the activity, and every other code
			// leaves the form open for another try.
			if (changePasswordInfo.resultCode.equals(RESULT_CHANGE_OK)) {
				GlobalUtil.showToastString(this, R.string.change_password_ok);
				finish();
			} else if (changePasswordInfo.resultCode.equals(RESULT_CHANGE_ERROR)) {
				GlobalUtil.showToastString(this, R.string.change_password_error);
			} else if (changePasswordInfo.resultCode.equals(RESULT_CHANGE_OLDERERROR)) {
				GlobalUtil.showToastString(this, R.string.change_password_olderror);
			} else {
				GlobalUtil.showToastString(this, R.string.change_password_error);
			}

		}
	}
	
	@Override
	public void onFailure(String url, Exception exception) {
		
	}
 

}
