package lthj.exchangestock.trade.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;

/**
 * 交易模块的本地数据库 lthj_trade.db：下载过的券商信息与登录过的账号（不含密码）。
 */
public class DbManager extends SQLiteOpenHelper {
    private static DbManager instance;

    private final BrokerDao brokerDao = new BrokerDao();
    private final TraderLoginDao traderLoginDao = new TraderLoginDao();

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager(AppGlobals.getContext());
        }
        return instance;
    }

    private DbManager(Context context) {
        super(context, "lthj_trade.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE broker (id TEXT PRIMARY KEY, json TEXT, version INTEGER, key TEXT)");
        db.execSQL("CREATE TABLE trader_login (trader_id TEXT, acc_type TEXT, login_acc TEXT, user_id TEXT, "
                + "trader_acc TEXT, login_time INTEGER, PRIMARY KEY (trader_id, acc_type, login_acc))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public BrokerDao getBrokerDao() {
        return brokerDao;
    }

    public TraderLoginDao getTraderLoginDao() {
        return traderLoginDao;
    }

    public class BrokerDao {
        public void save(Broker broker) {
            ContentValues values = new ContentValues();
            values.put("id", broker.id);
            values.put("json", broker.json);
            values.put("version", broker.version == null ? 0 : broker.version.getTime());
            values.put("key", broker.key);
            getWritableDatabase().insertWithOnConflict("broker", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /**
         * 按券商号取保存过的券商信息，没有或无法解析时返回 null。
         */
        public Broker find(String id) {
            Cursor c = getReadableDatabase().query("broker", new String[]{"json", "version", "key"},
                    "id = ?", new String[]{id}, null, null, null);
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                Broker broker = new Broker();
                broker.parse(c.getString(0));
                broker.id = id;
                broker.json = c.getString(0);
                broker.version = new Date(c.getLong(1));
                broker.key = c.getString(2);
                return broker;
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            } finally {
                c.close();
            }
        }
    }

    public class TraderLoginDao {
        public void save(TraderLogin login) {
            ContentValues values = new ContentValues();
            values.put("trader_id", login.traderId);
            values.put("acc_type", login.accType);
            values.put("login_acc", login.loginAcc);
            values.put("user_id", login.userId);
            values.put("trader_acc", login.traderAcc);
            values.put("login_time", login.loginTime == null ? 0 : login.loginTime.getTime());
            getWritableDatabase().insertWithOnConflict("trader_login", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /**
         * 登录过的账号，最近登录的在前。
         */
        public List<TraderLogin> findAll() {
            List<TraderLogin> list = new ArrayList<>();
            Cursor c = getReadableDatabase().query("trader_login",
                    new String[]{"trader_id", "acc_type", "login_acc", "user_id", "trader_acc", "login_time"},
                    null, null, null, null, "login_time DESC");
            try {
                while (c.moveToNext()) {
                    TraderLogin login = new TraderLogin();
                    login.traderId = c.getString(0);
                    login.accType = c.getString(1);
                    login.loginAcc = c.getString(2);
                    login.userId = c.getString(3);
                    login.traderAcc = c.getString(4);
                    login.loginTime = new Date(c.getLong(5));
                    list.add(login);
                }
            } finally {
                c.close();
            }
            return list;
        }
    }
}
