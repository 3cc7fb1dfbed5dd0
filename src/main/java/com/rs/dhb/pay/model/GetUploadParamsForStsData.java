/*
 * Carries the six values OssUploader.uploadFiles needs: three for the credential provider, the
 * endpoint for the client, and the bucket and dir for each object key.
 */
package com.rs.dhb.pay.model;

/**
 * Temporary upload rights for the file store: the STS key pair and token, the store's endpoint,
 * the bucket and the folder new files go to.
 */
public class GetUploadParamsForStsData {
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private String endpoint;
    private String bucket;
    private String dir;

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * Used as a raw prefix of every object key, so it must end with its own separator if one is
     * wanted.
     */
    public String getDir() {
        return dir;
    }
}
