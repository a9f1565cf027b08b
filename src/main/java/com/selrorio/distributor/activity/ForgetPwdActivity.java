/*
 * Drives a phone-based password reset screen. Tapping the code button posts the phone number to
 * the auth-code endpoint and starts a 60-second countdown that locks the button. Tapping submit
 * checks the phone, the password's length and format, and the confirmation, then posts the reset
 * request. Both replies come back through getResult, which picks a branch by comparing the URL
 * string to the paths passed to HttpPost. The two request bodies are fields that are reused and
 * overwritten on every tap.
 */
package com.selrorio.distributor.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.AuthCodeInfo;
import com.selrorio.distributor.bean.ChangePasswordInfo;
import com.selrorio.distributor.bean.FindPassWordBody;
import com.selrorio.distributor.bean.MessageRecord;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.Constant;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

public class ForgetPwdActivity extends BaseActivity implements HttpNetProvider.CallResult {
	
	private EditText telephoneEdit;
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	private Button autoCodeButton;
	private EditText authCodeEdit;
	private Button registerButton;
	private ImageView mSearchView;
	private TextView mSearchText;
	private TextView actionBarText;
	private ImageView actionBack;
	private HttpNetProvider httpNetProvider;
	/**
	 * Reused for every code request; each tap overwrites its phone and type before sending.
	 */
	private AuthCodeInfo authCodeInfo = new AuthCodeInfo();
	
	/**
	 * Kept as a field so onDestroy can cancel it; each successful code tap replaces the reference
	 * with a new timer.
	 */
	private MyCount mc;

	private FindPassWordBody findPassWordBody = new FindPassWordBody();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);

		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		
		// Registers this screen in the application's activity list.
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		initActionBar();
		initView();
		


	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop changing the button after the screen is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	
	private void initActionBar(){
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		// The shared action bar layout has search controls that this screen hides.
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.activity_get_pwd);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});		
	}
	
	private void initView(){
		telephoneEdit = (EditText) findViewById(R.id.forget_pwd_tel_editText);
		passwordEdit = (EditText) findViewById(R.id.forget_pwd_pwd_editText);
		rePasswordEdit = (EditText) findViewById(R.id.forget_pwd_pwd_edittext_two);
		autoCodeButton = (Button) findViewById(R.id.forget_pwd_acthCode_button);
		authCodeEdit = (EditText) findViewById(R.id.forget_pwd_authCode_editText);
		registerButton = (Button) findViewById(R.id.forget_pwd_register_Button);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The body is filled before validation, so a rejected attempt leaves these values
				// in place until the next tap overwrites them.
				findPassWordBody.matchContent = authCodeEdit.getText().toString();
				findPassWordBody.userPhone = telephoneEdit.getText().toString();
				findPassWordBody.newPassWord = passwordEdit.getText().toString();
				// The checks run in order: phone, length, format, then confirmation. The first one
				// that fails shows a toast and stops.
				if (!GlobalUtil.isValidPhone(findPassWordBody.userPhone)) {
					GlobalUtil.showToastString (ForgetPwdActivity.this, R.string.phone_invalid);
					return;
				}
				
				if (!GlobalUtil.isPasswLength(findPassWordBody.newPassWord)){//密码长度验证
					GlobalUtil.showToastString (ForgetPwdActivity.this, R.string.password_length_invalid);
					return;
				}
				
				if(!GlobalUtil.isPassword(findPassWordBody.newPassWord)){
					GlobalUtil.showToastString (ForgetPwdActivity.this, R.string.password_invalid);
					return;
				}
				
				// Only the confirmation is trimmed, so the new password is compared exactly as
				// typed.
				if (findPassWordBody.newPassWord.equals(rePasswordEdit.getText().toString().trim())) {
					// getResult casts the reply for this path to ChangePasswordInfo, so the class
					// given here must match that cast.
					httpNetProvider.HttpPost("/user/findPassWord", findPassWordBody, ChangePasswordInfo.class, ForgetPwdActivity.this);
				}else {
					GlobalUtil.showToastString (ForgetPwdActivity.this, R.string.password_invalid_re);
					return;
				}
				
				
			}
		});
		autoCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The phone is trimmed here, whereas the submit path uses it untrimmed.
				authCodeInfo.userPhone = telephoneEdit.getText().toString().trim();
				authCodeInfo.messageRecordType = String.valueOf(Constant.TYPE_AUTH_CODE_RESET_PASSWORD);
				if (GlobalUtil.isValidPhone(authCodeInfo.userPhone)) {
					getAuthCode(authCodeInfo);
					// The timer runs 60000 ms with 1000 ms ticks and starts as soon as the request
					// is sent, without waiting for the server's reply.
					mc = new MyCount(60000, 1000);
					mc.start();
					

					
				}else {
					GlobalUtil.showToastString(ForgetPwdActivity.this, R.string.phone_invalid);
					return;
				}

			}
		});
	}
	
	protected void getAuthCode(AuthCodeInfo authCodeInfo) {
		httpNetProvider.HttpPost("/messageRecord/authCode", authCodeInfo, MessageRecord.class, this);
		
	}
	
	@Override
	public void onFailure(String url,Exception e) {
		
	}
	@Override
	public <T> void getResult(String url,T result) {
		
		// Only "-1" and "-2" produce a toast for the code request; any other result code is
		// silently accepted.
		if (url.equals("/messageRecord/authCode")) {
			MessageRecord info = (MessageRecord) result;
			if (info.resultCode.equals("-1")) {
				GlobalUtil.showToastString(this, R.string.forget_erro);
				return;
			}
			if (info.resultCode.equals("-2")) {
				GlobalUtil.showToastString(this, R.string.auth_code_more);
				return;
			}


		}else if(url.equals("/user/findPassWord")) {
			ChangePasswordInfo info = (ChangePasswordInfo)result;
			// A result of "0" means success: it shows a toast and closes the screen. Codes "-1",
			// "-2" and "-3" each show their own message, and any other code is ignored.
			if (info.resultCode.equals("0")) {
				Toast.makeText(this, "密码找回成功", Toast.LENGTH_SHORT).show();
				finish();
			}else if (info.resultCode.equals("-1")) {
				Toast.makeText(this, "异常 ", Toast.LENGTH_SHORT).show();
			}else if (info.resultCode.equals("-2")) {
				Toast.makeText(this, "验证码不正确 ", Toast.LENGTH_SHORT).show();
			}else if (info.resultCode.equals("-3")) {
				Toast.makeText(this, "用户未注册", Toast.LENGTH_SHORT).show();
			}
			
		}
	

	}
	

	/**
	 * Declared as an inner class so its callbacks can reach the activity's autoCodeButton.
	 */
	class MyCount extends CountDownTimer {  
	    public MyCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
	  
	    @Override  
	    public void onFinish() {//计时完毕时触发  
	    	// Re-enables the button and switches it to the retry text once time runs out.
	    	autoCodeButton.setEnabled(true);  
	    	autoCodeButton.setText(R.string.authCode_button_text_ag);
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished){//计时过程显示  
	    	// Integer division truncates the remaining time, so 42700 ms shows as "42". The button
	    	// stays disabled on every tick.
	    	autoCodeButton.setEnabled(false);  
	    	autoCodeButton.setText(millisUntilFinished /1000 + "");
	    }  
	}  

}
