/*
 * Stand-in for the Bmob SDK's query (see Bmob): filters, orders and pages the in-process table
 * that the listener's type argument names.
 */
package cn.bmob.v3;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BmobQuery<T> {
    private final Map<String, Object> equal = new HashMap<>();
    private final Map<String, String> atMost = new HashMap<>();
    private final List<String> include = new ArrayList<>();
    private String order;
    private int limit = Integer.MAX_VALUE;
    private int skip;

    /** On a pointer field the value matches by objectId, given as a row or as its id. */
    public void addWhereEqualTo(String key, Object value) {
        equal.put(key, value instanceof BmobObject ? ((BmobObject) value).getObjectId() : value);
    }

    /**
     * Values are kept as text and compared as strings in matches, so numbers compare by characters
     * ("10" counts as less than "9"), unlike the server's numeric comparison. Dates still compare
     * correctly because their fixed-width format sorts like time.
     */
    public void addWhereLessThanOrEqualTo(String key, Object value) {
        atMost.put(key, value instanceof BmobDate ? ((BmobDate) value).getDate() : String.valueOf(value));
    }

    /** "field" ascending or "-field" descending; ties keep the saving order (newest first when descending). */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** Pointer fields named here come back as the whole stored rows, the others as their objectId only. */
    public void include(String fields) {
        include.addAll(Arrays.asList(fields.split(",")));
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<?> type = Bmob.tableOf(listener);
        List<BmobObject> rows = new ArrayList<>();
        for (BmobObject row : Bmob.table(type)) {
            if (matches(type, row)) {
                rows.add(row);
            }
        }
        if (order != null) {
            boolean descending = order.startsWith("-");
            final Field field = Bmob.field(type, descending ? order.substring(1) : order);
            Comparator<BmobObject> byField = new Comparator<BmobObject>() {
                @Override
                public int compare(BmobObject a, BmobObject b) {
                    return Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder())
                            .compare((Comparable<Object>) Bmob.get(a, field), (Comparable<Object>) Bmob.get(b, field));
                }
            };
            if (descending) {
                Collections.reverse(rows);
                byField = byField.reversed();
            }
            Collections.sort(rows, byField);
        }
        final List<T> result = new ArrayList<>();
        for (int i = skip; i < rows.size() && result.size() < limit; i++) {
            result.add((T) resolve(rows.get(i)));
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void getObject(String objectId, final QueryListener<T> listener) {
        BmobObject row = Bmob.find(Bmob.tableOf(listener), objectId);
        final T object = row == null ? null : (T) resolve(row);
        final BmobException error = row == null ? new BmobException(101, "object not found for " + objectId) : null;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(object, error);
            }
        });
    }

    private boolean matches(Class<?> type, BmobObject row) {
        for (Map.Entry<String, Object> condition : equal.entrySet()) {
            Object value = Bmob.get(row, Bmob.field(type, condition.getKey()));
            if (!Objects.equals(value instanceof BmobObject ? ((BmobObject) value).getObjectId() : value, condition.getValue())) {
                return false;
            }
        }
        for (Map.Entry<String, String> condition : atMost.entrySet()) {
            Object value = Bmob.get(row, Bmob.field(type, condition.getKey()));
            if (value == null || value.toString().compareTo(condition.getValue()) > 0) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the row with its included pointers replaced by copies of the rows they name. */
    private BmobObject resolve(BmobObject stored) {
        BmobObject row = Bmob.copy(stored);
        for (Field field : Bmob.fields(row.getClass())) {
            Object pointer = Bmob.get(row, field);
            if (pointer instanceof BmobObject && include.contains(field.getName())) {
                BmobObject target = Bmob.find(field.getType(), ((BmobObject) pointer).getObjectId());
                if (target != null) {
                    try {
                        field.set(row, Bmob.copy(target));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return row;
    }
}
