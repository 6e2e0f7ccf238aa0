/*
 * Holds the bucket and object names the download helper reads from its JSON info string; the
 * SerializedName keys fix the expected JSON field names.
 */
package app.oss;

import com.google.gson.annotations.SerializedName;

public class OssObjectInfo {

    @SerializedName("bucketName")
    public String bucketName;

    @SerializedName("objectName")
    public String objectName;


    public String getBucketName() {
        return bucketName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

}
