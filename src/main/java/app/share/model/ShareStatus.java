/*
 * Outcome values of a share attempt, as plain constants with no extra data.
 */
package app.share.model;

public enum ShareStatus {
	success, fail, cancel
}
