package com.elmeren.ktv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import com.elmeren.ktv.fonctions.tool_base;

/**
 * Launch screen. It stores the installed version code, rebuilds the display table when that code
 * has risen, then opens chaines.
 */
public class ktvhome extends Activity implements KtvConstants {
	private static final String TAG = "KTV home";
	
	// -- version de l'application installee 
	private int version_code_actuelle,version_code_boot;
	
	// preferences
	SharedPreferences preference;
	SharedPreferences.Editor preference_editor;
	
	@Override
	// ===========================================================================
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.ktvhome);
		
		// on va chercher la version de code avant la maj
		preference = PreferenceManager.getDefaultSharedPreferences(this);	
		// SI Preference existe on recupere la version et l'affecte a une variable
		// sinon on affecte 1 (valeur par defaut passee a getInt)		
		version_code_boot=preference.getInt("AppVersion", 1);				
		// 2 is used only if the package lookup below fails. In that case, with no stored value
		// (1), a rebuild still happens.
		version_code_actuelle=2;
		// -- on va chercher le code version actuel	
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version_code_actuelle =pinfo.versionCode;
			// Refresh des Préférences:
			preference_editor = preference.edit();
			//Set a la version de code actuel, attention en commit ! :
			preference_editor.putInt("AppVersion",version_code_actuelle);
			preference_editor.commit();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Once per activity, so leaving and returning while the rebuild runs starts no second one.
		recharge();
	}
  
	void recharge()
	{
		final Handler handler;
		try {
		    	
			// Created on the UI thread, so handleMessage, including finish and startActivity, runs
			// there once the worker is done.
			handler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) 
				{
					ktvhome.this.finish();
					Intent intent = new Intent(ktvhome.this, chaines.class);
					ktvhome.this.startActivity(intent);
				}
			};
				   
			Thread thread = new Thread(new Runnable() 
			{				   
				public void run() 
				{
					// -- si la version de l'application a change, on recree la table d'affichage
					if (version_code_actuelle>version_code_boot)
					{
						Log.d(TAG,"version de code actuel a change, on va reinit la table affichage");
						tool_base.RecreateBaseAffichage(ktvhome.this);
					} else {
						Log.d(TAG,"version de code actuel n'a PAS change,on continue");	
					}				   
					// Sent on both branches, so the home screen always moves on to chaines.
					handler.sendEmptyMessage(0);
				}				 
			});				 
			thread.start();
		} catch(Exception ex){}
	}

}
