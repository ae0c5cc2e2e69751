package com.fenrovel.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric attaches no window to a WallpaperService.Engine: this shadow stands for the host,
 * giving the engine its surface, visibility and preview mode.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	static SurfaceHolder holder;
	static boolean preview = false;
	static boolean visible = true;

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	@Implementation
	protected boolean isPreview() {
		return preview;
	}

	@Implementation
	protected boolean isVisible() {
		return visible;
	}
}
