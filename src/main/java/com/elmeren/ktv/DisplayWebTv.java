/*
 * Plays a stream through Vitamio's VideoView in landscape. onCreate reads "url" and "nom" from the
 * intent extras, toasts nom, gives url to the VideoView and attaches a MediaController plus
 * listeners that only log. Back finishes and starts chaines, and configuration changes reapply the
 * zoom layout.
 */
package com.elmeren.ktv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class DisplayWebTv extends Activity  {
	private static final String TAG = "KTV DisplayWebTv";
private VideoView mVideoView;
private VideoView mVideoView2;
private String path = "";
/**
 * The layout reapplied on every configuration change.
 */
private int mLayout = VideoView.VIDEO_LAYOUT_ZOOM;

  @Override
  public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
	  Log.e(TAG, "Oncreate DisplayWebTv");
      setContentView(R.layout.displaywebtv);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      Intent i = getIntent();
      // Requires extras on the intent; without them getExtras returns null and onCreate throws
      // here.
      Bundle extras = i.getExtras();
      path = extras.getString("url");
	  String nom = extras.getString("nom");

	  Toast.makeText(DisplayWebTv.this, nom, Toast.LENGTH_LONG).show();
      Log.d(TAG, "recu de main=" + path);
      
      mVideoView = (VideoView) findViewById(R.id.surface_view);
      mVideoView.setVideoPath(path);
      mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
          @Override  
          public void onPrepared(MediaPlayer mediaPlayer) {  
            Log.i("+++++++++++", "onPrepared view 1");
          }   
        });   
      // Only the text form of a subtitle is logged; the byte-array form is ignored.
      mVideoView.setOnSubtitleUpdateListener(new MediaPlayer.OnSubtitleUpdateListener() {
      	  @Override  
            public void onSubtitleUpdate(String text) {  
              Log.i(TAG, text);  
            }  
    	
    	    @Override
    	    public void onSubtitleUpdate(byte[] text, int a, int b) {  
    	    }
    	  });
      // Supplies the on-screen play, pause and seek controls.
      mVideoView.setMediaController(new MediaController(this));  
      mVideoView.requestFocus();  
  }

  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Log.i(TAG,  "onKeyDown +++++++++++++++++++++");
			// Like the back handler in DisplayFlash, this finishes and starts a fresh chaines
			// rather than popping back.
			finish();
			 Intent i = new Intent(DisplayWebTv.this, chaines.class);
         	   startActivity(i);
		}
		return keyHandled;
		}

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
      Log.i("+++++++++++", "onConfigurationChanged");
      if (mVideoView != null) {
          // Runs only for changes the activity handles itself, when the VideoView is not
          // recreated, so the zoom layout is set again for the new screen size.
          mVideoView.setVideoLayout(mLayout, 0);
      }
      super.onConfigurationChanged(newConfig);
  }


}
