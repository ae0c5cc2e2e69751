/*
 * Activity that only inflates the flash_edit_save layout on creation and adds no behaviour of its
 * own.
 */
package com.fenrovel.ui.activity;

import android.os.Bundle;

import com.selrorix.SelrorixRootActivity;
import com.selrorix.wallpaper.resource.number462.R;

public class FlashEditSaveActivity extends  SelrorixRootActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_edit_save);
		
	}
}
