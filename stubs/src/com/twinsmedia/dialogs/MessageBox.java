// Stand-in for the maker's library com.twinsmedia (see README): a dialog with a title, a message
// and buttons. The listener hears which answer was given: OK 0, Yes 1, No 2, Back 3, and 4 and 5
// for the first and second MENU2 button.
package com.twinsmedia.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twinsmedia.R;

public class MessageBox extends Dialog {

    public enum Type {
        OK, YES_NO, MENU2
    }

    private final DialogInterface.OnClickListener listener;
    private final LinearLayout buttons;
    private int width;

    public MessageBox(Context context, String title, String message, Type type,
                      DialogInterface.OnClickListener listener) {
        this(context, title, message, (String[]) null, type, listener);
    }

    /**
     * A message with one OK button that shows the given text.
     */
    public MessageBox(Context context, String title, String message, String buttonText,
                      DialogInterface.OnClickListener listener) {
        this(context, title, message, new String[] { buttonText }, Type.OK, listener);
    }

    /**
     * OK shows buttonTexts[0] (or OK where there are none); MENU2 shows each text that is not null.
     */
    public MessageBox(Context context, String title, String message, String[] buttonTexts, Type type,
                      DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
        setTitle(title);
        TextView text = new TextView(context);
        text.setText(message);
        buttons = new LinearLayout(context);
        buttons.setOrientation(type == Type.MENU2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        switch (type) {
            case OK:
                addButton(buttonTexts != null ? buttonTexts[0] : context.getString(android.R.string.ok), 0);
                break;
            case YES_NO:
                addButton(context.getString(R.string.yes), 1);
                addButton(context.getString(R.string.no), 2);
                break;
            case MENU2:
                for (int i = 0; i < buttonTexts.length; i++) {
                    if (buttonTexts[i] != null) {
                        addButton(buttonTexts[i], 4 + i);
                    }
                }
                break;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(buttons);
        setContentView(layout);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(3);
            }
        });
    }

    private void addButton(String text, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                answer(which);
            }
        });
        buttons.addView(button);
    }

    private void answer(int which) {
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    /**
     * The dialog's width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Every button's width in pixels.
     */
    public void setButtonsWidth(int width) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).getLayoutParams().width = width;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (width > 0) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
