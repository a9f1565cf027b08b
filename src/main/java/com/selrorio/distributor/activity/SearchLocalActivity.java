/*
 * Search input screen for goods within one store: the store id received as "storeId" (0 when
 * absent) and the typed text are passed on to SearchGoodActivity.
 */
package com.selrorio.distributor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.selrorio.distributor.R;
import com.selrorio.distributor.selrorioApplication;

/**
 * function:搜索页面的实现
 */
public class SearchLocalActivity extends BaseActivity {

	private EditText mSearchArea;
	private TextView mSearch;
	/**
	 * Store to search in, copied from the intent and forwarded unchanged.
	 */
	private int storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_local);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		if (getIntent() != null) {
			storeId = getIntent().getIntExtra("storeId", 0);
		}
		selrorioApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		mSearchArea = (EditText) findViewById(R.id.local_search_text);
		mSearch = (TextView) findViewById(R.id.local_btn_search);
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the label watcher below: "取消" closes the screen, otherwise the
				// search is launched and this screen is finished.
				if (mSearch.getText().equals("取消")) {
					finish();
				} else {
					Intent intent = new Intent(SearchLocalActivity.this,
							SearchGoodActivity.class);
					intent.putExtra("storeId", storeId);
					intent.putExtra("key", mSearchArea.getText().toString());
					startActivity(intent);
					finish();
				}
			}
		});

		mSearchArea.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text switches the button back to "取消", so a cleared field closes the
				// screen instead of searching.
				if (!StringUtils.isEmpty(mSearchArea.getText().toString())) {
					mSearch.setText("搜索");
				} else {
					mSearch.setText("取消");
				}
			}
		});
	}

}
