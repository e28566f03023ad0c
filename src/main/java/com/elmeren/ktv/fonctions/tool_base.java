/*
 * Static helpers for the channel databases: a network check, restoring a bundled database file
 * from the assets, and rebuilding a display table from two sources. RecreateBaseAffichage first
 * calls copyDataBase, which overwrites the file at the database path for DB_KTV with the asset
 * "base_tv". It then calls CopyEntreBases twice to append rows from table_chaines and from the
 * user's table_perso into table_affichage of "base_tv". EcritDansPerso adds single user entries to
 * table_perso in "base_perso", which the next rebuild then picks up.
 */
package com.elmeren.ktv.fonctions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elmeren.ktv.KtvConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class tool_base implements KtvConstants{

	private static final String TAG = "KTV tool base";

	/**
	 * Returns true only when an active network exists and reports itself connected; when there is
	 * no active network, getActiveNetworkInfo gives null and the result is false.
	 */
	public static boolean isonline(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) 
			return true;
		else
			return false;
	}
	
	public static void copyDataBase(Context context) throws IOException {

		  File file = context.getDatabasePath(DB_KTV);
		  // Creating the parent directory lets FileOutputStream open the file on a first run, and
		  // deleting any old file means the contents come only from the asset.
		  file.getParentFile().mkdirs();
		  file.delete();
		
		InputStream myInput = context.getAssets().open("base_tv");

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(file);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read, up to 1024.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}
	public static void CopyEntreBases(Context context, 
			String BaseLecture, 
			String TableLecture, 
			String BaseEcriture, 
			String TableEcriture){
		String[] id_chaine_i = null;
		String[] nom_chaine_i = null;
		String[] logo_chaine_i = null;
		String[] adresse_chaine_i = null;
		String[] description_chaine_i = null;
		String[] type_chaine_i = null;
		String[] langue_chaine_i = null;
		// Stays 0 when the source query finds no rows, so the write loop inserts nothing and the
		// arrays, still null, are never indexed.
		int nombre=0;

		/*------------------ partie create et lecture------------ */
		SQLiteDatabase myDB = null;
		Cursor c =null;
		try{
			myDB = context.openOrCreateDatabase(BaseLecture, Context.MODE_PRIVATE, null);
			myDB.beginTransaction();
			// Creating the source table first means a database with no such table yet, such as
			// base_perso before any entry, gives an empty read instead of a query error.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS "+TableLecture+ " "
					+ "("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "nom VARCHAR,"
					+ "description VARCHAR, "
					+ "adresse VARCHAR,"
					+ "pays VARCHAR, "
					+ "icone VARCHAR, "
					+ "langue VARCHAR,"
					+ "type VARCHAR, "
					+ "res1 VARCHAR, "
					+ "res2 VARCHAR, "
					+ "res3 VARCHAR, "
					+ "res4 VARCHAR, "
					+ "res5 VARCHAR"
					+ ");"
					);

			// Rows whose nom is empty are skipped, and so are rows whose nom is NULL, because NULL
			// != '' is not true in SQL; results come sorted by name.
			c = myDB.rawQuery("SELECT * FROM "
					+ TableLecture+" WHERE nom != '' ORDER BY nom ASC "
					,null
					); 

			c.moveToPosition(0); 
			// The count check guards the do-while, which reads the first row before testing
			// moveToNext and would fail on an empty cursor.
			if(c.getCount()>0){
				id_chaine_i = new String[c.getCount()];
				nom_chaine_i = new String[c.getCount()];
				logo_chaine_i = new String[c.getCount()];
				adresse_chaine_i = new String[c.getCount()];
				description_chaine_i = new String[c.getCount()];
				type_chaine_i = new String[c.getCount()];
				langue_chaine_i = new String[c.getCount()];
				nombre = c.getCount();
				int i = 0;

				// Column positions are looked up once by name, so the read does not depend on the
				// column order of the table.
				int idColumn = c.getColumnIndex("id"); 
				int nomColumn = c.getColumnIndex("nom"); 
				int logoColumn = c.getColumnIndex("icone"); 
				int adresseColumn = c.getColumnIndex("adresse"); 
				int descriptionColumn = c.getColumnIndex("description"); 
				int typeColumn = c.getColumnIndex("type"); 
				int langueColumn = c.getColumnIndex("langue"); 

				// Recorrido de todas las entradas del cursor con el método moveToNext()
				do { 
					String id = "" + c.getString(idColumn);
					String nom = c.getString(nomColumn);
					String logo = c.getString(logoColumn);
					String adresse = c.getString(adresseColumn);
					String description = c.getString(descriptionColumn);
					String type = c.getString(typeColumn);
					String langue = c.getString(langueColumn);



					id_chaine_i[i] = id;
					nom_chaine_i[i] = nom;
					logo_chaine_i[i] = logo;
					adresse_chaine_i[i] = adresse;
					description_chaine_i[i] = description;
					type_chaine_i[i] = type;
					langue_chaine_i[i] = langue;
					i=i+1;
				} while(c.moveToNext()); 

			}
			myDB.setTransactionSuccessful();
			myDB.endTransaction();

		}finally{
			if (myDB != null){
				if (c != null){
					c.close();
				}
				myDB.close();	
			}
		}

		/*-----------------partie ecriture ----------- */
		try{
			myDB = context.openOrCreateDatabase(BaseEcriture, Context.MODE_PRIVATE, null);
			myDB.beginTransaction();
			myDB.execSQL("CREATE TABLE IF NOT EXISTS "+TableEcriture+ " "
					+ "("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "nom VARCHAR,"
					+ "description VARCHAR, "
					+ "adresse VARCHAR,"
					+ "pays VARCHAR, "
					+ "icone VARCHAR, "
					+ "langue VARCHAR,"
					+ "type VARCHAR, "
					+ "res1 VARCHAR, "
					+ "res2 VARCHAR, "
					+ "res3 VARCHAR, "
					+ "res4 VARCHAR, "
					+ "res5 VARCHAR"
					+ ");"
					);
			// The id column is not inserted, so the destination assigns new autoincrement ids.
			// Description, pays and the res columns stay NULL there. Values are bound as
			// parameters, so quotes in names need no escaping.
			for (int i=0; i<nombre;i++){
				myDB.execSQL("INSERT INTO "
						+ TableEcriture
						+ " (nom, adresse,icone,langue,type)"
						+ " VALUES (?,?,?,?,?)",
						new String[]{
						nom_chaine_i[i],
						adresse_chaine_i[i],
						logo_chaine_i[i],
						langue_chaine_i[i],
						type_chaine_i[i]}
				);
			}
			myDB.setTransactionSuccessful();
			myDB.endTransaction();

		}finally{
			if (myDB != null){
				if (c != null){
					c.close();
				}
				myDB.close();	
			}
		}
	}
	/**
	 * Inserts one row holding only nom, adresse and type, with no duplicate check. Calling it
	 * twice with the same name gives two rows, and both appear in table_affichage after the next
	 * rebuild. An entry with an empty name is stored but filtered out by that rebuild.
	 */
	public static void     EcritDansPerso(Context context, String lenom, String theurl, String type){
		SQLiteDatabase myDB = null;
		try{
			myDB = context.openOrCreateDatabase("base_perso", Context.MODE_PRIVATE, null);
			myDB.beginTransaction();
			myDB.execSQL("CREATE TABLE IF NOT EXISTS table_perso "
					+ "("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "nom VARCHAR,"
					+ "description VARCHAR, "
					+ "adresse VARCHAR,"
					+ "pays VARCHAR, "
					+ "icone VARCHAR, "
					+ "langue VARCHAR,"
					+ "type VARCHAR, "
					+ "res1 VARCHAR, "
					+ "res2 VARCHAR, "
					+ "res3 VARCHAR, "
					+ "res4 VARCHAR, "
					+ "res5 VARCHAR"
					+ ");"
					);
			myDB.execSQL("INSERT INTO "
					+ "table_perso"
					+ " (nom, adresse,type)"
					+ " VALUES (?,?,?)",
					new String[]{
					lenom,
					theurl,
					type}
			);
			myDB.setTransactionSuccessful();
			myDB.endTransaction();

		}finally{
			if (myDB != null){
				myDB.close();	
			}
		}
	}
	/**
	 * CopyEntreBases only inserts and never clears the destination. Channel rows therefore come
	 * first, each block sorted by nom, followed by the personal entries. If the asset copy throws
	 * IOException, neither table copy runs and the error is only printed.
	 */
	public static void RecreateBaseAffichage(Context context){
		try {
			copyDataBase(context);
			CopyEntreBases(context,"base_tv", "table_chaines","base_tv", "table_affichage");
			CopyEntreBases(context,"base_perso", "table_perso","base_tv", "table_affichage");

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
