/*
 * Stand-in for the minified array map of AndroidX's versionedparcelable, under its renamed
 * package: AndroidX's ArrayMap does the work.
 */
package j;

import androidx.collection.ArrayMap;

public class a_2<K, V> extends ArrayMap<K, V> {
}
