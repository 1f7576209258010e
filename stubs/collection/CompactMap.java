/*
 * Stand-in for the minified array map of Play services, under its renamed package: AndroidX's
 * ArrayMap does the work.
 */
package collection;

import androidx.collection.ArrayMap;

public class CompactMap<K, V> extends ArrayMap<K, V> {
}
