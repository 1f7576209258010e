/*
 * Owns the SQLite file db_ss.db at schema version 3 and creates its tables. getInstance keeps one
 * process-wide helper, and openDatabase puts that helper's writable SQLiteDatabase into the
 * protected db field, so subclasses such as SqliteConfigurationDao can call openDatabase, use db,
 * then call close. The Android framework calls onCreate when the file has no schema yet, onUpgrade
 * when its stored version is below 3, and onOpen every time a connection opens. onOpen switches
 * foreign keys on so that the ON DELETE CASCADE rules take effect.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SsDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Null until openDatabase runs and again after close. It points at the database opened by the
	 * singleton, not by this object.
	 */
	protected SQLiteDatabase db;
	/**
	 * In this class, it is used only to reach the singleton from openDatabase.
	 */
	protected Context _context;
	/**
	 * Created lazily by getInstance. A subclass built with new is a separate object from this
	 * instance.
	 */
	private static SsDatabaseHelper instance;

	public SsDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares version 3 with the version stored in the file to choose
		// between onCreate and onUpgrade. Raising this number makes existing installs run
		// onUpgrade.
		super(context, "db_ss.db", null, 3);
		_context = context;
	}

	//Implements singleton pattern 
	public static synchronized SsDatabaseHelper getInstance(Context context){
		// Because the method is synchronized, the null check and the creation happen as one step,
		// so concurrent first calls get the same helper. The context from the first call is kept,
		// and later contexts are ignored.
		if (instance == null )
			instance = new SsDatabaseHelper(context);
		return instance;
	}

	@Override
	public void close(){
		// Closes the shared database obtained from the singleton, not a connection private to this
		// object; before openDatabase, db is still null and there is nothing to close.
		if (db != null) {
			db.close();
		}
		// After the shared database has been closed, the next openDatabase call makes
		// getWritableDatabase open it again, which runs onOpen once more.
		db = null;
	}

	public void openDatabase() {
		// On first use, getWritableDatabase opens or creates the file, runs onCreate or onUpgrade
		// as needed, then runs onOpen. It throws if the file cannot be opened for writing.
		db = getInstance(_context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements run in order, so tb_ss_detail exists before the tables whose foreign keys
		// point at it. If a statement throws, the later statements are skipped. The catch then
		// lets onCreate end normally, so SQLiteOpenHelper still commits the statements that ran
		// and records version 3.
		try {
			db.execSQL("CREATE TABLE tb_ss_detail"+
					"                                               (pk_ss_detail       INTEGER  NOT NULL                               "+
					",         ds_ss_detail       TEXT     NOT NULL                               "+
					",         ds_hostname        TEXT     NOT NULL                               "+
					",         yn_using_ssl       INTEGER  NOT NULL DEFAULT 0                     "+
					",         yn_push_support    INTEGER  NOT NULL DEFAULT 0                     "+
					",         yn_local           INTEGER  NOT NULL DEFAULT 0                     "+
					",         yn_pin             INTEGER  NOT NULL DEFAULT 0                     "+
					",         yn_oath            INTEGER  NOT NULL DEFAULT 0                     "+
					",         nr_port            INTEGER  NOT NULL                               "+
					",         ds_connection_type TEXT     NOT NULL                               "+
					",         nr_site_id         TEXT     NOT NULL                               "+
					",         yn_cancel          INTEGER  NOT NULL DEFAULT 0                     "+
					",         dt_included        DATETIME NOT NULL                               "+
					",         CONSTRAINT ctt_ss_detail_pk PRIMARY KEY (pk_ss_detail)"+
					"                      );                                                                   ");
			// Each provision info row belongs to one ss detail and is deleted with it through the
			// cascade.
			db.execSQL("CREATE TABLE tb_provision_info"+
					"                                                   (pk_provision_info  INTEGER  NOT NULL                                 "+
					",         fk_ss_detail       INTEGER  NOT NULL                                 "+
					",         ds_provision_info  TEXT     NOT NULL                                 "+
					",         nr_site_id         TEXT     NOT NULL                                 "+
					",         ds_username        TEXT     NOT NULL                                 "+
					",         nr_provision_code  TEXT     NOT NULL                                 "+
					",         ds_hostname        TEXT     NOT NULL                                 "+
					",         yn_cancel          INTEGER  NOT NULL DEFAULT 0                       "+
					",         dt_included        DATETIME NOT NULL                                 "+
					",         CONSTRAINT ctt_provision_info_pk PRIMARY KEY (pk_provision_info)     "+
					",         CONSTRAINT ctt_provision_info_ss_detail_fk FOREIGN KEY (fk_ss_detail)             "+
					"REFERENCES tb_ss_detail (pk_ss_detail) MATCH SIMPLE                       "+
					"ON UPDATE NO ACTION ON DELETE CASCADE                                   "+
					");                                                                     ");
			// Deleting an ss detail cascades to its rows here, and through fk_sas it cascades on
			// to tb_security_string and tb_policy.
			db.execSQL("CREATE TABLE tb_sas"+
					"                                                            (pk_sas             INTEGER  NOT NULL                               "+
					",         fk_ss_detail       INTEGER  NOT NULL                               "+
					",         ds_sas             TEXT     NOT NULL                               "+
					",         ds_username        TEXT     NOT NULL                               "+
					",         nr_provision_code  TEXT     NOT NULL                               "+
					",         nr_push_id         TEXT                                            "+
					",         ds_sas_id          TEXT                                            "+
					",         yn_cancel          INTEGER  NOT NULL DEFAULT 0                     "+
					",         dt_included        DATETIME NOT NULL                               "+
					",         CONSTRAINT ctt_ss_detail_pk PRIMARY KEY (pk_sas)                   "+
					",         CONSTRAINT ctt_sas_ss_detail_fk FOREIGN KEY (fk_ss_detail)                      "+
					"REFERENCES tb_ss_detail (pk_ss_detail) MATCH SIMPLE                     "+
					"ON UPDATE NO ACTION ON DELETE CASCADE                                 "+
					");                                                                   ");

			// Rows here hang off tb_sas. yn_used_code and nr_token_index start at 0 when an insert
			// leaves them out.
			db.execSQL("CREATE TABLE tb_security_string"+
					"                                                (pk_security_string INTEGER  NOT NULL                               "+
					",         fk_sas             INTEGER  NOT NULL                               "+
					",         ds_security_string TEXT     NOT NULL                               "+
					",         nr_security_string TEXT     NOT NULL                               "+
					",         nr_token_index     TEXT     NOT NULL DEFAULT 0                     "+
					",         yn_used_code       INTEGER  NOT NULL DEFAULT 0                     "+
					",         yn_cancel          INTEGER  NOT NULL DEFAULT 0                     "+
					",         dt_included        DATETIME NOT NULL                               "+
					",         CONSTRAINT ctt_security_string_pk PRIMARY KEY (pk_security_string) "+
					",         CONSTRAINT ctt_security_string_sas_fk FOREIGN KEY (fk_sas)                      "+
					"REFERENCES tb_sas (pk_sas) MATCH SIMPLE                                 "+
					"ON UPDATE NO ACTION ON DELETE CASCADE                                 "+
					");                                                                   ");
			// tp_content and ds_section may be null, and yn_show defaults to 0. Rows are removed
			// when their tb_sas row is deleted.
			db.execSQL("CREATE TABLE tb_policy"+
					"                                                         (pk_policy   INTEGER  NOT NULL                                      "+
					",         fk_sas      INTEGER  NOT NULL                                      "+
					",         ds_policy   TEXT     NOT NULL                                      "+
					",         tp_content  TEXT                                                   "+
					",         yn_show     INTEGER  NOT NULL DEFAULT 0                            "+
					",         ds_section  TEXT                                                   "+
					",         yn_cancel   INTEGER  NOT NULL DEFAULT 0                            "+
					",         dt_included DATETIME NOT NULL                                      "+
					",         CONSTRAINT ctt_policy_pk PRIMARY KEY (pk_policy)                   "+
					",         CONSTRAINT ctt_sas_policy_fk FOREIGN KEY (fk_sas)                               "+
					"REFERENCES tb_sas (pk_sas) MATCH SIMPLE                                 "+
					"ON UPDATE NO ACTION ON DELETE CASCADE                                 "+
					");                                                                   ");
			// tb_log has no foreign key, so deleting rows in other tables never removes log
			// entries.
			db.execSQL("CREATE TABLE tb_log"+
					"                                                            (pk_log       INTEGER  NOT NULL                                     "+
					",         ds_log       TEXT                                                  "+
					",         nr_site_id   TEXT                                                  "+
					",         ds_username  TEXT                                                  "+
					",         nr_info_type INTEGER  NOT NULL DEFAULT 0                           "+
					",         yn_cancel    INTEGER  NOT NULL DEFAULT 0                           "+
					",         dt_included  DATETIME NOT NULL                                     "+
					",         CONSTRAINT ctt_log_pk PRIMARY KEY (pk_log)"+
					"                                  );                                                                   ");
			// tb_oauth and tb_category are created before tb_category_ssdetail_oauth, which
			// references both. tb_configuration has no foreign keys.
			db.execSQL(OauthTable.getCreateSql());
			db.execSQL(CategoryTable.getCreateSql());
			db.execSQL(CategorySsDetailOauthTable.getCreateSql());
			db.execSQL(ConfigurationTable.getCreateSql());
		}
		catch (Exception ex){ 
			ex.getMessage(); //TODO LOG EXCEPTION
		}
	}	

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// SQLite starts each connection with foreign keys off. Without this step, the ON DELETE
		// CASCADE clauses would do nothing. A read-only connection is left unchanged.
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys = ON;");
			db.setForeignKeyConstraintsEnabled(true); 
		}
	}

	//TODO UPGRADE DATABASE VERSION
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Runs for any older stored version. Each statement is a plain CREATE TABLE without IF NOT
		// EXISTS, so a statement whose table already exists throws, and the catch skips the
		// statements after it. Nothing here drops or alters an existing table.
		try {
			db.execSQL(CategoryTable.getCreateSql());
			db.execSQL(CategorySsDetailOauthTable.getCreateSql());
			db.execSQL(ConfigurationTable.getCreateSql());
		}
		catch (Exception ex){ 
			ex.getMessage(); //TODO LOG EXCEPTION
		}

	}
}
