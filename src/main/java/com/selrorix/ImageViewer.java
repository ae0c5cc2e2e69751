/*
 * Shows one image file and reports back through setResult, where the caller reads "has_deleted".
 * That flag is true only when the delete button was pressed. The bitmap is loaded from the
 * "image_path" extra in onCreate and recycled on each button or back-key exit. A static instance
 * is kept until onDestroy.
 */
package com.selrorix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selrorix.wallpaper.resource.number462.R;

import unnamed.BitmapLoader;
import unnamed.NotificationHelper;

public class ImageViewer extends Activity implements View.OnClickListener {
    private static ImageViewer instance = null;

    private Button backButton;

    private String imagePath;

    private Button deleteButton;

    private boolean hasDeleted = false;
    private ImageView imageView;
    Bitmap bitmap;

    /**
     * The view is cleared first so it never draws a recycled bitmap.
     */
    private void clearBitmapMemory() {
        imageView.setImageBitmap(null);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public static ImageViewer getInstance() {
        return instance;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent();

        if (this.backButton.equals(paramView)) {
            localIntent.putExtra("has_deleted", false);
            // -1 is RESULT_OK. The back button returns has_deleted false with the same result
            // code.
            setResult(-1, localIntent);
            this.hasDeleted = true;
            clearBitmapMemory();
            finish();
            return;
        }

        if (this.deleteButton.equals(paramView)) {
            localIntent.putExtra("has_deleted", true);
            // Nothing is deleted here; the caller only learns that deletion was asked for.
            setResult(-1, localIntent);
            this.hasDeleted = true;
            clearBitmapMemory();
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.image_viewer);
        imageView = (ImageView) findViewById(R.id.image_viewer_id);
        this.backButton = ((Button) findViewById(R.id.image_viewer_back));
        this.deleteButton = ((Button) findViewById(R.id.image_viewer_delete));
        this.backButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        instance = this;
        this.imagePath = getIntent().getStringExtra("image_path");
        bitmap = BitmapLoader.loadBitmap(this.imagePath);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // 4 is KEYCODE_BACK. The result is set and the bitmap freed before the default back
        // handling closes the activity.
        if (paramInt == 4) {
            this.hasDeleted = true;
            Intent localIntent = new Intent();
            localIntent.putExtra("has_deleted", false);
            setResult(-1, localIntent);
            clearBitmapMemory();
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onStart() {
        hasDeleted = false;
        // Any notification shown through NotificationHelper is hidden while the viewer is on
        // screen.
        NotificationHelper.hideNotification();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
