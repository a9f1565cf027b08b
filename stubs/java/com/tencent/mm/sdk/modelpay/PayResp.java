// Stand-in for the WeChat pay answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Unlike the SDK's PayResp, it declares no prepayId, returnKey or extData, so only the inherited
 * fields come back.
 */
public class PayResp extends BaseResp {
}
