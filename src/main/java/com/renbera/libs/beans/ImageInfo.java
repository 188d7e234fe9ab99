/*
 * Plain holder for a text string and its size, color and style flags.
 */
package com.renbera.libs.beans;

public class ImageInfo
{
	public String text;

	public int textSize;

	public int textColor;

	public boolean isBoldText;

	public boolean isItalic;

	public boolean isUnderline;

}
