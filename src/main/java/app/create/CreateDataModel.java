/*
 * Contract for the shared preview parameters: read them, reset them with init, start a preview.
 */
package app.create;

import app.chat.TtsTaskParams;
import common.cancel.BaseModel;

public interface CreateDataModel extends BaseModel {

    void startPreview(String fromWhere, DownloadListener2 listener, String content);

    TtsTaskParams getCreateInfo();

    void init();

}
