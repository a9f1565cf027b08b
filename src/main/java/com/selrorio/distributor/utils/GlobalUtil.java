/*
 * Static Android helpers that keep user, location, store, list-position and product-type choices
 * in four private SharedPreferences files ("userInfo", "locationInfo", "storeInfo", "position"),
 * next to small validators, number and date formatters, a connectivity check, a centered toast and
 * a directory creator. Each accessor takes a Context, opens the file by name, and either reads a
 * key with a per-key default or writes it through an Editor and commit, which writes synchronously
 * before the setter returns. A getter only sees what was stored under the same file and key, so
 * the same key name in two files, such as "streetName" or "lng", holds separate values. The static
 * fields keep the last preferences object opened and the last values read, and every method
 * overwrites them.
 */
package com.selrorio.distributor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalUtil {
	/**
	 * Stored under "playmentWay" in "userInfo"; getPlaymentWay falls back to PLAYMENT_COD (1) when
	 * nothing has been saved.
	 */
	public static final int PLAYMENT_COD = 1;
	public static final int PLAYMENT_ONLINE = 2;
	
	private static int position;
	
	private static String address;
	private static String name;
	
	private static SharedPreferences mSharePreferences;
	private static String userId;
	private static String userPhone;
	private static String userTel;
	private static String userAddId;
	
	private static int playmentWay;

	
	/**
	 * Used with String.matches, which must match the whole input: a 1 followed by exactly ten
	 * digits, so "12345678901" passes while "2345678901" or "123456789012" fails.
	 */
	private final static String PHONE_PATTERN = "[1][0-9]{10}";
	/**
	 * * 判断APP是否可安装
	 * @param context
	 */
	 
	 public static boolean allowInstallNonMarketApps(Context context) {  
		   // Reads the secure setting "install_non_market_apps"; a missing setting counts as 0, so
		   // the result is false unless the setting holds a nonzero value.
		   return Settings.Secure.getInt(context.getContentResolver(),"install_non_market_apps",0) != 0;  
	}  
	
	
	
	/**
	 * 日期格式转换 系统date ==> String
	 * 
	 * @param date:日期
	 * @param format:
	 *            日期格式
	 * @return String 类型
	 */
	public static String getDateByFormat(Date date, String format) {
		// A new SimpleDateFormat per call, in the default locale, so no formatter instance is
		// shared between callers or threads; an invalid pattern throws IllegalArgumentException
		// here.
		SimpleDateFormat sFmt = new SimpleDateFormat(format);
		return sFmt.format(date);
	}

	public static boolean checkNetworkState(Context context) {
		boolean flag = false;
		// Returns true only when a ConnectivityManager exists, it reports an active network, and
		// that network says it is available; every other case leaves flag false.
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager != null) {
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				flag = true;
			}
		}
		return flag;
	}

	public static void showToastString(Context mContext, int stringId) {
		// stringId must be a string resource id, not a literal; the toast is shown in the center
		// of the screen for the short duration.
		Toast toast = Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * * 判断手机格式是否正确
	 * @param phone
	 */
	public static boolean isValidPhone(String phone) {
	    // Null and "" are rejected here, before matches, so no NullPointerException reaches the
	    // regex call.
	    if (TextUtils.isEmpty(phone))
	        return false;

	    return phone.matches(PHONE_PATTERN);
	}
	
	/**
	 * 判断是否是纯字母和数字
	 * @param str
	 */
	 public static boolean isPassword(String str){
	        String regex="[A-Za-z0-9]+";
	        // The + quantifier makes "" fail, and with no null check a null str throws
	        // NullPointerException.
	        return str.matches(regex);
	    }
	 /**
	  * 判断密码长度
	  * @param str
	  */
	public static boolean isPasswLength(String str){
	        // matches requires the whole string to fit, so the length must be 6 to 24 characters;
	        // "abc12" (5) fails and "abc123" (6) passes.
	        String regex = "[A-z\\d]{6,24}$";
	        return str.matches(regex);
	    }
	/**
	 * 判断用户是否已登录
	 */
	public static boolean isLogin(Context context) {
		// Every accessor reopens the named preferences file instead of holding a reference.
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = mSharePreferences.getString("userId", "");
		userPhone = mSharePreferences.getString("userPhone", "");
		userTel = mSharePreferences.getString("userTel", "");
		// Logged in means both "userId" and "userPhone" are stored and non-empty; "userTel" is
		// read into its field but does not affect the result.
		if (userPhone != null && !userPhone.equals("") && userId != null && !userId.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取用户ID
	 */
	public static int getUserId(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The default here is "-1", unlike isLogin's "", so an absent id comes back as -1; a
		// stored value that is not an integer makes Integer.valueOf throw NumberFormatException.
		userId = mSharePreferences.getString("userId", "-1");
		if (userId != null && !userId.equals("-1")) {
			return Integer.valueOf(userId);
		} else {
			return -1;
		}
	}
	
	/**
	 * 获取用户手机号码
	 */
	public static String getUserPhone(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userPhone = mSharePreferences.getString("userPhone", "");
		return userPhone;
	}

	public static void setUserPhone(Context context,String userPhone) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("userPhone", userPhone);
		editor.commit();
	}
	
	/*
	 * 获取商品item位置
	 */
	public static int getPosition(Context context) {
		// List position lives in the separate "position" file under "listposition", returning 0
		// until setPosition has stored something.
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		position = mSharePreferences.getInt("listposition", 0);
		return position;
	}
	
	public static void setPosition(Context context,Integer listposition) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// listposition is an Integer, so it is unboxed here and a null argument throws
		// NullPointerException.
		editor.putInt("listposition", listposition);
		editor.commit();
	}
	/**
	 * Reads a position/id pair for level 1 and returns it as Object[]{Integer, Long}; callers must
	 * cast each element, and the defaults are position 0 and id -1.
	 */
	public static Object[] getProductTypeLevel1(Context context) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		int position= mSharePreferences.getInt("productTypeLevel1Postion", 0);
		long productTypeId=mSharePreferences.getLong("productTypeLevel1Id", -1);
		return new Object[]{position,productTypeId};
	}
	
	public static void setProductTypeLevel1(Context context,int postion,long productTypeId) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// Position and id go into one editor and one commit, so both keys are written together.
		editor.putInt("productTypeLevel1Postion", postion);
		editor.putLong("productTypeLevel1Id", productTypeId);
		editor.commit();
	}
	public static Object[] getProductTypeLevel2(Context context) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		// Unlike levels 1 and 3, the level 2 position defaults to -1, so an unset or removed level
		// 2 reads as {-1, -1}.
		int position= mSharePreferences.getInt("productTypeLevel2Postion", -1);
		long productTypeId=mSharePreferences.getLong("productTypeLevel2Id", -1);
		return new Object[]{position,productTypeId};
	}
	
	public static void setProductTypeLevel2(Context context,int postion,long productTypeId) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putInt("productTypeLevel2Postion", postion);
		editor.putLong("productTypeLevel2Id", productTypeId);
		editor.commit();
	}
	/**
	 * Removing both keys makes the next getProductTypeLevel2 return its defaults {-1, -1}.
	 */
	public static void removeProductTypeLevel2(Context context) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.remove("productTypeLevel2Postion");
		editor.remove("productTypeLevel2Id");
		editor.commit();
	}
	public static Object[] getProductTypeLevel3(Context context) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		// Level 3 uses the same {Integer, Long} shape as level 1, with defaults position 0 and id
		// -1.
		int position= mSharePreferences.getInt("productTypeLevel3Postion", 0);
		long productTypeId=mSharePreferences.getLong("productTypeLevel3Id", -1);
		return new Object[]{position,productTypeId};
	}
	
	public static void setProductTypeLevel3(Context context,int postion,long productTypeId) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putInt("productTypeLevel3Postion", postion);
		editor.putLong("productTypeLevel3Id", productTypeId);
		editor.commit();
	}
	
	/**
	 * Removing both keys makes the next getProductTypeLevel3 return {0, -1}.
	 */
	public static void removeProductTypeLevel3(Context context) {
		mSharePreferences = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.remove("productTypeLevel3Postion");
		editor.remove("productTypeLevel3Id");
		editor.commit();
	}
	/**
	 * 获取用户邀请码
	 */
	public static String getInviteCode(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Reads "invitecode" from "userInfo", returning "" when absent, and keeps the result in
		// the userTel field.
		userTel = mSharePreferences.getString("invitecode", "");
		return userTel;
	}
	/**
	 * 获取用户电话
	 */
	public static String getUserTel(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userTel = mSharePreferences.getString("userTel", "");
		return userTel;
	}

	public static void setUserTel(Context context,String userTel) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("userTel", userTel);
		editor.commit();
	}
	/**
	 * 获取用户默认收货地址id
	 */
	public static String getUserAddId(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Returns the stored id as a String, "" when none has been saved.
		userAddId = mSharePreferences.getString("userAddId", "");
		return userAddId;
	}

	public static void setUserAddId(Context context,String userAddId) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("userAddId", userAddId);
		editor.commit();
	}
	/**
	 * 获取用户默认收货地址
	 */
	public static String getUserAddress(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Reads "address" from "userInfo" with default "".
		address = mSharePreferences.getString("address", "");
		return address;
	}

	public static void setUserAddress(Context context,String address) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("address", address);
		editor.commit();
	}
	/**
	 * 获取用户姓名
	 */
	public static String getUserName(Context context) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		name = mSharePreferences.getString("name", "");
		return name;
	}

	public static void setUserName(Context context,String name) {
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("name", name);
		editor.commit();
	}
	
	/**
	 * 设置请求的经度
	 * @param lng
	 */
	public static void setLocationLng(Context context,String lng) {
		// Location fields live in "locationInfo", separate from "userInfo", so these keys do not
		// overwrite the user's own entries.
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("lng", lng);
		editor.commit();
	}
	
	/**
	 * 设置请求的纬度
	 * @param lat
	 */
	public static void setLocationLat(Context context,String lat) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("lat", lat);
		editor.commit();
	}
	
	/**
	 * 获取用户经度
	 */
	public static String getLocationLng(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// Location string getters default to "0" rather than "", so callers checking for an unset
		// value must compare with "0".
		String lng = mSharePreferences.getString("lng", "0");
		return lng;
	}
	
	/**
	 * 获取用户纬度
	 */
	public static String getLocationLat(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		String lat = mSharePreferences.getString("lat", "0");
		return lat;
	}
	
	/**
	 * 设置用户位置信息的streetName
	 * @param streetName
	 */
	public static void setLocationStreetName(Context context,String streetName) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("streetName", streetName);
		editor.commit();
	}
	
	/**
	 * 获取用户位置信息的streetName
	 */
	public static String getLocationStreetName(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// This "streetName" is the locationInfo key; setUserStreetName writes a separate key of
		// the same name in "userInfo".
		String streetName = mSharePreferences.getString("streetName", "0");
		return streetName;
	}
	
	/**
	 * 设置用户位置信息省份
	 * @param province
	 */
	public static void setLocationProvince(Context context,String province) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("province", province);
		editor.commit();
	}
	
	/**
	 * 获取用户位置信息省份
	 */
	public static String getLocationProvince(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		String province = mSharePreferences.getString("province", "0");
		return province;
	}
	
	/**
	 * 设置用户位置信息城市
	 * @param city
	 */
	public static void setLocationCity(Context context,String city) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("city", city);
		editor.commit();
	}
	
	/**
	 * 获取用户位置信息城市
	 */
	public static String getLocationCity(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		String city = mSharePreferences.getString("city", "0");
		return city;
	}
	
	/**
	 * 设置用户位置区
	 * @param district
	 */
	public static void setLocationDistrict(Context context,String district) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("district", district);
		editor.commit();
	}

	/**
	 * 获取用户位置区
	 */
	public static String getLocationDistrict(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		String district = mSharePreferences.getString("district", "0");
		return district;
	}
	
	/**
	 * 设置用户位置昵称
	 * @param nickName
	 */
	public static void setLocationNickName(Context context,String nickName) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("nickname", nickName);
		editor.commit();
	}

	/**
	 * 获取用户位置昵称
	 */
	public static String getLocationNickName(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// Stored under the lowercase key "nickname", matching setLocationNickName.
		String nickName = mSharePreferences.getString("nickname", "0");
		return nickName;
	}

	/**
	 * 设置用户位置手机号
	 * @param userPhone
	 */
	public static void setLocationUserPhone(Context context,String userPhone) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("userphone", userPhone);
		editor.commit();
	}

	/**
	 * 获取用户位置手机号
	 */
	public static String getLocationUserPhone(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// Key "userphone" in "locationInfo" is separate from "userPhone" in "userInfo"; the
		// default is "0".
		String userPhone = mSharePreferences.getString("userphone", "0");
		return userPhone;
	}
	
	/**
	 * 设置用户位置地址
	 * @param userAddress
	 */
	public static void setLocationUserAddress(Context context,String userAddress) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("useraddress", userAddress);
		editor.commit();
	}

	/**
	 * 获取用户位置地址
	 */
	public static String getLocationUserAddress(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		String userAddress = mSharePreferences.getString("useraddress", "0");
		return userAddress;
	}

	/**
	 * 设置用户位置性别
	 * @param sex
	 */
	public static void setLocationSex(Context context,String sex) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("sex", sex);
		editor.commit();
	}

	/**
	 * 获取用户位置性别
	 */
	public static String getLocationSex(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// The only location getter defaulting to "1".
		String sex = mSharePreferences.getString("sex", "1");
		return sex;
	}
	
	/**
	 * 设置用户位置地址类型
	 * @param type
	 */
	public static void setLocationType(Context context,String type) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		editor.putString("type", type);
		editor.commit();
	}
	
	/**
	 * 获取用户位置地址类型
	 */
	public static String getLocationType(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// Defaults to "-1" when no type has been set.
		String type = mSharePreferences.getString("type", "-1");
		return type;
	}
	
	/**
	 * 设置当前地址ID
	 */
	public static void setLocationId(Context context,long id) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// Stored as a long, so it must be read with getLong as getLocationId does; reading it as a
		// String would throw ClassCastException.
		editor.putLong("id", id);
		editor.commit();
	}
	
	/**
	 * 获取用户地址ID
	 */
	public static long getLocationId(Context context) {
		mSharePreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		// Returns 0 when no id has been saved.
		long id = mSharePreferences.getLong("id", 0);
		return id;
	}
	
	/**
	 * 设置门店名称
	 */
	public static void setStoreName(Context context,String storeName) {
		mSharePreferences = context.getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// The name is stored under key "id" in "storeInfo"; that file is separate from
		// "locationInfo", so it does not clash with the long "id" there.
		editor.putString("id", storeName);
		editor.commit();
	}
	
	/**
	 * 获取门店名称
	 */
	public static String getStoreName(Context context) {
		mSharePreferences = context.getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
		String storeName = mSharePreferences.getString("id", "");
		return storeName;
	}
	
	/**
	 * 计算两个价格之和，保留两位小数
	 */
	public static double getAddPrice(double price1,double price2) {
		// The BigDecimal(double) constructor keeps each double's exact binary value, so no decimal
		// rounding happens before the sum.
		BigDecimal bigPrice1 =  new BigDecimal(price1);
		BigDecimal bigPrice2 =  new BigDecimal(price2);
		BigDecimal bigResPrice = new BigDecimal(bigPrice1.add(bigPrice2).doubleValue());
		// The sum goes back to a double and is rounded half-up to two places; for example 2.5 +
		// 1.125 gives 3.625, which becomes 3.63.
		return bigResPrice.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	private static String curStreet;
	/**
	 * 设置用户收货街道信息
	 */
	public static void setUserStreetName(Context context, String streetName)
	{
		mSharePreferences = context.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// Writes "streetName" in "userInfo", separate from the locationInfo key read by
		// getLocationStreetName.
		editor.putString("streetName", streetName).commit();
	}
	
	/**
	 * 以"0.00"格式返回数据...
	 */
	public static String getFloatDecimalFormat(Float price) {
		// Unboxing the Float throws NullPointerException when price is null.
		float thisPrice = price;
		// DecimalFormat rounds half-even by default and uses the default locale's decimal
		// separator; 3.5f gives "3.50" and 2.125f gives "2.12".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String p = decimalFormat.format(thisPrice);// format 返回的是字符串
		return p;
	}
	
	
	public static boolean bAutoCreateShortcut;

	public static boolean bAutoCheckUpdate;
	
    /**
     * 设置用户收货经度信息
     */
	public static void setUserLng(Context context, String lng)
	{
		mSharePreferences = context.getSharedPreferences(
				"userInfo",Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// Writes "lng" in "userInfo"; getLocationLng reads the locationInfo "lng", not this one.
		editor.putString("lng", lng).commit();
	}

	/**
	 * 获取付款方式
	 */
	public static int getPlaymentWay(Context context) {
		
		mSharePreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Falls back to PLAYMENT_COD (1) when no payment way has been stored.
		playmentWay = mSharePreferences.getInt("playmentWay", PLAYMENT_COD);
		return playmentWay;
	}
	
	/**
	 * 设置用户的付款方式信息
	 */
	public static void setPlaymentWay(Context context, int playmentWay)
	{
		mSharePreferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = mSharePreferences.edit();
		// Any int is accepted and stored as is, with no check that it equals PLAYMENT_COD or
		// PLAYMENT_ONLINE.
		editor.putInt("playmentWay", playmentWay).commit();
	}
	/**
	 * 创建指定目录
	 * @param filePath
	 */
	public static boolean makeDirs( String filePath ) {
		
		// A null or empty path returns false without touching the file system.
		if ((filePath == null) || filePath.isEmpty()) {
			return false;
		}
		
		File folder = new File(filePath);
		// An existing directory returns true at once; otherwise mkdirs creates any missing
		// parents, and a path that already exists as a regular file gives false.
		return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
	
	}
	
}
