package com.selrorio.distributor.bean;

/**
 * The only field is versionCode; it defaults to 0.
 */
public class UserUpdateInfo {

//	返回码为400是用户ID为空
//	返回码为401是用户身高错误/超限
//	返回码为402是用户体重错误/超限
//	返回码为403是用户星座不存在
//	返回码为404是用户性别不存在
//	返回码为405是用户血型不存在
//	返回码为406是用户生日格式错误
//	返回码为407是用户微信不存在
//	返回码为408是用户QQ号不正确
//	返回码为409是用户地址不存在或也自负过长
//	返回码为410是用户收货地址不存在
//	返回码为300是用户不存在
//	返回码为200是更新成功
	
	public int versionCode ;

}
