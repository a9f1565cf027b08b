/*
 * Shows orders in five status tabs, each page a child fragment in a ViewPager. onActivityCreated
 * sizes a status-bar spacer, sets up the shared action bar, builds the tabs and pager in initView,
 * then posts a request whose reply reaches getResult. Tab clicks move the pager, and the
 * page-selected callback updates the highlighted text and image through setSelected, using two
 * parallel lists indexed by page. A successful reply stores the cancel-limit time in shared
 * preferences.
 */
package com.selrorio.distributor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.bean.OrderLimitInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 用于接收订单信息的
 * 
 */
public class OrderFragment extends Fragment implements View.OnClickListener, HttpNetProvider.CallResult {
	/**
	 * 全部
	 */
	private AllPayFragment mfragment1;
	/**
	 * 处理中支付
	 */
	private TreatPayFragment mfragment2;
	/**
	 * 发货处理
	 */
	private TreatShipmentsFragment mfragment3;
	/**
	 * 收货处理
	 */
	private TreatGetFragment mfragment4;
	/**
	 * 完成
	 */
	private FinishPayFragment mfragment5;
	private ViewPager m_vp;

	private ImageView tv1, tv2, tv3, tv4, tv5;
	private TextView all_tv, treat_tv, treatshipment_tv, treatget_tv, finish_tv;

	private LinearLayout all_pay, treart_pay, treatShipment_pay, treatGet_pay,
			finish_pay;

