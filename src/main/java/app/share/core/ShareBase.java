package app.share.core;

import java.io.Serializable;

public class ShareBase implements Serializable {
	protected int type;
	protected String subject;
	protected String text;

	public String getSubject() {
		return subject;
	}
	
	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
