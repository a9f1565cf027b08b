/*
 * Builds the account tab: it inflates the layout, sends each row's taps to the matching activity,
 * shows the login state in the header, and shares the app through ShareSDK's OnekeyShare. The
 * header is refreshed from GlobalUtil on every resume and whenever the login-success broadcast
 * arrives. That receiver is registered in onActivityCreated and removed in onDestroy. initView
 * must run before updateBottonStatus, because it fills the view fields from rootView, which
 * onCreateView sets. initImagePath writes a drawable to a cached JPEG once and keeps its path in
 * TEST_IMAGE, which showShare later hands to OnekeyShare.
 */
package com.selrorio.distributor.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.AddressMangerActivity;
import com.selrorio.distributor.activity.HelpCenterActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MyCouponActivity;
import com.selrorio.distributor.activity.MySettingActivity;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class MyFragment extends Fragment implements View.OnClickListener, PlatformActionListener {

    /**
     * This name is appended to the cache path to form TEST_IMAGE. Because the file is only written
     * when it is missing, a changed drawable only reaches devices that already hold a copy if this
     * name changes too.
     */
    private static final String FILE_NAME = "ic_fxbfx1.jpg";
    /**
     * Static, so every instance shares it. initImagePath sets it to the cached share image, or to
     * null when writing failed, and showShare passes it on as is.
     */
    public static String TEST_IMAGE ;
    private View rootView;
    /**
     * Nothing in the shown code assigns this, so showShare always passes false to
     * setShareFromQQAuthSupport.
     */
    private boolean shareFromQQLogin = false;
    private LinearLayout mHeadLayout;
    private TextView mUserPhoneTextView,shareText;
    private Bitmap imageData;
    private Platform.ShareParams shareParams;
    private LinearLayout helpCenter,myCoupon,addressMangerLayout;
    private ImageView sexImageView;

    /**
     * 广播
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login-success action is acted on, which matches the single action added to
            // the filter in onActivityCreated.
            if(intent != null){
                if(intent.getAction().equals("com.selrorio.market.loginok")){
                    updateBottonStatus();
                }
            }

        }
    };

    /**
     * 设置登录状态
     */
    private void updateBottonStatus() {
        // Needs initView to have run, since it touches shareText, mUserPhoneTextView, mHeadLayout
        // and sexImageView. When logged in, the header shows the stored phone in white and is
        // disabled, so tapping it no longer opens the login screen. When logged out, it shows the
        // placeholder string in black, resets the avatar and is clickable again.
        if (GlobalUtil.isLogin(getActivity())){
            shareText.setText("邑客分享有奖");
            mUserPhoneTextView.setTextColor(Color.WHITE);
            mUserPhoneTextView.setText(GlobalUtil.getUserPhone(getActivity()));
            mHeadLayout.setEnabled(false);
            Log.d("dianji",GlobalUtil.getLocationSex(getActivity()));
            // A stored sex of "0" picks man_big, while "1" or any other value picks woman_big.
            if(GlobalUtil.getLocationSex(getActivity()).equals("0")){
                sexImageView.setBackgroundResource(R.drawable.man_big);
            }else{
                sexImageView.setBackgroundResource(R.drawable.woman_big);
            }
        }else{
            shareText.setText("邑客分享给朋友");
            mUserPhoneTextView.setTextColor(Color.BLACK);
            sexImageView.setBackgroundResource( R.drawable.woman_big);
            mUserPhoneTextView.setText(R.string.main_left_login_user);
            mHeadLayout.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, and the view is kept in rootView so initView can look up
        // the children.
        rootView = inflater.inflate(R.layout.activity_my_fragment,null);

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; older versions keep the default
        // status bar. The flag is set on the host activity's window, so it applies to the whole
        // activity, not just this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        return rootView;
    }

    /**
     * 设置窗口为透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
            Window win = getActivity().getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                // OR sets only the translucent bit and AND with the complement clears only that
                // bit, so other window flags are untouched. The change takes effect only once
                // setAttributes writes the params back.
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        // Views are bound first, so the fields are set before onResume calls updateBottonStatus.
        initView();
        super.onActivityCreated(savedInstanceState);
        initImagePath();
        //注册登录广播
        IntentFilter mLoginFilter = new IntentFilter();
        mLoginFilter.addAction("com.selrorio.market.loginok");
        // Registered on the activity; onDestroy holds the matching unregister, so each fragment
        // lifetime pairs one registration with one removal.
        getActivity().registerReceiver(mLoginReceiver, mLoginFilter);
    }

    @Override
    public void onResume() {
        // Refreshes the header on every return to this screen, for example when coming back from
        // the login activity, as well as on the broadcast.
        updateBottonStatus();
        super.onResume();
    }
    /**
     * 初始化界面
     */
    private void initView() {
        helpCenter = (LinearLayout) rootView.findViewById(R.id.help_center);
        helpCenter.setOnClickListener(this);
        myCoupon = (LinearLayout) rootView.findViewById(R.id.my_coupon);
        myCoupon.setOnClickListener(this);
        LinearLayout mySetting = (LinearLayout) rootView.findViewById(R.id.my_setting);
        mySetting.setOnClickListener(this);
        addressMangerLayout = (LinearLayout) rootView.findViewById(R.id.address_manger);
        addressMangerLayout.setOnClickListener(this);
        sexImageView = (ImageView) rootView.findViewById(R.id.my_head_img);
        mHeadLayout = (LinearLayout) rootView.findViewById(R.id.my_head_layout);
        mUserPhoneTextView = (TextView) rootView.findViewById(R.id.my_head_state);
        shareText = (TextView) rootView.findViewById(R.id.share_text);
        mHeadLayout.setOnClickListener(this);
        LinearLayout myShare = (LinearLayout) rootView.findViewById(R.id.my_share);
        myShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is reused and each case sets its target class. The coupon and address rows
        // need a login and otherwise send the user to the login screen, while help and settings
        // open without one.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.help_center:
                //集中客服中心
                intent.setClass(getActivity(), HelpCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.my_coupon:
                if(GlobalUtil.isLogin(getActivity())){
                intent.setClass(getActivity(), MyCouponActivity.class);
                startActivity(intent);
                }else{
                    intent.setClass(getActivity(), LoginAndRegesterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_setting:
                intent.setClass(getActivity(), MySettingActivity.class);
                startActivity(intent);
                break;
            // Only reachable while logged out, because updateBottonStatus disables the header once
            // the user is logged in.
            case R.id.my_head_layout:
                intent.setClass(getActivity(), LoginAndRegesterActivity.class);
                startActivity(intent);
                break;
            case R.id.address_manger:
                if(GlobalUtil.isLogin(getActivity())){
                    intent.setClass(getActivity(), AddressMangerActivity.class);
                    startActivity(intent);
                }else{
                    intent.setClass(getActivity(), LoginAndRegesterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_share:
                showShareDialog();
                break;
        }
    }

    /**
     * 初始化图片资源
     */
    private void initImagePath() {
        try {
            String cachePath = com.mob.tools.utils.R.getCachePath(getActivity(), null);
            TEST_IMAGE = cachePath + FILE_NAME;
            File file = new File(TEST_IMAGE);
            // Written only on the first run; later calls keep the existing file. The drawable is
            // saved as a JPEG at quality 100.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.fxyy);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch(Throwable t) {
            t.printStackTrace();
            if (TEST_IMAGE != null) {
                new File(TEST_IMAGE).delete();
            }
            TEST_IMAGE = null;
        }
    }

    /**
     * 分享对话框
     */
    private void showShareDialog(){

        // Maps each dialog button to a platform. Weibo and QZone share with silent set to true,
        // the two Wechat targets with false, and captureView is always false.
        ShareDialog shareDialog = new ShareDialog(getActivity(), new ShareDialog.ShareOnclickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.share_wx:
                        showShare(false,Wechat.NAME,false);
                        break;
                    case R.id.share_pyq:
                        showShare(false,WechatMoments.NAME,false);
                        break;
                    case R.id.share_wb:
                        showShare(true,SinaWeibo.NAME,false);
                        break;
                    case R.id.share_qz:
                        showShare(true,QZone.NAME,false);
                        break;
                }
            }
        });
        if (!shareDialog.isShowing()){
            shareDialog.show();
        }
    }

    /**
     * 分享
     */
    private void showShare(boolean silent, String platform, boolean captureView) {
        final OnekeyShare oks = new OnekeyShare();
        // Only WechatMoments gets a title that depends on login: the invite-code message when
        // logged in, the slogan when not. Every other platform gets the fixed title.
        if(WechatMoments.NAME.equals(platform)){
            if (GlobalUtil.isLogin(getActivity())){
                oks.setTitle("我的邀请码 "+GlobalUtil.getInviteCode(getActivity())+"。邀请好友成功注册邑客购,就得￥5元优惠劵,邀请越多,收获越多!");
            }else{
                oks.setTitle("轻轻一点，万千货源；优惠不断，尽在眼前。");
            }
        }else{
            oks.setTitle("贴心邑客 服务到家");
        }
        if (GlobalUtil.isLogin(getActivity())){
            // The body text has the invite code only when the user is logged in. For the
            // "SinaWeibo" platform name, the store link is also appended to the text itself.
            if("SinaWeibo".equals(platform)){
                oks.setText("我的邀请码 "+GlobalUtil.getInviteCode(getActivity())+"。邀请好友成功注册邑客购,就得￥5优惠劵,邀请越多,收获越多!http://android.myapp.com/myapp/detail.htm?apkName=com.selrorio.market");
            }else {
                oks.setText("我的邀请码 "+GlobalUtil.getInviteCode(getActivity())+"。邀请好友成功注册邑客购,就得￥5优惠劵,邀请越多,收获越多!");
            }

        }else{
            if("SinaWeibo".equals(platform)){
                oks.setText("轻轻一点，万千货源；优惠不断，尽在眼前。http://android.myapp.com/myapp/detail.htm?apkName=com.selrorio.market");
            }else {
                oks.setText("轻轻一点，万千货源；优惠不断，尽在眼前。");
            }
        }
        oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.selrorio.market");
        // Null if initImagePath could not write the cached image.
        oks.setImagePath(TEST_IMAGE);
        oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.selrorio.market");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getActivity().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.selrorio.market");
        oks.setSilent(silent);
        oks.setShareFromQQAuthSupport(shareFromQQLogin);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // Every call from showShareDialog passes a platform constant, so from there this always
        // narrows the share to that single platform.
        if(platform != null ) {
            oks.setPlatform(platform);
        }
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // The same drawable is decoded for both the enabled and disabled logo. Tapping the custom
        // logo only shows a toast with the SDK version name.
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.fx_login);
        Bitmap disableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.fx_login);
        String label = getResources().getString(R.string.app_name);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "Customer Logo -- ShareSDK " + ShareSDK.getSDKVersionName();
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        };
        oks.setCustomerLogo(enableLogo, disableLogo, label, listener);
        oks.show(getActivity());
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onActivityCreated. It uses the same activity it was
        // registered on.
        super.onDestroy();
        //取消注册登录广播
        getActivity().unregisterReceiver(mLoginReceiver);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only the error callback does anything, printing the stack trace; completion and
        // cancellation are ignored.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
