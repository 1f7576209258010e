/*
 * Lists the tb_category column names in the order the table declares them.
 */
package database;

public interface CategoryColumns<T> {
    
    public static final String[] columns = new String[]{ "pk_category","ds_category", "yn_cancel", "dt_included"};
}
