// Stand-in for Umeng's feedback class com.umeng.fb.FeedbackAgent: only logs the call.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public final class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i("Stub", "FeedbackAgent.startFeedbackActivity");
	}
}
