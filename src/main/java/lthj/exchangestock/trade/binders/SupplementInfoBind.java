/*
 * Renders each SupplementInfo as a list row with a key label, an editable value field and an icon,
 * and turns value edits and option picks back into changes on that same SupplementInfo. Binding
 * picks the input mode from info.type: 0 is free text, 1 is numeric, and 2 is a picker whose touch
 * release opens a PickerDialog. A confirmed pick stores the index and refreshes the whole adapter.
 * Typed text passes through a per-holder watcher that strips spaces and newlines and then saves it
 * into info.value. The constructor's watcher is also attached to each holder. The touch listener
 * finds the holder through the value view's tag and reads the bound item from holder.info.
 */
package lthj.exchangestock.trade.binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.dialog.PickerDialog;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.fragment.InfoSupplementFragment;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.EditTextUtils;

import me.drakeet.multitype.ItemViewBinder;

public class SupplementInfoBind extends ItemViewBinder<InfoSupplementFragment.SupplementInfo, SupplementInfoBind.ViewHolder> {
    /**
     * Shared by every holder: createHolder attaches it to each value field after the holder's own
     * filtering watcher, so it sees edits from all rows.
     */
    private final TextWatcher watcher;
    /**
     * Set from the first parent seen in createHolder and then kept; showOptionDialog needs it to
     * build the picker.
     */
    private Context context;

    /**
     * Installed only on type 2 rows. It always returns true, so the field never gets a caret or
     * keyboard from a touch. On release it clears focus and, if options exist, posts the dialog so
     * it opens after the touch event ends.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    // bindHolder sets the holder as the tag; any other tag makes the release do
                    // nothing.
                    Object tag = v.getTag();
                    if (tag instanceof ViewHolder) {
                        ViewHolder holder = (ViewHolder) tag;
                        holder.valueView.clearFocus();
                        if (holder.info.options != null && !holder.info.options.isEmpty()) {
                            // Captured now, so the dialog edits the item bound at release time
                            // even if the holder is rebound before the posted runnable runs.
                            final InfoSupplementFragment.SupplementInfo info = holder.info;
                            holder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showOptionDialog(info);
                                }
                            });
                        }
                    }
                }
                break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfoSupplementFragment.SupplementInfo item) {
        this.bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return this.createHolder(inflater, parent);
    }

    public SupplementInfoBind(TextWatcher watcher) {
        this.watcher = watcher;
    }

    @NonNull
    protected ViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_supplement_info, parent, false);
        if (this.context == null) {
            this.context = parent.getContext();
        }
        ViewHolder holder = new ViewHolder(itemView);
        holder.valueView.addTextChangedListener(this.watcher);
        return holder;
    }

    protected void bindHolder(@NonNull ViewHolder holder, @NonNull InfoSupplementFragment.SupplementInfo info) {
        // Assigned before the setText calls below, because setText fires the holder's watcher,
        // which writes into holder.info.
        holder.info = info;
        holder.keyView.setText(info.key);
        // Lets the shared touchListener get from the touched view back to this holder and its
        // item.
        holder.valueView.setTag(holder);
        // The row whose key is 姓名 (name) is read-only.
        holder.valueView.setEnabled(!"姓名".equals(info.key));
        int visibleStatus = View.VISIBLE;
        int invisibleStatus = View.GONE;
        // The icon is shown only for picker rows. For example, type 0 gives GONE.
        int alphaStatus = 2 == info.type ? visibleStatus : invisibleStatus;
        setVisibilityIfChanged(holder.iconView, alphaStatus);
        // A type 2 row with no options falls through and shows info.value. Its touch still clears
        // focus but opens no dialog.
        if (2 == info.type && info.options != null && !info.options.isEmpty()) {
            holder.valueView.setText(StringUtils.valueOrDefault(info.getSelectedOption(),""));
            holder.valueView.setHint("请选择");
        } else {
            holder.valueView.setText(StringUtils.valueOrDefault(info.value,""));
            holder.valueView.setHint("");
        }
        switch (info.type) {
            case 0:
                // When singleLine is false, the multi-line flag is added to plain text input.
                int inputType = info.singleLine ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                holder.valueView.setInputType(inputType);
                // Clears the picker listener a recycled holder may still carry from an earlier
                // type 2 row.
                holder.valueView.setOnTouchListener(null);
                EditTextUtils.setMaxLength(holder.valueView, info.maxLength);
                break;
            case 1:
                holder.valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.valueView.setOnTouchListener(null);
                // This replaces the whole filter array with a single length cap. A type outside
                // 0–2 keeps the previous row's input type, listener and filters.
                holder.valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.maxLength)});
                break;
            case 2:
                holder.valueView.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.valueView.setOnTouchListener(touchListener);
                holder.valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.maxLength)});
                break;
        }
    }

    /**
     * Labels are the first element of each option array, and info.selectedIndex is preselected. A
     * cancel leaves info unchanged. A confirmed pick goes through selectOption, and
     * notifyDataSetChanged rebinds rows so the new label appears.
     */
    private void showOptionDialog(final InfoSupplementFragment.SupplementInfo info) {
        List<String> labels = new ArrayList<>();
        for (String[] label : info.options) {
            labels.add(label[0]);
        }
        final PickerDialog dialog = PickerDialog.build(context, labels, info.selectedIndex);
        dialog.setOnDismissListener(new PickerDialog.OnItemPickedListener() {

            @Override
            public void onItemPicked(PickerDialog dialog, boolean isPositive, int pickedIndex, String pickedText) {
                if (isPositive) {
                    info.selectOption(pickedIndex);
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /**
     * Skips the setVisibility call when the view already has the requested visibility.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView keyView;
        private final EditText valueView;
        private final View iconView;
        /**
         * Item last bound to this holder. It is null until the first bind, which the watcher
         * checks.
         */
        public InfoSupplementFragment.SupplementInfo info;

        public ViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView) itemView.findViewById(R.id.tv_item_supplement_info_key);
            valueView = (EditText) itemView.findViewById(R.id.et_item_supplement_info_value);
            iconView = itemView.findViewById(R.id.iv_item_supplement_info_icon);
            valueView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Strip line breaks and spaces; picker items keep their value elsewhere
                    String text = s.toString();
                    // Removes every newline and space, for example "a b\n" becomes "ab".
                    String filteredText = text.replaceAll("\n| ", "");
                    if (!TextUtils.equals(text, filteredText)) {
                        // replace re-enters this method with the filtered text, which then takes
                        // the else branch. So info.value is only stored once the text has no
                        // spaces or newlines, and picker rows never write their label into it.
                        s.replace(0, s.length(), filteredText);
                    } else if (info != null && 2 != info.type){
                        info.value = text;
                    }
                }
            });
        }
    }
}
