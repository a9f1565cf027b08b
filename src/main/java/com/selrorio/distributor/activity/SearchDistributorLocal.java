/*
 * Search input screen for stores: the button label follows the text field, and the typed text is
 * handed to SearchDistributorData as the "key" extra.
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

public class SearchDistributorLocal extends BaseActivity {

    private EditText mSearchArea;
    private TextView mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_local);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        initView();
    }

    private void initView() {
        mSearchArea = (EditText) findViewById(R.id.local_search_text);
        mSearchArea.setHint(getResources().getString(R.string.search_distributor));
        mSearch = (TextView) findViewById(R.id.local_btn_search);
        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "取消" (cancel) label means the field is empty, so the tap only closes the
                // screen; any other label starts the result screen and finishes this one, so back
                // does not return to the input.
                if (mSearch.getText().equals("取消")) {
                    finish();
                } else {
                    Intent intent = new Intent(SearchDistributorLocal.this, SearchDistributorData.class);
                    intent.putExtra("key", mSearchArea.getText().toString());
                    startActivity(intent);
                    finish();
                }
            }
        });

        mSearchArea.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Relabels the button after every edit: non-empty text gives "搜索", empty text
                // gives "取消", and onClick uses that label to pick its action.
                if (!StringUtils.isEmpty(mSearchArea.getText().toString())) {
                    mSearch.setText("搜索");
                } else {
                    mSearch.setText("取消");
                }
            }
        });
    }

}
