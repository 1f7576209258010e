package app.connection;

import api.ProvisionStatusChecker;

/**
 * Generic base with no members, typed by client and result.
 */
public abstract class TypedApiCall<A extends ProvisionStatusChecker.AnyClient, ResultT>
{}
