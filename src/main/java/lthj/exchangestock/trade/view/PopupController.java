/*
 * Builds a popup around an inflated layout, paired with a full-screen, half-transparent mask popup
 * that shades the screen behind it. A show variant first sizes and creates the content popup,
 * binds click listeners and, when values were supplied, fills views from them, and then creates
 * the mask. Only then can showAtLocation or its wrappers display both windows, mask first and
 * content above it. Dismissing the content popup also dismisses the mask through a listener set
 * when the content popup is created.
 */
package lthj.exchangestock.trade.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.MainActivity;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.utils.ViewBinder2;

public class PopupController {
    private View contentView;
    private PopupWindow contentPopup, maskPopup;
    /**
     * Each map sends a view id to the click listener set on that view, and a null value clears the
     * view's listener.
     */
    private ArrayList<? extends HashMap<Integer, Object>> clickListeners;
    private Object[] values;
    private int[] viewIds;
    private ViewBinder2 viewBinder;
    private Context context;
    /**
     * These are pixel offsets from the screen edges; the ratio-based show methods overwrite them,
     * and showAtTopLeft uses them as the position.
     */
    private int horizontalMargin = 5,
            verticalMargin = 5;

    public PopupController(Context context, int xmlId) {
        viewBinder = null;
        this.context = context;
        contentView = View.inflate(context, xmlId, null);
    }


    /**
     * Supplying values and viewIds creates the viewBinder, and that is what makes
     * createContentPopup fill views from these arrays.
     */
    public PopupController(Context context, int xmlId,
                           Object[] values, int[] viewIds) {

        viewBinder = new ViewBinder2(context);
        this.context = context;

        this.values = values;
        this.viewIds = viewIds;
        contentView = View.inflate(context, xmlId, null);
    }

    public View getContentView() {
        return contentView;
    }

    public ListView getListView(int id) {
        return (ListView) contentView.findViewById(id);
    }


    public void showCompact() {
        showWithRatio(8, 4);
    }

    public void showPanel() {
        showWithHalfRatio(8, 4);
    }


    /**
     * With a 1080x1920 screen and ratios 8 and 4, the margins are 135 and 480, giving an 810x960
     * popup; showAtTopLeft then places it at (135, 480), centred.
     */
    public void showWithRatio(int hRatio, int vRatio) {
        if (hRatio != 0) {
            horizontalMargin = TradeConfig.getInstance().screenWidth / hRatio;
        } else {
            horizontalMargin = 0;
        }
        verticalMargin = TradeConfig.getInstance().screenHeight / vRatio;

        show(TradeConfig.getInstance().screenWidth - horizontalMargin * 2, TradeConfig.getInstance().screenHeight - verticalMargin * 2, true);
        if (maskPopup == null) {
            TextView v = new TextView(context);
            MainActivity.applyBackgroundColor(v, R.color.lthj_trade_color_transparent_half, 0);
            v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            maskPopup = new PopupWindow(v, TradeConfig.getInstance().screenWidth, TradeConfig.getInstance().screenHeight, false);
        }
    }

    public void showWithHalfRatio(int hRatio, int vRatio) {
        if (hRatio != 0) {
            horizontalMargin = TradeConfig.getInstance().screenWidth / hRatio;
        } else {
            horizontalMargin = 0;
        }
        verticalMargin = TradeConfig.getInstance().screenHeight / vRatio;

        // The height is a third of the screen, rounded down in steps of a ninth: for a 1920-pixel
        // screen, 1920/9 = 213 and 213*3 = 639.
        show(TradeConfig.getInstance().screenWidth - horizontalMargin * 2, TradeConfig.getInstance().screenHeight / 9 * 3, true);
        if (maskPopup == null) {
            TextView v = new TextView(context);
            MainActivity.applyBackgroundColor(v, R.color.lthj_trade_color_transparent_half, 0);
            v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            maskPopup = new PopupWindow(v, TradeConfig.getInstance().screenWidth, TradeConfig.getInstance().screenHeight, false);
        }
    }

