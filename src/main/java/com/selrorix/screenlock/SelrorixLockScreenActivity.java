/*
 * Lock-screen activity that ties the shared FlashEngine to its lifecycle: the engine is obtained
 * on create, played on start, paused on stop and stopped on destroy.
 */
package com.selrorix.screenlock;

import android.app.Activity;
import android.os.Bundle;

import com.fenrovel.util.function.FlashEngine;

public class SelrorixLockScreenActivity extends Activity {
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        FlashEngine.getInstance();
    }
    
    protected void  onStart(){
    	super.onStart();
    	FlashEngine.getInstance().play();
    }
    
    protected void onStop(){
    	super.onStop();
    	// Pausing on each stop lets the next onStart resume playback through play.
    	FlashEngine.getInstance().pause(0);
    }
    
    protected void onDestroy(){
    	super.onDestroy();
    	FlashEngine.getInstance().stop();
    }
    
    public void onAttachedToWindow(){
    	super.onAttachedToWindow();
    }
    
}
