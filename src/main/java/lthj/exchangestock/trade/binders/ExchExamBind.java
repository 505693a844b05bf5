/*
 * Renders one questionnaire question per RecyclerView row, with a number, a title and up to six
 * choice rows, and turns taps on those rows into answer changes. bindItem copies the QuestionInfo
 * into the holder and shows one choice row per ItemRS entry. A shared click listener reads the
 * tapped row's tag as the choice index and updates both the checkboxes and the isChoosen flags on
 * the model. It then reports the question's adapter position and the choice index to the
 * OnChoiceListener given to the constructor. Because the flags live on the model, a rebind after
 * scrolling restores the same checks.
 */
package lthj.exchangestock.trade.binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;

import me.drakeet.multitype.ItemViewBinder;

public class ExchExamBind extends ItemViewBinder<QuestionInfo, ExchExamBind.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull QuestionInfo item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Called with the question's adapter position and the zero-based index of the tapped choice,
     * after the model has already been updated.
     */
    public interface OnChoiceListener {
        void onChoose(int questionPos, int choicePos);
    }

    private OnChoiceListener listener;

    public ExchExamBind(OnChoiceListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item = inflater.inflate(R.layout.xct_lthj_night_market_open_question_item, parent, false);
        return new ViewHolder(item);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull QuestionInfo item) {
        // Stored so the click listener, which is created once per holder, acts on whichever
        // question is currently bound.
        holder.info = item;
        // For example, No "3" gives the label "3. ".
        String no = item.No + ". ";
        holder.noView.setText(no);
        String title = item.ItemText;
        // Kind "1" gets a multi-select marker appended to the title.
        if ("1".equals(item.Kind)) {
            title = title + "(多选)";
        }
        holder.titleView.setText(title);
        // Caps the shown choices at the six rows the layout provides; a null ItemRS shows none.
        // With four choices, rows 0 to 3 are filled and shown and the second loop hides rows 4 and
        // 5. Hiding matters because a recycled holder may still show rows from a question that had
        // more choices.
        int visibleCount = item.ItemRS == null ? 0 : Math.min(item.ItemRS.size(), holder.choiceLayouts.length);
        int i;
        for (i = 0; i < visibleCount; i++) {
            QuestionItemInfo choice = item.ItemRS.get(i);
            holder.choiceTexts[i].setText(choice.ItemContent);
            // The checkbox is set from the model on every bind rather than left as it was for the
            // previous item.
            holder.choiceChecks[i].setChecked(choice.isChoosen);
            ViewUtils.setViewVisibility(holder.choiceLayouts[i], View.VISIBLE);
        }
        for (i = visibleCount; i < holder.choiceLayouts.length; i++) {
            ViewUtils.setViewVisibility(holder.choiceLayouts[i], View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView noView;
        private final TextView titleView;
        private final TextView[] choiceTexts = new TextView[6];
        private final CheckBox[] choiceChecks = new CheckBox[6];
        private final RelativeLayout[] choiceLayouts = new RelativeLayout[6];
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Only the choice rows carry Integer tags, which are set in the constructor.
                if (!(tag instanceof Integer)) {
                    return;
                }
                if (info.ItemRS == null || info.ItemRS.isEmpty()) {
                    return;
                }
                int choice = (Integer) tag;
                // Kind "0" is single choice: selecting one clears the others
                if ("0".equals(info.Kind)) {
                    choiceChecks[choice].setChecked(true);
                    info.ItemRS.get(choice).isChoosen = true;
                    for (int i = 0; i < info.ItemRS.size(); i++) {
                        if (choice == i) continue;
                        // ItemRS may hold more than six entries; those beyond the sixth have no
                        // checkbox, so only their model flag is cleared.
                        if (i < choiceChecks.length) choiceChecks[i].setChecked(false);
                        info.ItemRS.get(i).isChoosen = false;
                    }
                } else {
                    // Any Kind other than "0" toggles the tapped choice on its own, so several
                    // choices can be checked at once.
                    QuestionItemInfo choiceInfo = info.ItemRS.get(choice);
                    choiceInfo.isChoosen = !choiceInfo.isChoosen;
                    choiceChecks[choice].setChecked(choiceInfo.isChoosen);
                }

                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, and that value is passed on unchanged.
                notifyChoice(getAdapterPosition(), choice);
            }
        };
        QuestionInfo info;

        public ViewHolder(View itemView) {
            super(itemView);
            noView = (TextView) itemView.findViewById(R.id.tv_question_item_no);
            titleView = (TextView) itemView.findViewById(R.id.tv_question_item_title);
            choiceTexts[0] = (TextView) itemView.findViewById(R.id.tv_question_item_choise_a);
            choiceTexts[1] = (TextView) itemView.findViewById(R.id.tv_question_item_choise_b);
            choiceTexts[2] = (TextView) itemView.findViewById(R.id.tv_question_item_choise_c);
            choiceTexts[3] = (TextView) itemView.findViewById(R.id.tv_question_item_choise_d);
            choiceTexts[4] = (TextView) itemView.findViewById(R.id.tv_question_item_choise_e);
            choiceTexts[5] = (TextView) itemView.findViewById(R.id.tv_question_item_choise_f);

            choiceChecks[0] = (CheckBox) itemView.findViewById(R.id.cb_question_item_choise_a);
            choiceChecks[1] = (CheckBox) itemView.findViewById(R.id.cb_question_item_choise_b);
            choiceChecks[2] = (CheckBox) itemView.findViewById(R.id.cb_question_item_choise_c);
            choiceChecks[3] = (CheckBox) itemView.findViewById(R.id.cb_question_item_choise_d);
            choiceChecks[4] = (CheckBox) itemView.findViewById(R.id.cb_question_item_choise_e);
            choiceChecks[5] = (CheckBox) itemView.findViewById(R.id.cb_question_item_choise_f);

            choiceLayouts[0] = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_choise_a);
            choiceLayouts[1] = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_choise_b);
            choiceLayouts[2] = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_choise_c);
            choiceLayouts[3] = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_choise_d);
            choiceLayouts[4] = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_choise_e);
            choiceLayouts[5] = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_choise_f);

            // Each choice row gets the same listener and a tag equal to its index, which the
            // listener uses to address both choiceChecks and ItemRS.
            choiceLayouts[0].setOnClickListener(clickListener);
            choiceLayouts[0].setTag(0);
            choiceLayouts[1].setOnClickListener(clickListener);
            choiceLayouts[1].setTag(1);
            choiceLayouts[2].setOnClickListener(clickListener);
            choiceLayouts[2].setTag(2);
            choiceLayouts[3].setOnClickListener(clickListener);
            choiceLayouts[3].setTag(3);
            choiceLayouts[4].setOnClickListener(clickListener);
            choiceLayouts[4].setTag(4);
            choiceLayouts[5].setOnClickListener(clickListener);
            choiceLayouts[5].setTag(5);
        }
    }

    /**
     * With a null listener the change stays in the model only.
     */
    private void notifyChoice(int questionPos, int choostPos) {
        if (listener != null)
            listener.onChoose(questionPos, choostPos);
    }

}
