package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.activity.PhotoEditActivity;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * Runs the photo edit screen's UI updates on the given looper. The message codes come from the
 * download listener and the save threads.
 */
public final class PhotoEditHandler extends Handler {
	final PhotoEditActivity activity;

	public PhotoEditHandler(PhotoEditActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 102 hides both images and shows the loading layout, with the progress text reset to
		// zero.
		if (msg.what == 102) {// download start
			PhotoEditActivity.LOGGER.debug("download start");
			activity.styleImage.setVisibility(View.INVISIBLE);
			activity.touchImage.setVisibility(View.INVISIBLE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.progressText.setText("0 %");
		} else if (msg.what == 103) {// download running
			PhotoEditActivity.LOGGER.debug("download running");
			// arg1 holds the download group's percent, so 45 shows as "45%".
			activity.progressText.setText(msg.arg1 + "%");
		} else if (msg.what == 101) {// download finished
			PhotoEditActivity.LOGGER.debug("download finished");
			activity.handleWallpaperDownloadCompleted();
		} else if (msg.what == 1234) {// wallpaper set finished
			PhotoEditActivity.LOGGER.debug("wallpaper set finished");
			// 保存相片参数xml
			ImageParamsStore paramsStore = new ImageParamsStore(activity
					.getApplicationContext());
			// 资源标识：资源id + 壁纸key
			String xmlFileName = activity.localData.getId() + "_"
					+ activity.resid;
			// The file name is the wallpaper id, an underscore and the resid, as initView loads it;
			// id 12 and resid 3 give "12_3.xml".
			String data = ImageParamsStore.toXml(xmlFileName, activity.photoList);
			if (paramsStore.save(xmlFileName + ".xml", data)) {
				PhotoEditActivity.LOGGER.error("XML 保存成功!");
			}

			// 图片保存完成
			if (activity.saveTask != null) {
				activity.saveTask.finish();
			}

			// 仿真照片的特殊逻辑
			activity.updatePhotoForFlash();

			activity.doAfterSaveWallPaper(R.string.photo_edit_save_completed);

		} else if (msg.what == 1236) {// save wallpaper percent
			activity.progressDialog.setProgress(msg.arg1);
		} else if (msg.what == 1237) {// save wallpaper error
			activity.doAfterSaveWallPaper(R.string.photo_edit_save_error);
		} else if (msg.what == 1238) {
			// 该下一幅图片了，开始处理图片
			activity.doSaveWallPaper();
		} else if (msg.what == 1239) {
			// 完成将图片input和更新xml
			activity.doSavePrepareOneImage();
		} else if (msg.what == 1240) {
			// 每生成完成一张图片，索引+1
			activity.saveIndex++;
			// saveIndex is advanced before the next prepare step, so PhotoLoadThread reads the
			// following photo. Once saveIndex reaches the list size, that thread posts 1234
			// instead.
			activity.doSavePrepareOneImageFinish();
			activity.dooo();
		} else if (msg.what == 1235) {// finish Activity
			// fromPage must be non-null here, or equals throws.
			PhotoEditActivity.LOGGER.debug("Activity finished");
			// 从桌面进入时，返回桌面
			if (activity.photoFrom.equals("desktop")) {
				ActionDispatcher.getInstance().goHome(activity);
			}
			activity.finish();
		} else if (msg.what == 6005) {// scroll list to the end
			activity.gridScroll.fullScroll(View.FOCUS_RIGHT);
		} else if (msg.what == 6006) {// scroll list to the start
			activity.gridScroll.fullScroll(View.FOCUS_LEFT);
		}
	}
}
