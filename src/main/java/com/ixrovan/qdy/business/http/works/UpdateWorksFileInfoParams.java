package com.ixrovan.qdy.business.http.works;

import com.google.gson.annotations.SerializedName;

/**
 * The output file of a work: md5, size and the OSS object (JSON of OssObjectInfo) it was stored under.
 */
public class UpdateWorksFileInfoParams extends QueryWorksTtsContentParams {

    @SerializedName("fileMd5")
    private String mFileMd5;

    /**
     * Sent as decimal text. It is 0 when never set.
     */
    @SerializedName("fileSize")
    private long mFileSize;

    /**
     * JSON text of an OssObjectInfo naming the bucket and object; it travels as a string.
     */
    @SerializedName("worksResUri")
    private String mWorksResUri;

    public String getFileMd5() {
        return mFileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.mFileMd5 = fileMd5;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public String getWorksResUri() {
        return mWorksResUri;
    }

    public void setWorksResUri(String worksResUri) {
        this.mWorksResUri = worksResUri;
    }
}
