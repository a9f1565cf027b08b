/*
 * Lists a user's orders: getView binds each OrderList to a recycled row and uses the order's
 * status code to choose the status label and what the single action button does. Depending on the
 * status, the button opens the payment screen, dials the store, or asks for confirmation of
 * receipt and then posts it to "/order/userCofirmOrder" with the adapter as the callback.
 * getResult and onFailure close the progress dialog, and on success they notify the
 * CallBackItemListener so the host can refresh. The network provider, progress dialog and image
 * loader are created only when getView inflates a fresh row, so verify and both callbacks depend
 * on at least one row having been inflated first.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.PayMentActivity;
import com.selrorio.distributor.activity.UserOrderDetailActivity;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.UserCofirmInfo;
import com.selrorio.distributor.bean.UserCofirmOrderBody;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;

import java.util.List;

public class UserOrderAdapter extends BaseAdapter implements HttpNetProvider.CallResult {

	private List<OrderList> orderLists;
	/**
	 * Scratch slot for the order being bound or paid; getView and the pay click both overwrite it,
	 * so it holds no lasting state.
	 */
	private OrderList orderList;
	private LayoutInflater mLayoutInflater;
	Context mContext;
	private HttpNetProvider httpNetProvider;
	private LoadingDialog mProgressDialog;
	private ImageloadrProvider imageloadrProvider;
	private CallBackItemListener mListener;
	private int count;
	/**
	 * Shared between calls and reassigned on every getView; click handlers never rely on it but
	 * read their holder back from the clicked view's tag.
	 */
	private ViewHolder viewHolder;
	private UpdateDialog dialog;
	public UserOrderAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns 0 until setOrderLists supplies a list; the count passed to setOrderLists plays no
	 * part here.
	 */
	public int getCount() {
		return (orderLists != null) ? orderLists.size() : 0;
	}

	public void setmListener(CallBackItemListener mListener) {
		this.mListener = mListener;
	}

	public CallBackItemListener getmListener() {
		return mListener;
	}

	public Object getItem(int position) {
		return orderLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its child views are looked up once and cached in a
		// ViewHolder stored as the row's tag; a recycled row reuses that holder instead.
		if (convertView == null && mLayoutInflater!=null) {
			httpNetProvider = HttpNetProvider.getInstance();
			mProgressDialog = new LoadingDialog(mContext);
			imageloadrProvider = ImageloadrProvider.getInstance();
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.user_order_list_item,
					parent, false);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.user_order_list_name);
			viewHolder.states = (TextView) convertView
					.findViewById(R.id.user_order_list_states);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.user_order_list_count);
			viewHolder.orderId = (TextView) convertView
					.findViewById(R.id.user_order_list_orderid);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.user_order_list_time);

			viewHolder.totalFee = (TextView) convertView
					.findViewById(R.id.user_order_list_totalfee);
			viewHolder.picture = (ImageView) convertView
					.findViewById(R.id.user_order_list_picture);
			viewHolder.payButton = (Button) convertView
					.findViewById(R.id.user_order_list_pay);
			viewHolder.mItem = (LinearLayout)convertView.findViewById(R.id.user_order_list_mitem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// position indexes orderLists directly, so the list must not shrink between getCount and
		// this call.
		if(orderLists!=null && orderLists.size()>0){
			orderList = orderLists.get(position);
			// Storing the position lets each click handler, which gets the holder from the view's
			// tag, find the order the row shows at click time even after the row has been recycled
			// for another position.
			viewHolder.pos = position;
			viewHolder.name.setText(orderList.getStoreName());
			viewHolder.count.setText("共计" + orderList.getProductCount()
					+ "件商品");
			viewHolder.orderId.setText("订单编号：" + orderList.getOrderNo());
			viewHolder.time.setText("下单时间：" + orderList.getCreateTime());
			viewHolder.totalFee.setText("￥"+orderList.getTotalFee());
			// A null or empty picture path still goes through the same loader call, using the bare
			// scheme string instead of a real address.
			if(orderList.getPicPath()!=null && !orderList.getPicPath().equals("")){
				imageloadrProvider.disPlayStore(orderList.getPicPath(),
						viewHolder.picture);
			}else{
				imageloadrProvider.disPlayStore("http://",
						viewHolder.picture);
			}
			
			String stateString = "";
			// Each numbered case sets the button's visibility because a recycled row may still
			// carry another order's button state; an unknown code leaves the label empty and the
			// button as it was.
			switch (orderList.getOrderStatus()) {
			case 0:
				stateString = mContext.getString(R.string.order_status_create);
				viewHolder.payButton.setText("联系客服");
				viewHolder.payButton.setVisibility(View.GONE);
				break;
			case 1:
				stateString = mContext.getString(R.string.order_status_nocosted);
				// Only this branch checks the button for null; the others assume the layout
				// contains it.
				if (viewHolder.payButton != null) {
					viewHolder.payButton.setVisibility(View.VISIBLE);
					viewHolder.payButton.setTag(viewHolder);
					viewHolder.payButton.setText("支付");
					viewHolder.payButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ViewHolder vh = (ViewHolder)v.getTag();
							orderList = orderLists.get(vh.pos);
							Intent intent = new Intent(
									mContext,
									PayMentActivity.class);
							intent.putExtra("orderList", orderList);
							mContext.startActivity(intent);
						}
					});
				}
				break;
			case 2:
				stateString = mContext.getString(R.string.order_status_costed);
				viewHolder.payButton.setVisibility(View.VISIBLE);
				viewHolder.payButton.setTag(viewHolder);
				viewHolder.payButton.setText("催单");
				// Opens the dialer with the store's phone number for this order; no request is
				// sent.
				viewHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewHolder vh = (ViewHolder)v.getTag();
						onDial(orderLists.get(vh.pos).getStorePhone());
					}
				});
				break;
			case 3:
				stateString = mContext.getString(R.string.order_status_post);
				viewHolder.payButton.setVisibility(View.VISIBLE);
				viewHolder.payButton.setTag(viewHolder);
				viewHolder.payButton.setText("确认收货");
				// Statuses 3 and 5 both go through verify with the order id converted to a string.
				viewHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewHolder vh = (ViewHolder)v.getTag();
						verify(String.valueOf(orderLists.get(vh.pos).getOrderId()));
					}
				});

				break;
			case 4:
				stateString = mContext.getString(R.string.order_status_sended);
				viewHolder.payButton.setVisibility(View.GONE);
				break;
			case 5:
				stateString = mContext.getString(R.string.order_status_no);
				viewHolder.payButton.setVisibility(View.VISIBLE);
				viewHolder.payButton.setTag(viewHolder);
				viewHolder.payButton.setText("确认收货");
				viewHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewHolder vh = (ViewHolder)v.getTag();
						verify(String.valueOf(orderLists.get(vh.pos).getOrderId()));
					}
				});
				break;
			case 6:
				stateString = mContext
						.getString(R.string.order_status_exit_ok);
				viewHolder.payButton.setVisibility(View.GONE);
				break;
			case 7:
				stateString = mContext.getString(R.string.order_status_noing);
				viewHolder.payButton.setVisibility(View.GONE);
				break;
			case 8:
				stateString = mContext
						.getString(R.string.order_status_exit_finish);
				viewHolder.payButton.setVisibility(View.GONE);
				break;
			case 9:
				stateString = mContext.getString(R.string.order_status_click);
				viewHolder.payButton.setVisibility(View.GONE);
				break;
			case 10:
				stateString = mContext.getString(R.string.order_status_exit);
				viewHolder.payButton.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			viewHolder.states.setText("订单状态：" + stateString);
		}
		// The row click is wired even when the list is empty, and it opens the detail screen keyed
		// by order number rather than order id.
		viewHolder.mItem.setTag(viewHolder);
		viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder vh= (ViewHolder)v.getTag();
				String orderno = orderLists.get(vh.pos).getOrderNo();
				Intent intent = new Intent(mContext,
						UserOrderDetailActivity.class);
				intent.putExtra("orderno", orderno);
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Shows a confirmation dialog. Confirm starts the progress dialog, posts a body carrying
	 * orderid, and closes the dialog, while the reply arrives later in getResult or onFailure.
	 * Cancel only closes it.
	 */
	protected void verify(String orderid) {
		dialog = new UpdateDialog(mContext,"确定收货?" ,new UpdateDialog.LeaveMyDialogListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.confirm:
					// The dialog is not cancellable, so it stays up until getResult or onFailure
					// dismisses it.
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					UserCofirmOrderBody bodyUserCofirmOrderBody = new UserCofirmOrderBody();
					bodyUserCofirmOrderBody.orderId = orderid;
					httpNetProvider
							.HttpPost(
									"/order/userCofirmOrder",
									bodyUserCofirmOrderBody,
									UserCofirmInfo.class,
									UserOrderAdapter.this);
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					
					break;
				default:
					break;
				}
				
			}
		});
		dialog.show();
	}

	/**
	 * ACTION_DIAL only fills in the number in a dialer and places no call. NEW_TASK allows
	 * starting it from a non-activity context. Any failure, such as having no app to handle the
	 * intent, is printed and ignored.
	 */
	protected void onDial(String phone) {
		try {
			Uri uri = Uri.parse("tel:" + phone);
			Intent it = new Intent(Intent.ACTION_DIAL,uri);    
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's list itself, so later addOrderLists calls append into that same object,
	 * which must therefore support add.
	 */
	public void setOrderLists( List<OrderList> lists,int count) {
		orderLists = lists;
		this.count = count;
	}

	/**
	 * Appends in order. If no list has been set yet, every item is skipped.
	 */
	public void addOrderLists(List<OrderList> lists) {
		for (int i = 0; i < lists.size(); i++) {
			if (orderLists != null) {
				orderLists.add(lists.get(i));
			}
		}
	}
	
	private class ViewHolder {
		TextView name;
		TextView states;
		TextView count;
		TextView orderId;
		TextView time;
		TextView totalFee;
		ImageView picture;
		Button payButton;
		LinearLayout mItem;
		int pos;
	}

	/**
	 * Called only after a confirmation succeeds with resultCode 0, so the host can reload the
	 * orders; it must be set before then.
	 */
	public interface CallBackItemListener {
		void callBackItem();
	}

	/**
	 * Any failed request shows the confirmation error, whatever its name, and closes the progress
	 * dialog if it is open.
	 */
	@Override
	public void onFailure(String httpName, Exception e) {
		GlobalUtil.showToastString(mContext,R.string.user_cofirm_error );
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Only the confirm endpoint is handled, and resultCode 0 means success; any other code shows
	 * two error toasts. The progress dialog is closed for every reply name.
	 */
	@Override
	public <T> void getResult(String name, T content) {
		if (name.equals("/order/userCofirmOrder")) {
			UserCofirmInfo info = (UserCofirmInfo) content;
			if (info.resultCode == 0) {
				GlobalUtil.showToastString(mContext,R.string.user_cofirm_success );
				mListener.callBackItem();
			} else {
				Toast.makeText(mContext, info.resultCode + "xxxxx", 10).show();
				GlobalUtil.showToastString(mContext,R.string.user_cofirm_error );
			}
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}
