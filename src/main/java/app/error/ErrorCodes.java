/*
 * Defines the application's fixed catalogue of errors as GeneralException constants, each pairing
 * a code string with an English description. Interface fields are implicitly static and final, so
 * each constant is a single instance created when the interface is first initialized and then
 * shared by every use.
 */
package app.error;

public interface ErrorCodes {
    /**
     * The success entry is also an AppException; its six-digit code 000000 differs from the
     * four-digit 1xxx codes of the error entries.
     */
    AppException success = new GeneralException("000000", "success");


    AppException aesEncryptError = new GeneralException("1001", "aes encrypt occur error");
    AppException httpRequestError = new GeneralException("1002", "http request occur error");
    AppException httpResponseBodyEmpty = new GeneralException("1003", "http response body is empty");
    AppException httpResponseBodyStringError = new GeneralException("1004", "get http response body string occur error");

    AppException businessResponseError = new GeneralException("1005", "business request response return error code.");
    //网络错误
    AppException networkError = new GeneralException("1006", "network error.");
    //OSS下载错误
    AppException ossDownloadError = new GeneralException("1007", "oss download file error.");

    AppException userNotLoggedIn = new GeneralException("1008", "user is not login.");
    AppException mixFileNotExist = new GeneralException("1009", "mix file is not exist.");
    AppException copyMixFileFailed = new GeneralException("1010", "copy mix file to order directory failed.");
    AppException mp3EncodeFailed = new GeneralException("1011", "mp3 encode failed.");
    AppException mp3FileNotExist = new GeneralException("1012", "mp3 file is not exist.");
    AppException ossUploadError = new GeneralException("1013", "oss upload file error.");
    /**
     * This has the same description as ossUploadError, so only code 1014 versus 1013 tells the two
     * apart.
     */
    AppException ossUploadErrorAgain = new GeneralException("1014", "oss upload file error.");
}
