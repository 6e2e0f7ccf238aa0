/*
 * Sources that configure an android.media.MediaPlayer themselves, given a context.
 */
package app.audio.source;

import android.content.Context;
import android.media.MediaPlayer;

public interface MediaSource extends DataSource {

  void setDataSource(Context context, MediaPlayer player) throws Exception;
}
