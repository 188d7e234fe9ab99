/*
 * Serializable, read-only holder of a shared link's url, subject, text and nickname. getOpenId and
 * getUnionId return the same fields as getSubject and getText.
 */
package app.share.core;

import java.io.Serializable;

public class ShareTextInfo implements Serializable {
	protected String url;
	protected String subject;
	protected String text;
	protected String nickName;

	public String getUrl() {
		return url;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	/** The user's id on the platform, kept in subject. */
	public String getOpenId() {
		return subject;
	}

	/** The id shared by the maker's apps, kept in text. */
	public String getUnionId() {
		return text;
	}

	public String getNickName() {
		return nickName;
	}
}