    public void showAnimated(int h) {
        try {

            show(ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            if (contentPopup != null) {
                // Setting the style here works because show only creates the popup and does not
                // display it yet.
                contentPopup.setAnimationStyle(R.style.popupwindow_anim_weituo_xiahua);
            }
            if (maskPopup == null) {
                TextView v = new TextView(context);
                MainActivity.applyBackgroundColor(v, R.color.lthj_trade_color_transparent_half, 0);
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                maskPopup = new PopupWindow(v, TradeConfig.getInstance().screenWidth, TradeConfig.getInstance().screenHeight, false);
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void show(int w, int h, boolean b) {
        createContentPopup(w, h, b);
    }

    /**
     * The content popup is built only once, so the size from the first call is kept and later
     * calls only rebind listeners and values.
     */
    private void createContentPopup(int w, int h, boolean b) {
        if (contentView != null) {
            bindClickListeners();
        }
        if (contentPopup == null) {
            contentPopup = new PopupWindow(contentView, w,
                    h, b);
            // Ties the mask's lifetime to the content, so the shade does not stay on screen after
            // the content closes.
            contentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (maskPopup != null) {
                        maskPopup.dismiss();
                    }
                }
            });
        }

        if (viewBinder != null) {
            bindValues(contentView);
        }
    }

    private void bindClickListeners() {
        if (clickListeners != null) {
            for (int i = 0, s = clickListeners.size(); i < s; i++) {
                Set<Map.Entry<Integer, Object>> set = clickListeners.get(i).entrySet();
                for (Map.Entry<Integer, Object> entry : set) {
                    contentView.findViewById(entry.getKey())
                            .setOnClickListener(entry.getValue() == null ? null : (View.OnClickListener) entry.getValue());
                }
            }
        }
    }

    /**
     * Pairs values[i] with viewIds[i] by position; with 3 values and 2 ids, only the first 2 pairs
     * are bound. Ids not found in the layout are skipped.
     */
    private void bindValues(View view) {

        if (view != null) {
            viewBinder.bindView(0, view);
        }

        final int count = values.length >= viewIds.length ? viewIds.length
                : values.length;

        for (int i = 0; i < count; i++) {
            final View v = view.findViewById(viewIds[i]);
            if (v != null) {
                final Object data = values[i];
                // A null value is shown as empty text, and a toString result of null is also
                // turned into empty text.
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }

                // A Checkable view takes a Boolean as its checked state; a checkable TextView
                // given anything else shows it as text; any other checkable view throws.
                if (v instanceof Checkable) {
                    if (data instanceof Boolean) {
                        ((Checkable) v).setChecked((Boolean) data);
                    } else if (v instanceof TextView) {
                        this.setTextValue((TextView) v, text);
                    } else {
                        throw new IllegalStateException(v.getClass().getName() +
                                " should be bound to a Boolean, not a " +
                                (data == null ? "<unknown type>" : data.getClass()));
                    }
                } else if (v instanceof TextView) {
                    // Note: keep the instanceof TextView check at the bottom of these
                    // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                    this.setTextValue((TextView) v, text);
                } else if (v instanceof ImageView) {
                    // An Integer is used as a drawable resource id; any other value goes through
                    // setImageSource as text.
                    if (data instanceof Integer) {
                        setImageResId((ImageView) v, (Integer) data);
                    } else {
                        setImageSource((ImageView) v, text);
                    }
                } else {
                    // Views that are not Checkable, TextView or ImageView cannot be bound and
                    // raise an exception.
                    throw new IllegalStateException(
                            v.getClass().getName()
                                    + " is not a "
                                    + " view that can be bounds by this LTHJSimpleAdapter");
                }
            }
        }
    }

    public void setImageResId(ImageView v, int resId) {
        v.setImageResource(resId);
    }

    /**
     * Text that parses as an int, such as "2131230720", is used as a resource id; anything else is
     * loaded as a URI.
     */
    public void setImageSource(ImageView v, String text) {
        try {
            int id = Integer.parseInt(text);
            v.setImageResource(id);
        } catch (NumberFormatException ex) {
            v.setImageURI(Uri.parse(text));
        }
    }

    public void setTextValue(TextView tv, String text) {
        tv.setText(text);
    }


    /**
     * Needs a prior show call, since contentPopup is created there.
     */
    public void setPopupAnimation(int id) {
        contentPopup.setAnimationStyle(id);
    }

    public void dismiss() {
        if (contentPopup != null) {
            contentPopup.dismiss();
        }
        setOnDismissListener(null);
    }

    /**
     * Also needs the content popup to exist, so call a show variant first.
     */
    public boolean isShowing() {
        return contentPopup.isShowing();
    }

    public void showAtTopLeft() {
        showWithBackground(Gravity.LEFT | Gravity.TOP, horizontalMargin, verticalMargin);
    }

    public void showAtTopLeftOffset(int width, int height) {
        showAtLocation(Gravity.LEFT | Gravity.TOP, width, height);
    }

    /**
     * Needs maskPopup to exist, which only showWithRatio, showWithHalfRatio and showAnimated
     * create, and needs context to be an Activity. The mask is shown first, at offset 0,0, and
     * without touch handling, so the content window lies above it and receives input. Nothing is
     * shown while the Activity is finishing.
     */
    public void showAtLocation(int gravity, int x, int y) {
        Activity a = ((Activity) context);
        if (!a.isFinishing()) {
            View parent = a.getWindow().getDecorView();
            maskPopup.showAtLocation(parent, gravity, 0, 0);//这里设定灰屏定位(debug rect:0,0)
            maskPopup.setIgnoreCheekPress();
            maskPopup.setTouchable(false);
            contentPopup.showAtLocation(parent, gravity,
                    x, y);
            contentPopup.setOutsideTouchable(false);
            contentPopup.setIgnoreCheekPress();
        }
    }

    /**
     * Sets an empty bitmap background on the content popup before showing it at the given spot.
     */
    public void showWithBackground(int gravity, int x, int y) {
        contentPopup.setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(gravity, x, y);
    }

    public ViewBinder2 getViewBinder() {
        return viewBinder;
    }

    /**
     * The listener goes on the mask, not on the content popup, and only once the mask exists; a
     * null listener is ignored.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (listener != null && maskPopup != null) {
            maskPopup.setOnDismissListener(listener);
        }
    }

    public PopupWindow getMaskPopup() {
        return maskPopup;
    }
}
