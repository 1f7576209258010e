/*
 * Lists the tb_oauth column names in the order the table declares them.
 */
package database;

public interface OauthColumns<T> {

    public static final String[] columns = new String[]{ "pk_oauth", "ds_oauth", "ds_url","ds_secret", 
    "ds_issuer", "yn_cancel", "dt_included"  };
}
