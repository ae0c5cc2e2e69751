/*
 * Switches the photo editor's touch image to the tapped thumbnail while keeping each photo's zoom.
 * The outgoing photo's matrix values are saved under params in its photoList map. The incoming
 * photo's saved values, if any, are restored before its image is loaded.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.fenrovel.ui.PhotoEditorInnerView;

import java.util.HashMap;

/**
 * 点击预览图片事件
 */
public final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    public PhotoItemClickListener(PhotoEditorInnerView photoEditorInnerView) {
        this.view = photoEditorInnerView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Saving happens only when a different photo is picked and the touch image is on screen.
        // Tapping the current photo again therefore resets the matrix to its last saved values, or
        // to identity.
        if (position != this.view.currentIndex && this.view.touchImageView.isShown()) {
            //保存上一张图片的缩放数据
            float[] saveStatus = this.view.touchImageView.getMatrixValue();
            ((HashMap) this.view.photoList.get(this.view.currentIndex)).put("params", saveStatus);
            this.view.currentIndex = position;
        }
        this.view.currentIndex = position;
        if (((HashMap) this.view.photoList.get(position))
                .get("params") != null) {
            this.view.touchImageView.matrix.setValues((float[]) ((HashMap) this.view.photoList.get(this.view.currentIndex)).get("params"));
        } else {
            // A photo that was never zoomed starts from an identity matrix.
            this.view.touchImageView.matrix.set(new Matrix());
        }
        Drawable loadImageFromSdCard = this.view
                .loadImageFromSdCard(((HashMap) this.view.photoList.get(position))
                .get("path").toString());
        this.view.touchImageView.setBackgroundDrawable(loadImageFromSdCard);
    }

    private final PhotoEditorInnerView view;
}
