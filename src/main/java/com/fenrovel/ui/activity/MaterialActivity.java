/*
 * Screen that lists materials. On creation it records the visit for statistics, puts the list view
 * into the included container, hides the loading row and attaches a MaterialAdapter after initData
 * has run. onStart refreshes the rows each time the screen becomes visible. notifyDidLoad hides
 * the refresh footer, and onDestroy removes the adapter's download listener before releasing it.
 */
package com.fenrovel.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.MaterialAdapter;
import com.fenrovel.ui.ProgressBarDisplayedAdapter;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.DisplayFlags;
import unnamed.MaterialBackClickListener;

public class MaterialActivity extends SelrorixRootActivity {
	
	private ListView listView;
	private ImageView titleBackButton;
	private TextView titleText;
	private ProgressBarDisplayedAdapter adapter;
	private View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UAProvider.getProvider().enter(MaterialActivity.class.getName());
		UADataStatistics.getInstance().append("step_edit", "show_material", null);
		setContentView(R.layout.material_layout);

		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.title_material);
		titleBackButton = (ImageView) findViewById(R.id.title_back_button);
		titleBackButton.setOnClickListener(new MaterialBackClickListener(this));
		LayoutInflater inflater =getLayoutInflater();
		// The ListView comes from a separately inflated layout and is placed into the include with
		// MATCH_PARENT in both directions, so it fills the container.
		View view = inflater.inflate(R.layout.wallpaper_refresh_listlayout, null);
		listView = (ListView)view.findViewById(R.id.listView1);
		ViewGroup parentView = (ViewGroup)findViewById(R.id.wallpaper_list_layout_include);
		parentView.addView(listView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout loadingLayout  = (LinearLayout)(parentView.findViewById(R.id.wallpaperrl));
		// The include's own loading row stays hidden from the start.
		loadingLayout.setVisibility(View.GONE);
		DisplayFlags display = new DisplayFlags();
		display.pending =true;
		display.loaded = false;
		display.forced = true;
		display.enabled = false;
		adapter = new MaterialAdapter(this, listView,null,inflater,null,display);
		// Data is initialised before the adapter is attached to the list.
		adapter.initData();
		listView.setAdapter(adapter);
		listView.setDivider(null);
		footerView = findViewById(R.id.wallpaper_refresh_footer_include);
	}
	
	@Override
	protected void onDestroy() {
		// footerView is cleared first, so a later notifyDidLoad does nothing. The listener is
		// removed before the adapter is released and dropped.
		footerView = null;
		adapter.removeDownloadListener();
		adapter.release();
		adapter =null;
		super.onDestroy();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		Log.i("debugger","aaaa");
		super.onSaveInstanceState(bundle);

	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the rows on every start and picks up changes made while the screen was stopped.
		adapter.notifyDataSetChanged();
	}

	
	
	/**
	 * After onDestroy footerView is null, and the call does nothing.
	 */
	public void notifyDidLoad(){
		if(footerView!=null){
			footerView.setVisibility(View.GONE);
		}
		
	}
	
	
}
