/*
 * Wraps another EncodeListener so every callback, which an encode thread may fire off the main
 * thread, is reposted to the main handler and delivered there. Each posted task checks the
 * activity and listener only when it runs, so callbacks still queued once the activity starts
 * finishing are dropped.
 */
package app.audio;

import android.app.Activity;
import app.thread.MainHandler;

public class MainThreadEncodeListener implements EncodeListener {

	public Activity activity;

	public EncodeListener listener;

	/**
	 * Both fields are public and read only when a posted task runs, so reassigning them changes
	 * where callbacks that are already queued end up.
	 */
	public MainThreadEncodeListener(final Activity activity, final EncodeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void onEncodeStart() {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isFinishing() &&
						listener != null) {
					listener.onEncodeStart();
				}
			}
		});
	}

	@Override
	public void onEncodeFailed() {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isFinishing() &&
						listener != null) {
					listener.onEncodeFailed();
				}
			}
		});
	}
	
	@Override
	public void onEncodeProgress(final int current, final int max) {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isFinishing() &&
						listener != null) {
					listener.onEncodeProgress(current, max);
				}
			}
		});
	}

	@Override
	public void onEncodeCompleted() {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isFinishing() &&
						listener != null) {
					listener.onEncodeCompleted();
				}
			}
		});
	}
}
