package lthj.exchangestock.trade.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.R;

/**
 * Repeats attempt() on a background thread, with growing waits, until success, failure, cancel or
 * time-up. A progress dialog is shown according to DialogTiming.
 */
public abstract class ProgressTask<ContextType extends Context> extends
        AsyncTask<Void, Void, ExecutionResult> {

    public static final String TAG = "O0000Oo";

    /**
     * the longest wait between attempts before the task times out
     */
    protected final long     timeoutMillis;

    /**
     * the time to wait will be multiplied by this float on every failed attempt
     */
    protected final float    waitMultiplier;

    /**
     * when the progress dialog is shown
     */
    protected final DialogTiming  waitMode;

    /**
     * the context of the task, to be able to create a dialog
     */
    protected final ContextType      context;

    /**
     * if the task was canceled with no chance of return (User canceled it)
     */
    protected boolean cancelled = false;

    /**
     * the exception thrown during execution
     */
    protected Exception              lastException;

    /**
     * the dialog to show while the task is trying
     */
    private AlertDialog              progressDialog;

    public ProgressTask(long timeoutMillis, float waitMultiplier,
                        ContextType context, DialogTiming waitMode) {
        // Written as !(x > 1) so that NaN is rejected too. A multiplier of 1 or less would never
        // grow the wait, so the loop would never end by time.
        if (!(waitMultiplier > 1)) {
            throw new IllegalArgumentException(
                    "WaitMultiplier has to be greater than 1!");
        }
        this.waitMode = waitMode;
        this.timeoutMillis = timeoutMillis;
        this.waitMultiplier = waitMultiplier;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (waitMode == DialogTiming.AT_START) {
            showProgressDialog();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (progressDialog == null) {
            showProgressDialog();
        }
    }

    @Override
    protected ExecutionResult doInBackground(Void... params) {

        // The wait starts at 64 ms and is multiplied after every retry. timeoutMillis bounds a
        // single wait, not the total. With 10000 and 2, the waits are 64, 128 … 8192, which allows
        // at most 8 attempts and about 16 s of sleep.
        long waitSoFar = 64;

        while (waitSoFar <= timeoutMillis && !cancelled) {
            TaskResult status = this.attempt();

            switch (status) {
                case SUCCESSFUL:
                    return ExecutionResult.SUCCESSFUL;
                case TRY_AGAIN:
                    if (waitMode == DialogTiming.AFTER_FIRST_TRY) {
                        // Published on every TRY_AGAIN, not only after the first.
                        publishProgress(new Void[] {});
                    }
                    // Skips the sleep if cancelled in the meantime, and the loop condition then
                    // exits.
                    if (!cancelled) {
                        SystemClock.sleep(waitSoFar);
                    }

                    // Rounded to whole milliseconds.
                    waitSoFar = Math.round(waitSoFar * waitMultiplier);
                    break;
                case UNEXPECTED_FAILUR:
                    return ExecutionResult.UNEXPECTED_FAILUR;
            }
        }
        // Cancellation wins over time-up when both apply.
        if (cancelled) {
            return ExecutionResult.CANCELED;
        }
        return ExecutionResult.TIME_UP;
    }

    @Override
    protected void onPostExecute(ExecutionResult result) {
        this.handleResult(result);
    }

    protected void handleResult(ExecutionResult result) {
        // The dialog is dismissed first, so the callbacks run with no progress dialog on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPostExecute(result);
        switch (result) {
            case SUCCESSFUL:
                onSuccess();
                break;
            case TIME_UP:
                onTimeout();
                break;
            case UNEXPECTED_FAILUR:
                onFailure(lastException);
                break;
            case CANCELED:
                onTaskCanceled();
                break;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.onTaskCanceled();
    }

    /**
     * The scenarios in which the task fails with no chance of return (User
     * canceled it)
     */
    protected abstract void onTaskCanceled();

    /**
     * The scenarios in which some unexpected exception was happened
     */
    protected abstract void onFailure(Exception e);

    /**
     * The scenarios in which the retries ran out before the task succeeded
     */
    protected abstract void onTimeout();

    /**
     * When everything went as expected
     */
    protected abstract void onSuccess();

    /**
     * Do one attempt; the returned value tells whether to stop, fail or try
     * again.
     *
     * @return the status of the task
     */
    protected abstract TaskResult attempt();

    private AlertDialog createDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside does not cancel the dialog. Back can still cancel it through the cancel
        // listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void showProgressDialog() {
        progressDialog = createDialog(context);
        if (progressDialog != null) {
            // Sets the flag read by the retry loop and interrupts the background thread.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ErrorLogger.log(TAG, "onCancel: ");
                    cancelled = true;
                    ProgressTask.this.cancel(true);
                }
            });
            // A BadTokenException, raised when the context's window is gone, is only logged, and
            // the task keeps running without a visible dialog.
            try {
                // The content is set after show(), because AlertDialog installs its own layout on
                // first show and would replace it.
                progressDialog.show();
                View view = LayoutInflater
                        .from(context)
                        .inflate(R.layout.xct_lthj_layout_dialog_progressbar, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.pg);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
                Window window = progressDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1;
                // No dimming behind the dialog. With the transparent background, only the
                // animation is visible.
                lp.dimAmount = 0;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                window.setContentView(view);
            } catch (WindowManager.BadTokenException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * The status holder
     */
    public enum TaskResult {
        SUCCESSFUL, TRY_AGAIN, UNEXPECTED_FAILUR
    }

    public enum DialogTiming {
        AT_START, AFTER_FIRST_TRY, NEVER
    }

}
