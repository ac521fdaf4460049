/*
 * Shows a two-button prompt without a title bar, built from the dialog_prompt layout and the
 * MyDialog style. The constructor sets the title and the upper-cased button labels, and registers
 * the dialog as the click listener for both buttons. onClick reports the left button as negative
 * and the right as positive to the callback, then dismisses.
 */
package com.prinero.ursus.guessmynumber;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MyProptDialog extends Dialog implements android.view.View.OnClickListener {

    private MyPromptDialogCallback mCallback;

    public interface MyPromptDialogCallback {
        public void onNegativeButtonClicked();
        public void onPositiveButtonClicked();
    }

    public MyProptDialog(Context context, String title, String left, String right, MyPromptDialogCallback callback){
        super(context, R.style.MyDialog);

        // The no-title feature has to be requested before setContentView, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_prompt);

        this.mCallback = callback;

        TextView titleTextView = (TextView) this.findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        Button negButton = (Button) this.findViewById(R.id.buttonLeft);
        negButton.setText(left.toUpperCase());
        negButton.setOnClickListener(this);

        Button posButton = (Button) this.findViewById(R.id.buttonRight);
        posButton.setText(right.toUpperCase());
        posButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it still sees the dialog showing.
        if(v.getId()==R.id.buttonLeft){
            mCallback.onNegativeButtonClicked();
            dismiss();
        } else if(v.getId()==R.id.buttonRight){
            mCallback.onPositiveButtonClicked();
            dismiss();
        }

    }
}
