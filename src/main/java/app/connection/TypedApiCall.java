/*
 * Abstract generic type over a client type and a result type, declaring no members.
 */
package app.connection;

import api.Api;

public abstract class TypedApiCall<A extends Api.AnyClient, ResultT>
{}
