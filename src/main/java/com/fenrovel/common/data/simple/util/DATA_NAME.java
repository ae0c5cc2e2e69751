package com.fenrovel.common.data.simple.util;

/**
 * Names written as a bean's name attribute, each with the class that DataHelper creates for it.
 */
public enum DATA_NAME {
	animation("com.fenrovel.common.data.simple.config.AnimationData"),
	animations("com.fenrovel.common.data.simple.config.AnimationsData"),
	channel("com.fenrovel.common.data.simple.config.ChannelData"),
	city_item("com.fenrovel.common.data.simple.local.CityItemData"),
	download_task("com.fenrovel.common.data.simple.config.DownloadTaskData"),
	file("com.fenrovel.common.data.simple.config.FileData"),
	front("com.fenrovel.common.data.simple.config.FrontData"),
	fronts("com.fenrovel.common.data.simple.config.FrontsData"),
	get_update("com.fenrovel.common.data.simple.protocol.GetUpdateProtocol"),
	goods("com.fenrovel.common.data.simple.config.GoodsData"),
	goods_item("com.fenrovel.common.data.simple.config.GoodsItemData"),
	goods_key("com.fenrovel.common.data.simple.config.GoodsKeyData"),
	language("com.fenrovel.common.data.simple.config.LanguageData"),
	language_item("com.fenrovel.common.data.simple.config.LanguageItemData"),
	mypaper("com.fenrovel.common.data.simple.local.MyPaperData"),
	noteDataItem("com.fenrovel.common.data.simple.config.NoteDataItem"),
	noteDatas("com.fenrovel.common.data.simple.config.NoteDatas"),
	path_file("com.fenrovel.common.data.simple.config.PathFileData"),
	paths("com.fenrovel.common.data.simple.config.PathsData"),
	pet("com.fenrovel.common.data.simple.config.PetData"),
	pets("com.fenrovel.common.data.simple.config.PetsData"),
	rss("com.fenrovel.common.data.simple.local.RssData"),
	rss_channel("com.fenrovel.common.data.simple.local.RssChannelData"),
	rss_item("com.fenrovel.common.data.simple.local.RssItemData"),
	simple_advertise("com.fenrovel.common.data.simple.protocol.SimpleAdvertiseProtocol"),
	simple_application_analysis("com.fenrovel.common.data.simple.protocol.SimpleApplicationAnalysisProtocol"),
	simple_city("com.fenrovel.common.data.simple.protocol.SimpleCityProtocol"),
	simple_rss("com.fenrovel.common.data.simple.protocol.SimpleRssProtocol"),
	simple_wallpaper("com.fenrovel.common.data.simple.protocol.SimpleWallpaperProtocol"),
	simple_wallpaper_download("com.fenrovel.common.data.simple.protocol.SimpleWallpaperDownloadProtocol"),
	simple_wallpaper_like("com.fenrovel.common.data.simple.protocol.SimpleWallpaperLikeProtocol"),
	simple_wallpaper_list("com.fenrovel.common.data.simple.protocol.SimpleWallpaperListProtocol"),
	simple_wallpaper_source("com.fenrovel.common.data.simple.protocol.SimpleWallpaperSourceProtocol"),
	simple_wallpaper_tags("com.fenrovel.common.data.simple.protocol.SimpleWallpaperTagsProtocol"),
	simple_wallpaper_upload("com.fenrovel.common.data.simple.protocol.SimpleWallpaperUploadProtocol"),
	simple_wallpaper_user("com.fenrovel.common.data.simple.protocol.SimpleWallpaperUserProtocol"),
	simple_weather("com.fenrovel.common.data.simple.protocol.SimpleWeatherProtocol"),
	skill("com.fenrovel.common.data.simple.config.SkillData"),
	skill_item("com.fenrovel.common.data.simple.config.SkillItemData"),
	skills("com.fenrovel.common.data.simple.config.SkillsData"),
	sys_setting("com.fenrovel.common.data.simple.config.SysSettingData"),
	update_content("com.fenrovel.common.data.simple.local.UpdateContentData"),
	update_item("com.fenrovel.common.data.simple.local.UpdateItemData"),
	update_soft("com.fenrovel.common.data.simple.local.UpdateSoftData"),
	wallpaper("com.fenrovel.common.data.simple.local.WallpaperData"),
	wallpaper_advertise("com.fenrovel.common.data.simple.local.WallpaperAdvertiseData"),
	wallpaper_item("com.fenrovel.common.data.simple.local.WallpaperItemData"),
	wallpaper_liked("com.fenrovel.common.data.simple.local.WallpaperLikedData"),
	wallpaper_local("com.fenrovel.common.data.simple.local.WallpaperLocalData"),
	wallpaper_resource("com.fenrovel.common.data.simple.local.WallpaperResourceData"),
	wallpaper_source("com.fenrovel.common.data.simple.local.WallpaperSourceData"),
	wallpaper_status("com.fenrovel.common.data.simple.local.WallpaperStatusData"),
	wallpaper_status_list("com.fenrovel.common.data.simple.local.WallpaperStatusListData"),
	wallpaper_tag("com.fenrovel.common.data.simple.local.WallpaperTagData"),
	weather("com.fenrovel.common.data.simple.local.WeatherData"),
	word("com.fenrovel.common.data.simple.config.WordData"),
	word_item("com.fenrovel.common.data.simple.config.WordItemData"),
	words("com.fenrovel.common.data.simple.config.WordsData"),
	world_city("com.fenrovel.common.data.simple.local.WorldCityData"),
	world_weather("com.fenrovel.common.data.simple.local.WorldWeatherData");

	private final String c;

	private DATA_NAME(String c) {
		this.c = c;
	}

	/**
	 * The full class name of the bean that carries this name.
	 */
	public String getC() {
		return c;
	}
}
