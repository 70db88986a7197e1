/*
 * Runs one camera capture as a foreground task. It first pads the watermark lines to five entries,
 * then picks one of three CameraImpl setup calls by photograph_type. All of this happens while
 * holding the CameraTask.class lock, which the photograph fragment also notifies on. On success
 * the callback runs before the tag is handed to cameraImpl; a failure is only forwarded to the
 * callback.
 */
package com.jh.utils.watermark;

import com.jh.app.taskcontrol.task.ForeGroundTask;
import com.jh.exception.JHException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraTask extends ForeGroundTask{
	/**
	 * After doTask, null becomes five empty strings and arrays of up to five entries become
	 * exactly five, with nulls turned into "". Longer arrays pass through unchanged.
	 */
	private String[] strs;
	private int photograph_type = -1;
	private CameraImpl cameraImpl = CameraImpl.newInstance();
	private Object tag;
	private CameraTaskCallback callback;
	public interface CameraTaskCallback{
		public void success();
		public void fail(String msg);
	}

	/**
	 * @param photograph_type
	 *            类型
	 *            1:水印、稍息、向上看和刷脸  2 ：水印、稍息  3：人脸识别  4： 水印  5：拍照 只有取消按钮（don't tailor）
	 * @param strs
	 *            水印内容，最多5行，为""表示该行不显示
	 * @param callback
	 */
	public CameraTask(BasePhotographActivity activity, int photograph_type, String[] strs, Object tag, CameraTaskCallback callback) {
		this.photograph_type = photograph_type;
		this.strs = strs;
		this.tag = tag;
		this.callback = callback;
		cameraImpl.setCameraActivity(activity);
	}
	@Override
	public void doTask() throws JHException {
		synchronized(CameraTask.class){
			if(strs == null){
				strs = new String[]{"", "", "", "", ""};
			}else if(strs.length <= 5){
				// Arrays.asList is fixed-size, so it is copied into an ArrayList that can grow;
				// for example {"a", null} ends as {"a", "", "", "", ""}.
				List<String> list=new ArrayList<String>(Arrays.asList(strs));
				for(int i = 0; i < 5; i++){
					if(list.size() >= i + 1){
						if(list.get(i) == null){
							list.remove(i);
							list.add(i,"");
						}
					}else{
						list.add("");
					}
				}
				strs = list.toArray(new String[]{});
			}
			// Type 3 uses face recognition setup, type 5 the no-face setup, and every other value,
			// including the default -1, uses initCamera.
			if (photograph_type == 3) {
				cameraImpl.initCameraFaceRecognition(photograph_type, strs);
			} else if (photograph_type == 5) {
				cameraImpl.initCameraWithoutFace(photograph_type, strs);
			} else {
				cameraImpl.initCamera(photograph_type, strs);
			}
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.success();
		}
		// The callback is told first, and only then is the tag passed to setPhotograph.
		cameraImpl.setPhotograph(tag);
	}

	@Override
	public void fail(String msg) {
		super.fail(msg);
		if (callback != null) {
			callback.fail(msg);
		}
	}

	@Override
	protected boolean isCanMulInvoked() {
		return true;
	}

	@Override
	protected int getmTaskTragetCount() {
		return 1;
	}

	@Override
	protected String getmTaskTraget() {
		return "CameraTask";
	}

}
