/*
 * Lists the tb_category_ssdetail_oauth column names in the order its create statement declares
 * them.
 */
package database;

public interface CategorySsDetailOauthColumns<T> {

	public static final String[] columns = new String[]{ "pk_category_ssdetail_oauth", "ds_category_ssdetail_oauth",
		"fk_category", "fk_ssdetail", "fk_oauth", 
		"yn_cancel", "dt_included" };
}
