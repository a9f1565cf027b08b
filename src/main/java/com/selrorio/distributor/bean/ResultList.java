package com.selrorio.distributor.bean;

/**
 * One entry of VerifyActivityInfo.resultList; code 200 marks success.
 */
public class ResultList {

	public int code;
	//状态码200 Statue_Success 成功
//	状态码400 Unknown_error_400 未知异常

    public int id;//	活动Id

    public String message;
}
