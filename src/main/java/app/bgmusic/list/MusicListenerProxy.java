/*
 * Relays every BgMusicPlayerView callback to a wrapped BgMusicPlayerView, but never directly. Each
 * method wraps the call in a Runnable and posts it to the handler from MainHandler.getHandler(),
 * so the wrapped view runs later on that handler's thread rather than on the caller's thread.
 * Before delivering, each Runnable checks that the activity is non-null and not finishing and that
 * the listener is non-null, and otherwise drops the call without a trace. Both fields are set once
 * in the constructor and only read afterwards.
 */
package app.bgmusic.list;

import android.app.Activity;

import app.thread.MainHandler;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.util.List;

/**
 * Implements the same interface it wraps, so callers can hand it out wherever the plain view is
 * expected without knowing about the thread hop.
 */
public class MusicListenerProxy implements BgMusicPlayerView {

    /**
     * Checked each time a posted Runnable runs, not when it is posted. Once isFinishing() returns
     * true, every later delivery is dropped, including ones that were posted before finishing
     * began.
     */
    private Activity activity;
    /**
     * May be null; then every callback is still posted but does nothing when it runs.
     */
    private BgMusicPlayerView listener;

    /**
     * Neither argument is checked here; a null activity or listener is tolerated later by the
     * per-call guard.
     */
    public MusicListenerProxy(Activity activity, BgMusicPlayerView listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public void showTitle(final String title) {
        // Only the title reference is captured. The guard is evaluated when the handler runs the
        // Runnable, so a call made just before the activity finishes can still be discarded.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showTitle(title);
                }
            }
        });
    }

    @Override
    public void showProgress(final int percent, final int total) {
        // percent and total are forwarded unchanged; no range check or scaling happens here, so
        // (40, 100) arrives at the listener as (40, 100).
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showProgress(percent, total);
                }
            }
        });
    }

    @Override
    public void showStopped() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showStopped();
                }
            }
        });
    }

    @Override
    public void showPlaylist(final List<BgMusicInfo> playlist) {
        // The list itself is captured, not a copy, so any change made to it between posting and
        // running is what the listener sees.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showPlaylist(playlist);
                }
            }
        });
    }

    @Override
    public void showCurrent(final BgMusicInfo currentInfo) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showCurrent(currentInfo);
                }
            }
        });
    }

    @Override
    public void showStatus(final String msg) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showStatus(msg);
                }
            }
        });
    }

    @Override
    public void appendList(final List<BgMusicInfo> playlist) {
        // As with showPlaylist, the same list reference reaches the listener; the proxy neither
        // merges nor deduplicates entries.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.appendList(playlist);
                }
            }
        });
    }

    @Override
    public void onPlayError(final int id) {
        // The id is passed through untouched; what it refers to is left entirely to the wrapped
        // listener.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.onPlayError(id);
                }
            }
        });
    }

    @Override
    public void onPlayCompleted(final int id) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.onPlayCompleted(id);
                }
            }
        });
    }

    /**
     * The order of the three ints is kept exactly as received: the row, then the playback
     * position, then the duration.
     */
    @Override
    public void onProgress(final int id, final int position, final int duration) {
        // Each progress update is a separate post, so a burst of N calls yields N deliveries;
        // nothing is coalesced or throttled here.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.onProgress(id, position, duration);
                }
            }
        });
    }

    @Override
    public void showPlaying() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showPlaying();
                }
            }
        });
    }

    @Override
    public void onPause(final int id) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.onPause(id);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.hideLoading();
                }
            }
        });
    }

    @Override
    public void showLoading(final int position) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showLoading(position);
                }
            }
        });
    }

    @Override
    public void showDecodeFailed() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showDecodeFailed();
                }
            }
        });
    }

    @Override
    public void updateProgress(final int percent, final int max) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.updateProgress(percent, max);
                }
            }
        });
    }

    @Override
    public void updateBytes(final long receiveBytes, final long totalBytes) {
        // Byte counts stay long from caller to listener, so sizes above Integer.MAX_VALUE reach
        // the listener without truncation.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.updateBytes(receiveBytes, totalBytes);
                }
            }
        });
    }

    @Override
    public void showReady() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showReady();
                }
            }
        });
    }

    @Override
    public void showIdle() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showIdle();
                }
            }
        });
    }

    @Override
    public void showBuffering() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showBuffering();
                }
            }
        });
    }

    @Override
    public void resetState() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.resetState();
                }
            }
        });
    }

    @Override
    public void showStop() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.showStop();
                }
            }
        });
    }

    @Override
    public void setRange(final int max, final int current) {
        // Argument order is max then current, matching the wrapped call; swapping them here would
        // invert the range the listener receives.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.setRange(max, current);
                }
            }
        });
    }

    @Override
    public void clearList() {
        // Like every method here, this returns as soon as the Runnable is queued, so the listener
        // has not yet been told when the caller continues.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && listener != null) {
                    listener.clearList();
                }
            }
        });
    }
}
