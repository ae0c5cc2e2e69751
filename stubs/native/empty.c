/*
 * Stand-in for the app's native libraries (openglutil, Fenrovel, FenrovelPorts, ffmpeg,
 * FenrovelMediaPlayer). The engine is a renderer that is not rebuilt here: each library is this
 * empty shared object, so that System.loadLibrary succeeds; the engine's Java face is the plain
 * Java stand-in stubs/com/fenrovel/jni/Java2CFacade.java, which declares no native methods.
 */
