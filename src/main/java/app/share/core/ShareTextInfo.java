package app.share.core;

import java.io.Serializable;

public class ShareTextInfo implements Serializable {
	protected String url;
	protected String subject;
	protected String text;

	public String getUrl() {
		return url;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}
}
