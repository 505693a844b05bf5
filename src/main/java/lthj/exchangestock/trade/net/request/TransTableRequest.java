/*
 * Fetches a transfer history table (cmdType 1402) whose columns are described by the server.
 * unpackBody walks the reply's top-level keys: KeyDef entries fill keyDefs, keyRows and
 * keyAliases, and TransRS entries become raw rows in transRows. Only after both are read does it
 * convert each raw row into convertedRows, keyed by display alias. While converting, it records in
 * aliasByIndex which alias and name belong to each known column. Any exception stops parsing, is
 * logged, and leaves the lists partly filled.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.utils.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransTableRequest extends BasePacket {
    /**
     * Aliases placed by sort order: a KSort of n puts the alias at index n - 1.
     */
    public String[] keyAliases;
    /**
     * Slots 0 to 7 hold the aliases of TransType, EntStat, BankName, MoneyName, TransCap, EntTime,
     * State and SerialNo. Slots 8 to 11 hold the names TransCap, EntTime, State and SerialNo,
     * which also serve as label keys in convertedRows.
     */
    public String[] aliasByIndex;
    /**
     * Each entry is {KAlias, KName, KSort} for a column whose KSort is neither "-1" nor empty.
     */
    public List<String[]> keyRows;
    /**
     * Every column definition, visible or hidden, as a map holding only KAlias and KName.
     */
    public List<Map<String, String>> keyDefs;
    public List<Map<String, String>> transRows;
    public List<Map<String, String>> convertedRows;
    
    public TransTableRequest() {
        this.aliasByIndex = new String[12];
        // keyDefs is created only here, while transRows and keyRows are reset in unpackBody, so
        // unpacking twice appends definitions to the existing ones.
        this.keyDefs = new ArrayList<Map<String, String>>();
        this.cmdType = 1402;
    }
    
    @Override
    public void packBody(final DataOutputStream dataOutputStream) {
        // The request carries only the common body; nothing table-specific is added.
        final JSONObject jsonObject = this.samePackBody();
        PacketWriter.write(dataOutputStream, jsonObject.toString(), jsonObject.toString().length());
    }
    
    @Override
    public void unpackBody(final DataInputStream dataInputStream) {
        try {
            this.transRows = new ArrayList<Map<String, String>>();
            this.keyRows = new ArrayList<String[]>();
            final String sameUnPackBody = this.sameUnPackBody(dataInputStream);
            // The raw body is logged in full before parsing.
            ErrorLogger.log("-----body=" + sameUnPackBody);
            final JSONObject jsonObject = new JSONObject(sameUnPackBody);
            // Conversion runs after this loop, so KeyDef and TransRS may arrive in either order
            // from JSONObject.keys.
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (key != null && !"".equals(key)) {
                    if (key.equals("KeyDef")) {
                        final JSONArray optJSONArray = jsonObject.optJSONArray(key);
                        // If KeyDef is not an array, optJSONArray returns null and the length call
                        // throws, ending the parse.
                        this.keyAliases = new String[optJSONArray.length()];
                        for (int i = 0; i < optJSONArray.length(); ++i) {
                            final Map<String, String> keyDef = new HashMap<String, String>();
                            // Stays "" when a definition has no KSort, which keeps that definition
                            // out of keyRows.
                            String sort = "";
                            final String[] keyRow = new String[3];
                            final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            for (Iterator<String> keys2 = optJSONObject.keys(); keys2.hasNext(); ) {
                                final String defKey = keys2.next();
                                if (defKey != null && !"".equals(defKey)) {
                                    if (defKey.equals("KAlias")) {
                                        keyRow[0] = optJSONObject.optString(defKey);
                                        // KAlias and KName go both into the positional row and
                                        // into the definition map; KSort goes only into the row.
                                        keyDef.put(defKey, optJSONObject.optString(defKey));
                                    }
                                    else if (defKey.equals("KName")) {
                                        keyRow[1] = optJSONObject.optString(defKey);
                                        keyDef.put(defKey, optJSONObject.optString(defKey));
                                    }
                                    else if (defKey.equals("KSort")) {
                                        sort = optJSONObject.optString(defKey);
                                        // "-1" marks a hidden column. The alias is read from
                                        // keyRow[0], so it is filled only if KAlias was iterated
                                        // before KSort. A KSort that is not numeric, or lies
                                        // outside 1 to the definition count, throws and ends the
                                        // parse.
                                        if (sort != "-1" && !"-1".equals(sort)) {
                                            keyRow[2] = sort;
                                            this.keyAliases[Integer.parseInt(keyRow[2]) - 1] = keyRow[0];
                                        }
                                    }
                                }
                            }
                            // Example: {KAlias:"Amount", KName:"TransCap", KSort:"2"} sets
                            // keyAliases[1] = "Amount". It also adds {KAlias:"Amount",
                            // KName:"TransCap"} here and ["Amount", "TransCap", "2"] to keyRows.
                            this.keyDefs.add(keyDef);
                            if (!sort.equals("-1") && !"".equals(sort)) {
                                this.keyRows.add(keyRow);
                            }
                        }
                    }
                    else {
                        // Top-level keys other than KeyDef and TransRS are ignored.
                        if (!key.equals("TransRS")) {
                            continue;
                        }
                        final JSONArray optJSONArray2 = jsonObject.optJSONArray(key);
                        // If TransRS is not an array, optJSONArray returns null and the length
                        // call throws.
                        for (int k = 0; k < optJSONArray2.length(); ++k) {
                            // Only nine known fields are copied from each record; any other field
                            // is dropped.
                            final Map<String, String> transRow = new HashMap<String, String>();
                            final JSONObject optJSONObject2 = optJSONArray2.optJSONObject(k);
                            for (Iterator<String> keys3 = optJSONObject2.keys(); keys3.hasNext(); ) {
                                final String field = keys3.next();
                                if (field != null && !"".equals(field)) {
                                    if (field.equals("SerialNo")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("EntTime")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("BankAcnt")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("BankName")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("MoneyName")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("TransType")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("TransCap")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else if (field.equals("EntStat")) {
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                    else {
                                        if (!field.equals("State")) {
                                            continue;
                                        }
                                        transRow.put(field, optJSONObject2.optString(field));
                                    }
                                }
                            }
                            this.transRows.add(transRow);
                        }
                    }
                }
            }
            this.convertedRows = new ArrayList<Map<String, String>>();
            // Each raw field is matched against every definition with the same KName. A field with
            // no definition, or one such as BankAcnt that is outside the eight handled names, does
            // not appear in the converted row.
            for (int n = 0; n < this.transRows.size(); ++n) {
                final Map<String, String> row = this.transRows.get(n);
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                for (final Map.Entry<String, String> entry : row.entrySet()) {
                    for (int n2 = 0; n2 < this.keyDefs.size(); ++n2) {
                        final Map<String, String> map = this.keyDefs.get(n2);
                        // A definition without KName yields null here, and the equals call throws,
                        // ending the conversion.
                        final String name = map.get("KName");
                        final String alias = map.get("KAlias");
                        if (name.equals(entry.getKey())) {
                            // Non-empty values are stored under the alias, and empty ones get
                            // "---" below. Fields absent from the raw row are not added at all.
                            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                                if (name.equals("TransType")) {
                                    hashMap.put(alias, entry.getValue());
                                    // The slot is set each time a row has this field, so it stays
                                    // null only when no row carries it.
                                    this.aliasByIndex[0] = alias;
                                }
                                else if (name.equals("EntStat")) {
                                    hashMap.put(alias, entry.getValue());
                                    this.aliasByIndex[1] = alias;
                                }
                                else if (name.equals("BankName")) {
                                    hashMap.put(alias, entry.getValue());
                                    this.aliasByIndex[2] = alias;
                                }
                                else if (name.equals("MoneyName")) {
                                    hashMap.put(alias, entry.getValue());
                                    this.aliasByIndex[3] = alias;
                                }
                                else if (name.equals("TransCap")) {
                                    hashMap.put(alias, entry.getValue());
                                    // For TransCap, EntTime, State and SerialNo, the name also
                                    // maps to the alias plus ":" as a label. Example: the
                                    // definition {KName:"TransCap", KAlias:"Amount"} and the raw
                                    // row {TransCap:"100"} give {"Amount":"100",
                                    // "TransCap":"Amount:"}, with aliasByIndex[4] = "Amount" and
                                    // aliasByIndex[8] = "TransCap".
                                    hashMap.put(name, alias + ":");
                                    this.aliasByIndex[4] = alias;
                                    this.aliasByIndex[8] = name;
                                }
                                else if (name.equals("EntTime")) {
                                    hashMap.put(alias, entry.getValue());
                                    hashMap.put(name, alias + ":");
                                    this.aliasByIndex[5] = alias;
                                    this.aliasByIndex[9] = name;
                                }
                                else if (name.equals("State")) {
                                    hashMap.put(alias, entry.getValue());
                                    hashMap.put(name, alias + ":");
                                    this.aliasByIndex[6] = alias;
                                    this.aliasByIndex[10] = name;
                                }
                                else {
                                    if (!name.equals("SerialNo")) {
                                        continue;
                                    }
                                    hashMap.put(alias, entry.getValue());
                                    hashMap.put(name, alias + ":");
                                    this.aliasByIndex[7] = alias;
                                    this.aliasByIndex[11] = name;
                                }
                            }
                            else if (name.equals("TransType")) {
                                // Empty values get the same keys and slots as above, with "---" as
                                // the shown value.
                                hashMap.put(alias, "---");
                                this.aliasByIndex[0] = alias;
                            }
                            else if (name.equals("EntStat")) {
                                hashMap.put(alias, "---");
                                this.aliasByIndex[1] = alias;
                            }
                            else if (name.equals("BankName")) {
                                hashMap.put(alias, "---");
                                this.aliasByIndex[2] = alias;
                            }
                            else if (name.equals("MoneyName")) {
                                hashMap.put(alias, "---");
                                this.aliasByIndex[3] = alias;
                            }
                            else if (name.equals("TransCap")) {
                                hashMap.put(alias, "---");
                                hashMap.put(name, alias + ":");
                                this.aliasByIndex[4] = alias;
                                this.aliasByIndex[8] = name;
                            }
                            else if (name.equals("EntTime")) {
                                hashMap.put(alias, "---");
                                hashMap.put(name, alias + ":");
                                this.aliasByIndex[5] = alias;
                                this.aliasByIndex[9] = name;
                            }
                            else if (name.equals("State")) {
                                hashMap.put(alias, "---");
                                hashMap.put(name, alias + ":");
                                this.aliasByIndex[6] = alias;
                                this.aliasByIndex[10] = name;
                            }
                            else {
                                if (!name.equals("SerialNo")) {
                                    continue;
                                }
                                hashMap.put(alias, "---");
                                hashMap.put(name, alias + ":");
                                this.aliasByIndex[7] = alias;
                                this.aliasByIndex[11] = name;
                            }
                        }
                    }
                }
                // One converted map is added for each raw row, even if it ends up empty, so
                // indices line up with transRows.
                this.convertedRows.add(hashMap);
            }
            ErrorLogger.log("m_vecData=" + this.convertedRows);
        }
        catch (Exception ex) {
            // A failure anywhere is only logged and earlier assignments remain. convertedRows
            // keeps its previous value if the failure came before conversion began; otherwise it
            // holds the rows converted so far.
            ErrorLogger.log(ex);
        }
    }
}
