/*
 * Shows the detail screen for one order. It reads an order number from the launching intent and
 * posts it to the order-detail endpoint; the reply fills the text fields, the item list, and a set
 * of three buttons chosen by the order's status. Those buttons open the dialer or the payment
 * screen, or post a cancel, refund or confirm-receipt request. Every reply comes back through
 * getResult, which tells requests apart by URL and reloads the detail after a successful action so
 * the screen redraws with the new status. Only the detail reply sets order and orderDetailInfo, so
 * setStates and every button handler need a detail load to have completed first.
 */
package com.selrorio.distributor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.UserOrderDetailAdapter;
import com.selrorio.distributor.bean.ApplicationRefundBody;
import com.selrorio.distributor.bean.ApplicationRefundInfo;
import com.selrorio.distributor.bean.CancelOrderBody;
import com.selrorio.distributor.bean.CancelOrderInfo;
import com.selrorio.distributor.bean.Order;
import com.selrorio.distributor.bean.OrderDetail;
import com.selrorio.distributor.bean.OrderDetailBody;
import com.selrorio.distributor.bean.OrderDetailInfo;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.UserCofirmInfo;
import com.selrorio.distributor.bean.UserCofirmOrderBody;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;
import com.selrorio.distributor.selrorioApplication;

import java.util.List;

/**
 * 
 * @ClassName: UserOrderDetailActivity
 * @Description: 用户订单详情
 */
