package lthj.exchangestock.example;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.fragment.TraderLoginFragment;
import lthj.exchangestock.trade.listener.BackPressedHost;
import lthj.exchangestock.trade.listener.BackPressedListener;

/**
 * Example of the host app's part: the trading module is made for a host app that opens its login
 * page. The host gives the module its user's phone number and device (AppConfig), the broker's
 * trading-server public key (TradeConfig.publicKey), shows TraderLoginFragment and passes back
 * presses to it. Every extra of this activity's intent is handed on to FrameActivity after login
 * (e.g. "page", a FragmentPage index, to open a page other than the assets page).
 */
public class TradeHostActivity extends FragmentActivity implements BackPressedHost {
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_PUBLIC_KEY = "publicKey";

    private final List<BackPressedListener> backListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppGlobals.init(this);
        AppConfig.accountPassword = getIntent().getStringExtra(EXTRA_PHONE);
        AppConfig.sessionCookie = Build.MODEL;
        AppConfig.userAccount = "Android " + Build.VERSION.RELEASE;
        TradeConfig.getInstance().publicKey = getIntent().getStringExtra(EXTRA_PUBLIC_KEY);

        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.custom);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.custom, new TraderLoginFragment())
                    .commit();
        }
    }

    @Override
    public void addOnBackPressedListener(BackPressedListener l) {
        backListeners.add(l);
    }

    @Override
    public void removeOnBackPressedListener(BackPressedListener l) {
        backListeners.remove(l);
    }

    @Override
    public void onBackPressed() {
        for (BackPressedListener l : backListeners) {
            if (l.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
