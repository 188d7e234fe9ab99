/*
 * Exposes the app's R.style id for the share dialog as a constant.
 */
package app.pay;

import com.xiaohouzi.smartps.R;

/**
 * The R.style entries of the share dialog; each field reads R.
 */
public final class StyleRes
{
    public static final int WXShareDialog = R.style.WXShareDialog;
}
