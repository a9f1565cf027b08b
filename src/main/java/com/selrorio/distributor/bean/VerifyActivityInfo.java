/*
 * Reply with an overall result code and a list of ResultList entries.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class VerifyActivityInfo {

    public List<ResultList> resultList;
    public int resultCode;	//	产品结果

}
