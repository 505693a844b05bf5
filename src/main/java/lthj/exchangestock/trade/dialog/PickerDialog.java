/*
 * Lets the user choose one string from a non-looping wheel with five visible rows, shown at the
 * bottom of the screen. show clears confirmed, shows the dialog, and 100 ms later moves the wheel
 * to initialIndex. On dismiss the listener gets confirmed together with the wheel's current
 * position and item, however the dialog was closed.
 */
package lthj.exchangestock.trade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.BaseListAdapter;
import lthj.exchangestock.trade.utils.ViewHolder2;
import lthj.exchangestock.trade.view.WheelListView;

public class PickerDialog extends BaseDialog {

    private List<String> items;
    private Integer initialIndex;
    private boolean confirmed;

    private WheelListView wheelView;

    public static PickerDialog build(Context context, List<String> items, Integer initialIndex) {
        // Returns null instead of a dialog for a null context or a null or empty list, so callers
        // must check the result.
        if (context == null || items == null || items.isEmpty()) return null;

        PickerDialog dialog = new PickerDialog(context);
        dialog.items = items;
        dialog.initialIndex = initialIndex;

        return dialog;
    }

    private PickerDialog(Context context) {
        super(context, R.style.BottomInOutWinDialog);
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_item_picker;
    }

    @Override protected void onViewCreated(View view) {
        // Touches outside the window cannot close the picker, so it ends only through its buttons
        // or other cancel paths.
        setCanceledOnTouchOutside(false);

        wheelView = (WheelListView)findViewById(R.id.view_item_picker);
        wheelView.setLoop(false);
        wheelView.setWheelSize(5);
        ItemAdapter adapter = new ItemAdapter(items);
        wheelView.setAdapter(adapter);
    }

    @Override protected boolean adjustParams(WindowManager.LayoutParams params) {
        // Returning true makes BaseDialog apply this, which anchors the window to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        return true;
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btn_ok) {
            // Only OK sets this, and show clears it, so it applies to the current showing only.
            confirmed = true;
        }
        super.onClick(v);
    }

    @Override public void show() {
        confirmed = false;
        // The first show runs onCreate, so wheelView exists before the delayed selection below.
        super.show();

        if (initialIndex != null) {
            // Each show applies initialIndex again, so a reopened picker starts there rather than
            // at the last pick.
            wheelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wheelView.setSelection(initialIndex);
                }
            }, 100);
        }
    }

    public void setOnDismissListener(final OnItemPickedListener listener) {
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Position and item are read when the dialog is dismissed, so a cancelled pick
                    // still reports the wheel's current row, with confirmed false.
                    listener.onItemPicked(PickerDialog.this, confirmed, wheelView.getCurrentPosition(), (String)wheelView.getCurrentItem());
                }
            });
        }
    }

    public interface OnItemPickedListener {
        void onItemPicked(PickerDialog dialog, boolean confirmed, int position, String item);
    }

    private class ItemAdapter extends BaseListAdapter<String> {

        ItemAdapter(List<String> items) {
            super(items, R.layout.item_item_picker);
        }

        @Override protected void bindView(int position, ViewGroup parent, ViewHolder2 holder, String item) {
            holder.setText(R.id.tv_item_picker, item);
        }
    }
}
