package com.jh.utils.watermark;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The photo screen: MFragment_Photograph with the type (1 to 5), up to five watermark lines and
 * the tag of the starting intent. Types 4 and 5, whose fragment button starts hidden, get a
 * shutter and a cancel here.
 */
public class BasePhotographActivity extends FragmentActivity {
	public static final String PHOTOGRAPH_TYPE = "photograph_type";
	public static final String STRS = "strs";
	public static final String TAG = "tag";
	/**
	 * True while the photo is being cut; leaving the screen then does not cancel the camera.
	 */
	public boolean tailoring = false;
	private MFragment_Photograph fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraImpl.newInstance().cancel = false;
		CameraImpl.newInstance().setCameraActivity(this);
		fragment = new MFragment_Photograph();
		fragment.photograph_type = getIntent().getIntExtra(PHOTOGRAPH_TYPE, 5);
		fragment.strs = getIntent().getStringArrayExtra(STRS);
		fragment.tag = getIntent().getSerializableExtra(TAG);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout content = new FrameLayout(this);
		content.setId(View.generateViewId());
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (fragment.photograph_type == 4 || fragment.photograph_type == 5) {
			LinearLayout bar = new LinearLayout(this);
			Button shutter = new Button(this);
			shutter.setText("拍照");
			shutter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.photoBtnClick();
				}
			});
			Button cancel = new Button(this);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			bar.addView(shutter);
			bar.addView(cancel);
			layout.addView(bar);
		}
		setContentView(layout);
		getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
	}
}
