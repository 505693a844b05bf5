/*
 * Stand-in for FinalDb of the afinal library (net.tsz.afinal), which no registry serves. Written
 * from this app's callers: a small SQLite store (database "afinal.db") for plain entity classes.
 * Each class has one table named by the class (its full name, dots as underscores), made when
 * first used, with a column for each declared non-static field of type String, int, long, double,
 * float or boolean (or their boxes; boolean kept as 0/1). The key is the field marked @Id, else a
 * field named "id"; an int or long key is INTEGER PRIMARY KEY AUTOINCREMENT and save() sets the new
 * row's id back on the entity. Entities need a constructor without arguments. Values always go to
 * SQLite as bound parameters.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static FinalDb sInstance;

    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final Set<String> mTables = new HashSet<String>();

    private FinalDb(Context context) {
        mContext = context;
        mDb = new SQLiteOpenHelper(context, "afinal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The app's store (one per application). */
    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new FinalDb(app);
        }
        return sInstance;
    }

    /** Adds the entity as a new row; an int or long key gets the new row's id. */
    public void save(Object entity) {
        Table table = table(entity.getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Column column : table.columns) {
            if (column == table.key && table.autoIncrement) {
                continue;
            }
            names.append(names.length() == 0 ? "\"" : ", \"").append(column.name).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(column.get(entity));
        }
        String sql = names.length() == 0
                ? "INSERT INTO \"" + table.name + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + table.name + "\" (" + names + ") VALUES (" + marks + ")";
        SQLiteStatement statement = mDb.compileStatement(sql);
        try {
            bind(statement, args);
            long rowId = statement.executeInsert();
            if (table.autoIncrement && rowId != -1) {
                table.key.set(entity, rowId);
            }
        } finally {
            statement.close();
        }
    }

    /** Removes the entity's row: by its key, or by all its values when the class has no key. */
    public void delete(Object entity) {
        Table table = table(entity.getClass());
        List<Column> match = new ArrayList<Column>();
        if (table.key != null) {
            match.add(table.key);
        } else {
            match.addAll(table.columns);
        }
        StringBuilder where = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Column column : match) {
            where.append(where.length() == 0 ? "" : " AND ").append('"').append(column.name).append('"');
            Object value = column.get(entity);
            if (value == null) {
                where.append(" IS NULL");
            } else {
                where.append(" = ?");
                args.add(value);
            }
        }
        execute("DELETE FROM \"" + table.name + "\"" + (where.length() == 0 ? "" : " WHERE " + where), args);
    }

    public void deleteAll(Class<?> clazz) {
        execute("DELETE FROM \"" + table(clazz).name + "\"", new ArrayList<Object>());
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAll(clazz, null);
    }

    /** All rows of the class, in the given ORDER BY terms (e.g. "serchTime desc"). */
    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        Table table = table(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM \"" + table.name + "\""
                + (orderBy == null || orderBy.length() == 0 ? "" : " ORDER BY " + orderBy), null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Column column : table.columns) {
                    column.read(cursor, entity);
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot make " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private void execute(String sql, List<Object> args) {
        SQLiteStatement statement = mDb.compileStatement(sql);
        try {
            bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Binds the values to the statement's ? marks in order. */
    private static void bind(SQLiteStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof String) {
                statement.bindString(i + 1, (String) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            }
        }
    }

    private Table table(Class<?> clazz) {
        Table table = new Table(clazz);
        if (mTables.add(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Column column = table.columns.get(i);
                sql.append(i == 0 ? "" : ", ").append('"').append(column.name).append("\" ").append(column.sqlType);
                if (column == table.key) {
                    sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            mDb.execSQL(sql.append(')').toString());
        }
        return table;
    }

    /** The table of an entity class. */
    private static class Table {
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        Column key;
        boolean autoIncrement;

        Table(Class<?> clazz) {
            name = clazz.getName().replace('.', '_').replace('$', '_');
            Column named = null;
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String type = Column.sqlType(field.getType());
                if (type == null) {
                    continue;
                }
                Id id = field.getAnnotation(Id.class);
                Column column = new Column(field, id != null && id.column().length() > 0 ? id.column() : field.getName(), type);
                columns.add(column);
                if (id != null) {
                    key = column;
                } else if (field.getName().equals("id")) {
                    named = column;
                }
            }
            if (key == null) {
                key = named;
            }
            autoIncrement = key != null && "INTEGER".equals(key.sqlType) && key.field.getType() != boolean.class
                    && key.field.getType() != Boolean.class;
        }
    }

    /** One field and its column. */
    private static class Column {
        final Field field;
        final String name;
        final String sqlType;

        Column(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
            field.setAccessible(true);
        }

        static String sqlType(Class<?> type) {
            if (type == String.class) {
                return "TEXT";
            }
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == boolean.class || type == Boolean.class) {
                return "INTEGER";
            }
            if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                return "REAL";
            }
            return null;
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void set(Object entity, long rowId) {
            try {
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(entity, (int) rowId);
                } else {
                    field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void read(Cursor cursor, Object entity) throws IllegalAccessException {
            int index = cursor.getColumnIndex(name);
            if (index < 0 || cursor.isNull(index)) {
                return;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else {
                field.set(entity, cursor.getDouble(index));
            }
        }
    }
}
