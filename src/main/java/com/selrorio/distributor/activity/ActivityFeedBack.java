/*
 * Collects complaint or suggestion text and posts it, with the user's phone number, to
 * /feedback/add. onCreate sets up the action bar and the submit button. A blank entry only shows a
 * hint; otherwise sendFeedBack shows a non-cancelable loading dialog, which getResult or onFailure
 * dismisses. A success code clears the box and thanks the user, and any other code shows an error
 * toast.
 */
package com.selrorio.distributor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.FeedBackBody;
import com.selrorio.distributor.bean.FeedBackInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

//“投诉与建议”
public class ActivityFeedBack extends BaseActivity implements HttpNetProvider.CallResult {
	
	private HttpNetProvider httpNetProvider;
	private LoadingDialog mLoadingDialog;
	
	private EditText editText;
	private Button button;
	
	/*
	 * actionBar
	 */
	//返回
	private ImageView actionBack;
	//返回标题
	private TextView actionBarText;
	
	private TextView mSearchText;
	private ImageView mSearchView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		mLoadingDialog = new LoadingDialog(this);
		
		initActionBar();
		initView();
	}
	
	/*
	 * 初始化视图
	 */
	private void initView(){
		editText = (EditText)findViewById(R.id.feed_back_edittext);
		button = (Button)findViewById(R.id.feed_back_Button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//请求意见反馈
				if("".equals(editText.getText().toString().trim())){
					// Trimming makes whitespace-only text count as empty, so no request is sent
					// for it.
					GlobalUtil.showToastString(ActivityFeedBack.this, R.string.my_feed_back_text);
				}else{
					sendFeedBack();
				}
			}
		});
	}
	
	/*
	 * 投诉与建议
	 */
	protected void sendFeedBack() {
		// Non-cancelable, so the user cannot resubmit until the reply or failure arrives.
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
		FeedBackBody feedBackBody = new FeedBackBody();
		//获取用户的手机号
		feedBackBody.setUserPhone(GlobalUtil.getUserPhone(this));
		// The text is sent as typed, including surrounding whitespace; only the blank check trims
		// it.
		feedBackBody.setDescription(editText.getText().toString());
		httpNetProvider.HttpPost("/feedback/add", feedBackBody, FeedBackInfo.class,
				this);
	}

	/*
	 * 初始化actionBar
	 */
	private void initActionBar(){
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
        mSearchText = (TextView) findViewById(R.id.market_search);
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        actionBarText = (TextView) findViewById(R.id.actionbar_title);
        actionBarText.setText(R.string.my_feed_back);
        actionBack = (ImageView) findViewById(R.id.market_detail_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

	@Override
	public <T> void getResult(String url, T result) {
		if(url.equals("/feedback/add")){
			FeedBackInfo feedBackInfo = (FeedBackInfo)result;
			// Result code 0 clears the box; any other code keeps the text so it can be sent again.
			if(feedBackInfo.getResultCode() == 0){
				editText.setText("");
				Toast.makeText(this, "投诉成功，感谢您的合作！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "投诉异常", Toast.LENGTH_SHORT).show();
			}
		}
		// Dismissed for every request path, after the result is handled.
		if(null != mLoadingDialog){
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(String url, java.lang.Exception e) {
		// A failed request shows no message and leaves the typed text in place.
		if(null != mLoadingDialog){
			mLoadingDialog.dismiss();
		}
	}
	
}
