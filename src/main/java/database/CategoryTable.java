/*
 * Supplies the CREATE TABLE statement for tb_category, whose columns match CategoryColumns.
 * SsDatabaseHelper runs it in both onCreate and onUpgrade.
 */
package database;

public final class CategoryTable<T> {

	static {
		String[] columns = CategoryColumns.columns;
	}

	public static String getCreateSql () {

		// yn_cancel defaults to 0, so an insert may leave it out. dt_included has no default and
		// must always be given. Deleting a category cascades to its tb_category_ssdetail_oauth
		// rows.
		return "CREATE TABLE tb_category"+
				"                                                             (pk_category  INTEGER  NOT NULL                                     "+
				",         ds_category  TEXT     NOT NULL                                     "+
				",         yn_cancel    INTEGER  NOT NULL DEFAULT 0                           "+
				",         dt_included  DATETIME NOT NULL                                     "+
				",         CONSTRAINT ctt_category_pk PRIMARY KEY (pk_category)"+
				"                        );                                                                   ";			
	}
}
