/*
 * A statistics event with id id_photo_preview that carries fourteen optional values. Each is put
 * under a key spelled like its setter without set and with a lowercase first letter.
 */
package app.datastat.event;

public class IdPhotoPreviewEvent extends StatEvent {
    public IdPhotoPreviewEvent() {
        super("id_photo_preview");
    }

    /**
     * Every setter takes Object, so each value is stored in whatever type the caller passes, with
     * no conversion or check here.
     */
    public void setDpi(Object dpi) {
        put("dpi", dpi);
    }

    public void setInMmHeight(Object inMmHeight) {
        put("inMmHeight", inMmHeight);
    }

    public void setInMmMode(Object inMmMode) {
        put("inMmMode", inMmMode);
    }

    public void setInMmWidth(Object inMmWidth) {
        put("inMmWidth", inMmWidth);
    }

    public void setInPixelHeight(Object inPixelHeight) {
        put("inPixelHeight", inPixelHeight);
    }

    public void setInPixelWidth(Object inPixelWidth) {
        put("inPixelWidth", inPixelWidth);
    }

    public void setOutMmHeight(Object outMmHeight) {
        put("outMmHeight", outMmHeight);
    }

    public void setOutMmMode(Object outMmMode) {
        put("outMmMode", outMmMode);
    }

    public void setOutMmWidth(Object outMmWidth) {
        put("outMmWidth", outMmWidth);
    }

    public void setOutPixelHeight(Object outPixelHeight) {
        put("outPixelHeight", outPixelHeight);
    }

    public void setOutPixelWidth(Object outPixelWidth) {
        put("outPixelWidth", outPixelWidth);
    }

    public void setPaintPhotoNum(Object paintPhotoNum) {
        put("paintPhotoNum", paintPhotoNum);
    }

    public void setTitle(Object title) {
        put("title", title);
    }

    /**
     * For example, setUserOriSize writes the key userOriSize.
     */
    public void setUserOriSize(Object userOriSize) {
        put("userOriSize", userOriSize);
    }
}
