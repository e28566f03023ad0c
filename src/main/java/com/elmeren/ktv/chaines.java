/*
 * Shows the channel list: affiche_liste queries one of two private SQLite databases by category
 * and name filter, copies every row into parallel String arrays, closes the database and hands the
 * name array to IconicAdapter, which reads the other arrays at the same position to draw icons,
 * flags and text. The category buttons, the search field and the add-stream dialog all go through
 * affiche_liste, and onListItemClick reads the same arrays to choose the player activity and pass
 * it the url and name. An interstitial ad is loaded only while the flag kept in global is false,
 * and showing it sets that flag.
 */
package com.elmeren.ktv;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeren.ktv.fonctions.tool_base;
import com.elmeren.lib.Update;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Locale;

public class chaines extends ListActivity implements KtvConstants, MoPubInterstitial.InterstitialAdListener {
	private static final String TAG = "KTV chaines";
	/**
	 * Copied from global in onCreate; true means an interstitial was already shown while this
	 * application process lives, so none is loaded.
	 */
	private boolean isFullScreenShow=false;
	private MoPubInterstitial mMoPubInterstitial;
	private SQLiteDatabase myDB = null;
	private Cursor cursor;
	private EditText edit_recherche;
	private String filtre="";
	private Button bt_tous,bt_webtv,bt_flash,bt_cam,bt_perso;
	private MoPubView mAdView;

	// liste des chaines
	private String[] id_chaine;
	/**
	 * Parallel arrays replaced on each affiche_liste call: index i in every one of them describes
	 * the same list row i, taken from row i of the last query.
	 */
	private String[] nom_chaine;
	private String[] adresse_chaine;
	private String[] logo_chaine;
	private String[] description_chaine;
	private String[] type_chaine;
	private String[] langue_chaine;
	
	// preferences a conserver entre 2 demarrages :
	SharedPreferences preference;
	SharedPreferences.Editor preference_editor;
	
