/*
 * Holds the code, message and data of the STS request's reply; only data has a getter.
 */
package com.rs.dhb.pay.model;

/**
 * Answer of Upload/getUploadParamsForSts.
 */
public class GetUploadParamsForSts {
    private String code;
    private String message;
    private GetUploadParamsForStsData data;

    public GetUploadParamsForStsData getData() {
        return data;
    }
}
