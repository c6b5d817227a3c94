/*
 * Stand-in for the Bmob SDK's row class (see Bmob): save and update work on the in-process tables.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;
import java.lang.reflect.Field;

public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * In the real SDK the server assigns objectId and createdAt, and the call can fail. This stub
     * makes both locally and always reports success with no error.
     */
    public void save(final SaveListener<String> listener) {
        objectId = Bmob.newId();
        createdAt = Bmob.now();
        BmobObject row = Bmob.copy(this);
        for (Field field : Bmob.fields(getClass())) {
            Bmob.set(row, field, Bmob.get(row, field));
        }
        Bmob.table(getClass()).add(row);
        final String id = objectId;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
            }
        });
    }

    /** Sets the non-null fields of this object on the stored row with that objectId. */
    public void update(String objectId, final UpdateListener listener) {
        BmobObject row = Bmob.find(getClass(), objectId);
        final BmobException error = row == null ? new BmobException(101, "object not found for " + objectId) : null;
        if (row != null) {
            for (Field field : Bmob.fields(getClass())) {
                Object value = Bmob.get(this, field);
                if (value != null) {
                    Bmob.set(row, field, Bmob.copy(value));
                }
            }
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }
}
