/*
 * Plain label and value pair with a selected flag, set directly by callers.
 */
package app.share.core;

public class ShareOption {
	public String label;
	public String value;
	public boolean selected;
}
