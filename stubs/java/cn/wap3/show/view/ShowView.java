// Stand-in for the maker's SDK class cn.wap3.show.view.ShowView (ad banner): an empty
// LinearLayout that logs its calls.
package cn.wap3.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import cn.wap3.show.bean.ShowTitle;

public class ShowView extends LinearLayout {
	public ShowView(Context context) {
		super(context);
	}

	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(ShowTitle title) {
		Log.i("Stub", "ShowView.setTitle " + title);
	}

	public void setPaused(boolean paused) {
		Log.i("Stub", "ShowView.setPaused " + paused);
	}
}
