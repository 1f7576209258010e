/*
 * Empty class whose only content is that it implements ApiComponent.
 */
package app.connection;

public class ApiHolder
  implements ApiComponent
{}
