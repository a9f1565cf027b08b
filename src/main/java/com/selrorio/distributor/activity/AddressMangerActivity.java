/*
 * Shows the current user's saved addresses in a list and lets callers mark an address as selected
 * or delete one; each action posts to the server and fetches the list again on success. All three
 * requests go through the shared HttpNetProvider with this activity as the callback, so getResult
 * tells them apart by their request path. Both getResult and onFailure hide the progress dialog
 * and the loading overlay. The list is fetched on every onResume, and the retry button on the
 * no-network overlay repeats that fetch.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.AddressMangerAdapter;
import com.selrorio.distributor.bean.DeleterAddressBody;
import com.selrorio.distributor.bean.DeleterAddressInfo;
import com.selrorio.distributor.bean.SelectedValueBody;
import com.selrorio.distributor.bean.SelectedValueInfo;
import com.selrorio.distributor.bean.UserAddressListBody;
import com.selrorio.distributor.bean.UserAddressListInfo;
import com.selrorio.distributor.bean.UserAddresseList;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;
import com.selrorio.distributor.selrorioApplication;

import java.util.List;

public class AddressMangerActivity extends BaseActivity implements HttpNetProvider.CallResult{
	private TextView mSearchText,actionBarText;
	private ImageView mSearchView,actionBack;
	private ListView listView;
	private Context context;
	/**
	 * Picks between the inline loading overlay and the modal progress dialog in onResume; nothing
	 * in this class assigns it, so the dialog path is taken.
	 */
	boolean Frist=false;
	private LoadingDialog mProgressDialog;
	private FrameLayout loaddingLayout,noNet;
	private HttpNetProvider httpNetProvider;
	private AddressMangerAdapter adapter;
	private UpdateDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manger);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		context=this;
		httpNetProvider =HttpNetProvider.getInstance();
		mProgressDialog = new LoadingDialog(this);
		initActionBar();
		initView();
	}
	private void initView(){
		listView=(ListView)findViewById(R.id.address_manger_list);
		loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
		noNet = (FrameLayout) findViewById(R.id.not_net);
		Button noNetButton = (Button) findViewById(R.id.no_net_button);
		noNetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserAddressList();
			}
		});
	}
	/**
	 * The response arrives in getResult under this same path string, which is the only way it is
	 * told apart from the select and delete replies.
	 */
	private void getUserAddressList(){
		UserAddressListBody userAddressListBody=new UserAddressListBody();
		userAddressListBody.setUserId(GlobalUtil.getUserId(context));
		httpNetProvider.HttpPost("/userAddress/getUserAddressListByUserId", userAddressListBody, UserAddressListInfo.class, this);
	}
	/**
	 * Public so other components holding this activity can mark an address. The dialog is
	 * non-cancelable until getResult or onFailure dismisses it, and on success the whole list is
	 * fetched again rather than updated locally.
	 */
	public void setSelectedValue(boolean IsSelected,long userAddressId){
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		SelectedValueBody selectedValueBody=new SelectedValueBody();
		selectedValueBody.setSelected(IsSelected);
		selectedValueBody.setUserAddressId(userAddressId);
		selectedValueBody.setUserId(GlobalUtil.getUserId(context));
		httpNetProvider.HttpPost("/userAddress/setIsSelectedValue", selectedValueBody, SelectedValueInfo.class, this);
	}
	private void initActionBar(){
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		mSearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mSearchText.setText(R.string.address_manger_new);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.address_manger);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		mSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddressMangerActivity.this,NewAddressActivity.class);
				startActivity(intent);
			}
		});
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	/**
	 * Runs on first display and on every return, for example after NewAddressActivity finishes, so
	 * a newly added address shows up without extra wiring.
	 */
	@Override
	protected void onResume() {
		if (Frist) {
			loaddingLayout.setVisibility(View.VISIBLE);
		} else {
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		getUserAddressList();
		super.onResume();
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T> void getResult(String url, T result) {
		// Paths must match the strings passed to HttpPost exactly; an unknown path skips every
		// branch but still reaches the cleanup below.
		if (url.equals("/userAddress/getUserAddressListByUserId")) {
			UserAddressListInfo userAddressListInfo =(UserAddressListInfo)result;
			// Code 0 builds a fresh adapter from the returned list, -1 shows an error toast, and
			// any other code leaves the list as it was without a message.
			if (userAddressListInfo.getResultCode() == 0) {
				List<UserAddresseList> _userAddresseList=userAddressListInfo.getUserAddresseList();
				if (_userAddresseList.size()>=0) {
					adapter = new AddressMangerAdapter(AddressMangerActivity.this,_userAddresseList);
					listView.setAdapter(adapter);
				}
			} else if (userAddressListInfo.getResultCode() == -1) {
				GlobalUtil.showToastString(context,R.string.address_manger_error);
			}
		}else if (url.equals("/userAddress/setIsSelectedValue")) {
			SelectedValueInfo selectedValueInfo =(SelectedValueInfo)result;
			if (selectedValueInfo.getResultCode() == 0) {
				getUserAddressList();
			} else{
				GlobalUtil.showToastString(context,R.string.address_manger_selectererror);
			}
		}else if (url.equals("/userAddress/delete")) {
			DeleterAddressInfo deleterAddressInfo =(DeleterAddressInfo)result;
			if (deleterAddressInfo.getResultCode() == 0) {
				getUserAddressList();
			} else{
				GlobalUtil.showToastString(context,R.string.address_manger_deletererror);
			}
		}
		// Runs after every reply, including error codes. After a successful select or delete the
		// reload has already been sent, so the dialog closes here and the reload runs without it.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}
		if (noNet != null) {
			noNet.setVisibility(View.GONE);
		}
	}
	@Override
	public void onFailure(String url, Exception exception) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}
		// The no-network overlay appears only when the device reports no connectivity; other
		// failures just hide the loading indicators.
		if (noNet != null && !GlobalUtil.checkNetworkState(this)) {
			noNet.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The request body is built before the dialog opens and captured by the listener, so the post
	 * is sent only when the user confirms.
	 */
	public void deleterAddress(Long userAddressId){
		final DeleterAddressBody deleterAddressBody=new DeleterAddressBody();
		deleterAddressBody.setUserAddressId(userAddressId);
		dialog =new UpdateDialog(context, "确认删除吗？", new UpdateDialog.LeaveMyDialogListener() {
			@Override
			public void onClick(View view) {
				// Buttons are told apart by view id; any other id leaves the dialog open.
				switch (view.getId()) {
					case R.id.confirm:
						httpNetProvider.HttpPost("/userAddress/delete", deleterAddressBody, DeleterAddressInfo.class, AddressMangerActivity.this);
						dialog.dismiss();
						break;
					case R.id.cancel:
						dialog.dismiss();
						break;
				}
			}
		});
		dialog.show();
	}
}
