/*
 * Stores the configuration record in tb_configuration, using the SQLite database shared through
 * SsDatabaseHelper. Each public method calls openDatabase to fill db, does its work, then closes
 * the cursor and the database in finally, so no connection is held between calls. save and clear
 * run inside a transaction that commits only if setTransactionSuccessful is reached. Any exception
 * is rethrown after cleanup. load maps columns by position, so it relies on the column order in
 * ConfigurationTable.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylalor.authcontrolmobile.to.ConfParcel;

/**
 * The db this class works on comes from the SsDatabaseHelper singleton through openDatabase, not
 * from this object's own helper.
 */
public class SqliteConfigurationDao extends SsDatabaseHelper implements ConfigurationDao<Object> {

	/**
	 * Holds the open cursor of load or count so that finally can close it. It is set back to null
	 * afterwards.
	 */
	private Cursor cursor;

	/**
	 * The context is stored so that openDatabase can reach the singleton. It only matters if the
	 * singleton does not exist yet.
	 */
	public SqliteConfigurationDao(Context context) {
		super(context);
	}

	@Override
	public void save(ConfParcel data) {
		try{
			// openDatabase must come first, because db is null until it runs.
			super.openDatabase ();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			// An explicit id equal to an existing row replaces that row.
			cv.put("id", data.getId());
			cv.put("configuration_date", data.getConfigurationDate());
			cv.put("modification_date", data.getModificationDate());
			cv.put("server", data.getServer());
			cv.put("application", data.getAppSwivel());
			cv.put("port",data.getPort());
			cv.put("ssl", data.getSsl());
			cv.put("username", data.getUserName());
			cv.put("provisioncode", data.getProvisionCode());
			cv.put("siteid", data.getSiteId());
			cv.put("pushid", data.getPushId());
			cv.put("responsecode", data.getResponseCode());
			cv.put("error_description", data.getErrorDescription());
			cv.put("local", data.getLocal());
			cv.put("oath", data.getOath());
			cv.put("pin", data.getPin());
			cv.put("push", data.getPush());
			cv.put("version", data.getVersion());
			cv.put("provisionrequestid", data.getRequestId());
			cv.put("provisionresult", data.getResult());
			cv.put("provisionerror", data.getError());
			cv.put("provisionid", data.getProvisionId());
			cv.put("securitystringindexfromcore", data.getSecurityStringIndexFromCore());
			cv.put("securitystringremains", data.getSecurityStringsRemains());
			cv.put("promptforpinotcextraction", data.getPromptForPinOTCExtraction());
			cv.put("allowusertobrowsestrings", data.getAllowUserToBrowseStrings());
			cv.put("supportemailaddress", data.getSupportEmailAddress());
			cv.put("supportphonenumber", data.getSupportPhoneNumber());
			cv.put("showsettings", data.getShowSettings());
			cv.put("syncindex", data.getSyncIndex());
			cv.put("rawsecuritystrings", data.getJsonSecurityStrings());
			// Adds a new row unless one has the same id; load later keeps the values of the last
			// row it reads.
			db.insertWithOnConflict("tb_configuration", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			// Without this mark, the endTransaction call in finally would roll back the insert.
			db.setTransactionSuccessful();
		}catch (Exception ex){
			ex.getMessage(); //TODO LOG EXCEPTION
			// Rethrowing lets the caller see the failure after finally has ended the transaction
			// and closed the database.
			throw ex;
		}finally{
			// Only a transaction that began is ended, so a failed open or begin keeps its error.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			super.close ();
		}
	}

	@Override
	public void clear() {
		try{
			super.openDatabase ();
			db.beginTransaction();
			// A null where clause deletes every row of tb_configuration.
			db.delete("tb_configuration", null, null );
			db.setTransactionSuccessful();
		}catch (Exception ex){
			ex.getMessage(); //TODO LOG EXCEPTION
			throw ex; 
		}finally{
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			super.close ();
		}
	}

	@Override
	public ConfParcel load() {
		ConfParcel conf;
		try {
			super.openDatabase ();
			// The query selects every column with no filter or order. Indexes 0 to 30 below follow
			// the declared column order of tb_configuration.
			cursor = db.query("tb_configuration", null, null, null, null, null, null);
			conf = new ConfParcel();
			// The cursor starts before the first row, so the first moveToNext moves to row one.
			while (cursor.moveToNext()) {		
				conf.setId(cursor.getInt(0));
				conf.setConfigurationDate(cursor.getString(1));
				conf.setModificationDate(cursor.getString(2));
				conf.setServer(cursor.getString(3));
				conf.setAppSwivel(cursor.getString(4));
				conf.setPort(cursor.getInt(5));
				conf.setSsl(cursor.getInt(6));
				conf.setUserName(cursor.getString(7));
				conf.setProvisionCode(cursor.getString(8));
				conf.setSiteId(cursor.getString(9));
				conf.setPushId(cursor.getString(10));
				conf.setResponseCode(cursor.getInt(11));
				conf.setErrorDescription(cursor.getString(12));
				conf.setLocal(cursor.getInt(13));
				conf.setOath(cursor.getInt(14));
				conf.setPin(cursor.getInt(15));
				conf.setPush(cursor.getInt(16));
				conf.setVersion(cursor.getString(17));
				conf.setRequestId(cursor.getString(18));
				conf.setResult(cursor.getString(19));
				conf.setError(cursor.getString(20));
				conf.setProvisionId(cursor.getString(21));
				conf.setSecurityStringIndexFromCore(cursor.getInt(22));
				conf.setSecurityStringsRemains(cursor.getInt(23));
				conf.setPromptForPinOTCExtraction(cursor.getInt(24));
				conf.setAllowUserToBrowseStrings(cursor.getInt(25));
				conf.setSupportEmailAddress(cursor.getString(26));
				conf.setSupportPhoneNumber(cursor.getString(27));
				conf.setShowSettings(cursor.getInt(28));
				conf.setSyncIndex(cursor.getInt(29));
				conf.setJsonSecurityStrings(cursor.getString(30));
			}		
		}catch (Exception ex){
			ex.getMessage(); //TODO LOG EXCEPTION
			throw ex;  
		}finally{
			// cursor is a field: it is closed only when this call made it.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			super.close ();
		}
		// conf is always assigned when control reaches this line, because any failure inside try
		// is rethrown.
		return conf;
	}

	@Override
	public Integer count() {
		try {
			super.openDatabase ();
			cursor = db.rawQuery("SELECT * FROM tb_configuration", null);
			// getCount is evaluated before finally runs, so closing the cursor there does not
			// change the value returned.
			return cursor.getCount();

		}catch (Exception ex){
			ex.getMessage(); //TODO LOG EXCEPTION
			throw ex;  
		}finally{
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			super.close ();
		}
	}

}
