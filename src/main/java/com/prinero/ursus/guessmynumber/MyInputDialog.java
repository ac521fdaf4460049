/*
 * A dialog without a window title that shows a title label, one text field and one button. Each
 * button press passes the typed text to the callback, and the dialog dismisses itself only when
 * the callback returns true.
 */
package com.prinero.ursus.guessmynumber;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MyInputDialog extends Dialog implements android.view.View.OnClickListener {

    private MyInputDialogCallback mCallback;
    private EditText mEditText;

    public interface MyInputDialogCallback {
        /**
         * @return true when the text is accepted and the dialog may close
         */
        public boolean onButtonClicked(String text);
    }

    public MyInputDialog(Context context, String title, String buttonText, MyInputDialogCallback callback){
        super(context, R.style.MyDialog);

        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_input);

        this.mCallback = callback;

        TextView titleTextView = (TextView) this.findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        mEditText = (EditText) this.findViewById(R.id.editText);

        Button button = (Button) this.findViewById(R.id.button);
        // The label is always shown in upper case, whatever case the caller passes.
        button.setText(buttonText.toUpperCase());
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog stays showing until the callback accepts the text.
        if(mCallback.onButtonClicked(mEditText.getText().toString())){
            dismiss();
        }
    }
}
