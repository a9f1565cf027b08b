/*
 * Holds app-wide constants: a developer-mode switch, auth-code type numbers, server paths, payment
 * settings and a broadcast action. The path strings are relative; HttpNetProvider.HttpPost
 * prefixes them with RESOURCE_ROOT_URL, so each one must start with a slash. Some pairs share a
 * value: URL_USER_LOGIN and URL_USER_USERLOGIN, and PAGINATION_STORE_INFO and
 * PAGINATION_STORE_INFO2. Either name in a pair sends the same request. LOGIN_OK is a plain action
 * string, so senders and receivers of that broadcast must use this exact value.
 */
package com.selrorio.distributor.utils;

/**
 * 常量
 */
public class Constant {

    /**
     * DEVELOPER_MODE is a compile-time constant, so classes that read it copy its value when
     * compiled. Changing it means rebuilding those classes as well, not just this one.
     */
    public static class Config {
        // 开发者模式
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * The auth-code types are 1, 2 and 10, which are not contiguous. Code should compare against
     * these constants rather than treat them as a range or an array index. Adding a type needs a
     * value distinct from all three.
     */
    public static final int TYPE_AUTH_CODE_REGISTER = 1;
    public static final int TYPE_AUTH_CODE_QUICK_LOGIN = 2;
    public static final int TYPE_AUTH_CODE_RESET_PASSWORD = 10;

    /**
     * 用户登录
     */
    public final static String URL_USER_LOGIN = "/user/userLogin";
    /**
     * 获取验证码
     */
    public final static String URL_MESSAGE_RECORD = "/messageRecord/authCode";

    /**
     * 用户注册
     */
    public final static String URL_USER_REGISTER = "/user/register";

    /**
     * 用户登录
     */
    public final static String URL_USER_USERLOGIN = "/user/userLogin";

    /**
     * 找回密码
     */
    public final static String URL_FIND_PASSWORD = "/user/findPassWord";

    /**
     * 修改密码
     */
    public final static String URL_CHANGE_PASSWORD = "/user/modifyPassWord";

    /**
     * 添加地址
     */
    public final static String URL_ADDRESS_ADD = "/userAddress/add";
    /**
     * 通过用户Id获取地址列表
     */
    public final static String URL_GETADDRESS_LIST = "/userAddress/getUserAddressListByUserId";
    /**
     * 修改地址
     */
    public final static String URL_UPDATE_ADDRESS = "/userAddress/update";
    /**
     * 删除地址
     */
    public final static String URL_DELETER_ADDRESS = "/userAddress/delete";
    /**
     * 设置选中地址
     */
    public final static String URL_SELECTED_VALUE = "/userAddress/setIsSelectedValue";
    /**
     * 根据定位信息和搜索条件查询店铺信息
     */
    public final static String PAGINATION_STORE_INFO2 = "/store/getStoreListForPaginationByLngAndLatAndDistance";


    /**
     * 根据定位信息和搜索条件查询店铺信息
     */
    public final static String PAGINATION_STORE_INFO = "/store/getStoreListForPaginationByLngAndLatAndDistance";
    /**
     * 根据商品类型和店铺Id获取商品类型
     */
    public final static String URL_STORE_SHOPINFO = "/producttype/getProductTypeIncludeProductByStoreIdLimitCount";
    /**
     * 搜索店内商品
     */
    public final static String URL_SEARCH_PRODUCT = "/product/getProductListForPaginationBystoreIdAndProductName";
    /**
     * 查询折扣商品
     */
    public final static String URL_PRODUCT_LIST = "/product/getProductListByAttributeForPagination";
    /**
     * 查询店铺基本信息
     */
    public final static String URL_STORE_VO = "/store/getStoreVo";
    /**
     * 获取商品类型
     */
    public final static String URL_PRODUCT_TYPE = "/producttype/v2/getProductTypeListExceptProductCountZero";
    /**
     * 根据Id获取商品
     */
    public final static String URL_PRODUCT_BYID = "/product/getProductById";

    /**
     * 提交订单
     */
    public final static String URL_COMMIT_SETTLE = "/order/v2/commitOrderV2";

    /**
     * 商品加入购物车
     */
    public static final String URL_SHOPPING_CART = "/shoppingcart/v2/adjustShoppingCartProductCount";

