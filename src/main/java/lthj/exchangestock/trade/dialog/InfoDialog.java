/*
 * Shows a message with an optional title and one or more stacked buttons. build stores the texts
 * and gives every button a default grey colour, and the views are filled only when onCreate runs
 * at show. The first button reuses the layout's button1. Each further button is created in code
 * and appended to the root LinearLayout after a one-pixel divider. setButtonColor works before or
 * after creation because it updates the stored colour and, once it exists, the view.
 */
package lthj.exchangestock.trade.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

public class InfoDialog extends BaseDialog {

    private String title;
    private String message;
    private String[] buttonTexts;
    private int[] buttonColors;
    private View.OnClickListener buttonListener;
    private View[] buttons;

    public static InfoDialog build(Context context, String message, String button) {
        return build(context, null, message, new String[] { button }, null);
    }

    public static InfoDialog build(Context context, String title, String message, String[] buttons, View.OnClickListener listener) {
        InfoDialog dialog = new InfoDialog(context);
        dialog.title = title;
        dialog.message = message;
        dialog.buttonTexts = buttons;
        dialog.buttonListener = listener;

        // buttons and buttonColors get one slot per text; with null or no texts both stay null and
        // no button is filled.
        if (buttons != null && buttons.length > 0) {
            dialog.buttons = new View[buttons.length];
            dialog.buttonColors = new int[buttons.length];
            for (int i = 0; i < buttons.length; i++) {
                dialog.buttonColors[i] = context.getResources().getColor(R.color.lthj_trade_color_font_grey_lite);
            }
        }
        return dialog;
    }

    private InfoDialog(Context context) {
        super(context);
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_info;
    }

    @Override protected void onViewCreated(View contentView) {
        if (title != null) {
            TextView title = (TextView)contentView.findViewById(R.id.dialog_title);
            title.setText(this.title);
            title.setVisibility(View.VISIBLE);
        }
        text1.setText(message);

        if (buttonTexts != null && buttonTexts.length > 0) {
            ((TextView)button1).setText(buttonTexts[0]);
            ((TextView)button1).setTextColor(buttonColors[0]);
            this.buttons[0] = button1;
            // This replaces the dialog's own listener set in findViews, so button1 no longer
            // cancels by itself.
            if (buttonListener != null) button1.setOnClickListener(buttonListener);

            if (buttonTexts.length > 1) {
                LinearLayout layout = (LinearLayout)contentView;
                // For three texts the root gains divider, button, divider, button, and buttons[1]
                // and buttons[2] get the ids dialog_button1 + 1 and dialog_button1 + 2.
                for (int i = 1; i < buttonTexts.length; i++) {
                    layout.addView(createDivider());
                    buttons[i] = createButton(buttonTexts[i], buttonColors[i]);
                    buttons[i].setId(R.id.dialog_button1 + i);
                    // Created buttons get a listener only here; without buttonListener, clicking
                    // them does nothing.
                    if (buttonListener != null) buttons[i].setOnClickListener(buttonListener);
                    layout.addView(buttons[i]);
                }
            }
        }
    }

    public void setButtonColor(int buttonIndex, int color) {
        // Out-of-range indexes are ignored; before show the view slot is still null, so only the
        // stored colour changes and onViewCreated applies it later.
        if (buttons != null && buttonIndex >= 0 && buttonIndex < buttons.length) {
            buttonColors[buttonIndex] = color;
            if (buttons[buttonIndex] != null) {
                ((TextView)buttons[buttonIndex]).setTextColor(color);
            }
        }
    }

    protected View createButton(String buttonText, int buttonColor) {
        TextView view = new TextView(this.context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setText(buttonText);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setTextColor(buttonColor);
        // Padding and text size are in dp, so the buttons scale with screen density.
        int padding = dpToPx(10);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }


    protected View createDivider() {
        View view = new View(this.context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.lthj_trade_color_line_divide);
        return view;
    }

}
