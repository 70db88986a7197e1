/*
 * Hosts the camera preview. When its view is created, it places CameraImpl's shared main view
 * inside the surfaceview container, wires the button and queues a CameraTask. That task is built
 * from the public fields photograph_type, strs and tag, so these must be set before the view
 * exists. The button, photoBtnClick and onPause each call notify on CameraTask.class, waking one
 * thread waiting on that monitor, if any. On task success, types 4 and 5 detach the preview and
 * keep the activity, while other types clear CameraImpl's activity and finish it.
 */
package com.jh.utils.watermark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.pelmedor.commonlib.R;

@SuppressLint("NewApi")
public class MFragment_Photograph extends Fragment {
private View mView;
private RelativeLayout surfaceview;
/**
 * 类型
 * 1:水印、稍息、向上看和刷脸  2 ：水印、稍息  3：人脸识别  4： 水印  5：拍照 只有取消按钮（don't tailor）
 */
public int photograph_type;
/**
 * 水印内容，最多5行，为""表示该行不显示
 */
public String[] strs;
public Object tag;

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	// initView runs here rather than earlier because it looks views up through mView, which
	// onCreateView has set by now.
	surfaceview=(RelativeLayout) mView.findViewById(R.id.surfaceview);
	initView();
	super.onViewCreated(view, savedInstanceState);
}
/**
 * 初始化
 */
public void initView() {
	// Only an explicit -1 skips setup; the field defaults to 0, which goes through the full setup.
	if(-1==photograph_type)
		return;
	// Types 4 and 5 start with the button hidden, though the click listener below is still
	// attached.
	if(4==photograph_type||5==photograph_type){
		mView.findViewById(R.id.button).setVisibility(View.GONE);
	}

	mView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// notify must be called while holding the same monitor, or it throws
			// IllegalMonitorStateException.
			synchronized(CameraTask.class){
				CameraTask.class.notify();
			}
			mView.findViewById(R.id.button).setVisibility(View.GONE);
		}
	});
	View myMainView = CameraImpl.newInstance().getMyMainView();
	// The shared preview is added only when both views exist, and MATCH_PARENT makes it fill the
	// container.
	if(myMainView!=null&&surfaceview!=null){
		RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		surfaceview.addView(myMainView,relLayoutParams);
	}

	// The host activity must be a BasePhotographActivity, or this cast throws ClassCastException.
	JHTaskExecutor.getInstance().addTask(new CameraTask((BasePhotographActivity)getActivity(), photograph_type, strs, tag, new CameraTask.CameraTaskCallback() {

		@Override
		public void success() {
			if(4==photograph_type||5==photograph_type){
				View myMainView = CameraImpl.newInstance().getMyMainView();
				if(myMainView!=null&&surfaceview!=null){
					surfaceview.removeView(myMainView);
				}
				CameraImpl.newInstance().removeSurfaceView();
			}else{
				// Once the fragment is detached getActivity returns null, and then nothing is
				// cleared or finished.
				if(getActivity()!=null){
					CameraImpl.newInstance().setCameraActivity(null);
					getActivity().finish();
				}
			}
		}

		@Override
		public void fail(String msg) {
			CameraImpl.newInstance().setCameraActivity(null);
		}
	}));
}
public void photoBtnClick(){
	synchronized(CameraTask.class){
		CameraTask.class.notify();
	}
}
public void modifyPhotoUI(){
	mView.findViewById(R.id.button).setVisibility(View.GONE);
}
/**
 * 销毁
 */
public void destoryFragment(){
	View myMainView = CameraImpl.newInstance().getMyMainView();
	if(myMainView!=null&&surfaceview!=null){
		surfaceview.removeView(myMainView);
	}
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	mView=getActivity().getLayoutInflater().inflate(R.layout.fragment_photograph, null);
	return mView;
}

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
}

@Override
public void onDetach() {
	super.onDetach();
}

@Override
public void onDestroy() {
	// Detaches the shared preview before initSurface, so the next fragment can attach it again.
	View myMainView = CameraImpl.newInstance().getMyMainView();
	if(myMainView!=null&&surfaceview!=null){
		surfaceview.removeView(myMainView);
	}
	CameraImpl.newInstance().initSurface();
	super.onDestroy();
}

@Override
public void onStart() {
	super.onStart();

}

@Override
public void onStop() {
	super.onStop();
}

@Override
public void onResume() {
	super.onResume();
}

@Override
public void onPause() {
	super.onPause();
	// While the activity is tailoring, pausing neither cancels nor wakes the waiting thread.
	if (!((BasePhotographActivity)getActivity()).tailoring)
	{
		synchronized(CameraTask.class){
			// cancel is set inside the same lock before notify, so the woken thread sees it once
			// it reacquires the monitor.
			CameraImpl.newInstance().cancel = true;
			CameraTask.class.notify();
		}
	}
}

}
