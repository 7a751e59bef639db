/*
 * Keeps the SDK's data in one SQLite database with two tables. Address rows each hold their latest
 * forecast as Gson JSON, and time-machine rows are keyed by address id and time. Every read turns
 * the JSON back into a WeatherEntity, so stored JSON must stay readable as that class. Nothing is
 * cached in memory, so each read sees the latest write.
 */
package weather.sdk.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

/** SQLite store of addresses (with their forecast as JSON) and of time-machine days. */
public class WeatherRepository {
    private static final String ADDRESS = "address";
    private static final String DAY = "time_machine";
    private final Gson gson = new Gson();
    private final SQLiteOpenHelper helper;

    public WeatherRepository(Context context) {
        // The database opens on the first getReadableDatabase or getWritableDatabase call, which
        // also runs onCreate the first time.
        helper = new SQLiteOpenHelper(context, "weather_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + ADDRESS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " latitude REAL, longitude REAL, is_current INTEGER, weather TEXT)");
                // The composite key allows only one row per address and time, which lets
                // saveTimeMachineWeather replace a row rather than duplicate it.
                db.execSQL("CREATE TABLE " + DAY + " (address_id INTEGER, time INTEGER, weather TEXT,"
                        + " PRIMARY KEY (address_id, time))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** All addresses in id order, each with its stored forecast. */
    public List<Address> getAddressList() {
        return queryAddresses(null, null);
    }

    /** The address with this id, or null. */
    public Address getAddress(long id) {
        List<Address> list = queryAddresses("id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first address marked current, or null. */
    public Address getCurrentAddress() {
        // This matches the 1 that saveAddress writes. If several rows are marked, the lowest id
        // wins because of the id ordering.
        List<Address> list = queryAddresses("is_current = ?", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts the address, or updates the row with its id; the forecast is written only when set. */
    public long saveAddress(Address address) {
        ContentValues values = new ContentValues();
        values.put("name", address.getAddressName());
        values.put("latitude", address.getLatitude());
        values.put("longitude", address.getLongitude());
        values.put("is_current", address.isCurrentAddress() ? 1 : 0);
        // With no forecast set, the weather column is left out, so saving an edited name keeps the
        // stored forecast. Clearing a forecast takes saveWeather with null.
        if (address.getWeatherEntity() != null) {
            values.put("weather", gson.toJson(address.getWeatherEntity()));
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Long id = address.getId();
        // An existing id updates its row. A null id, or an id whose row is gone (so the update
        // touched zero rows), falls through to an insert.
        if (id == null || db.update(ADDRESS, values, "id = ?", new String[]{String.valueOf(id)}) == 0) {
            // Inserting with the given id keeps the address under the id the caller already holds.
            if (id != null) {
                values.put("id", id);
            }
            // insert returns -1 on failure, and that value is then set on the address and
            // returned.
            id = db.insert(ADDRESS, null, values);
            address.setId(id);
        }
        return id;
    }

    /** Stores the forecast of an address; null clears it. */
    public void saveWeather(long addressId, WeatherEntity weather) {
        ContentValues values = new ContentValues();
        values.put("weather", weather == null ? null : gson.toJson(weather));
        // An unknown address id matches no rows and changes nothing.
        helper.getWritableDatabase().update(ADDRESS, values, "id = ?", new String[]{String.valueOf(addressId)});
    }

    /** The stored time-machine day of an address at this time (s), or null. */
    public WeatherEntity getWeather(long addressId, long time) {
        try (Cursor c = helper.getReadableDatabase().query(DAY, new String[]{"weather"},
                "address_id = ? AND time = ?", new String[]{String.valueOf(addressId), String.valueOf(time)},
                null, null, null)) {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), WeatherEntity.class) : null;
        }
    }

    /** Stores (or replaces) the time-machine day of an address at this time (s). */
    public void saveTimeMachineWeather(long addressId, long time, WeatherEntity weather) {
        ContentValues values = new ContentValues();
        values.put("address_id", addressId);
        values.put("time", time);
        values.put("weather", gson.toJson(weather));
        // CONFLICT_REPLACE removes any row with the same address id and time, then inserts the new
        // one.
        helper.getWritableDatabase().insertWithOnConflict(DAY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<Address> queryAddresses(String selection, String arg) {
        List<Address> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(ADDRESS, null, selection,
                arg == null ? null : new String[]{arg}, null, null, "id")) {
            while (c.moveToNext()) {
                Address address = new Address();
                address.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                address.setAddressName(c.getString(c.getColumnIndexOrThrow("name")));
                address.setLatitude(c.getDouble(c.getColumnIndexOrThrow("latitude")));
                address.setLongitude(c.getDouble(c.getColumnIndexOrThrow("longitude")));
                address.setCurrentAddress(c.getInt(c.getColumnIndexOrThrow("is_current")) == 1);
                String json = c.getString(c.getColumnIndexOrThrow("weather"));
                // A null weather column gives an address with no forecast, so callers must check
                // for it.
                address.setWeatherEntity(json == null ? null : gson.fromJson(json, WeatherEntity.class));
                list.add(address);
            }
        }
        return list;
    }
}
