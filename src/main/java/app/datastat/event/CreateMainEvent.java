/*
 * A statistics event with id create_main. Each setter stores its value, of any type, under the key
 * matching its name, for example setOrderId under orderId.
 */
package app.datastat.event;

public class CreateMainEvent extends TtsEvent {
    public CreateMainEvent() {
        super("create_main");
    }

    public void setCreateResult(Object createResult) {
        put("createResult", createResult);
    }

    public void setFilePath(Object filePath) {
        put("filePath", filePath);
    }

    public void setFileSize(Object fileSize) {
        put("fileSize", fileSize);
    }

    public void setOrderId(Object orderId) {
        put("orderId", orderId);
    }

    public void setWorksId(Object worksId) {
        put("worksId", worksId);
    }
}