	/**
	 * Index i of this list and of topList belongs to tab i and page i, which setSelected relies
	 * on.
	 */
	ArrayList<ImageView> titleList = new ArrayList<ImageView>();
	ArrayList<TextView> topList = new ArrayList<TextView>();
	private TextView mSearchText;
	private ImageView mSearchView;
	private TextView actionBarText;
	private ImageView actionBack;
	private ArrayList<Fragment> fragmentList;
	private MyViewPagerAdapter adapter;
	/**
	 * Root view from onCreateView; initView finds the tab and pager views inside it, so it must
	 * run after inflation.
	 */
	View v;
	private int index = 0;
	private HttpNetProvider httpNetProvider;
	private FrameLayout noNet;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout parameters are not applied and the
		// view is not attached here; the fragment framework adds it to the container.
		v = inflater.inflate(R.layout.order_fragment, null);
		return v;
	}

	private void initView() {
		// The login placeholder is in the host activity's layout, not this fragment's view, so it
		// is looked up through getActivity().
		FrameLayout nologin=(FrameLayout) getActivity().findViewById(R.id.framelayout_shop_car_nologin);
		if (GlobalUtil.isLogin(getActivity())) {
			nologin.setVisibility(View.GONE);
		}else {
			nologin.setVisibility(View.VISIBLE);
			((ImageView)getActivity().findViewById(R.id.framelayout_shop_car_img)).setBackgroundResource(R.drawable.order_status);
			((TextView)getActivity().findViewById(R.id.framelayout_shop_car_text)).setText("登录后才能查看哦");
			Button button=(Button) getActivity().findViewById(R.id.framelayout_shop_car_button);
			button.setText("立即登录");
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),LoginAndRegesterActivity.class);
					getActivity().startActivity(intent);
				}
			});
		}
		m_vp = (ViewPager) v.findViewById(R.id.viewpager);
		// 设置缓冲页面数目
		m_vp.setOffscreenPageLimit(1);
		// 上排
		all_pay = (LinearLayout) v
				.findViewById(R.id.order_layout_ll1);
		all_pay.setOnClickListener(this);
		treart_pay = (LinearLayout) v
				.findViewById(R.id.order_layout_ll2);
		treart_pay.setOnClickListener(this);
		treatShipment_pay = (LinearLayout) v
				.findViewById(R.id.order_layout_ll3);
		treatShipment_pay.setOnClickListener(this);
		treatGet_pay = (LinearLayout) v
				.findViewById(R.id.order_layout_ll4);
		treatGet_pay.setOnClickListener(this);
		finish_pay = (LinearLayout) v
				.findViewById(R.id.order_layout_ll5);
		finish_pay.setOnClickListener(this);

		// fragment初始化
		mfragment1 = new AllPayFragment();
		mfragment2 = new TreatPayFragment();
		mfragment3 = new TreatShipmentsFragment();
		mfragment4 = new TreatGetFragment();
		mfragment5 = new FinishPayFragment();
		// This order is the page order the adapter serves and must match the order of topList and
		// titleList.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mfragment1);
		fragmentList.add(mfragment2);
		fragmentList.add(mfragment3);
		fragmentList.add(mfragment4);
		fragmentList.add(mfragment5);
		// 上排
		all_tv = (TextView) v.findViewById(R.id.order_all_textview);
		treat_tv = (TextView) v.findViewById(R.id.order_treat_textview);
		treatshipment_tv = (TextView) v
				.findViewById(R.id.order_treatshipment_textview);
		treatget_tv = (TextView) v.findViewById(R.id.order_treatget_textview);
		finish_tv = (TextView) v.findViewById(R.id.order_finish_textview);
		all_tv.setSelected(true);
		// Clearing first keeps each list at five entries if initView runs again on a recreated
		// view.
		topList.clear();
		topList.add(all_tv);
		topList.add(treat_tv);
		topList.add(treatshipment_tv);
		topList.add(treatget_tv);
		topList.add(finish_tv);
		// 下排
		tv1 = (ImageView) v.findViewById(R.id.order_main_tv1);
		tv2 = (ImageView) v.findViewById(R.id.order_main_tv2);
		tv3 = (ImageView) v.findViewById(R.id.order_main_tv3);
		tv4 = (ImageView) v.findViewById(R.id.order_main_tv4);
		tv5 = (ImageView) v.findViewById(R.id.order_main_tv5);
		tv1.setSelected(true);
		titleList.clear();
		titleList.add(tv1);
		titleList.add(tv2);
		titleList.add(tv3);
		titleList.add(tv4);
		titleList.add(tv5);
		adapter = new MyViewPagerAdapter(getChildFragmentManager());
		m_vp.setAdapter(adapter);
		m_vp.setCurrentItem(0);
		// Page changes from a swipe or from onClick calling setCurrentItem both arrive here;
		// positions outside 0 to 4 leave the highlight unchanged.
		m_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index = position;
				Log.d("index", "" + index);
				switch (position) {
				case 0:
					setSelected(position);
					break;
				case 1:
					setSelected(position);
					break;
				case 2:
					setSelected(position);
					break;
				case 3:
					setSelected(position);
					break;
				case 4:
					setSelected(position);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Kept so getResult can hide the no-network overlay once a reply comes back.
		this.noNet=(FrameLayout) v.findViewById(R.id.not_net);

	}

	/**
	 * Selects the pair at the given position and clears the rest. For example, position 2 selects
	 * the third text and image and deselects indices 0, 1, 3 and 4. The loop bound comes from
	 * titleList but also indexes topList, so both lists must be the same size.
	 */
	private void setSelected(int position) {
		for (int i = 0; i < titleList.size(); i++) {
			if (i == position) {
				topList.get(i).setSelected(true);
				titleList.get(i).setSelected(true);
			} else {
				topList.get(i).setSelected(false);
				titleList.get(i).setSelected(false);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On API 19 and later the spacer view is given the status bar's height; its layout params
		// are cast to LinearLayout's, so its parent must be a LinearLayout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View viewstar = getActivity().findViewById(
					R.id.order_fragment_view);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewstar
					.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = getStatusBarHeight();
			Log.d("isActivity", linearParams.height + "");
			viewstar.setLayoutParams(linearParams);
		}
		// 发一个http请求这个请求主要是从服务端获取一个时间回来
		httpNetProvider = HttpNetProvider.getInstance();
		initActionBar();
		initView();
		// Called last, so the provider and the views from initView, including noNet, exist before
		// a reply is handled.
		getTime();
	}

	/**
	 * 发一个http请求这个请求主要是从服务端获取一个时间回来
	 */
	private void getTime() {
		// Posts an empty body with this fragment as the callback; the reply is parsed as
		// OrderLimitInfo, and getResult recognises it by this same path string.
		httpNetProvider.HttpPost("/order/getUserCancelOrderLimitTime", new Object(), OrderLimitInfo.class, this);
	}

	/**
	 * 初始化界面的顶部
	 */
	private void initActionBar() {
		// These views belong to the activity's shared action bar: the search controls and back
		// arrow are hidden and the title is set for this screen.
		mSearchView = (ImageView) getActivity().findViewById(
				R.id.market_detail_search);
		mSearchText = (TextView) getActivity()
				.findViewById(R.id.market_search);
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) getActivity()
				.findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.order_list);
		actionBack = (ImageView) getActivity()
				.findViewById(R.id.market_detail_back);
		actionBack.setVisibility(View.GONE);
	}

	/**
	 * Reads the framework's internal status_bar_height dimension id by reflection and converts it
	 * to pixels. If any step throws, such as a missing class or field, it falls back to the top of
	 * the window's visible frame.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(o);
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			// 取不到时用窗口可见区域的顶部作为状态栏高度
			Rect frame = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			result = frame.top;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Each tab layout maps to the page with the same index; the highlight changes only in
		// onPageSelected, once the page changes.
		switch (v.getId()) {
		case R.id.order_layout_ll1:
			m_vp.setCurrentItem(0);
			break;
		case R.id.order_layout_ll2:
			m_vp.setCurrentItem(1);
			break;
		case R.id.order_layout_ll3:
			m_vp.setCurrentItem(2);
			break;
		case R.id.order_layout_ll4:
			m_vp.setCurrentItem(3);
			break;
		case R.id.order_layout_ll5:
			m_vp.setCurrentItem(4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serves the prebuilt fragments from fragmentList, so the page count and order follow that
	 * list.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// FragmentPagerAdapter asks for an item only when the child fragment manager holds no
			// fragment for that position.
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			m_vp.removeView(titleList.get(position));
			m_vp.removeView(topList.get(position));
		}

	}

	/**
	 * 获取到这个时间用来存储
	 */
	@Override
	public <T> void getResult(String api, T result) {
		// A reply can arrive after the fragment is detached, when getActivity() is null; returning
		// early avoids using a missing context for preferences or a toast.
		if(getActivity()==null){
			return;
		}
		if(api.equals("/order/getUserCancelOrderLimitTime")){
			OrderLimitInfo orderLimitInfo=(OrderLimitInfo) result;
			// resultCode 0 saves the limit as an int under OrderLimitTime in the private
			// userCancelOrderLimitTime file, and commit writes it synchronously. Any other code
			// only shows a toast and keeps the stored value.
			if(orderLimitInfo.resultCode==0){
				// 将这个时间存储一下
				Log.d("OrderLimitTime", orderLimitInfo.userCancelOrderLimitTime+"");
				SharedPreferences preference=getActivity().getSharedPreferences("userCancelOrderLimitTime", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=preference.edit();
				edit.putInt("OrderLimitTime", orderLimitInfo.userCancelOrderLimitTime);
				edit.commit();
			}else{
				Toast.makeText(getActivity(), "获取时间异常", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every reply, whatever its path, since any reply shows the network is reachable.
		if(noNet!=null){
			noNet.setVisibility(View.GONE);// 隐藏掉
		}
	}

	/**
	 * Empty, so a failure leaves the overlay and the stored limit unchanged.
	 */
	@Override
	public void onFailure(String api, Exception e) {
		
	}
}
