/*
 * Mutable holder of one ListenerHolder for any client type.
 */
package app.connection;

import api.Api;

public final class ListenerRecord
{
		  public ListenerHolder<Api.AnyClient, ?> listener;
		}
