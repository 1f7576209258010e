/*
 * Identifies a listener by object identity plus a string key. hashCode mixes identityHashCode with
 * the key's hash, which stays consistent with equals. A null key throws NullPointerException in
 * both methods.
 */
package app.connection;

public final class ListenerKey<L>
{

	private L listener;

	private String key;

	public ListenerKey(L listener, String key)
	{
		this.listener = listener;
		this.key = key;
	}

	@Override
	public final boolean equals(Object object)
	{
		if (this == object) {
			return true;
		}
		if (!(object instanceof ListenerKey)) {
			return false;
		}
		ListenerKey<?> other = (ListenerKey<?>)object;
		return (listener == other.listener) && (key.equals(other.key));
	}

	@Override
	public final int hashCode()
	{
		return System.identityHashCode(listener) * 31 + key.hashCode();
	}
}
