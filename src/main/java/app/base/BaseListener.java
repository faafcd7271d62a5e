/*
 * Package-private abstract base that adds nothing to Callbacks.Callback, leaving the behaviour to
 * subclasses.
 */
package app.base;

abstract class BaseListener implements Callbacks.Callback {
}
