/*
 * Shows a remote page full screen in a landscape WebView. onCreate keeps the screen on, turns on
 * wide-viewport, JavaScript, file access and plugins, reads "url" and "nom" from the launching
 * intent, toasts nom and loads url. The back key tears the WebView down, finishes and opens
 * chaines.
 */
package com.elmeren.ktv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class DisplayFlash extends Activity  {
	private static final String TAG = "KTV DisplayFlash";
	

    private static final String MEDIA = "media";
    private static final int LOCAL_AUDIO = 1;
    private static final int STREAM_AUDIO = 2;
    private static final int RESOURCES_AUDIO = 3;
    private static final int LOCAL_VIDEO = 4;
    private static final int STREAM_VIDEO = 5;

    private Bundle extras;
    private String path;
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    private MediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    WebView webtv;
    /**
     * Filled in onCreate with the external storage root, which is only logged.
     */
    String filepath = "";
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.displayflash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.d(TAG, "environnement="+filepath);
        webtv = (WebView)findViewById(R.id.webviewTv);
        webtv.getSettings().setLoadWithOverviewMode(true);
        webtv.getSettings().setUseWideViewPort(true);
        webtv.getSettings().setPluginsEnabled(true);
        // Replaces the WebView's own user-agent with a fixed desktop-browser string, so servers
        // see that browser instead of a mobile one.
        webtv.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.44 Safari/534.7");

        webtv.getSettings().setJavaScriptEnabled(true);
        WebSettings setting=webtv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setPluginsEnabled(true);
        // PluginState.ON loads plugin content at once instead of waiting for a tap.
        setting.setPluginState(android.webkit.WebSettings.PluginState.ON);

        Intent i = getIntent();
        // The launching intent must carry extras, since getExtras returns null otherwise and the
        // next line would throw.
        Bundle extras = i.getExtras();
        path = extras.getString("url");
	    String nom = extras.getString("nom");

	    Toast.makeText(DisplayFlash.this, nom, Toast.LENGTH_LONG).show();
        Log.d(TAG, "recu de main=" + path);
     		webtv.invalidate();
            webtv.loadUrl(path);

    }

    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		boolean keyHandled = false;
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			// The WebView is destroyed before finishing so its page and plugins stop; it must not
 			// be touched after this.
 			webtv.destroy();
 			finish();
 			 // A new chaines activity is started rather than relying on the back stack to return
 			 // to one.
 			 Intent i = new Intent(DisplayFlash.this, chaines.class);
          	   startActivity(i);
 		}
 		// Stays false for every key, back included, so no key is reported as consumed.
 		return keyHandled;
 		}
}
