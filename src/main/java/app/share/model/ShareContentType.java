/*
 * Kinds of share content; ShareAction.share prepares text at once and handles every other kind on
 * a background thread.
 */
package app.share.model;

public enum ShareContentType {
	text, url, image, emoji
}
