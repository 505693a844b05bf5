/*
 * Posts a one-shot timeout 6000 ms after scheduling, on the Handler of the thread that built the
 * timer. It calls the listener only if the timer is still armed, shown and not yet fired. fired
 * blocks repeat calls until cancelTimeout clears it. TimerDismissListener arms the timer and
 * schedules it again each time its dialog is dismissed while the timer is enabled.
 */
package lthj.exchangestock.trade.timeout;

import android.content.DialogInterface;
import android.os.Handler;

public class IdleTimer {
    
    /**
     * Handler() binds to the constructing thread's Looper, which that thread must have.
     */
    private Handler handler = new Handler();
    private Thread timeoutThread;
    public boolean fired = false;
    public boolean armed = false;
    public boolean shown = false;
    private boolean enabled = true;

    TimeoutListener callback;
    
    public IdleTimer(TimeoutListener callback) {
        this.callback = callback;
    }
    
    public boolean getEnabled() {
    	return enabled;
    }
    
    public boolean getShown() {
    	return shown;
    }
    
    public void setShown(boolean shown) {
    	this.shown = shown;
    }
    
    public void setEnabledArming(boolean enabled) {
    	this.enabled = enabled;
    	// Passing false leaves armed as it is; only true arms the timer.
    	if (enabled) setArmed(enabled);
    }
    
    public boolean getFired() {
        return fired;
    }

    public void setFired(boolean cond) {
        fired = cond;
    }

    public boolean getArmed() {
        return armed;
    }

    public void setArmed(boolean cond) {
        armed = cond;
    }

    public void scheduleTimeout() {
        // Removing the old callback first keeps at most one timeout pending; the Thread is only
        // posted as a Runnable, and its run() executes on the handler's thread.
        handler.removeCallbacks(timeoutThread);
        if (getArmed()) {
             timeoutThread = new Thread() {
                public void run() {
                    if (!getFired() && getArmed() && getShown()) {
                        setFired(true);
                        callback.onTimeout();
                    }
                }
            };
            handler.postDelayed(timeoutThread, 6000);
        }
    }

    public void cancelTimeout() {
        if (getFired()) {
            setFired(false);
        }
        handler.removeCallbacks(timeoutThread);
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public static class TimerDismissListener implements DialogInterface.OnDismissListener {
		private IdleTimer timer;
		
		public TimerDismissListener(IdleTimer timer) {
			this.timer = timer;
			timer.setEnabled(true);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (timer.getEnabled()) {
				timer.setArmed(true);
				timer.scheduleTimeout();
			}
		}
	}
}
