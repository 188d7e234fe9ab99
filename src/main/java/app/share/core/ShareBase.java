/*
 * Serializable, read-only holder for a share or login result: the protected fields are filled by
 * subclasses or code in the same package and read through the getters.
 */
package app.share.core;

import java.io.Serializable;

public class ShareBase implements Serializable {
	protected int type;
	protected String subject;
	protected String text;
	protected String openId;
	protected String accessToken;
	protected int expiresIn;

	public String getSubject() {
		return subject;
	}
	
	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpiresIn() {
		return expiresIn;
	}
}
