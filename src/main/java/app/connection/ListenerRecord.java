package app.connection;

import api.ProvisionStatusChecker;

/**
 * Holder for one registered listener; the field is public and mutable.
 */
public final class ListenerRecord
{
		  public ListenerHolder<ProvisionStatusChecker.AnyClient, ?> listener;
		}
