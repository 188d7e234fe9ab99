package cn.hzw.doodle;

import java.io.Serializable;

/**
 * Stand-in for the Doodle library's (cn.hzw.doodle) screen parameters: the fields the app sets.
 */
public class DoodleParams implements Serializable {
    /** The picture to draw on. */
    public String mImagePath;
    /** The folder to save in, or the file itself when mSavePathIsDir is false. */
    public String mSavePath;
    public boolean mSavePathIsDir;
    /** JPEG quality of the saved picture. */
    public int mQuality = 100;
    /** Opacity of the picture; below 1 the result is saved as a PNG. */
    public float mImageAlpha;
    /** Size of the canvas the picture is scaled to. */
    public int mWidth;
    public int mHeight;
    /** The screen's title and the start of the saved file's name; may be null. */
    public String mSaveName;
    /** Start with the default pen; this stand-in has only that one. */
    public boolean mIsDefaultSetting;
}
