/*
 * Supplies the CREATE TABLE statement for tb_category_ssdetail_oauth, a link table that ties each
 * row to one category and, optionally, to one ss detail and one oauth row. SsDatabaseHelper runs
 * this statement in onCreate, after tb_oauth and tb_category, and runs it again in onUpgrade.
 */
package database;

public final class CategorySsDetailOauthTable<T> {

	static {
		String[] columns = CategorySsDetailOauthColumns.columns;
	}

	public static String getCreateSql () {

		// fk_category is NOT NULL, but fk_ssdetail and fk_oauth may be null. Under MATCH SIMPLE, a
		// null foreign key column is not checked. Deleting the referenced category, ss detail or
		// oauth row also deletes the link rows that point at it. This cascade only happens on
		// connections where SsDatabaseHelper.onOpen has turned foreign keys on. The runs of spaces
		// inside the strings are only whitespace to SQLite.
		return "CREATE TABLE tb_category_ssdetail_oauth"+
				"                                                                              (pk_category_ssdetail_oauth INTEGER  NOT NULL                                        "+
				",         ds_category_ssdetail_oauth TEXT     NOT NULL                                        "+
				",         fk_category                INTEGER  NOT NULL                                        "+
				",         fk_ssdetail                INTEGER                                                  "+
				",         fk_oauth                   INTEGER                                                  "+
				",         yn_cancel                  INTEGER  NOT NULL DEFAULT 0                              "+
				",         dt_included                DATETIME NOT NULL                                        "+
				",         CONSTRAINT ctt_category_ssdetail_oauth_pk PRIMARY KEY (pk_category_ssdetail_oauth)  "+
				",         CONSTRAINT ctt_category_ssdetail_oauth_category_fk FOREIGN KEY (fk_category)                     "+
				"REFERENCES tb_category (pk_category) MATCH SIMPLE                                  "+
				"ON UPDATE NO ACTION ON DELETE CASCADE                                         "+
				",         CONSTRAINT ctt_category_ssdetail_oauth_ssdetail_fk FOREIGN KEY (fk_ssdetail)                     "+
				"REFERENCES tb_ss_detail (pk_ss_detail) MATCH SIMPLE                                 "+
				"ON UPDATE NO ACTION ON DELETE CASCADE                                         "+
				",         CONSTRAINT ctt_category_ssdetail_oauth_oauth_fk FOREIGN KEY (fk_oauth)                           "+
				"REFERENCES tb_oauth (pk_oauth) MATCH SIMPLE                                        "+
				"ON UPDATE NO ACTION ON DELETE CASCADE                                                  "+
				");                                                                                    ";			
	}

}
