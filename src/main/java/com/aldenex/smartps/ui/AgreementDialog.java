/*
 * Builds a non-cancelable dialog that shows links to the privacy policy and the user agreement,
 * and records the user's choice in SharedPrefs under isAgreement. The one-argument constructor
 * applies the AgreementDialog style and builds the content view, and showDialog attaches that view
 * before showing. Agreeing stores true and notifies the listener. Disagreeing opens a
 * confirmation, and its exit choice stores false and finishes the activity.
 */
package com.aldenex.smartps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.SharedPrefs;

import com.aldenex.smartps.data.LinkUtils;
import com.xiaohouzi.smartps.R;

public class AgreementDialog extends Dialog
{
    private View contentView;
    private Button agreeButton, disagreeButton;
    private DialogInterface.OnClickListener listener;

    public AgreementDialog(final Activity activity)
    {
        this(activity, R.style.AgreementDialog);
        initView(activity);
    }

    /**
     * Using this constructor directly leaves contentView and both buttons unset, because initView
     * runs only from the one-argument constructor.
     */
    public AgreementDialog(Activity activity, int themeResId)
    {
        super(activity, themeResId);
    }

    private void initView(final Activity activity)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.agreement_dialog_layout, null);
        agreeButton = contentView.findViewById(R.id.button_agree);
        disagreeButton = contentView.findViewById(R.id.button_disagree);
        TextView agreementMessageView = contentView.findViewById(R.id.agreement_message);
        String appName=activity.getString(com.umeng.umzid.R.string.app_name);
        agreementMessageView.setText(Html.fromHtml("感谢您信任并使用【" + appName + "】，当您使用【" + appName + "】前请仔细阅读" +
                "<br/><a href='http://app.example/hybrid/html/privacy.html'>《软件隐私策略》</a>和<a href='http://app.example/hybrid/html/agreement.html'>《软件用户协议》</a>，<br/>" +
                "并确定完全了解我们对您个人信息的处理规则。<br/>" +
                "如您同意《隐私策略》，请点击‘同意’开始使用【" + appName + "】，我们会尽全力保护您的个人信息安全。"));
        // Makes the anchor links in the HTML text open when tapped.
        LinkUtils.linkifyUrls(activity, agreementMessageView);
        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the preference is written. The listener, if set,
                // is then called with which = 1.
                close();
                SharedPrefs.putBoolean(activity, "isAgreement",true);
                if (listener != null)
                    listener.onClick(AgreementDialog.this, 1);
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the button given the listener here closes this dialog, stores false and
                // finishes the activity. The other button has a null listener.
                AppUtils.buildDialog(activity,"","您需要同意隐私策略，方可使用本软件","确定",null,"退出", new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        close();
                        SharedPrefs.putBoolean(activity, "isAgreement",false);
                        activity.finish();
                    }
                }).show();
            }
        });
    }

    public void close()
    {
        this.dismiss();
    }

    public void setListener(DialogInterface.OnClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Call after construction. It hides the disagree button, so agreeing becomes the only way to
     * close, and relabels the agree button.
     */
    public void showSingleButton()
    {
        disagreeButton.setVisibility(View.GONE);
        agreeButton.setText("确定");
    }

    public void showDialog()
    {
        // The view fills the dialog in both directions. setCancelable(false) stops the back key
        // and outside taps from dismissing it, so only the buttons close it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(contentView, layoutParams);
        this.setCancelable(false);
        this.show();
    }
}
