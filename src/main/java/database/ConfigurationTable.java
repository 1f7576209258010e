/*
 * Supplies the CREATE TABLE statement for tb_configuration, the table that SqliteConfigurationDao
 * writes to and reads from.
 */
package database;

public final class ConfigurationTable<T> {

	static {
		String[] columns = ConfigurationDao.columns;
	}

	public static String getCreateSql () {
		// The column order matters because SqliteConfigurationDao.load reads columns by position,
		// 0 to 30. Adding or moving a column shifts every later index there. Every column is
		// nullable, with no defaults. Since id is declared INTEGER PRIMARY KEY, SQLite uses it as
		// the row id.
		return "CREATE TABLE tb_configuration " +
				"(id INTEGER PRIMARY KEY, " +
				"configuration_date TEXT, " +
				"modification_date TEXT, " +
				"server TEXT, " +
				"application TEXT, " +
				"port INTEGER, " +
				"ssl INTEGER, " +
				"username TEXT, " +
				"provisioncode TEXT, " +
				"siteid TEXT, " +
				"pushid TEXT, " +
				"responsecode INTEGER, " +
				"error_description TEXT, " +
				"local INTEGER, " +
				"oath INTEGER, " +
				"pin INTEGER, " +
				"push INTEGER, " +
				"version TEXT, " +
				"provisionrequestid TEXT, " +
				"provisionresult TEXT, " +
				"provisionerror TEXT, " +
				"provisionid TEXT, " +
				"securitystringindexfromcore INTEGER, " +
				"securitystringremains INTEGER, " +
				"promptforpinotcextraction INTEGER, " +
				"allowusertobrowsestrings INTEGER, " +
				"supportemailaddress TEXT, " +
				"supportphonenumber TEXT, " +
				"showsettings INTEGER, " +
				"syncindex INTEGER, " +
				"rawsecuritystrings TEXT)" ;
	}
}
