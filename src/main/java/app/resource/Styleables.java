/*
 * Re-exports the attribute arrays and indices of the LoadingBar and TabButton custom views from
 * the generated R class. Each int[] holds the attribute ids to pass to obtainStyledAttributes, and
 * each int named Array_attr is a position in the TypedArray returned for that array, so an index
 * only has meaning with its own array.
 */
package app.resource;

/**
 * A mirror of the R.styleable entries the controllers read their attributes with; each field reads R.
 */
public final class Styleables
{
    /**
     * Pass this array when reading LoadingBar attributes; the five LoadingBar_ indices below are
     * positions in its TypedArray.
     */
    public static final int[] LoadingBar = R.styleable.LoadingBar;
    public static final int LoadingBar_loading_fail_text = R.styleable.LoadingBar_loading_fail_text;
    public static final int LoadingBar_loading_null_text = R.styleable.LoadingBar_loading_null_text;
    public static final int LoadingBar_loading_text = R.styleable.LoadingBar_loading_text;
    public static final int LoadingBar_loading_textColor = R.styleable.LoadingBar_loading_textColor;
    public static final int LoadingBar_loading_textSize = R.styleable.LoadingBar_loading_textSize;
    /**
     * Same pattern for TabButton; its nine indices are only valid against a TypedArray obtained
     * with this array.
     */
    public static final int[] TabButton = R.styleable.TabButton;
    public static final int TabButton_badge = R.styleable.TabButton_badge;
    public static final int TabButton_clickEffect = R.styleable.TabButton_clickEffect;
    public static final int TabButton_iconDefault = R.styleable.TabButton_iconDefault;
    public static final int TabButton_iconSelected = R.styleable.TabButton_iconSelected;
    public static final int TabButton_iconSize = R.styleable.TabButton_iconSize;
    public static final int TabButton_text = R.styleable.TabButton_text;
    public static final int TabButton_textColorDefault = R.styleable.TabButton_textColorDefault;
    public static final int TabButton_textColorSelected = R.styleable.TabButton_textColorSelected;
    public static final int TabButton_textSize = R.styleable.TabButton_textSize;
}