	@Override
	// ===========================================================================
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.chaines);
		
		// garde l'ecran allume
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		global gv = (global) getApplicationContext();		
		// The Application object outlives this activity, so recreating the activity does not reset
		// this value.
		isFullScreenShow=gv.getFirstTime();        
        Log.d(TAG, "isFullScreenShow:"+isFullScreenShow);
        if (!isFullScreenShow) 
        {
        	// pas encore affiche de fullscreen
            mMoPubInterstitial = new MoPubInterstitial(this,"YOUR_INTERSTITIAL_AD_UNIT_ID");
    		mMoPubInterstitial.setInterstitialAdListener(this);
    		mMoPubInterstitial.load();
        }

		// publicite mopub
		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		mAdView.loadAd();

		// barre de recherche
		edit_recherche = (EditText) findViewById(R.id.edit_recherche);
		// Each edit re-queries with category "all" and the whole text as filter, so typing drops
		// any category chosen with the buttons; typing "fr" lists every table_affichage name
		// containing fr.
		edit_recherche.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg) 
			{
				filtre = edit_recherche.getText().toString();
				affiche_liste("all",filtre);
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3){}
			@Override  
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
		});

		// --- bouton "tous"
		bt_tous = (Button) findViewById(R.id.button_tous);
		bt_tous.setOnClickListener(click_tous);
		// --- bouton "webtv"
		bt_webtv = (Button) findViewById(R.id.button_webtv);
		bt_webtv.setOnClickListener(click_webtv);
		// --- bouton "flash"
		bt_flash = (Button) findViewById(R.id.button_flash);
		bt_flash.setOnClickListener(click_flash);
		// --- bouton "cameras"
		bt_cam = (Button) findViewById(R.id.button_webcam);
		bt_cam.setOnClickListener(click_webcam);
		// --- bouton "perso"
		bt_perso = (Button) findViewById(R.id.button_perso);
		bt_perso.setOnClickListener(click_perso);
		// ------------------------------
		affiche_liste("all","");
	}

      @Override public void onStart() 
      {
	    super.onStart();		
	  
	  	// on check la version a dispo sur le site :
	    if (tool_base.isonline(getApplicationContext())) 
		{	  
			// startCheck runs on a worker thread of its own; Looper.prepare gives that thread a
			// message queue for any code in it that needs one, and Looper.loop then keeps the
			// thread serving that queue.
			Thread thread = new Thread(new Runnable() 
			{	      
		      public void run() 
		      {
		    	  Looper.prepare();	    	  	    	  
		    	  new Update().startCheck(chaines.this,"ktv","apk","KTV","jdownloads/Applications");		      
		    	  Looper.loop();
		      }	      
		    });	  
			thread.start();
		}
	  
	}
	
  @Override
  // ===========================================================================
  public void onConfigurationChanged(Configuration newConfig) 
  {
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  // ===========================================================================
  // ===========================================================================
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    super.onListItemClick(l, v, position, id);
    
  	String url=adresse_chaine[position];
  	String nom=nom_chaine[position];
  	// Default target; any type not matched below keeps DisplayWebTv.
  	Intent intent = new Intent(this, DisplayWebTv.class);
  	
  	if (type_chaine[position].equals("webtv")) {intent = new Intent(this, DisplayWebTv.class);}
  	// Only "webtvW" leads to DisplayFlash; webtv, freebox, orange and webcam all end up on
  	// DisplayWebTv.
  	if (type_chaine[position].equals("webtvW")){intent = new Intent(this, DisplayFlash.class);}
    if (type_chaine[position].equals("freebox")) {intent = new Intent(this, DisplayWebTv.class);}
    if (type_chaine[position].equals("orange")) {intent = new Intent(this, DisplayWebTv.class);}
    if (type_chaine[position].equals("webcam")) {intent = new Intent(this, DisplayWebTv.class);}
    
  	intent.putExtra("url",url);
  	intent.putExtra("nom",nom);
  	
  	// Connectivity is checked only at click time; when offline the intent is built but never
  	// started and a toast is shown instead.
  	if (tool_base.isonline(this))
  	{
      startActivity(intent);
  	}  else {
	  Toast.makeText(this,"No internet connection",Toast.LENGTH_LONG).show();
  	}
  }
  
  // ------------------------------------------------------------------------------------------------------------------------
  void affiche_liste(String cat,String filtre_demande) 
  {	
	// Wraps the filter for LIKE; an empty filter gives "%%", which matches every non-empty name,
	// and "tv" gives "%tv%", matching any name containing tv.
	String where_recherche="%"+filtre_demande+"%";
	
	try {
		// -------- on recupere la bonne database ------------------
		if (cat.equals("all")) 
		{
			// Category "all" lists table_affichage of base_tv without a type condition.
			myDB = this.openOrCreateDatabase("base_tv", MODE_PRIVATE, null);		
			cursor = myDB.rawQuery("SELECT * FROM table_affichage WHERE nom != '' and nom LIKE ?"+
					" ORDER BY nom ASC ", new String[] { where_recherche });
		} else {
			if (cat.equals("perso"))
			{
				// Personal streams live in a separate database, base_perso, and are filtered only
				// by name.
				myDB = this.openOrCreateDatabase("base_perso", MODE_PRIVATE, null);				
				cursor = myDB.rawQuery("SELECT * FROM table_perso WHERE nom != '' and nom LIKE ?"+
						" ORDER BY nom ASC ", new String[] { where_recherche });
			} else {
				myDB = this.openOrCreateDatabase("base_tv", MODE_PRIVATE, null);		
				// type LIKE ? carries no wildcard, so it acts as an equality test that ignores
				// ASCII case; "webtv" therefore does not pick up "webtvW" rows.
				cursor = myDB.rawQuery("SELECT * FROM table_affichage WHERE nom != '' and nom LIKE ? and type LIKE ?"+
						" ORDER BY nom ASC ", new String[] { where_recherche,cat });
			}
		}
		// -------ok on vient de creer la liste a afficher ------------
		cursor.moveToPosition(0);
		 
		int count_index;
		String col_id,col_nom,col_logo,col_adresse,col_description,col_type,col_langue;
		
		// The do-while below reads the current row before moving, so it may only run when at least
		// one row exists.
		if (cursor.getCount()>0)
		{
			id_chaine = new String[cursor.getCount()];
			nom_chaine = new String[cursor.getCount()];
			logo_chaine = new String[cursor.getCount()];
			adresse_chaine = new String[cursor.getCount()];
			description_chaine = new String[cursor.getCount()];
			type_chaine=new String[cursor.getCount()];
			langue_chaine=new String[cursor.getCount()];		 
			
			Toast.makeText(this, cursor.getCount()+" "+getString(R.string.stream), Toast.LENGTH_SHORT).show();
		 
			count_index = 0;
			// Column indexes are looked up once; SELECT * means the loop depends on these column
			// names existing in both tables.
			int idColumn = cursor.getColumnIndex("id");
			int nomColumn = cursor.getColumnIndex("nom");
			int logoColumn = cursor.getColumnIndex("icone");
			int adresseColumn = cursor.getColumnIndex("adresse");
			int descriptionColumn = cursor.getColumnIndex("description");
			int typeColumn = cursor.getColumnIndex("type");
			int langueColumn = cursor.getColumnIndex("langue");
			do{
				
				// Concatenating with "" turns a NULL id into the text "null" instead of a null
				// reference.
				col_id = ""+cursor.getString(idColumn);
				col_nom = cursor.getString(nomColumn);
				col_logo =cursor.getString(logoColumn);
				col_adresse = cursor.getString(adresseColumn);
				col_description =cursor.getString(descriptionColumn);
				col_type =cursor.getString(typeColumn);
				col_langue =cursor.getString(langueColumn);
				
				id_chaine[count_index]=col_id;
				nom_chaine[count_index]=col_nom;
				logo_chaine[count_index]=col_logo;
				adresse_chaine[count_index]=col_adresse;
				description_chaine[count_index]=col_description;
				type_chaine[count_index]=col_type;
				langue_chaine[count_index]=col_langue;
			
				// count_index follows the cursor position, so after the loop it equals getCount.
				count_index=count_index + 1;
			} while (cursor.moveToNext());
			
		} else {
			// Empty arrays, not null, keep getView, the adapter count and onListItemClick valid
			// when nothing matches.
			id_chaine = new String[0];
			nom_chaine = new String[0];
			logo_chaine = new String[0];
			adresse_chaine = new String[0];
			description_chaine = new String[0];
			type_chaine=new String[0];
			langue_chaine=new String[0];		 
			
			Toast.makeText(this, "0 "+getString(R.string.stream), Toast.LENGTH_SHORT).show();
		}		
	} finally {
		// The cursor is closed only when a database was opened; both are closed before the adapter
		// is built, which is why every value was copied into the arrays first.
		if (myDB != null) 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			myDB.close();
		}
	}
	    	
	// A new adapter is created on each call so it is backed by the freshly assigned nom_chaine
	// array.
	setListAdapter(new IconicAdapter());
 }
  
	/**
	 * Each category button passes an empty filter, while any text left in the search field stays
	 * on screen.
	 */
	View.OnClickListener click_tous = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {affiche_liste("all","");}
	};
		
	View.OnClickListener click_webtv = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {affiche_liste("webtv","");}
	};
	
	View.OnClickListener click_flash = new View.OnClickListener() 
	{
		// "webtvW" is the same type value that onListItemClick sends to DisplayFlash.
		@Override
		public void onClick(View v) {affiche_liste("webtvW","");}
	};
	
	View.OnClickListener click_webcam = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {affiche_liste("webcam","");}
	};
	
	View.OnClickListener click_perso = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {affiche_liste("perso","");}
	};
	
	/**
	 * Draws one row per channel from the parallel arrays of the enclosing activity.
	 */
	class IconicAdapter extends ArrayAdapter 
	{
		IconicAdapter() 
		{
			// Backed by nom_chaine, so the row count is its length; getView reads the other arrays
			// by the same position, and they stay in step because affiche_liste replaces all of
			// them before creating this adapter.
			super(chaines.this, R.layout.row, nom_chaine);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View row = convertView;
			
			// A recycled row keeps its old images until they are overwritten below.
			if (row == null) 
			{
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.row, parent, false);
			}
		
			TextView row_nom_chaine = (TextView) row.findViewById(R.id.row_nom_chaine);
			TextView row_description = (TextView) row.findViewById(R.id.row_description);
			ImageView row_logo = (ImageView) row.findViewById(R.id.row_logo);
			ImageView row_type = (ImageView) row.findViewById(R.id.row_type);
			ImageView row_drapeau = (ImageView) row.findViewById(R.id.row_drapeau);
			// ---------------------
			if (type_chaine[position].equals("webtv")) { row_type.setImageResource(R.drawable.tv);	}		
			if (type_chaine[position].equals("webtvW")) { row_type.setImageResource(R.drawable.flash2);	}
			if (type_chaine[position].equals("webcam")) { row_type.setImageResource(R.drawable.webcam); }
			if (type_chaine[position].equals("freebox")) { row_type.setImageResource(R.drawable.freebox2small);	}
			if (type_chaine[position].equals("orange")) { row_type.setImageResource(R.drawable.orange); }
			// --------------------- on gere les drapeaux
		    int resId;
		    if (langue_chaine[position] != null)
		    {
				if (!langue_chaine[position].equals(""))
				{
			        // The langue text is used directly as a drawable name in this package, so each
			        // language value needs a drawable of that name.
			        resId =  getResources().getIdentifier("drawable/" + langue_chaine[position], null, getPackageName());				
			        row_drapeau.setImageResource(resId);
				} else {
			        // An empty or null value clears any flag left on a recycled row.
			        row_drapeau.setImageDrawable(null);          
				}
		    } else {
		        row_drapeau.setImageDrawable(null);
		    }
		    // --------------------- on gere les logos
		    if (logo_chaine[position] != null)
		    {
				if (!logo_chaine[position].equals(""))
				{
			        // Same lookup as for flags, using the icone column as the drawable name.
			        resId =  getResources().getIdentifier("drawable/" + logo_chaine[position], null, getPackageName());				
			        row_logo.setImageResource(resId);
				} else {
			        // Clears a logo left on a recycled row when this channel has none.
			        row_logo.setImageDrawable(null);          
				}
		    } else {
		        row_logo.setImageDrawable(null);
		    }
			// ---- description et nom du programme :
			row_description.setText(description_chaine[position]);
			row_nom_chaine.setText(nom_chaine[position]);
		
		    return row;
		}
	}
	
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Fills the options menu from R.layout.lemenu; returning true lets it be shown.
        inflater.inflate(R.layout.lemenu, menu);
        return true;
    }
    
	/**
	 * Returns true for every item, including ids not handled here.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menu_ajouter_perso:
	        alert_ajoute_chaine_perso();
	        break;
	    case R.id.menu_help:
	        AfficheAide();
	        break;
	    }
	    return true;
	}
	
	void AfficheAide() 
	{
		// Dismissed either by its OK button or, being cancelable, by back.
		final Dialog helpdialog = new Dialog(this);
		helpdialog.setContentView(R.layout.alert_help);
		helpdialog.setTitle(R.string.help);
		helpdialog.setCancelable(true);
		Button help_alert_button_ok = (Button) helpdialog.findViewById(R.id.help_alert_button_ok);
		help_alert_button_ok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				helpdialog.dismiss();
			}
		});
	    helpdialog.show();		
	}
	
	public void alert_ajoute_chaine_perso() 
	{
	  final Dialog dialog = new Dialog(this);
	  dialog.setContentView(R.layout.alert_perso);
	  dialog.setTitle(R.string.add_stream);
	  dialog.setCancelable(true);
	  // --- traductions :
	  String langue = Locale.getDefault().getDisplayLanguage();
	  // - si appareil en francais, on peut rajouter les boutons "importer"
	  // --------------------
	  LinearLayout layout_import = (LinearLayout) dialog.findViewById(R.id.layout_importer_box);
	  // getDisplayLanguage names the language in the default locale, so a French device yields
	  // "français" and shows the import buttons; any other language hides them.
	  if (langue.contains("fran")){layout_import.setVisibility(View.VISIBLE);}
	  else {layout_import.setVisibility(View.GONE);}
	   
	  // --- valider ----
	  Button alert_button_ok = (Button) dialog.findViewById(R.id.alert_button_ok);
	  // Reads the fields only when OK is pressed, so the dialog keeps its contents between failed
	  // attempts.
	  alert_button_ok.setOnClickListener(new View.OnClickListener() 
	  {
        public void onClick(View view) 
        {
      	  	EditText alert_edit_nom = (EditText) dialog.findViewById(R.id.alert_edit_nom);
      	  	EditText alert_edit_adresse = (EditText) dialog.findViewById(R.id.alert_edit_adresse);
      	  	RadioButton radio_tv = (RadioButton) dialog.findViewById(R.id.radio_tv);
      	  	RadioButton radio_flash = (RadioButton) dialog.findViewById(R.id.radio_flash);
      	  	RadioButton radio_webcam = (RadioButton) dialog.findViewById(R.id.radio_webcam);
          	String lenom="";
          	String lurl="";
          	String type="";
          	//----- 
          	lenom=alert_edit_nom.getText().toString();
          	lurl=alert_edit_adresse.getText().toString();
          	
          	
          	// If several radios were checked the last match wins; none checked leaves type empty
          	// and blocks saving.
          	if (radio_tv.isChecked()) {type="webtv";}
          	if (radio_flash.isChecked()) {type="webtvW";}
          	if (radio_webcam.isChecked()) {type="webcam";}
          	// --- si tous les champs sont renseignes ---
          	if ((!type.equals(""))&&(lenom.length()>1)&&(lurl.length()>6)){
          		// -- on rentre les donnees dans la base
    			tool_base.EcritDansPerso(chaines.this,lenom,lurl,type);            		
    			// -- on affiche la liste :
    			affiche_liste("perso","");
    			// Dismissed only after the insert and the list refresh; on any failure the dialog
    			// stays open.
    			dialog.dismiss();
          	} else {
          		// --- on a fait une erreur quelque part, pas tous les champs completes
          		if (type.equals("")) {Toast.makeText(chaines.this, getString(R.string.toast_select_category), Toast.LENGTH_SHORT).show(); }
          		else {
          			// Checks run in order category, name, url, so only the first problem is
          			// reported; name "A" with url "x.com" shows only the name toast.
          			if (lenom.length()<2) {Toast.makeText(chaines.this, getString(R.string.toast_enter_name), Toast.LENGTH_SHORT).show();}
          			else {
          				if (lurl.length()<7) {Toast.makeText(chaines.this, getString(R.string.toast_url_too_short), Toast.LENGTH_SHORT).show();}
          			}
          		}
          	}
          }
      	});
        // ---- IMPORTER BOUTONS LIEN FREEBOX :
        Button button_importer_freebox = (Button) dialog.findViewById(R.id.button_importer_freebox);
        // Hands tool_base the source database and table and the target personal database and
        // table, then follows the same rebuild and refresh steps as the orange button.
        button_importer_freebox.setOnClickListener(new View.OnClickListener() 
  	  	{
  	        public void onClick(View view) 
  	        {
  	        	tool_base.CopyEntreBases(chaines.this,"base_tv","table_freebox","base_perso","table_perso");    	        	
  	        	// Runs after the copy and before the personal list is redisplayed, so the list
  	        	// reflects the imported rows.
  	        	tool_base.RecreateBaseAffichage(chaines.this);
  	        	dialog.dismiss();
  	        	affiche_liste("perso","");
  	        }
  	     });
        // ---------------------------- ORANGE :
        Button button_importer_orange = (Button) dialog.findViewById(R.id.button_importer_orange);
        button_importer_orange.setOnClickListener(new View.OnClickListener() 
  	  	{
  	        public void onClick(View view) 
  	        {
  	        	tool_base.CopyEntreBases(chaines.this,"base_tv","table_orange","base_perso","table_perso");    	        	
  	        	tool_base.RecreateBaseAffichage(chaines.this);
  	        	dialog.dismiss();
  	        	affiche_liste("perso","");
  	        }
  	     });
	     //  ---- annuler
        Button button_annuler = (Button) dialog.findViewById(R.id.alert_button_annuler);
        button_annuler.setOnClickListener(new View.OnClickListener() 
	  	{
	        public void onClick(View view) 
	        {
	        	dialog.dismiss();
	        }
	     });
        // Shown without blocking; all further work happens in the button listeners above.
        dialog.show();
	}
	
	// ---------------------------------------------------------------------------------------- //
	// ---------------------------- PARTENAIRE MOPUB: SHOW FULLSCREEN -------------------------- //
	// ---------------------------------------------------------------------------------------- //
	//il y a d'autres status possible, on a choisit de n'utiliser que ces callbacks.
	 @Override
	    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	        Log.d(TAG, "Interstitial loaded successfully.");
	        // Shown as soon as it has loaded, without waiting for any user action.
	        if (interstitial.isReady()) {
	            interstitial.show();
	        }
	    }
	  
	    @Override
	    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
	        // Only logged; the flag in global stays false, so a later onCreate tries to load
	        // again.
	        Log.d(TAG, "Interstitial failed to load with error: " + errorCode.toString());
	    }
	  
	    @Override
	    public void onInterstitialShown(MoPubInterstitial interstitial) {
	        // Setting the global flag here makes later onCreate calls in this process skip loading
	        // an interstitial.
	        Log.d(TAG, "Interstitial shown.");
	        ((global) getApplicationContext()).setFirstTime(true);
	    }
	  
	    @Override
	    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
	        // Nothing to restore after dismissal; the channel list is already displayed
	        // underneath.
	        Log.d(TAG, "Interstitial dismissed.");
	    }

}