public class UserOrderDetailActivity extends BaseActivity implements
        HttpNetProvider.CallResult {
    private static String TAG = UserOrderDetailActivity.class.getSimpleName();

    Context mContext;

    /**
     * loaddingLayout covers the screen while the first detail request is running. noNet is shown
     * only after a failure when the device reports no network.
     */
    private FrameLayout loaddingLayout, noNet;
    private HttpNetProvider httpNetProvider;
    /**
     * Holds the last detail reply. getResult stores it before checking its result code, so a
     * failed reply also replaces it.
     */
    private OrderDetailInfo orderDetailInfo;
    private ListView mListView;
    private UserOrderDetailAdapter adapter;
    private ImageView imageView, actionBack, mSearchView;
    private TextView mSearchText, actionBarText;
    private TextView states, storeName, totalFee, sendPrice, couponPrice,
            payMoney, payway, orderNo2, creatTime, payType, sendStatus, payMent,
            userName, userTel, takeAddress, serviceTel;
    private Button buttonLeft, buttonRight, buttonCenter;
    private RelativeLayout layout;
    private LoadingDialog mProgressDialog;
    /**
     * Result codes of the cancel endpoint that getResult handles separately. Any other code gets
     * the same toast as CANCEL_ORDER_ERROR.
     */
    private final static int CANCEL_ORDER_OK = 0;
    private final static int CANCEL_ORDER_ERROR = -1;
    private final static int CANCEL_ORDER_WRONG = -2;
    /**
     * The order inside the last successful detail reply; null until then. Button handlers read it
     * when clicked, not when they are created.
     */
    private Order order;
    /**
     * Taken from the "orderno" intent extra. If it is null no request is made and the screen stays
     * unfilled.
     */
    private String orderNo = null;
    /**
     * Built fresh on each cancel tap and read later by that dialog's confirm handler.
     */
    private CancelOrderBody cancelOrderBody;
    /**
     * Shared by verify and cancelAnOrder. Each listener dismisses through this field, so it must
     * point to the dialog that is currently shown.
     */
    private UpdateDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mContext = this;
        mTintManager.setStatusBarTintEnabled(true);
        // set color
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        selrorioApplication.getInstance().addActivity(this);
        httpNetProvider = HttpNetProvider.getInstance();
        mProgressDialog = new LoadingDialog(this);
        // The "orderno" extra may be absent, which leaves orderNo null and skips the load below.
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("orderno");
        }
        // Views must be bound before the request starts, because the overlay is shown next and
        // both network callbacks touch these views.
        initView();
        if (orderNo != null) {
            loaddingLayout.setVisibility(View.VISIBLE);
            getOrderDetailInfo();
        }
        // Binds the shared action bar: hides its search icon and search text, sets the title, and
        // makes the back arrow finish this activity.
        initActionBar();
    }

    /**
     * 
     * @Title: initActionBar
     * @Description: 初始化actionbar
     * @throws
     */
    private void initActionBar() {
        mSearchView = (ImageView) findViewById(R.id.market_detail_search);
        mSearchText = (TextView) findViewById(R.id.market_search);
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        actionBarText = (TextView) findViewById(R.id.actionbar_title);
        actionBarText.setText(R.string.order_detail);
        actionBack = (ImageView) findViewById(R.id.market_detail_back);
        actionBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 
     * @Title: getOrderDetailInfo
     * @Description: 获取订单详情信息
     * @throws
     */
    private void getOrderDetailInfo() {
        // The reply goes to getResult. The URL string here must match the one compared there, or
        // the reply is dropped without any action.
        OrderDetailBody orderDetailBody = new OrderDetailBody();
        orderDetailBody.setOrderNo(orderNo);
        httpNetProvider.HttpPost("/order/getOrderDetail", orderDetailBody,
                OrderDetailInfo.class, this);
    }

    /**
     * 
     * @Title: initView
     * @Description: 初始化控件
     * @throws
     */
    private void initView() {
        loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
        noNet = (FrameLayout) findViewById(R.id.not_net);
        // The no-network panel offers only a way out: its button finishes this activity.
        Button noNetButton = (Button) findViewById(R.id.no_net_button);
        noNetButton.setText("返回上一级");
        noNetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.order_detail_mylist);
        imageView = (ImageView) findViewById(R.id.order_detail_payimg);
        states = (TextView) findViewById(R.id.order_detail_states);
        storeName = (TextView) findViewById(R.id.order_detail_name);
        totalFee = (TextView) findViewById(R.id.order_detail_totalfee);
        sendPrice = (TextView) findViewById(R.id.order_detail_sendprice);
        // sendPrice stays hidden for good, even though setView still writes a bare currency sign
        // into it.
        sendPrice.setVisibility(View.GONE);
        couponPrice = (TextView) findViewById(R.id.order_detail_couponprice);
        payMoney = (TextView) findViewById(R.id.order_detail_paymoney);
        payway = (TextView) findViewById(R.id.order_detail_payway);
        orderNo2 = (TextView) findViewById(R.id.order_detail_orderno);
        creatTime = (TextView) findViewById(R.id.order_detail_creattime);
        payType = (TextView) findViewById(R.id.order_detail_paytype);
        sendStatus = (TextView) findViewById(R.id.order_detail_sendstatus);
        payMent = (TextView) findViewById(R.id.order_detail_payment);
        userName = (TextView) findViewById(R.id.order_detail_username);
        userTel = (TextView) findViewById(R.id.order_detail_usertel);
        takeAddress = (TextView) findViewById(R.id.order_detail_takeaddress);
        serviceTel = (TextView) findViewById(R.id.order_detail_servicetel);
        buttonLeft = (Button) findViewById(R.id.order_detail_left);
        buttonRight = (Button) findViewById(R.id.order_detail_right);
        buttonCenter = (Button) findViewById(R.id.order_detail_center);
        layout = (RelativeLayout) findViewById(R.id.order_detail_layout);
    }

    /**
     * 
     * @Title: setStates
     * @Description: 设置订单详情状态
     * @throws
     */
    private void setStates() {
        // A status outside 0 to 10 matches no case. The text then stays a single space, and the
        // buttons keep whatever text, listeners and visibility they had before.
        String stateString = " ";
        // 根据订单状态显示按钮
        switch (order.getOrderStatus()) {
        case 0:
            stateString = mContext.getString(R.string.order_status_create);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonCenter.setVisibility(View.VISIBLE);
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        // Pending payment: left dials customer service, center cancels, right opens payment.
        case 1:// 待支付 取消订单
            stateString = mContext.getString(R.string.order_status_nocosted);
            imageView.setBackgroundResource(R.drawable.ic_pay_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonLeft.setVisibility(View.VISIBLE);
            buttonRight.setVisibility(View.VISIBLE);
            buttonLeft.setText("联系客服");
            buttonLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonCenter.setText("取消订单");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelAnOrder();
                }
            });
            buttonRight.setText("去支付");
            buttonRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Copies the fields the payment screen needs into an OrderList, which is
                    // passed as the "orderList" extra. This screen then finishes, so it is removed
                    // from the back stack.
                    OrderList orderList = new OrderList();
                    // 传递数据
                    orderList.setStoreName(order.getStoreName());
                    orderList.setOrderNo(order.getOrderNo());
                    orderList.setCreateTime(order.getCreateTime());
                    orderList.setTotalFee(order.getTotalFee());
                    orderList.province = order.getProvince();
                    orderList.city = order.getCity();
                    orderList.district = order.getDistrict();
                    orderList.street = order.getStreet();
                    orderList.userAddress = order.getUserAddress();
                    orderList.userPhone = order.getUserPhone();
                    orderList.nickname = order.getNickname();
                    orderList.setPayType(order.getPayType());
                    // 界面间传递数据
                    Intent intent = new Intent(UserOrderDetailActivity.this,
                            PayMentActivity.class);
                    intent.putExtra("orderList", orderList);
                    startActivity(intent);
                    finish();
                }
            });
            break;
        // Paid, awaiting shipment. Left always dials customer service. Right is always the
        // reminder button, which dials the store's own phone. Center (cancel) appears only while
        // getTime says the last update is still inside the cancel window.
        case 2:// 待发货 规定时间以内，催单和取消订单 规定时间以外,只有催单
            stateString = mContext.getString(R.string.order_status_costed);
            imageView.setBackgroundResource(R.drawable.ic_shipment_img);
            buttonLeft.setVisibility(View.VISIBLE);
            buttonRight.setVisibility(View.VISIBLE);
            buttonLeft.setText("联系客服");
            buttonLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            // getTime returns false when no limit is stored, when the update was on another day,
            // or when it is outside the window. All three cases hide the cancel button.
            if (!getTime(order.getUpdateTime())) {
                buttonCenter.setVisibility(View.INVISIBLE);
                buttonRight.setText("催单");
                buttonRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onDial(order.getStorePhone());
                    }
                });
            } else {
                buttonCenter.setVisibility(View.VISIBLE);
                buttonCenter.setText("取消订单  ");
                buttonCenter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelAnOrder();
                    }
                });
                buttonRight.setText("催单");
                buttonRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onDial(order.getStorePhone());
                    }
                });
            }
            break;
        // Statuses 3 and 5 offer the same buttons: refund request in the center and confirm
        // receipt on the right. Both pass the numeric order id as a string.
        case 3:// 待收货 确认收货和申请退单
            stateString = mContext.getString(R.string.order_status_post);
            imageView.setBackgroundResource(R.drawable.ic_take_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonLeft.setVisibility(View.VISIBLE);
            buttonRight.setVisibility(View.VISIBLE);
            buttonLeft.setText("联系客服");
            buttonLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonCenter.setText("申请退单");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getDrawBack(String.valueOf(order.getOrderId()));
                }
            });
            buttonRight.setText("确认收货");
            buttonRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verify(String.valueOf(order.getOrderId()));
                }
            });
            break;
        // Statuses 4 and 6 to 10 show only the center customer-service button and differ only in
        // status text and image.
        case 4:// 联系客服
            stateString = mContext.getString(R.string.order_status_sended);
            imageView.setBackgroundResource(R.drawable.ic_drawback_img);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonCenter.setVisibility(View.VISIBLE);
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        case 5:// 申请退单和确认收货
            stateString = mContext.getString(R.string.order_status_no);
            imageView.setBackgroundResource(R.drawable.ic_drawback_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonLeft.setVisibility(View.VISIBLE);
            buttonRight.setVisibility(View.VISIBLE);
            buttonLeft.setText("联系客服");
            buttonLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonCenter.setText("申请退单");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getDrawBack(String.valueOf(order.getOrderId()));
                }
            });
            buttonRight.setText("确认收货");
            buttonRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verify(String.valueOf(order.getOrderId()));
                }
            });
            break;
        case 6:// 联系客服
            stateString = mContext.getString(R.string.order_status_exit_ok);
            imageView.setBackgroundResource(R.drawable.ic_drawback_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        case 7: // 联系客服
            stateString = mContext.getString(R.string.order_status_noing);
            imageView.setBackgroundResource(R.drawable.ic_drawback_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        case 8:// 联系客服
            stateString = mContext.getString(R.string.order_status_exit_finish);
            imageView.setBackgroundResource(R.drawable.ic_drawback_img);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonCenter.setVisibility(View.VISIBLE);
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        case 9:// 联系客服，显示取消图片
            stateString = mContext.getString(R.string.order_status_click);
            imageView.setBackgroundResource(R.drawable.ic_cancel_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        case 10:// 联系客服，显示完成图片
            stateString = mContext.getString(R.string.order_status_exit);
            imageView.setBackgroundResource(R.drawable.ic_finish_img);
            buttonCenter.setVisibility(View.VISIBLE);
            buttonCenter.setText("联系客服");
            buttonCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDial(orderDetailInfo.getCustomerServicePhone());
                }
            });
            buttonLeft.setVisibility(View.INVISIBLE);
            buttonRight.setVisibility(View.INVISIBLE);
            break;
        }
        states.setText(stateString);
    }

    /**
     * 
     * @Title: verify
     * @Description: 确认收货
     * @param @param orderid1
     * @return void
     * @throws
     */
    protected void verify(final String orderid1) {
        // The post starts only from the confirm button. The progress dialog cannot be cancelled
        // and is closed in getResult or onFailure, so the user cannot tap again while the request
        // runs.
        dialog = new UpdateDialog(mContext, "确定收货?",
                new UpdateDialog.LeaveMyDialogListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                        case R.id.confirm:
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.show();
                            UserCofirmOrderBody userCofirmOrderBody = new UserCofirmOrderBody();
                            userCofirmOrderBody.orderId = orderid1;
                            httpNetProvider.HttpPost("/order/userCofirmOrder",
                                    userCofirmOrderBody, UserCofirmInfo.class,
                                    UserOrderDetailActivity.this);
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
     * 
     * @Title: getDrawBack
     * @Description: 弹出框申请退单
     * @param @param orderid1
     * @return void
     * @throws
     */
    protected void getDrawBack(final String orderid1) {
        // Reason labels shown to the user. Only each label's position is sent, never its text.
        final String[] refundType = { "填写信息错误，重新买", "选错商品了 ", "商品缺货无法发货 ",
                "未按约定时间配送 ", "其他" };
        final ApplicationRefundBody applicationRefundBody = new ApplicationRefundBody();
        // 创建构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择退单原因");
        // 设置一个列表选择项
        builder.setItems(refundType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                applicationRefundBody.orderId = orderid1;
                // which is the zero-based row index, so the type sent is one-based. Picking the
                // third row (out of stock) sends applicationRefundType 3.
                applicationRefundBody.applicationRefundType = which + 1;
                // The free-text reason is always sent empty, including for the last row.
                applicationRefundBody.applicationRefundReason = "";
                getAppLicationRefunBody(applicationRefundBody);
            }
        });
        // A null listener makes this button simply close the list without sending anything.
        builder.setNegativeButton("返回", null);
        builder.show();
    }

    /**
     * 
     * @Title: getAppLicationRefunBody
     * @Description: 提交申请退款请求
     * @param @param applicationRefundBody
     * @return void
     * @throws
     */
    protected void getAppLicationRefunBody(
            ApplicationRefundBody applicationRefundBody) {
        // Blocks the screen until getResult or onFailure dismisses the dialog, then posts the body
        // built in getDrawBack.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        httpNetProvider.HttpPost("/order/applicationRefund",
                applicationRefundBody, ApplicationRefundInfo.class, this);
    }

    /**
     * 
     * @Title: onDial
     * @Description: 拨号框
     * @param @param tel
     * @return void
     * @throws
     */
    protected void onDial(String tel) {

        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Any exception from starting the dialer is caught and only printed, so the tap does
            // nothing visible.
            Uri uri = Uri.parse("tel:" + tel);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 
     * @Title: getTime
     * @param @param updateTime 接口返回的时间
     * @param @return
     * @return boolean 返回两时间是否相距规定时间内，false为没有
     * @throws
     */
    private boolean getTime(String updateTime) {
        // Returns true only when the update time falls on today's date and is within
        // OrderLimitTime minutes of now, in either direction.
        boolean isInTime = false;

        SharedPreferences preferences = getSharedPreferences(
                "userCancelOrderLimitTime", Context.MODE_PRIVATE);
        // The limit is stored in minutes by code elsewhere under this preferences file. -1 means
        // it was never stored: the user gets a toast and the method returns false.
        int orderLimitTime = preferences.getInt("OrderLimitTime", -1);
        if (orderLimitTime == -1) {
            Toast.makeText(this, "获取时间异常", Toast.LENGTH_SHORT).show();
        } else {
            Time time = new Time();
            time.setToNow();                // 取得系统当前时间
            int year = time.year;                // 年
            int month = time.month + 1;         // 月
            int date = time.monthDay;           // 日
            int hour = time.hour;               // 时
            int minute = time.minute;           // 分
            int second = time.second;           // 秒
    
            // 格式化系统时间
            String mMonth = null;
            // Pads month and day to two digits so they can be compared as strings with the
            // substrings of updateTime, e.g. March gives "03".
            if (month < 10)
                mMonth = "0" + month;
            else
                mMonth = "" + month;
            String mDate = null;
            if (date < 10)
                mDate = "0" + date;
            else
                mDate = "" + date;
    
            // updateTime must follow the layout yyyy?MM?dd?HH:mm:ss: year at 0 to 4, month at 5 to
            // 7, day at 8 to 10, time from 11 on. The separator characters are never checked. A
            // shorter string makes substring throw, and a time with fewer than three
            // colon-separated parts makes the hours index throw.
            String updateyear = updateTime.substring(0, 4);
            String updatemonth = updateTime.substring(5, 7);
            String updatedate = updateTime.substring(8, 10);
            String updatehours = updateTime.substring(11, updateTime.length());
            String[] hours = updatehours.split(":");
            System.out.println(hour + ":" + minute + ":" + second);
            System.out.println(hours[0] + ":" + hours[1] + ":" + hours[2] + ":");
            // Both times are turned into seconds since midnight, e.g. 10:20:00 gives 37200. The
            // two values are comparable only because the date checks below demand the same day.
            int newsecond = hour * 60 * 60 + minute * 60 + second;
            int oldsecond = Integer.parseInt(hours[0]) * 60 * 60
                    + Integer.parseInt(hours[1]) * 60 + Integer.parseInt(hours[2]);
            // Year, month and day must all match as strings. An update made yesterday at 23:55 and
            // checked today at 00:05 therefore returns false, however small the limit-based gap
            // would be.
            if (updateyear.equals(String.valueOf(year))) {
                if (updatemonth.equals(mMonth)) {
                    if (updatedate.equals(mDate)) {
                        // 判断是否在规定时间以内
                        System.out.println(newsecond + "//" + oldsecond + "//"
                                + (newsecond - oldsecond));
                        // The window is open at both ends. With a limit of 30, difference d must
                        // satisfy -1800 < d < 1800. If the update was at 10:00:00 (36000), now
                        // 10:20:00 (37200) gives d = 1200, which is true. Now 10:40:00 gives 2400,
                        // which is false. Exactly 30 minutes gives 1800, which is also false.
                        if (-orderLimitTime * 60 < (newsecond - oldsecond)
                                && (newsecond - oldsecond) < orderLimitTime * 60) {
                            isInTime = true;
                        }
                    }
                }
            }
        }

        return isInTime;
    }

    /**
     * 
     * @MethodName: cancelAnOrder
     * @Description: 订单取消按钮触发事件
     * @return: void
     */
    protected void cancelAnOrder() {
        // The body is filled before the dialog is shown, so it carries the order id as it stood
        // when the button was tapped.
        cancelOrderBody = new CancelOrderBody();
        cancelOrderBody.setOrderId(order.getOrderId());
        dialog = new UpdateDialog(mContext, "取消订单？",
                new UpdateDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                        case R.id.confirm:
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.show();
                            // Shares the response path of the other actions. A CANCEL_ORDER_OK
                            // reply reloads the detail, and the new status replaces these buttons.
                            httpNetProvider.HttpPost("/order/userCancelOrder",
                                    cancelOrderBody, CancelOrderInfo.class,
                                    UserOrderDetailActivity.this);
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
     * 
     * @Title: setView
     * @Description: 设置详情数据
     * @throws
     */
    private void setView() {
        // Product and coupon subtotals come from orderDetailInfo, but the amount paid comes from
        // order. The coupon line is shown as a minus amount.
        totalFee.setText("￥" + orderDetailInfo.getProductSubtotal().getTotalFee());
        sendPrice.setText("￥");
        couponPrice.setText("-￥"
                + orderDetailInfo.getCouponSubtotal().getTotalFee());
        payMoney.setText("￥" + order.getTotalFee());
        orderNo2.setText(orderNo);
        // Only GlobalUtil.PLAYMENT_COD counts as cash on delivery. Any other pay type is shown as
        // online payment, in both fields.
        if (order.getPayType() == GlobalUtil.PLAYMENT_COD) {
            payMent.setText("货到付款");
            payway.setText("货到付款");
        } else {
            payMent.setText("在线支付");
            payway.setText("在线支付");
        }
        // Only delivery type 1 is shown as home delivery. Every other value, including 0, is shown
        // as self pickup.
        if (order.getDeliveryType() == 1) {
            sendStatus.setText("送货上门");
        } else {
            sendStatus.setText("自行取货");
        }
        creatTime.setText(order.getCreateTime());
        userName.setText(order.getNickname());
        userTel.setText(order.getUserPhone());
        // Joins city, district, street and address with no separators. Province is not included
        // here, although the payment screen receives it.
        takeAddress.setText(order.getCity() + order.getDistrict()
                + order.getStreet() + order.getUserAddress());
        storeName.setText(orderDetailInfo.getOrder().getStoreName());
        serviceTel.setText(orderDetailInfo.getCustomerServicePhone());
    }

    @Override
    public <T> void getResult(String url, T result) {
        if (url.equals("/order/getOrderDetail")) {
            // Each branch casts result to the response class that the matching HttpPost asked for.
            // A URL and class that do not match would throw ClassCastException here.
            orderDetailInfo = (OrderDetailInfo) result;
            if (orderDetailInfo.getResultCode() == 0) {
                // order must be set before setView and setStates, since both read it. The adapter
                // is rebuilt on every reload, so the list shows only the latest reply's items.
                order = orderDetailInfo.getOrder();
                setView();
                setStates();
                List<OrderDetail> orderDetails = order.getOrderDetailList();
                adapter = new UserOrderDetailAdapter(mContext, orderDetails);
                mListView.setAdapter(adapter);
            } else {
                GlobalUtil.showToastString(mContext, R.string.order_detail_fail);
            }
        } else if (url.equals("/order/userCancelOrder")) {
            CancelOrderInfo cancelOrder = (CancelOrderInfo) result;
            if (cancelOrder.getResultCode() == CANCEL_ORDER_OK) {
                GlobalUtil.showToastString(this, R.string.order_cancel_success);
                // Reloading the detail redraws the status, image and buttons from the server's new
                // order status. The same reload follows a successful refund or confirm.
                getOrderDetailInfo();
            } else if (cancelOrder.getResultCode() == CANCEL_ORDER_ERROR) {
                GlobalUtil.showToastString(this, R.string.order_cancel_error);
            } else if (cancelOrder.getResultCode() == CANCEL_ORDER_WRONG) {
                GlobalUtil.showToastString(this, R.string.order_cancel_wrong);
            } else {
                GlobalUtil.showToastString(this, R.string.order_cancel_error);
            }
        } else if (url.equals("/order/applicationRefund")) {
            ApplicationRefundInfo applicationRefundInfo = (ApplicationRefundInfo) result;
            // Unlike the other replies, the refund result code is a String. Only the exact text
            // "0" counts as success, and a null code would throw here.
            if (applicationRefundInfo.resultCode.equals("0")) {
                GlobalUtil.showToastString(this, R.string.application_cancel_success);
                getOrderDetailInfo();
            } else {
                GlobalUtil.showToastString(this, R.string.application_cancel_error);
            }
        } else if (url.equals("/order/userCofirmOrder")) {
            UserCofirmInfo userCofirmInfo = (UserCofirmInfo) result;
            if (userCofirmInfo.resultCode == 0) {
                GlobalUtil.showToastString(this, R.string.user_cofirm_success);
                getOrderDetailInfo();
            } else {
                // On a failed confirm, the raw result code is shown in a toast first, then the
                // standard error toast.
                Toast.makeText(
                        mContext,
                        userCofirmInfo.resultCode + "xxxxx",
                        10).show();
                GlobalUtil.showToastString(this, R.string.user_cofirm_error);
            }
        }
        // This cleanup runs after every reply, including URLs not handled above. It closes the
        // blocking progress dialog and removes both overlays, so one success also hides a
        // no-network panel shown earlier.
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
        // A failure from any request closes the progress dialog and loading overlay, so the user
        // is never left blocked.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
        if (noNet != null) {
            // The no-network panel appears only when GlobalUtil.checkNetworkState reports no
            // connection. Other failures leave the current content as it is, with no message.
            if (!GlobalUtil.checkNetworkState(this)) {
                noNet.setVisibility(View.VISIBLE);
            }
        }
    }

}
