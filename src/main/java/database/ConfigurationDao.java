/*
 * Declares the storage operations for the configuration record, carried as a ConfParcel: save,
 * load, count and clear.
 */
package database;

import com.cylalor.authcontrolmobile.to.ConfParcel;

public interface ConfigurationDao<T> {

	void save (ConfParcel data);
	ConfParcel load ();
	Integer count ();
	void clear ();

	final String[] columns = new String[]{ "pk_category","ds_category", "yn_cancel", "dt_included"};
}