    /**
     * 反馈
     */
    public final static String URL_FEED_BACK = "/feedback/add";
    /**
     * 通过用户Id获取订单列表
     */
    public final static String URL_GET_ORDERLIST = "/order/getOrderListForPagination";
    /**
     * 购物篮内的商品数量和价格
     */
    public final static String URL_SHOPPING_CART_PRODUCT_COUNT_TOTALFEE = "/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail";
    /**
     * 订单详情
     */
    public final static String URL_ORDER_DETAIL = "/order/getOrderDetail";
    /**
     * 更新版本号
     */
    public final static String URL_APPMANAGE_UPDATE = "/appManage/androidDistributorIsUpdate";
    /**
     * 用户端更新版本号
     */
    public final static String URL_APPMANGE_ANDROIDLSUPDATE = "/appManage/androidIsUpdate";
    /**
     * 获取可用优惠券
     */
    public final static String URL_USERABLE_COUPON = "/coupon/getUsableCoupon";

    /**
     * 结算
     */
    public final static String URL_ORDER_SETTLE = "/order/v2/orderSettleAccounts";

    /**
     * 微信支付统一下单
     */
    public final static String URL_UNIFIEDORDER = "/payweixin/unifiedorder";

    /**
     * 支付宝，支付结果回调
     */
    public final static String URL_ALIPAYNOTIFYURL = "/pay/getAlipayNotifyUrl";

    /**
     * 获取优惠券列表
     */
    public final static String URL_GETCOUPON_LIST = "/coupon/getCouponListForPaginationByUserId";

    /**
     * 校验优惠券
     */

    public final static String URL_VERIFY_COUPON = "/coupon/verifyCoupon";
    /**
     * 限时抢购轮播图
     */
    public final static String URL_SECKILL_CAROUSEL = "/seckillProduct/getSeckillCarouselAPI";
    /**
     * 限时抢购列表
     */
    public final static String URL_SECKILLPRODUCTLIST = "/seckillProduct/getSeckillProductListAPI";
    /**
     * 限时抢购详情
     */
    public final static String URL_SECKILLP_RODUCTLIST_DETAIL = "/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI";
    /**
     * 限时抢购结算
     */
    public final static String URL_SECKILLP_SETTEMENT = "/order/v2/orderSettleAccountsForSeckill";
    /**
     * 获取订单商品数量和价格
     */
    public final static String URL_SHOPPING_COUNT_TOTALFEE = "/shoppingcart/v2/getShoppingCartProductCountAndTotalFee";

    /**
     * 获取店铺活动信息
     */
    public final static String URL_STOREACTIVITY_GET = "/storeActivity/get";

    /**
     * 验证店铺活动信息是否有效
     */
    public final static String URL_STOREACTIVITY_VERIFYACTIVITY = "/storeActivity/verifyActivity";

    /**
     * 限时抢购提交订单
     */
    public final static String URL_SECKILL_COMMIT_SETTLE = "/order/v2/commitOrderForSeckillV2";
    /**
     * 删除购物车商品
     */
    public final static String URL_REMOVE_SHOPPING = "/shoppingcart/v2/removeShoppingCartProduct";
    /**
     * 修改购物篮商品选择状态
     */
    public final static String URL_PRODUCT_SELECT = "/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus";
    /**
     * 根据定位获取购物车列表
     */
    public final static String URL_SHOPPINGCART_LISTGET = "/shoppingcart/v2/getShoppingCartListByUserIdAndLngAndLat";
    /**
     * 申请售后接口
     */
    public final static String URL_APPLICATION_REFUND = "/order/applicationRefund";

    /**
     * 订单确认收货接口
     */
    public final static String URL_COFIRM_ORDER = "/order/userCofirmOrder";

    /**
     * 取消订单限定时间
     */
    public final static String URL_CANCEL_TIME = "/order/getUserCancelOrderLimitTime";

    /**
     * 取消订单
     */
    public final static String URL_CANCEL_ORDER = "/order/userCancelOrder";

    /**
     * 根据店铺获取购物车列表
     */
    public final static String URL_SHOPPING_CAR_SELECTED = "/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId";

    /**
     * 轮播图广告活动
     */
    public final static String URL_ACTIVITY_GETACTIVITYLIST= "/activity/getActivityForAdList";


    // 微信支付开放平台

    //微信Appid
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    //商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    //API密钥
    public static final String API_KEY = "YOUR_API_KEY";

    //登录成功广播
    public static final String LOGIN_OK = "com.selrorio.market.loginok";

}
