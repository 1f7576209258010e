/*
 * Supplies the CREATE TABLE statement for tb_oauth, whose columns match OauthColumns.
 * SsDatabaseHelper runs it in onCreate before creating the link table that references tb_oauth.
 */
package database;

public final class OauthTable<T> {

	static {
		String[] columns = OauthColumns.columns;
	}

	public static String getCreateSql () {

		// ds_url, ds_secret, ds_issuer and dt_included must be given on insert, while ds_oauth may
		// be null. Deleting an oauth row cascades to the tb_category_ssdetail_oauth rows that
		// point at it.
		return "CREATE TABLE tb_oauth"+
				"                                                             (pk_oauth    INTEGER  NOT NULL                                      "+
				",         ds_oauth    TEXT                                                   "+
				",         ds_url      TEXT     NOT NULL                                      "+
				",         ds_secret   TEXT     NOT NULL                                      "+
				",         ds_issuer   TEXT     NOT NULL DEFAULT 0                            "+
				",         yn_cancel   INTEGER  NOT NULL DEFAULT 0                            "+
				",         dt_included DATETIME NOT NULL                                      "+
				",         CONSTRAINT ctt_oauth_pk PRIMARY KEY (pk_oauth)"+
				"                              );                                                                   ";			
	}

}
