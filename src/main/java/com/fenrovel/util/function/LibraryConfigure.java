package com.fenrovel.util.function;

/**
 * Names of the native libraries that FenrovelActivity loads besides openglutil and Fenrovel: the
 * ports library, and the codec and media player libraries that every product but lenovo loads.
 */
public class LibraryConfigure {

	public static String getLibFenrovelPortsName() {
		return "FenrovelPorts";
	}

	public static String getLibFFMpegName() {
		return "ffmpeg";
	}

	public static String getLibMediaPlayerName() {
		return "FenrovelMediaPlayer";
	}

	/**
	 * The media player's file name as the engine opens it, e.g. libFenrovelMediaPlayer.so.
	 */
	public static String getLibMediaPlayerWholeName() {
		return System.mapLibraryName(getLibMediaPlayerName());
	}
}
