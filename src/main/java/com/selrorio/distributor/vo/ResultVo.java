/*
 * Plain bean holding a reply's result code and message; both stay 0 and null until the setters
 * run.
 */
package com.selrorio.distributor.vo;

/**
 * 结果码加提示语；resultCode 0 为成功。
 */
public class ResultVo {

    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
