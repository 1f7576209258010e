/*
 * Stand-in for Play services' Result, under the renamed package of minified code (Play services
 * don't run here).
 */
package api;

public interface ApiResult {
}
