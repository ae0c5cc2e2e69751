/*
 * Applies download progress to the photo editor view on the given looper. Message 102 hides the
 * images and shows the loading layout at 0 %, and 103 prints arg1 as a percent. Message 101
 * restores the images and loads the wallpaper's mode image from local storage into the view.
 * Message 1234 shows a save-complete toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.ui.PhotoEditorInnerView;

import java.util.Iterator;
import java.util.List;

/**
 * 照片预览处理
 */
public final class PhotoEditorHandler extends Handler {
    public PhotoEditorHandler(PhotoEditorInnerView photoEditorInnerView, Looper looper) {
        super(looper);
        this.view = photoEditorInnerView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 102) {
            this.view.styleImageView.setVisibility(View.INVISIBLE);
            this.view.touchImageView.setVisibility(View.INVISIBLE);
            this.view.loadingLayout.setVisibility(View.VISIBLE);
            this.view.progressView.setText("0 %");
        } else if (message.what == 103) {
            this.view.progressView.setText(String.valueOf(message.arg1) + "%");
        } else if (message.what == 101) {
            this.view.loadingLayout.setVisibility(View.GONE);
            this.view.styleImageView.setVisibility(View.VISIBLE);
            this.view.touchImageView.setVisibility(View.VISIBLE);
            WallpaperSourceManager.getInstance();
            // Looks up the wallpaper's resources by its id and walks them in list order. Each
            // entry whose type is mode has its path converted by getLocalPath, is loaded at full
            // size and is passed to init.
            Iterator<WallpaperResourceData> descIterator = ((List<WallpaperResourceData>) WallpaperSourceManager.getSourceData(this.view.wallpaperData.getId(), true).getResourceList()).iterator();
            while (descIterator.hasNext()) {
                WallpaperResourceData descData = descIterator.next();
                if ("mode".equals(descData.getType())) {
                    this.view.init(this.view.loadFullSizeImageFromSdCard(FileUtils.getLocalPath(descData.getImage().getPath())));
                }
            }
        } else if (message.what == 1234) {
            //提示“保存完成”
            Toast.makeText(this.view.activity, "保存完成", Toast.LENGTH_SHORT).show();
        }
    }

    private final PhotoEditorInnerView view;
}
